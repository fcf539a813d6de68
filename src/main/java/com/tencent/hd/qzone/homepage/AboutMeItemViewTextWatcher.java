/*
 * Caps the reply input of a HomePageAboutMeItemView at 140 characters and keeps its counter
 * showing the current length as n/140.
 */
package com.tencent.hd.qzone.homepage;

import android.text.Editable;
import android.text.TextWatcher;

class AboutMeItemViewTextWatcher implements TextWatcher{
	final HomePageAboutMeItemView itemView;
	
	AboutMeItemViewTextWatcher(final HomePageAboutMeItemView itemView) {
		this.itemView = itemView;
	}
	
	public void afterTextChanged(Editable editable) {
		String afterText = this.itemView.replyInput.getText().toString();
		// Setting the text here fires the watcher again. The second pass sees exactly 140
		// characters and stops, so pasting 150 characters ends at 140.
		if (afterText.length() > 140){
			this.itemView.replyInput.setText(afterText.substring(0, 140));
		}
	}

	public void beforeTextChanged(CharSequence text, 
			int start,	int count, int after) {	}

	public void onTextChanged(CharSequence text, int start, 
			int before,	int count) {
		// Takes the length from the input itself rather than from the callback arguments, so the
		// counter matches the text after any truncation.
		int length = this.itemView.replyInput.getText().length();
		this.itemView.replyCounter.setText(length + "/140");
		this.itemView.replyCounter.postInvalidate();
	}
}
