/*
 * Runnable that shows the soft keyboard for the blog content editor, with no flags, whenever it is
 * run.
 */
package com.tencent.hd.qzone;

/**
 * 定时显示输入法
 *
 */
class BlogShowKeyboardTask implements Runnable {
    final QZonePublishBlogActivity blogActivity;
    BlogShowKeyboardTask(QZonePublishBlogActivity blog) { blogActivity = blog; }

	@Override
	public void run() {
		blogActivity.inputMethodManager.showSoftInput(blogActivity.contentEdit, 0);
	}
}
