package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.BlogManager;
import com.tencent.qqservice.sub.qzone.localCache.FeedManager;

public class delBlogInfo {
	public static void handleRequest(Handler myHandler, Bundle data, UniAttribute uniAttribute) {
		// Removes the blog from the local cache and deletes its feed entry, then signals 919 to
		// the caller.
		BlogManager.getInstance().deleteBlog( String.valueOf(data.getLong("uin")),String.valueOf(data.getLong("ownerUin")),data.getInt("blogid"));
		FeedManager.getInstance().deleteBlogFeeds(data.getLong("uin"),data.getLong("ownerUin"),data.getInt("blogid"));
		if (myHandler!=null)
		{
			myHandler.sendEmptyMessage(919);
		}
	}
}
