/*
 * Routes dispatched messages for the photo detail view and sets its view mode from the message.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class PhotoDetailMsgDispatch extends ImMsgDispatch
{
	final FeedPhotoDetailView view;
	PhotoDetailMsgDispatch(FeedPhotoDetailView view)
	{
		this.view = view;
	}
	@Override
	public Bundle dispatchMessage(Message msg)
	{
		switch (msg.what)
		{
			// refresh photo list
			case 401:
			{
				view.loadCursorAdapter();
				view.loadListAdapter();
				if (view.viewMode == 0)
				{
					view.setActionVisibility(View.VISIBLE);
				}
				else if (view.viewMode == 1)
				{
					view.setActionVisibility(View.INVISIBLE);
				}
			}
				break;
			// 401 and 412 break out to the setViewMode(msg.arg1) call after the switch, while 413
			// and unknown codes return early.
			case 412:
				break;
			case 413:
			{
				// 413 switches to mode 0 and moves the gallery to the index in arg1, as
				// PhotoClickListener sends it.
				int pos = msg.arg1;
				view.setViewMode(0);
				view.gallery.setSelection(pos);
				
				return null;
			}
			default:
				return null;
		}
		view.setViewMode(msg.arg1);
		return null;
	}
	
}
