/*
 * Dispatch route for the photo list view: code 401 reloads its cursor adapter, and every message
 * returns null.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class PhotoListMsgDispatch extends ImMsgDispatch
{
	final FeedPhotoListDetailView listView;
	
	PhotoListMsgDispatch(FeedPhotoListDetailView view)
	{
		listView = view;
	}
	
	@Override
	public Bundle dispatchMessage(Message msg)
	{
		switch (msg.what)
		{
		// refresh photo list
		case 401:
			listView.loadCursorAdapter();
			break;
		}
		return null;
	}
}
