/*
 * Caps the action dialog's comment input at 140 characters and keeps a "n/140" counter label in
 * step with the input's length as the user types.
 */
package com.tencent.hd.qzone.feeddetail;

import android.text.Editable;
import android.text.TextWatcher;

class ActionCommentTextWatcher implements TextWatcher
{
	final FeedDetailActionView actionView;
	ActionCommentTextWatcher(FeedDetailActionView view)
	{
		actionView = view;
	}
	public void afterTextChanged(Editable s)
	{
		String str = actionView.inputText.getText().toString();
		
		// comments are limited to 140 characters
		if (str.length() > 140)
		{
			// Setting the text runs this watcher again, and that second pass sees exactly 140
			// characters and stops; pasting 150 characters keeps the first 140.
			actionView.inputText.setText(str.substring(0,140));
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
		return;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		int length = actionView.inputText.getText().length();

		// For example, a length of 37 shows "37/140".
		String str = length + "/140";

		actionView.countLimitText.setText(str);
		actionView.countLimitText.postInvalidate();
	}
}
