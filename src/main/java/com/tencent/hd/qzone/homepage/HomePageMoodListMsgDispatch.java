/*
 * Routes handler messages to a HomePageMoodList and always returns null.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class HomePageMoodListMsgDispatch extends ImMsgDispatch{
	final HomePageMoodList moodList;
	
	HomePageMoodListMsgDispatch(final HomePageMoodList moodList) {
		this.moodList = moodList;
	}
	
	@Override
	public Bundle dispatchMessage(Message msg) {
		switch (msg.what) {
        // 66304 reloads the cursor, 66303 redraws the adapter, 500 updates header visibility and
        // the empty view, and 3052 ends the refresh before reloading the cursor and updating the
        // empty view.
        case 66304:
        	this.moodList.loadCursor();
			break;
        case 66303:
        	this.moodList.adapter.notifyDataSetChanged();
			break;
        case 500:
        	this.moodList.feedsListView.updateHeaderVisibility();
        	this.moodList.showEmptyView();
			break;
        case 3052:
        	this.moodList.feedsListView.completeRefresh();
        	this.moodList.loadCursor();
        	this.moodList.showEmptyView();
			break;
        case 419:
        	// For code 419, arg1 is the row index to scroll to.
        	int listSize = msg.arg1;
        	this.moodList.feedsListView.setSelection(listSize);
        	break;
		default:
			break;
		}
        
		return null;
	}
}
