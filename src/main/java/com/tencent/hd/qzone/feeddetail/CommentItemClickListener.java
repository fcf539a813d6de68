/*
 * Opens the comment item's reply dialog on any click, whichever view was clicked.
 */
package com.tencent.hd.qzone.feeddetail;

import android.view.View;

class CommentItemClickListener implements View.OnClickListener 
{
	final FeedDetailCommentItemView itemView;
	
	CommentItemClickListener(FeedDetailCommentItemView view)
    {
    	this.itemView = view;
    }

    public void onClick(View v) 
    {
    	itemView.showReplyDialog();
    }
}
