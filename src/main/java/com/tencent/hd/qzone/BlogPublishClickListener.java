/*
 * On click, starts a blog publish only when UIManager reports the network as available; otherwise
 * the click does nothing here.
 */
package com.tencent.hd.qzone;

import android.view.View;

import com.tencent.hd.qzone.framework.UIManager;

/**
 * 发表日志点击处理器
 *
 *
 */
class BlogPublishClickListener implements View.OnClickListener{
    final QZonePublishBlogActivity blogActivity;
    BlogPublishClickListener(QZonePublishBlogActivity blog) { blogActivity = blog; }

	@Override
	public void onClick(View view) {
        if (UIManager.getInstance().isNetworkAvailable(blogActivity)) {
        	blogActivity.publishBlog();
        }

	}

}
