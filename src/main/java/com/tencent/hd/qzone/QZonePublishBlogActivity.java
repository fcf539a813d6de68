/*
 * Edits and publishes a blog entry that has a title, a body and an optional photo. publishBlog
 * checks the fields and sends the request through QZServiceImpl with uiHandler, which is
 * registered in onCreate and unregistered in onDestroy. A draft is saved to per-user
 * SharedPreferences on every onStop and restored in onCreate. Photo picks return through
 * onActivityResult, which opens a preview activity; the preview's result then refocuses the body.
 */
package com.tencent.hd.qzone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.hd.qzone.command.QZonePhotoUploadCMD;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.QzoneCustomedHandler;
import com.tencent.hd.qzone.framework.QzoneUiHandlerManager;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.io.File;

public class QZonePublishBlogActivity extends Activity {
	InputMethodManager inputMethodManager = null;
	EditText contentEdit;
	EditText titleEdit;
	private SharedPreferences prefs;
	private final int modeOne = 1;
	private final int modeTwo = 2;
	private final int modeThree = 3;
	private String prefsName = "qqhd_publishblog";

	private Uri photoUri; // 照片路径
	private QZonePhotoUploadCMD uploadCmd = null; // 命令
	/**
	 * Draft values read back from preferences; a stored single space stands for an empty value.
	 */
	private String savedContent = "";
	String savedImagePath = "";
	private String savedTitle = "";

	TextView counterView = null;

	private Button pickPhotoButton;
	Button publishButton;

	private Handler handler = new BlogActivityHandler(this);

	private QzoneCustomedHandler uiHandler = new BlogPublishHandler(this);

	private TextWatcher textWatcher = new BlogTextWatcher(this);

	private View.OnClickListener pickPhotoListener = new BlogSubmitClickListener(this);

	View.OnClickListener publishListener = new BlogPublishClickListener(this);

	/**
	 * Request code 2 routes the preview's result to the case 2 branch of onActivityResult.
	 */
	private void openPreview(Uri photoPath) {
		Intent intent = new Intent(QZonePublishBlogActivity.this,
				QZoneUploadPreviewPhotoActivity.class);
		intent.setData(photoPath);
		startActivityForResult(intent, 2);
	}

	/**
	 * Sends the request for the logged-in uin; the reply goes to uiHandler.
	 */
	private void publish(String title, String content) {
		long uin = LoginData.getInstance().getUin();
		QZServiceImpl.getInstance().requestAddBlogInfo(uiHandler, uin, title,
				content);
	}

	final void publishBlog() {
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		// Checks run in order and only the first failure is toasted: blank title, blank body,
		// title over 50 characters, body over 5000 characters. Lengths are Java String lengths,
		// counted in UTF-16 units.
		if (title == null || title.trim().equalsIgnoreCase("")) {
			UIManager.getInstance().showToast(this, "标题不能为空!");
		} else if (content == null || content.trim().equalsIgnoreCase("")) {
			UIManager.getInstance().showToast(this, "日志内容不能为空!");
		} else {
			int titleLength = title.length();
			int contentLength = content.length();
			if (titleLength > 50) {
				UIManager.getInstance().showToast(this, "标题超过50个字符");
			} else if (contentLength > 5000) {
				UIManager.getInstance().showToast(this, "日志内容超过5000个字符");
			} else {
				// Only the body is escaped; the title is sent as typed. The button stops accepting
				// clicks once the request has been sent.
				String value = StringUtil.escape(contentEdit.getText().toString());
				publish(title, value);
				publishButton.setClickable(false);
			}
		}
	}

	/**
	 * Stores the body and image path as one value under the uin, and the title under the uin plus
	 * "blogtitle". Empty parts become a single space so both sides of the comma are non-empty; for
	 * example, body "a,b" with no image is stored as "a,b, ".
	 */
	public void saveDraft(String title, String content, String imagepath) {
		long uin = LoginData.getInstance().getUin();
		Editor edit = prefs.edit();
		if (content.equals(""))
			content = " ";
		if (imagepath.equals(""))
			imagepath = " ";
		String value = content + "," + imagepath;
		edit.putString(String.valueOf(uin), value);
		edit.putString(String.valueOf(uin) + "blogtitle", title);
		edit.commit();
	}

