/*
 * Maps message codes to actions on a mood comment view and always returns a null bundle; unlisted
 * codes are ignored.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class MoodCommentMsgDispatch extends ImMsgDispatch
{
	final FeedMoodCommentView commentView;

	MoodCommentMsgDispatch(FeedMoodCommentView view)
	{
		super();
		commentView = view;
	}
	
    public Bundle dispatchMessage(Message msg) {
        switch (msg.what) {
            // Code 414 asks the service for the mood again, with replies going to the view's
            // static msgHandler.
            case 414:
                QZServiceImpl.getInstance().requestMood(FeedMoodCommentView.msgHandler,
                						commentView.userId, commentView.feedId, commentView.feedKey);
                break;
            case 913:
            	commentView.refreshComments();
                break;
            case 910:
                QZServiceImpl.getInstance().requestMood(FeedMoodCommentView.msgHandler,
                						commentView.userId, commentView.feedId, commentView.feedKey);
            	// Code 910 repeats that request, then shows a toast and asks the comment list to
            	// lay out and redraw.
            	UIManager.getInstance().showToast(commentView.context, "发表评论成功!");
                commentView.commentList.requestLayout();
                commentView.commentList.invalidateViews();
                break;
            case 66303:
            	// The adapter may not exist yet, so the null check keeps code 66303 from throwing.
            	if (commentView.commentAdapter != null)
            		commentView.commentAdapter.notifyDataSetChanged();
            	break;
        }
        return null;
    }
}
