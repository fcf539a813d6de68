/*
 * Handles button indexes of a dialog: index 0 cancels the dialog and then reposts the feed, and
 * index 1 only cancels.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.DialogInterface;

class DialogClickListener implements android.content.DialogInterface.OnClickListener
{
	final FeedDetailActionView actionView;
	DialogClickListener(FeedDetailActionView view)
	{
		actionView = view;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int btnIndex)
	{
		switch (btnIndex)
		{
		case 0:
		{
			if (dialogInterface != null)
			{
				dialogInterface.cancel();
			}
			// The repost still runs when the dialog interface is null.
			actionView.repostFeed();
		}
			break;
		case 1:
			if (dialogInterface != null)
			{
				dialogInterface.cancel();
			}
			break;
		}
	}
}
