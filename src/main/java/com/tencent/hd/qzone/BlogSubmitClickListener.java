/*
 * On click, hides the keyboard, saves the current title, content and saved image path as a draft
 * through the activity, then closes the activity.
 */
package com.tencent.hd.qzone;

import android.view.View;

/**
 * 提交文本编辑内容点击处理器－隐藏输入法
 *
 */
class BlogSubmitClickListener implements View.OnClickListener {

    final QZonePublishBlogActivity blogActivity;

    BlogSubmitClickListener(QZonePublishBlogActivity blog) { blogActivity = blog; }

	@Override
	public void onClick(View view) {
		// The content editor's window token identifies which window's keyboard is hidden.
		blogActivity.inputMethodManager.hideSoftInputFromWindow(blogActivity.contentEdit.getWindowToken(), 0);
		String content = blogActivity.contentEdit.getText().toString();
		String title = blogActivity.titleEdit.getText().toString();
        blogActivity.saveDraft(title, content, blogActivity.savedImagePath);
		blogActivity.finish();
	}

}
