/*
 * Handles a cell's delete button. It removes the uin from the shared visitor list and posts
 * message 401 with that uin on the app handler; VisitWhoListDispatch also handles 401 to redraw
 * the grid.
 */
package com.tencent.hd.qzone.friendhome;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tencent.hd.qzone.framework.PadBase;

/**
 * 访客项“删除”按钮的点击监听器
 * 
 */
class VisitWhoDeleteClickListener implements android.view.View.OnClickListener
{
	final VisitWhoView visitWhoView;

	VisitWhoDeleteClickListener(VisitWhoView visitwhoview)
	{
		super();
		visitWhoView = visitwhoview;
	}

	public void onClick(View v)
	{
		// The tag is the boxed uin that VisitWhoView sets when it is built and on each bind.
		long uin = ((Long) v.getTag());
		VisitWhoList.removeVisit(uin);
		
		// 把被删除访客的uin封装到发送消息的Bundle中
        Bundle bundle = new Bundle();
        bundle.putLong("uin", uin);
    	// 发送一条消息，按消息的uin在子界面中执行相关的功能事件
    	Message msg = PadBase.getInstance().getHandler().obtainMessage();
    	msg.what = 401;
    	msg.setData(bundle);
    	PadBase.getInstance().getHandler().sendMessage(msg);
	}
}
