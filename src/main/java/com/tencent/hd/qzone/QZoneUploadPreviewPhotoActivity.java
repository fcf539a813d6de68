/*
 * Shows a chosen image full-screen, lets the user rotate it in 90-degree steps, and sends the
 * image path back to the caller in a "File_path" extra. onCreate binds the buttons and copies the
 * Intent's Uri to a local file through ImageUtil. rotationDegrees keeps the net rotation: a right
 * turn subtracts 90 and a left turn adds 90. On confirm, a net of zero returns the path at once;
 * any other net starts SavePhotoThread instead.
 */
package com.tencent.hd.qzone;

import android.view.WindowManager;
import android.view.Window;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.tencent.hd.qzone.util.ImageUtil;

public class QZoneUploadPreviewPhotoActivity extends Activity implements View.OnClickListener
{
	private ImageView previewView;
	private ImageView confirmButton;
	private ImageView cancelButton;
	private ImageView rotateLeftButton;
	private ImageView rotateRightButton;
	String photoPath;
	private int rotationDegrees = 0;
	Bitmap currentBitmap;
	
	Handler workerHandler = new UploadPreviewHandler(this);
	
	private void bindViews()
	{
		previewView = (ImageView)findViewById(R.id.preview_img);
		confirmButton = (ImageView)findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);
		cancelButton = (ImageView)findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);
		rotateRightButton = (ImageView)findViewById(R.id.rotate_right_button);
		rotateRightButton.setOnClickListener(this);
		rotateLeftButton = (ImageView)findViewById(R.id.rotate_left_button);
		rotateLeftButton.setOnClickListener(this);
	}
	
	private void loadImageFromIntent()
	{
		Uri uri = getIntent().getData();
		// With no Uri there is nothing to preview, so the caller gets RESULT_CANCELED.
		if(uri == null)
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		photoPath = ImageUtil.saveUriImage(this, uri, 2);
		currentBitmap = BitmapFactory.decodeFile(photoPath, null);
		previewView.setImageBitmap(currentBitmap);
	}
	
	private void cancelPreview()
	{
		finish();
	}
	
	final void confirmSelection()
	{
		Intent intent = new Intent();
		intent.putExtra("File_path", photoPath);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * The old bitmap is recycled only after the view shows the new one. If rotateBitmap returns
	 * null or throws, the image and rotationDegrees stay as they were.
	 */
	private void rotateClockwise()
	{
		try
		{
			float angle = 90;
			Bitmap bitmap = ImageUtil.rotateBitmap(currentBitmap, angle);
			if(bitmap != null)
			{
				previewView.setImageBitmap(bitmap);
				currentBitmap.recycle();
				currentBitmap = bitmap;
				// A right turn lowers the count by 90; for example right, right gives -180, and
				// right, left gives 0.
				rotationDegrees = rotationDegrees - 90;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void rotateCounterClockwise()
	{
		try
		{
			float angle = -90;
			Bitmap bitmap = ImageUtil.rotateBitmap(currentBitmap, angle);
			if(bitmap != null)
			{
				previewView.setImageBitmap(bitmap);
				currentBitmap.recycle();
				currentBitmap = bitmap;
				rotationDegrees = rotationDegrees + 90;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void saveRotatedPhoto()
	{
		new SavePhotoThread(this).start();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cancel_btn:
			cancelPreview();
			break;
		
		case R.id.rotate_right_button:
			rotateClockwise();
			break;
		
		case R.id.rotate_left_button:
			rotateCounterClockwise();
			break;
		
		case R.id.confirm_button:
			// The count is reset before the save thread starts. At a net of zero (such as one turn
			// each way) the file is returned as it is, without being rewritten.
			if(rotationDegrees != 0)
			{
				rotationDegrees = 0;
				saveRotatedPhoto();
			}
			else
			{
				confirmSelection();
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, which is why the window setup is
		// placed here.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.preview_photo);
		bindViews();
		loadImageFromIntent();
	}
}
