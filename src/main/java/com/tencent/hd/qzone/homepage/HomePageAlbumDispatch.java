/*
 * Routes framework messages to the album list: code 421 hides the empty tip, codes 900 and 66303
 * redraw the adapter, and any other code is ignored.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class HomePageAlbumDispatch extends ImMsgDispatch {
	final HomePageAlbumList albumList;
	
	HomePageAlbumDispatch(HomePageAlbumList albumList) {
		this.albumList = albumList;
	}
	
	@Override
	public Bundle dispatchMessage(Message message) {
		Bundle bundle = null;
		switch (message.what) {
			case 421:
				albumList.showEmptyTip(false);
				break;
			case 900:
				albumList.adapter.notifyDataSetChanged();
				break;
			case 66303:
				albumList.adapter.notifyDataSetChanged();
				break;
		}
		// Always null, since no case builds a reply bundle.
		return bundle;
	}

}
