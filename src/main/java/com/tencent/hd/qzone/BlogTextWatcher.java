/*
 * Keeps the shared counter view in step with typing in either blog field. Only onTextChanged does
 * any work; the other two callbacks are empty.
 */
package com.tencent.hd.qzone;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本编辑器内容及标题输入框的字数变化监听器
 *
 */
class BlogTextWatcher implements TextWatcher {

    final QZonePublishBlogActivity blogActivity;

    BlogTextWatcher(QZonePublishBlogActivity blog) { blogActivity = blog; }

	@Override
	public void afterTextChanged(Editable editable) {
		// do nothing
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// do nothing
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        // Focus decides which field is counted: the content against 5000 when it is focused,
        // otherwise the title against 50. For example, a 12-character title shows 12/50.
        if (blogActivity.contentEdit.isFocused()) {
            int wordCount = blogActivity.contentEdit.getText().toString().length();
            blogActivity.counterView.setText(wordCount + "/5000");
        } 
        else {
            int wordCount = blogActivity.titleEdit.getText().toString().length();
            blogActivity.counterView.setText(wordCount + "/50");
        }
		
        blogActivity.counterView.postInvalidate();
        
	}
}
