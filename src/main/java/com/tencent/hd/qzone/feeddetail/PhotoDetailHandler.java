/*
 * On code 401, refreshes the photo detail view: it rebuilds the list adapter and then the cursor
 * adapter, then shows the actions in mode 0 and hides them in mode 1.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PhotoDetailHandler extends Handler
{
	final FeedPhotoDetailView view;
	PhotoDetailHandler(FeedPhotoDetailView view)
	{
		this.view = view;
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
			view.loadListAdapter();
			view.loadCursorAdapter();
			// Any other view mode leaves visibility unchanged.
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
		}
		;
	}
}
