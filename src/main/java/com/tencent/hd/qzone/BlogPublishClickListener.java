package com.tencent.hd.qzone;

import android.content.Context;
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
        // Publishes only when the network is available; otherwise the click does nothing.
        if (UIManager.getInstance().isNetworkAvailable((Context) blogActivity)) {
        	blogActivity.publishBlog();
        }

	}

}
