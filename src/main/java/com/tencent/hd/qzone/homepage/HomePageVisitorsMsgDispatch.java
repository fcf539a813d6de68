/*
 * Routes handler messages to a HomePageVisitorsList: 90324 reloads the visitors, 66303 redraws the
 * adapter, and any other code is ignored. null is always returned.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class HomePageVisitorsMsgDispatch extends ImMsgDispatch{
	final HomePageVisitorsList visitorsList;
	
	HomePageVisitorsMsgDispatch(final HomePageVisitorsList visitorsList){
		this.visitorsList = visitorsList;
	}
	
	@Override
	public Bundle dispatchMessage(Message msg) {
		switch (msg.what) {
        case 90324:
        	this.visitorsList.loadVisitors();
			break;
        case 66303:
        	this.visitorsList.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
        
		return null;
	}

}
