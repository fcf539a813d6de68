/*
 * Adapts the personal-feed cursor to FriendTrendFeedView rows. The count and each QZoneViewFeed
 * come from the service singleton given the cursor. Each row is a reused or new view bound to its
 * position, feed and cursor.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.hd.qzone.friendtrend.FriendTrendFeedView;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

public class HomePagePersonFeedListAdapter extends BaseAdapter {
	private Cursor cursor;
	/**
	 * A zero-length array used only as a monitor, so count and item reads through the cursor are
	 * serialized.
	 */
	private int[] lock = new int[0];
	private Context context;
	private long uin;

	public HomePagePersonFeedListAdapter(Context context, long uin) {
		this.context = context;
		this.uin = uin;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	@Override
	public int getCount() {
		synchronized(lock)
		{
			return QZServiceImpl.getInstance().getPersonFeedCount(cursor);
		}
	}

	@Override
	public Object getItem(int position) {
		synchronized(lock)
		{
			return QZServiceImpl.getInstance().getPersonFeed(cursor, position);
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendTrendFeedView item = null;

		if(convertView == null) {
			item = new FriendTrendFeedView(this.context);
		} else {
			item = (FriendTrendFeedView)convertView;
		}
		item.setTag(position);
		item.bindFeed((QZoneViewFeed)getItem(position));
		item.setCursor(cursor);
		return item;
	}

}
