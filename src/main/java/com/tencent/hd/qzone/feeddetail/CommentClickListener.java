/*
 * Opens the action view's comment dialog, and does nothing while the window has no action view.
 */
package com.tencent.hd.qzone.feeddetail;

import android.view.View;

class CommentClickListener implements View.OnClickListener
{
	final FeedDetailCommentWindow window;
	CommentClickListener(FeedDetailCommentWindow window)
	{
		this.window = window;
	}
	@Override
	public void onClick(View v)
	{
		if (window.actionView != null)
		{
			window.actionView.showCommentDialog();
		}
	}
}
