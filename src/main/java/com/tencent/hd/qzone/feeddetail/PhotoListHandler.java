/*
 * On code 401, reloads the photo list view's cursor adapter and logs it; all other codes are
 * ignored.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PhotoListHandler extends Handler
{
	final FeedPhotoListDetailView listView;
	
	PhotoListHandler(FeedPhotoListDetailView view)
	{
		listView = view;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		// refresh photo list
		case 401:
		{
			listView.loadCursorAdapter();
			Log.d("", "abc QZ_REFRESH_PHOTO_LIST");
		}
			break;
		}
		;
	}
}
