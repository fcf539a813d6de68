/*
 * Routes handler messages to a HomePageAboutMeList and always returns null.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class HomePageAboutMeListMsgDispatch extends ImMsgDispatch{
	final HomePageAboutMeList aboutMeList;
	
	HomePageAboutMeListMsgDispatch(final HomePageAboutMeList aboutMeList) {
		this.aboutMeList = aboutMeList;
	}
	
	@Override
	public Bundle dispatchMessage(Message msg) {
		switch (msg.what) {
        // Code 314 ends the refresh, reloads the data and updates the empty view, in that order.
        // Code 66303 only redraws the adapter. Code 500 updates header visibility and the empty
        // view.
        case 314:
        	this.aboutMeList.listView.completeRefresh();
        	this.aboutMeList.reloadData();
        	this.aboutMeList.showEmpty();
            break;
        case 66303:
        	this.aboutMeList.adapter.notifyDataSetChanged();
            break;
        case 500:
        	this.aboutMeList.listView.updateHeaderVisibility();
        	this.aboutMeList.showEmpty();
			break;
		default:
		}
        
		return null;
	}
}
