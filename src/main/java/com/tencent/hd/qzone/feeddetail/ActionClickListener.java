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
		// feeds list button posts what 404 to the PadBase handler.
		switch (target.getId())
		{
		case R.id.Btn_Forward:
			actionView.showActionDialog(R.id.Btn_Forward);
			break;
		case R.id.Btn_ShowCommentWindow:
			actionView.showActionDialog(R.id.Btn_ShowCommentWindow);
			break;
		case R.id.Btn_Shared:
			actionView.showActionDialog(R.id.Btn_Shared);
			break;
		case R.id.Btn_FeedsList:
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
