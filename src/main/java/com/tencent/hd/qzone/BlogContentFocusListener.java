/*
 * When the content editor gains focus, writes its length against the 5000 limit into the shared
 * counter view, so the counter follows whichever field is active.
 */
package com.tencent.hd.qzone;

import android.view.View;

/**
 * 内容编辑器焦点事件监听器
 *
 */
class BlogContentFocusListener implements View.OnFocusChangeListener {

    final QZonePublishBlogActivity blogActivity;

    BlogContentFocusListener(QZonePublishBlogActivity blog) { blogActivity = blog; }

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			int wordCount = blogActivity.contentEdit.getText().toString().length();
			blogActivity.counterView.setText(wordCount + "/5000");
		}
	}

}
