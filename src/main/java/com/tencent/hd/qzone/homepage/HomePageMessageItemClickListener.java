/*
 * Click listener for the message feed whose body is empty, so tapping a feed item does nothing.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;
import android.widget.AdapterView;

class HomePageMessageItemClickListener implements AdapterView.OnItemClickListener {
	final HomePageMessageList messageList;
	
	HomePageMessageItemClickListener(HomePageMessageList messageList) {
		this.messageList = messageList;
	}
	
	@Override
	public void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		
	}

}
