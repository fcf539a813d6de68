/*
 * Slides the blog view's comment window out when a touch ends, then returns false so the touched
 * view still handles the event.
 */
package com.tencent.hd.qzone.feeddetail;

import android.view.MotionEvent;
import android.view.View;

class FeedBlogTouchListener implements View.OnTouchListener
{
	final FeedBlogDetailView blogView;
	FeedBlogTouchListener(FeedBlogDetailView view)
	{
		blogView = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			if(blogView.viewWindow != null) blogView.viewWindow.animateCommentOut();
		}
		
		return false;
	}

}
