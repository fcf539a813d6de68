/*
 * Any click only hides the owning comment window; this listener sends no comment itself.
 */
package com.tencent.hd.qzone.feeddetail;

import android.view.View;

class CommentSubmitClickListener implements View.OnClickListener
{
	final FeedDetailCommentWindow window;
	CommentSubmitClickListener(FeedDetailCommentWindow window)
	{
		this.window = window;
	}
	@Override
	public void onClick(View v)
	{
		window.hideWindow();
	}
}
