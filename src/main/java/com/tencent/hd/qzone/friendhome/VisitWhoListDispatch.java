/*
 * Reacts to handler messages for a VisitWhoList. Codes 401 and 900 re-run getRootView, which shows
 * the empty view or the edit button and grid by list size, and then redraw the grid; every message
 * returns null.
 */
package com.tencent.hd.qzone.friendhome;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class VisitWhoListDispatch extends ImMsgDispatch{
    final VisitWhoList visitWhoList;
    
    VisitWhoListDispatch(VisitWhoList visitwholist)
    {
        super();
    	this.visitWhoList = visitwholist;
    }

    @Override
    public Bundle dispatchMessage(Message message)
    {
        switch(message.what)
        {
        case 401:
        case 900:
            visitWhoList.getRootView();
        	visitWhoList.adapter.notifyDataSetChanged();
            break;
            
        default:
        	break;
        }
        return null;
    }
}
