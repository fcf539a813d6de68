/*
 * When a photo thumbnail with a PhotoPic tag is tapped, sends code 413 to the static uiHandler,
 * with the album in obj, the index in arg1 and the photo id in the data bundle.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cannon.Album;

class PhotoClickListener implements View.OnClickListener
{
	final FeedPhotoListImageView owner;
	final String photoId;
	final Album album;
	final int index;
	PhotoClickListener(FeedPhotoListImageView owner, String photoId, Album album, int index)
	{
		this.owner = owner;
		this.photoId = photoId;
		this.album = album;
		this.index = index;
	}

	@Override
	public void onClick(View v)
	{
		// Views without a bound PhotoPic tag send nothing.
		if((FeedPhotoListDetailsAdapter.PhotoPic)v.getTag() == null)
		{
			return;
		}
		
		Message msg = FeedPhotoListImageView.uiHandler.obtainMessage();
		msg.what = 413;
		
		Bundle bundle = new Bundle();
		bundle.putString("photoId", this.photoId);
		
		msg.obj = album;
		// PhotoDetailMsgDispatch reads arg1 as the gallery position to select.
		msg.arg1 = index;
		msg.arg2 = 0;
		
		msg.setData(bundle);
		FeedPhotoListImageView.uiHandler.sendMessage(msg);
		Log.d("", "num = " + this.photoId);
	}
}
