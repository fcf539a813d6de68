/*
 * Handles result codes for the feed detail action view: it shows error or success toasts and
 * forwards follow-up codes to the static FeedDetailActionView.uiHandler, so the code that
 * uiHandler reaches decides what to reload. Codes not listed fall through the switch and do
 * nothing.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.hd.qzone.framework.UIManager;

class ActionHandler extends Handler
{
	final FeedDetailActionView actionView;
	ActionHandler(FeedDetailActionView view)
	{
		actionView = view;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 500:
		{
			// A toast needs a non-empty "errorString" in the data bundle; a missing bundle, a
			// missing key or an empty string only logs.
			Bundle b = msg.getData();
			String errorStr = null;

			if (b != null)
			{
				errorStr = b.getString("errorString");
			}

			if (errorStr != null && !errorStr.equalsIgnoreCase(""))
			{
				UIManager.getInstance().showToast(actionView.context, errorStr);
			}
			else
			{
				Log.e("", "get data error?");
			}
		}
			break;
		// The comment-success codes 904, 909 and 911 show the same toast but forward different
		// codes: 415, 414 and 417.
		case 904:
		{
			UIManager.getInstance().showToast(actionView.context, "发表评论成功!");
			Message renew = FeedDetailActionView.uiHandler
					.obtainMessage(415);
			FeedDetailActionView.uiHandler.sendMessage(renew);
		}
			break;
		case 909:
		{
			UIManager.getInstance().showToast(actionView.context, "发表评论成功!");
			Message renew = FeedDetailActionView.uiHandler
					.obtainMessage(414);
			FeedDetailActionView.uiHandler.sendMessage(renew);
		}
			break;
		case 911:
		{
			UIManager.getInstance().showToast(actionView.context, "发表评论成功!");
			Message renew = FeedDetailActionView.uiHandler
					.obtainMessage(417);
			FeedDetailActionView.uiHandler.sendMessage(renew);
		}
			break;
		// Share success (920) and repost success (924) both forward 416, each after its own toast.
		case 920:
		{
			UIManager.getInstance().showToast(actionView.context, "分享成功!");
			Message renew = FeedDetailActionView.uiHandler
					.obtainMessage(416);
			FeedDetailActionView.uiHandler.sendMessage(renew);
		}
			break;
		case 922:
		{
			// Sends two messages with no toast, 922 first and then 66304.
			Message msg2 = FeedDetailActionView.uiHandler
					.obtainMessage(922);
			FeedDetailActionView.uiHandler.sendMessage(msg2);

			Message msg3 = FeedDetailActionView.uiHandler
					.obtainMessage(66304);

			FeedDetailActionView.uiHandler.sendMessage(msg3);
		}
			break;
		case 924:
		{
			UIManager.getInstance().showToast(actionView.context, "转载成功!");
			Message renew = FeedDetailActionView.uiHandler
					.obtainMessage(416);
			FeedDetailActionView.uiHandler.sendMessage(renew);
		}
			break;
		}
		;
	}
}
