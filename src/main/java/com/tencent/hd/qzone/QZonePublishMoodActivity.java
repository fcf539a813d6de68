/*
 * Runs a screen for composing a short mood post of up to 140 characters with an optional photo,
 * and sends it as either a photo upload or a text-only mood. Photos arrive through
 * startActivityForResult: a camera or gallery result is sent on to the preview activity, and its
 * returned file path is scaled into a 150x150 thumbnail by loadPhoto. SharedPreferences hold the
 * sync toggles and a "text,path" draft, all keyed by the login uin. onCreate restores these
 * settings and the draft, and onStop saves the draft again. A send goes through submitMood, which
 * checks the input and then calls sendMood.
 */
package com.tencent.hd.qzone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.hd.qzone.command.QZonePhotoUploadCMD;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.QzoneCustomedHandler;
import com.tencent.hd.qzone.framework.QzoneUiHandlerManager;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.io.File;

public class QZonePublishMoodActivity extends Activity
{
	EditText moodInput;
	boolean syncQqEnabled;
	boolean syncBlogEnabled;
	ImageView previewImage;
	String imagePath = "";
	View previewContainer;
	TextView wordCountView; 
	ImageView syncQqIcon;
	ImageView syncBlogIcon;
	InputMethodManager inputMethodManager;
	QZonePhotoUploadCMD photoUploadCmd;
	private ImageButton photoButton;
	private ImageButton doodleButton;
	private ImageButton deletePhotoButton;
	Button sendButton;
	private Button cancelButton;
	
	/**
	 * Request codes that onActivityResult switches on; PHOTO_PREVIEW_WITH_DATA is also passed to
	 * ImageUtil and to the upload command as a type value.
	 */
	private static final int CAMERA_WITH_DATA = 0;
	private static final int PHOTO_PICKED_WITH_DATA = 1;
	private static final int PHOTO_PREVIEW_WITH_DATA = 2;
	/**
	 * Selectors for isSyncEnabled/setSyncEnabled; each maps to a preference key of the form uin +
	 * "SynchronizeToQQ", "SynchronizeToBlog" or "SynchronizeToQQToast".
	 */
	private final int syncTypeQq = 1;
	private final int syncTypeBlog = 2;
	private final int syncTypeQqToast = 3;
	private Uri photoUri;
	private SharedPreferences prefs;
	private String prefsName = "qqhd_publishmood";
	private String doodlePath = "";
	private String savedText = "";
	/**
	 * False when launched with from_type "type_recommend"; then no draft is loaded or saved, and
	 * default text is shown instead.
	 */
	private boolean draftEnabled = true;
	
	Handler uiHandler = new MoodPublishHandler(this);
	
	private QzoneCustomedHandler uploadHandler = new MoodPublishCustomedHandler(this);
	
	private void startPhotoZoom(Uri uri)
	{
		Intent intent = new Intent(this, QZoneUploadPreviewPhotoActivity.class);
		intent.setData(uri);
		startActivityForResult(intent, PHOTO_PREVIEW_WITH_DATA);
	}
	
