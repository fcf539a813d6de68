/*
 * Sets the photo list adapter to loading while the user drags, and clears that flag for any other
 * scroll state.
 */
package com.tencent.hd.qzone.feeddetail;

import android.widget.ListView;

import com.tencent.hd.qzone.customerview.OnScrollStateChange;

class ScrollStateListener implements OnScrollStateChange
{
	final FeedPhotoDetailView listView;
	ScrollStateListener(FeedPhotoDetailView view)
	{
		listView = view;
	}
	@Override
	public void onScrollStateChanged(int state)
	{
		if (state == ListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			listView.listAdapter.setLoading(false);
			// Only the idle state redraws the list; a fling clears the flag without a redraw.
			listView.listAdapter.notifyDataSetChanged();
		}
		else if (state == ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
		{
			listView.listAdapter.setLoading(true);
		}
		else
		{
			listView.listAdapter.setLoading(false);
		}
	}
}
