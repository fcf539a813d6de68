/*
 * Sends the text typed in a comment item's reply box as a reply to whichever comment that item
 * holds, closing the reply dialog first. The outcome of the request goes to the item view's
 * handler.
 */
package com.tencent.hd.qzone.feeddetail;

import android.app.Dialog;
import android.view.View;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

/**
 * Listener when the Send comment button is clicked
 * Tags: feed detail
 *
 */
class CommentSendClickListener implements View.OnClickListener 
{
	final FeedDetailCommentItemView itemView;
	final Dialog dialog;
	
	CommentSendClickListener(FeedDetailCommentItemView view, Dialog dlg)
	{
		this.itemView = view;
		this.dialog = dlg;
	}
	
	public void onClick(View vv) 
	{
        // Without a dialog the click does nothing, not even the toast.
        if (dialog == null)
        {
        	return;
        }
           		 
        dialog.cancel();
        
        UIManager.getInstance().showToast(itemView.context, "正在发表评论!");
        
        // Mood, blog and photo comments are tried in that order, and only the first non-null one
        // gets a reply; if none is set, the dialog is still closed and the toast still shown, but
        // nothing is sent.
        if (itemView.mood != null)
        {
	        // reply to a mood comment
       		QZServiceImpl.getInstance().requestAddMoodCommentReply(itemView.handler, LoginData.getInstance().getUin(), 
                      itemView.feedKey, itemView.feedTime,
                      itemView.mood.commentId, itemView.mood.uin,
                      itemView.replyInput.getText().toString());
        } else if (itemView.blogComment != null) {
        	// Blog replies need feedKey as a decimal int; a non-numeric key makes Integer.parseInt
        	// throw NumberFormatException.
        	QZServiceImpl.getInstance().requestAddCommentReply(itemView.handler, 
							     LoginData.getInstance().getUin(), itemView.feedTime, 
							     itemView.blogComment.commentId, Integer.parseInt(itemView.feedKey), 
				                 itemView.replyInput.getText().toString());
        } else if( itemView.photoComment != null ){
        	QZServiceImpl.getInstance().requestAddPhotoReply(itemView.handler, 
							     LoginData.getInstance().getUin(), itemView.feedTime, 
							     itemView.feedKey, itemView.photoComment.commentId, 
				                 itemView.replyInput.getText().toString(), itemView.subKey);        	
        }

	}
}
