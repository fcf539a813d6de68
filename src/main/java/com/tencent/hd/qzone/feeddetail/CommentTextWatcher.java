/*
 * Keeps a comment reply to at most 140 characters and shows the running count beside the input.
 */
package com.tencent.hd.qzone.feeddetail;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listener for the comment text input box, do some validates
 * Tags: feed detail
 *
 */
class CommentTextWatcher implements TextWatcher 
{
	final FeedDetailCommentItemView itemView;
	
	CommentTextWatcher(FeedDetailCommentItemView view)
	{
		itemView = view;
	}
	
	public void afterTextChanged(Editable s) 
	{
		String text = itemView.replyInput.getText().toString();
		int count = 140;
		if (text.length()>count)
		{
			// Pasting 150 characters keeps the first 140; setText fires this watcher again, but
			// the length is then 140, so it stops there.
			itemView.replyInput.setText(text.substring(0,count));
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int before,
			int after) 
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		int length = itemView.replyInput.getText().length();
		// Reads the input's current length rather than s, giving text such as 37/140.
		itemView.countView.setText(length+"/140");
		itemView.countView.postInvalidate();
	}
}
