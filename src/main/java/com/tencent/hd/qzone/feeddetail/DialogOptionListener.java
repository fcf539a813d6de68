package com.tencent.hd.qzone.feeddetail;

import android.app.Dialog;
import android.view.View;

import com.tencent.hd.qzone.R;

class DialogOptionListener implements View.OnClickListener
{
	final FeedDetailActionView actionView;
	final Dialog dialog;
	final int actionId;

	DialogOptionListener(FeedDetailActionView actionView, Dialog dialog, int actionId)
	{
		this.actionView = actionView;
		this.dialog = dialog;
		this.actionId = actionId;
	}

	@Override
	public void onClick(View v)
	{
		// With a null dialog no action is sent.
		if (this.dialog != null)
		{
			// Comment hands the dialog to publishContent without cancelling it here. Repost and
			// share cancel first and then send the input text.
			if (actionId == R.id.bottom_action_bar_comment)
			{
				actionView.publishContent(actionView.inputText.getText().toString(),dialog);
			}
			else if (actionId == R.id.bottom_action_bar_repost)
			{
				dialog.cancel();
				actionView.sendReply(actionView.inputText.getText().toString());
			}
			else if (actionId == R.id.bottom_action_bar_share)
			{
				dialog.cancel();
				actionView.shareFeed(actionView.inputText.getText().toString());
			}
		}
	}
}
