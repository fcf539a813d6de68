/*
 * Routes framework messages to the message feed: 900 and 66303 redraw the adapter, 500 refreshes
 * the header and the empty view, and 3082 ends a pull refresh and reloads the cursor.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class HomePageMessageDispatch extends ImMsgDispatch {
	final HomePageMessageList messageList;
	
	HomePageMessageDispatch(HomePageMessageList messageList) {
		this.messageList = messageList;
	}
	
	@Override
	public Bundle dispatchMessage(Message message) {
		Bundle bundle = null;
		switch (message.what) {
		case 900:
			messageList.adapter.notifyDataSetChanged();
			break;

		case 500:
			messageList.feedsListView.updateHeaderVisibility();
			messageList.showEmptyView();
			break;

		case 66303:
			messageList.adapter.notifyDataSetChanged();
			break;

		case 3082:
			messageList.feedsListView.completeRefresh();
			// The cursor is reloaded before showEmptyView, so the empty view is updated only after
			// the new cursor is loaded.
			messageList.loadCursor();
			messageList.showEmptyView();
			break;

		default:
			break;
		}
		
		return bundle;
	}

}