	public boolean restoreContent() {
		long uin = LoginData.getInstance().getUin();
		String value = prefs.getString(String.valueOf(uin), "");
		if (value.equals(""))
			return false;
		// split at the last comma so that commas inside the content are kept
		int separator = value.lastIndexOf(',');
		// With that example, the last comma splits the value into "a,b" and " ", so savedContent
		// becomes "a,b" and savedImagePath becomes "". A value with no comma returns false and
		// leaves the saved fields unchanged.
		String[] values = separator < 0 ? null : new String[] {
				value.substring(0, separator), value.substring(separator + 1) };
		if (values == null || values.length != 2)
			return false;
		if (values[0].equals(" ")) {
			savedContent = "";
		} else {
			savedContent = values[0];
		}
		if (values[1].equals(" ")) {
			savedImagePath = "";
		} else {
			savedImagePath = values[1];
		}
		return true;
	}

	public boolean restoreTitle() {
		long uin = LoginData.getInstance().getUin();
		// A draft whose title was empty was stored as "", so it reads here as no title and the
		// method returns false.
		String value = prefs.getString(String.valueOf(uin) + "blogtitle", "");
		if (value.equals("")) {
			return false;
		} else if (value.equals(" ")) {
			savedTitle = "";
		} else {
			savedTitle = value;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A cancelled result only goes to super; any other result is handled below and then also
		// passed to super.
		if (resultCode == RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, intent);
		} else {
			switch (requestCode) {
			case 0:
			case 1: {
				// Codes 0 and 1 are photo results. With no returned intent the photo is taken to
				// be camera.jpg in external storage, and the uri is kept and opened in the
				// preview.
				inputMethodManager.hideSoftInputFromWindow(
						contentEdit.getWindowToken(), 0);
				Uri uri = null;
				if (null != intent) {
					uri = intent.getData();
				} else {
					uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "camera.jpg"));
				}
				if (null != uri) {
					photoUri = uri;
					openPreview(uri);
				}
			}
				break;
			case 2: {
				// When the preview returns a "File_path" extra, the body gets focus and the
				// keyboard task is posted 200 ms later.
				String pathString = intent.getStringExtra("File_path");
				if (null != pathString) {
					contentEdit.requestFocus();
					new Handler().postDelayed(new BlogShowKeyboardTask(this), 200);
				}
			}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog);
		QzoneUiHandlerManager.registerHandler(uiHandler);
		uploadCmd = new QZonePhotoUploadCMD(this);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		titleEdit = (EditText) this.findViewById(R.id.TitleEdittext);
		contentEdit = (EditText) this.findViewById(R.id.blog_content_edittext);
		publishButton = (Button) this.findViewById(R.id.blog_submit_btn);
		publishButton.setOnClickListener(publishListener);
		contentEdit.addTextChangedListener(textWatcher);
		titleEdit.addTextChangedListener(textWatcher);
		pickPhotoButton = (Button) this.findViewById(R.id.blog_pick_photo_btn);
		pickPhotoButton.setOnClickListener(pickPhotoListener);
		counterView = (TextView) findViewById(R.id.blog_counter);
		// The counter starts at 0/50, matching the 50-character title limit.
		counterView.setText("0/50");
		contentEdit.setOnFocusChangeListener(new BlogContentFocusListener(this));
		titleEdit.setOnFocusChangeListener(new BlogTitleFocusListener(this));

		// The title and then the body are restored, but only if a draft is stored for the current
		// uin.
		if (restoreTitle()) {
			if (savedTitle != null && !savedTitle.equals("")
					&& !savedTitle.equals(" ")) {
				titleEdit.setText(savedTitle);
				titleEdit.setSelection(savedTitle.length());
			}

		}

		if (restoreContent()) {
			if (!savedContent.equals("") && !savedContent.equals(" ")) {
				contentEdit.setText(savedContent);
				contentEdit.setSelection(savedContent.length());
			}
			// Both branches pass the saved path to the upload command; only a non-empty path is
			// decoded.
			if (savedImagePath.equals("") || savedImagePath.equals(" ")) {
				uploadCmd.setSourcePath(savedImagePath);
			} else {
				uploadCmd.setSourcePath(savedImagePath);
				Bitmap image = BitmapFactory.decodeFile(savedImagePath);
				if (image != null) {
					// Scales to exactly 150 by 150 without keeping the aspect ratio: a 600x300
					// image gets factors 0.25 and 0.5. The publish button is enabled only when the
					// saved image decodes.
					float scaleWidth = ((float) 150) / image.getWidth();
					float scaleHeight = ((float) 150) / image.getHeight();
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					image = Bitmap.createBitmap(image, 0, 0,
							image.getWidth(), image.getHeight(), matrix, true);
					publishButton.setEnabled(true);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		QzoneUiHandlerManager.unregisterHandler(uiHandler);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Saves the current fields as the draft each time the activity stops, replacing the
		// previous draft.
		super.onStop();
		String content = contentEdit.getText().toString();
		String title = titleEdit.getText().toString();
		saveDraft(title, content, savedImagePath);
	}
}
