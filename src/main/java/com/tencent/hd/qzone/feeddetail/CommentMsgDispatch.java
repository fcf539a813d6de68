/*
 * Routes dispatched messages to the feed detail comment window: it reloads or re-requests comments
 * and photos, shows comment-success toasts and redraws the blog comment list. Unlisted codes are
 * ignored, and the method always returns null.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class CommentMsgDispatch extends ImMsgDispatch
{
	final FeedDetailCommentWindow window;
	CommentMsgDispatch(FeedDetailCommentWindow window)
	{
		this.window = window;
	}
	@Override
	public Bundle dispatchMessage(Message msg)
	{
		// 403 loads photo comments, 415 requests blog comments, and 417 re-requests the photo by the
		// window's owner, album and photo ids. 917 reloads blog comments.
		switch (msg.what)
		{
		case 403:
		{
			window.loadPhotoComments();
		}
			break;
		case 415:
		{
			window.requestBlogComments();
		}
			break;
		case 417:
		{	
			// The reply goes to the window's static msgHandler, and the viewer's uin comes from
			// LoginData.
			QZServiceImpl.getInstance().requestPhoto(FeedDetailCommentWindow.msgHandler, LoginData.getInstance().getUin(), this.window.ownerUin, this.window.albumId, this.window.photoId);
		}
			break;
		case 905:
		{
			// 905 and 912 only show a toast; nothing is reloaded here.
			UIManager.getInstance().showToast(this.window.context, "发表评论成功!");
		}
			break;
		case 912:
		{
			UIManager.getInstance().showToast(this.window.context, "发表评论成功!");
		}
			break;
		case 917:
		{
			window.reloadComments();
		}
			break;
		case 66303:
		{
			// 66303 redraws the blog comments only when their adapter exists.
			if(window.blogAdapter != null)
			{
				window.blogAdapter.notifyDataSetChanged();
			}
		}
			break;
		}
		return null;
	}
}
