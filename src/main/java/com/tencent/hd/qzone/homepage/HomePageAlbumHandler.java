/*
 * Handler counterpart of the album dispatch with two more cases: 3083 reloads the data, and 500
 * shows the empty tip only when the adapter is empty.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Handler;
import android.os.Message;

class HomePageAlbumHandler extends Handler {
	final HomePageAlbumList albumList;
	
	HomePageAlbumHandler(HomePageAlbumList albumList) {
		this.albumList = albumList;
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 3083:
			albumList.reloadData();
			break;

		case 421:
			albumList.showEmptyTip(false);
			break;

		case 900:
			albumList.adapter.notifyDataSetChanged();
			break;

		case 500:
			// A count of 0 shows the tip, and a nonempty list leaves the tip as it was, so code
			// 500 never hides it.
			int count = albumList.adapter.getCount();
			if (count <= 0) {
				albumList.showEmptyTip(true);
			}
			break;

		case 66303:
			albumList.adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

}
