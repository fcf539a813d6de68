/*
 * Handles taps on visitor grid cells and turns each one into a handler message that carries the
 * tapped uin.
 */
package com.tencent.hd.qzone.friendhome;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.hd.qzone.framework.PadBase;

class VisitWhoItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final VisitWhoList visitWhoList;

    VisitWhoItemClickListener(VisitWhoList visitwholist)
    {
        super();
        this.visitWhoList = visitwholist;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        VisitWho visitwho = (VisitWho)visitWhoList.adapter.getItem(position);
        // Entries with uin 0 are ignored, so no message is sent for them.
        if(visitwho.getUin() == 0)
            return;
        // In edit mode a tap acts like the delete button. The uin is removed, which posts the new
        // count as message 405 only if it was present, and message 401 is sent so the grid
        // redraws.
        if(VisitWhoList.editMode)
        {
            VisitWhoList.removeVisit(visitwho.getUin());
            // 把被删除访客的uin封装到发送消息的Bundle中
            Bundle bundle = new Bundle();
            bundle.putLong("uin", visitwho.getUin());
        	// 发送一条消息，按消息的uin在子界面中执行相关的功能事件
        	Message msg = PadBase.getInstance().getHandler().obtainMessage();
        	msg.what = 401;
        	msg.setData(bundle);
        	PadBase.getInstance().getHandler().sendMessage(msg);
        } else {
            // 把访客的uin封装到发送消息的Bundle中
            Bundle bundle = new Bundle();
            bundle.putLong("uin", visitwho.getUin());
        	// 发送一条消息，按消息的uin在子界面中执行相关的功能事件
        	Message msg = PadBase.getInstance().getHandler().obtainMessage();
        	// Outside edit mode the uin is sent with message 400 instead, and the visitor list is
        	// left unchanged.
        	msg.what = 400;
        	msg.setData(bundle);
        	PadBase.getInstance().getHandler().sendMessage(msg);
        }
    }
}
