/*
 * Routes handler messages to a HomePagePersonFeedList and always returns null.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class PersonFeedListMsgDispatch extends ImMsgDispatch{
	final HomePagePersonFeedList feedList;
	
	PersonFeedListMsgDispatch(final HomePagePersonFeedList feedList) {
		this.feedList = feedList;
	}
	
	@Override
	public Bundle dispatchMessage(Message msg) {
		switch (msg.what) {
        // Code 315 ends the refresh, reloads the cursor and updates the empty state, in that
        // order. Code 66303 only redraws the adapter.
        case 315:
        	this.feedList.feedsListView.completeRefresh();
        	this.feedList.reloadCursor();
        	this.feedList.updateEmptyState();
			break;
        case 66303:
        	this.feedList.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
        
		return null;
	}
}
