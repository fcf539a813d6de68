/*
 * When the title field gains focus, writes its length against the 50 limit into the shared counter
 * view, for example 7/50; losing focus changes nothing.
 */
package com.tencent.hd.qzone;

import android.view.View;

/**
 * 标题输入框焦点事件监听器
 *
 */
class BlogTitleFocusListener implements View.OnFocusChangeListener {

    final QZonePublishBlogActivity blogActivity;

    BlogTitleFocusListener(QZonePublishBlogActivity blog) { blogActivity = blog; }

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			int wordCount = blogActivity.titleEdit.getText().toString().length();
			blogActivity.counterView.setText(wordCount + "/50");
		}
	}

}
