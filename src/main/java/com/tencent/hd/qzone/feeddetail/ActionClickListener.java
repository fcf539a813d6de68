package com.tencent.hd.qzone.feeddetail;

import android.os.Message;
import android.view.View;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.framework.PadBase;

class ActionClickListener implements View.OnClickListener
{
	final FeedDetailActionView actionView;
	ActionClickListener(FeedDetailActionView view)
	{
		actionView = view;
	}
	@Override
	public void onClick(View target)
	{
		// Forward, comment and share each open the action dialog keyed by their own button id. The
		// comment count posts what 404 to the PadBase handler.
		switch (target.getId())
		{
		case R.id.bottom_action_bar_repost:
			actionView.showActionDialog(R.id.bottom_action_bar_repost);
			break;
		case R.id.bottom_action_bar_comment:
			actionView.showActionDialog(R.id.bottom_action_bar_comment);
			break;
		case R.id.bottom_action_bar_share:
			actionView.showActionDialog(R.id.bottom_action_bar_share);
			break;
		case R.id.bottom_action_bar_comment_count:
		{
			Message msg = PadBase.getInstance().getHandler()
					.obtainMessage();
			msg.what = 404;
			PadBase.getInstance().getHandler()
					.sendMessage(msg);
		}
			break;
		default:
			break;
		}
	}	
}
