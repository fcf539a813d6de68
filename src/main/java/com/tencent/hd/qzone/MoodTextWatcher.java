/*
 * Enforces a 140-character limit on the mood input and keeps the word counter and the send button
 * state current on each edit.
 */
package com.tencent.hd.qzone;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框字数变化监听器
 *
 *
 */
class MoodTextWatcher implements TextWatcher {

    final QZonePublishMoodActivity moodActivity;

    MoodTextWatcher(QZonePublishMoodActivity mood) { moodActivity = mood; }

	@Override
	public void afterTextChanged(Editable editable) {
        String last = moodActivity.moodInput.getText().toString();
        // setText re-enters this watcher, and the second pass sees exactly 140 characters and
        // stops. For example, a paste that makes 143 characters is cut to 140, and the counter
        // then shows 140/140.
        if (last.length() > 140) {
        	String first140 = last.substring(0, 140);
        	moodActivity.moodInput.setText(first140);
		}
        
		moodActivity.updateSendButtonState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// do nothing
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int wordCount = moodActivity.moodInput.getText().length();
		
		moodActivity.wordCountView.setText(wordCount + "/140");
		moodActivity.wordCountView.postInvalidate();
		
		moodActivity.updateSendButtonState();
	}

}
