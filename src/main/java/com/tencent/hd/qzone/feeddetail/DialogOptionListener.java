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
			// Forward hands the dialog to publishContent without cancelling it here. Comment and
			// share cancel first and then send the input text.
			if (actionId == R.id.Btn_Forward)
			{
				actionView.publishContent(actionView.inputText.getText().toString(),dialog);
			}
			else if (actionId == R.id.Btn_ShowCommentWindow)
			{
				dialog.cancel();
				actionView.sendReply(actionView.inputText.getText().toString());
			}
			else if (actionId == R.id.Btn_Shared)
			{
				dialog.cancel();
				actionView.shareFeed(actionView.inputText.getText().toString());
			}
		}
	}
}
