package com.tencent.hd.qzone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Photo button: asks camera or gallery, then starts it for a result (request 0 takes the picture
 * into camera.jpg on external storage, request 1 picks an image); onActivityResult takes it on to
 * the preview.
 */
class PhotoButtonClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    final QZonePublishMoodActivity moodActivity;

    PhotoButtonClickListener(QZonePublishMoodActivity mood) { moodActivity = mood; }

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(moodActivity)
				.setItems(R.array.photo_sources, this)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		if (which == 0) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera.jpg")));
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}
		moodActivity.startActivityForResult(intent, which);
	}
}
