/*
 * When an album is tapped, posts code 44402 to the app-wide PadBase handler, with the album cursor
 * as obj and the tapped position and owner number in the bundle.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.hd.qzone.framework.PadBase;

class HomePageAlbumItemClickListener implements AdapterView.OnItemClickListener {
	final HomePageAlbumList albumList;
	
	HomePageAlbumItemClickListener(HomePageAlbumList albumList) {
		this.albumList = albumList;
	}
	
	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		// The message is obtained from the same handler it is later sent to, so its target already
		// matches.
		Message message = PadBase.getInstance().getHandler().obtainMessage();
		message.what = 44402;
		message.obj = albumList.cursor;
		Bundle bundle = new Bundle();
		bundle.putInt("fromtype", 743434);
		bundle.putInt("position", position);
		// The key is spelled mUin, and the receiver must read it under that exact name.
		bundle.putLong("mUin", albumList.userId);
		message.setData(bundle);
		PadBase.getInstance().getHandler().sendMessage(message);
	}

}
