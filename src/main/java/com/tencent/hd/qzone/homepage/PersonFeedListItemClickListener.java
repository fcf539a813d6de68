/*
 * Accepts item clicks on the person feed list and ignores them; onItemClick has an empty body.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;
import android.widget.AdapterView;

class PersonFeedListItemClickListener implements AdapterView.OnItemClickListener{
	final HomePagePersonFeedList feedList;
	
	PersonFeedListItemClickListener(final HomePagePersonFeedList feedList) {
		this.feedList = feedList;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
	}
}
