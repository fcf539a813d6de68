/*
 * Routes dispatched messages for the blog detail view: code 915 reloads the blog content, and the
 * method always returns null.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class BlogMsgDispatch extends ImMsgDispatch
{
	final FeedBlogDetailView blogView;
	BlogMsgDispatch(FeedBlogDetailView view)
	{
		blogView = view;
	}
	
	@Override
	public Bundle dispatchMessage(Message msg)
	{
		switch (msg.what)
		{
		case 915:
		{
			blogView.loadBlogContent();
		}
			break;
		}
		return null;
	}
	
}