	/**
	 * Sets imagePath before decoding, so the path stays even if no thumbnail can be shown.
	 */
	private void loadPhoto(String filePath)
	{
		imagePath = filePath;
		photoUploadCmd.setSourcePath(imagePath);
		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		if(bmp == null)
		{
			// Fallback when the path cannot be decoded: the camera.jpg file on external storage is
			// copied through ImageUtil, and imagePath is replaced by the copy's path.
			imagePath = ImageUtil.saveUriImage(this, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera.jpg")), PHOTO_PREVIEW_WITH_DATA);
			bmp = BitmapFactory.decodeFile(imagePath);
			if(bmp == null)
			{
				return;
			}
		}
		
		// Width and height are scaled on their own axes to exactly 150x150, so aspect ratio is not
		// kept: a 600x300 image gets scales 0.25 and 0.5.
		Matrix matrix = new Matrix();
		float scaleWidth = (float)((float)150 / (float)bmp.getWidth());
		float scaleHeight = (float)((float)150 / (float)bmp.getHeight());
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap dstBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		previewImage.setImageBitmap(dstBmp);
		previewContainer.setVisibility(View.VISIBLE);
		sendButton.setEnabled(true);
	}
	
	/**
	 * A non-empty photPath selects the photo upload thread, otherwise a text-only request; either
	 * way the result is reported to uploadHandler. Any exception is printed and the send is
	 * dropped.
	 */
	private void sendMood(String photPath, String content, boolean syncToQzone, boolean syncToQQ, boolean syncToQQToast)
	{
		try
		{
			if(photPath != null && photPath.length() > 0)
			{
				photoUploadCmd.addHandler(uploadHandler);
				photoUploadCmd.setTweet(syncToQzone);
				photoUploadCmd.setSyncEnabled(syncToQQ);
				photoUploadCmd.setContent(content);
				// Uploads the field imagePath, not the photPath argument; submitMood passes the
				// same value.
				photoUploadCmd.setSourcePath(imagePath);
				photoUploadCmd.setUploadType(PHOTO_PREVIEW_WITH_DATA);
				photoUploadCmd.startUploadThread();
			}
			else
			{
				String newContent = "";
				if(syncToQQ)
				{
					// When QQ sync is on, the literal prefix "qm" is put before the text; the
					// upload branch instead passes the sync flag to the command.
					newContent = "qm" + content;
				}
				else
				{
					newContent = content;
				}
				
				int moodType = 0;
				String latitude = "";
				String longitude = "";
				boolean disPicUrl = false;
				String disPicUrlHash = "";
				QZServiceImpl.getInstance().requestAddMood(uploadHandler, LoginData.getInstance().getUin(), moodType, newContent, syncToQzone, 0, latitude, longitude, disPicUrl, disPicUrlHash, null, null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns without doing anything when there is neither text nor a photo, or when the
	 * space-normalized text is over 140 characters.
	 */
	final void submitMood()
	{
		String content = "";
		content = moodInput.getText().toString().trim();
		if(content.length() == 0 && imagePath.length() == 0)
		{
			return;
		}
		
		if(StringUtil.normalizeSpaces(moodInput.getText().toString()).length() > 140)
		{
			return;
		}
		
		inputMethodManager.hideSoftInputFromWindow(moodInput.getWindowToken(), 0);
		// The blog toggle becomes sendMood's syncToQzone argument, and the toast sync is always
		// sent as false.
		boolean syncToBlog = isSyncEnabled(syncTypeBlog);
		boolean syncToQQ = isSyncEnabled(syncTypeQq);
		boolean checkBox = false;
		sendMood(imagePath, content, syncToBlog, syncToQQ, checkBox);
		// Stops repeat taps from sending the mood twice while the request is in flight.
		sendButton.setClickable(false);
	}
	
	/**
	 * Posts message code 0 to the handler shared through PadBase.
	 */
	final void notifyUiRefresh()
	{
		Message msg = Message.obtain();
		msg.what = 0;
		PadBase.getInstance().getHandler().sendMessage(msg);
	}
	
	final void sendRefreshMessages()
	{
		PadBase.getInstance().getHandler().sendEmptyMessage(909);
		PadBase.getInstance().getHandler().sendEmptyMessage(66304);
	}
	
	private TextWatcher textWatcher = new MoodTextWatcher(this);
	private View.OnClickListener cancelClickListener = new PublishMoodSendListener(this);

	/**
	 * A cancelled result skips every case, so no preview or thumbnail changes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == RESULT_CANCELED)
		{
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		
		switch (requestCode)
		{
		case CAMERA_WITH_DATA:
		case PHOTO_PICKED_WITH_DATA:
			inputMethodManager.hideSoftInputFromWindow(moodInput.getWindowToken(), 0);
			Uri originUri;
			if(data != null)
			{
				originUri = data.getData();
			}
			else
			{
				// With no result Intent, the camera capture is read from the fixed camera.jpg on
				// external storage.
				originUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera.jpg"));
			}
			
			if(originUri != null)
			{
				photoUri = originUri;
				startPhotoZoom(originUri);
			}
			break;
		// The preview activity returns the chosen image path in the "File_path" extra; that file
		// is copied through ImageUtil, then loaded as the thumbnail.
		case PHOTO_PREVIEW_WITH_DATA:
			String filePath = data.getStringExtra("File_path");
			if(filePath != null)
			{
				String resultFilePath = ImageUtil.saveFileImage(this, filePath, PHOTO_PREVIEW_WITH_DATA);
				loadPhoto(resultFilePath);
				moodInput.requestFocus();
				// Shows the keyboard after a 200 ms delay, once focus has moved back to the input.
				new Handler().postDelayed(new MoodShowKeyboardTask(this), 200);
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The button is disabled only when the trimmed text is empty and the preview is INVISIBLE; any
	 * other visibility leaves it enabled.
	 */
	protected void updateSendButtonState()
	{
		if(moodInput.getText().toString().trim().length() == 0 && previewImage.getVisibility() == View.INVISIBLE)
		{
			sendButton.setEnabled(false);
		}
		else
		{
			sendButton.setEnabled(true);
		}
	}
	private View.OnClickListener sendClickListener = new PublishMoodClickListener(this);
	
	/**
	 * Writes one boolean under a per-uin key and commits at once; unknown types still commit an
	 * editor with nothing changed.
	 */
	public void setSyncEnabled(int syncType, boolean isEnabled)
	{
		long uin = LoginData.getInstance().getUin();
		SharedPreferences.Editor editor = prefs.edit();
		
		switch (syncType)
		{
		case syncTypeQq:
			editor.putBoolean((new StringBuilder(String.valueOf(uin))).append("SynchronizeToQQ").toString(), isEnabled);
			break;
		case syncTypeBlog:
			editor.putBoolean((new StringBuilder(String.valueOf(uin))).append("SynchronizeToBlog").toString(), isEnabled);
			break;
		case syncTypeQqToast:
			editor.putBoolean((new StringBuilder(String.valueOf(uin))).append("SynchronizeToQQToast").toString(), isEnabled);
			break;
		}
		editor.commit();
	}

	
	/**
	 * Stores the draft as "content,fileName" under the plain uin string, and does nothing in
	 * recommend mode.
	 */
	public void saveDraft(String content, String fileName)
	{
		if(!draftEnabled)
		{
			return;
		}
		long uin = LoginData.getInstance().getUin();
		SharedPreferences.Editor editor = prefs.edit();
		// Empty parts are stored as a single space so that splitting keeps both fields
		for(; content.equals(""); content = " ") {}
        for(; fileName.equals(""); fileName = " ") {}
        	
		String s = (new StringBuilder(String.valueOf(content))).append(",").append(fileName).toString();
        editor.putString(String.valueOf(uin), s);
        editor.commit();
	}
	
	/**
	 * Reads the per-uin flag; a missing key or an unknown type gives false.
	 */
	public boolean isSyncEnabled(int syncType)
	{
		boolean checkBoxStatus;
        long uin = LoginData.getInstance().getUin();
        
        switch (syncType)
        {
		case syncTypeQq:
			checkBoxStatus = prefs.getBoolean((new StringBuilder(String.valueOf(uin))).append("SynchronizeToQQ").toString(), false);
			break;
		case syncTypeBlog:
			checkBoxStatus = prefs.getBoolean((new StringBuilder(String.valueOf(uin))).append("SynchronizeToBlog").toString(), false);
			break;
		case syncTypeQqToast:
			checkBoxStatus = prefs.getBoolean((new StringBuilder(String.valueOf(uin))).append("SynchronizeToQQToast").toString(), false);
			break;
		default:
			checkBoxStatus = false;
			break;
		}
        return checkBoxStatus;
	}
	
	/**
	 * Returns true only if a stored draft has a comma, and fills savedText and imagePath, turning
	 * the " " placeholders back into "". Example: "hi, all,/sdcard/a.jpg" gives "hi, all" and
	 * "/sdcard/a.jpg".
	 */
	public boolean loadDraft()
	{
		long uin = LoginData.getInstance().getUin();
		String s = prefs.getString(String.valueOf(uin), "");
		
		if(s.equals(""))
		{
            return false; 
		} 
		else
		{
			// split at the last comma so that commas inside the text are kept
			int separator = s.lastIndexOf(',');
			// When a comma is found the array always has exactly two parts, so only the null check
			// below can fail.
			String as[] = separator < 0 ? null : new String[] { s.substring(0, separator), s.substring(separator + 1) };
 			if(as != null && as.length == 2)
 			{
 				if(!as[0].equals(" "))
				{
 					savedText = as[0];
				}
 				else
				{
 					savedText = "";
				}
 				if(!as[1].equals(" "))
				{
 					imagePath = as[1];
				}
 				else
				{
 					imagePath = "";
				}
 				return true;
 			}
			return false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.moodpublisher);
		
		doodlePath = getIntent().getStringExtra("doodle_path");
		
		String fromType = getIntent().getStringExtra("from_type");
		if(fromType != null && fromType.equalsIgnoreCase("type_recommend"))
		{
			draftEnabled = false;
		}
		else
		{
			draftEnabled = true;
		}
		
		// Registered here and unregistered in onDestroy, so the upload handler gets callbacks only
		// while the activity exists.
		QzoneUiHandlerManager.registerHandler(uploadHandler);
		
		photoUploadCmd = new QZonePhotoUploadCMD(this);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// prefs and photoUploadCmd must be set before the isSyncEnabled, setSyncEnabled, loadDraft
		// and loadPhoto calls further down.
		prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		
		syncQqIcon = (ImageView)findViewById(R.id.sync_to_qq_icon);
		syncBlogIcon = (ImageView)findViewById(R.id.sync_to_qzone_icon);
		photoButton = (ImageButton)findViewById(R.id.photo_button);
		doodleButton = (ImageButton)findViewById(R.id.doodle_button);
		moodInput = (EditText)findViewById(R.id.mood_input);
		moodInput.addTextChangedListener(textWatcher);
		sendButton = (Button)findViewById(R.id.publish_mood_send_button);
		sendButton.setOnClickListener(sendClickListener);
		wordCountView = (TextView)findViewById(R.id.word_count_label);
		
		if(!draftEnabled)
		{
			String defaultInputText = getResources().getString(R.string.Recommend_Mood_Default_Text);
			moodInput.setText(defaultInputText);
			int inputWordCount = 0;
			if(defaultInputText != null && !defaultInputText.equalsIgnoreCase(""))
			{
				inputWordCount = defaultInputText.length();
			}
			wordCountView.setText(inputWordCount + "/" + 140);
		}
		else
		{
			wordCountView.setText("0/140");
		}
		
		previewContainer = findViewById(R.id.photo_panel);
		previewImage = (ImageView)findViewById(R.id.preivew_image);
		deletePhotoButton = (ImageButton)findViewById(R.id.remove_photo_button);
		deletePhotoButton.setOnClickListener(new MoodClearClickListener(this));
		cancelButton = (Button)findViewById(R.id.cancel_mood_button);
		cancelButton.setOnClickListener(cancelClickListener);
		
		if(isSyncEnabled(1))
		{
			syncQqIcon.setImageResource(R.drawable.choicefriendsonback);
			syncQqEnabled = true;
		}
		else
		{
			syncQqIcon.setImageResource(R.drawable.choicefriends);
			syncQqEnabled = false;
		}
		syncQqIcon.setOnClickListener(new SyncQqToggleListener(this));
		
		// Recommend mode forces blog sync on and also saves it, so the stored choice changes for
		// later launches too.
		if(!draftEnabled)
		{
			syncBlogIcon.setImageResource(R.drawable.sync_blog_on);
			syncBlogEnabled = true;
			setSyncEnabled(2, true);
		}
		else
		{
			if(isSyncEnabled(2))
			{
				syncBlogIcon.setImageResource(R.drawable.sync_blog_on);
				syncBlogEnabled = true;
			}
			else
			{
				syncBlogIcon.setImageResource(R.drawable.sync_blog_off);
				syncBlogEnabled = false;
			}
		}
		
		syncBlogIcon.setOnClickListener(new SyncBlogToggleListener(this));
		photoButton.setOnClickListener(new PhotoButtonClickListener(this));
		doodleButton.setOnClickListener(new DoodleButtonClickListener(this));
		
		// The draft photo goes through the same 150x150 scaling as loadPhoto, but with no
		// camera.jpg fallback; if it can't be decoded, imagePath is kept and no thumbnail is
		// shown.
		if(draftEnabled && loadDraft())
		{
            if(!savedText.equals("") && !savedText.equals(" "))
			{
                moodInput.setText(savedText);
                moodInput.setSelection(savedText.length());
			}
            if(!imagePath.equals("") && !imagePath.equals(" "))
			{
                photoUploadCmd.setSourcePath(imagePath);
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if(bitmap != null)
				{
                    Matrix matrix = new Matrix();
                    float f2 = (float)(new Float(150F)).doubleValue() / (float)bitmap.getWidth();
                    float f3 = (float)(new Float(150F)).doubleValue() / (float)bitmap.getHeight();
                    matrix.postScale(f2, f3);
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    previewImage.setImageBitmap(bitmap1);
                    previewContainer.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(true);
				}
			}
            else
			{
            	photoUploadCmd.setSourcePath(imagePath);
			}
		}
        // A doodle path passed in the Intent is loaded last, so it replaces any draft photo.
        if(doodlePath != null && doodlePath.length() > 0)
        {
        	loadPhoto(doodlePath);
        }
	}
	
	@Override
	protected void onDestroy()
	{
		QzoneUiHandlerManager.unregisterHandler(uploadHandler);
		super.onDestroy();
	}
	
	/**
	 * Saves the text and photo path every time the screen stops; saveDraft ignores this in
	 * recommend mode.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		saveDraft(moodInput.getText().toString(), imagePath);
	}
}
