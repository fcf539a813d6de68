/*
 * Serves friend feed rows to an Android list by asking the QZone service singleton for the count
 * and for each feed, both read from the cursor the adapter holds. getCount and getItem read that
 * cursor inside blocks synchronized on one shared lock object. getView reuses or creates a feed
 * view, binds the feed at that position and passes it the cursor.
 */
package com.tencent.hd.qzone.friendtrend;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

public class FriendTrendFeedListAdapter extends BaseAdapter {

	private Context context;
	private Cursor cursor;

	/**
	 * The zero-length array serves only as the monitor for the synchronized blocks in getCount and
	 * getItem.
	 */
	private int[] lock = new int[0];
	boolean enabled = false;

	public FriendTrendFeedListAdapter(Context cxt, Cursor c) {
		context = cxt;
		cursor = c;
	}

	public void setCursor(Cursor c) {
		cursor = c;
	}

	public void setEnabled(boolean e) {
		enabled = e;
	}

	@Override
	public int getCount() {
		int count = 0;
		synchronized (lock) {
			if (cursor == null) {
				// A null cursor makes the list report zero rows.
				count = 0;
			} else {
				count = QZServiceImpl.getInstance().getFriendFeedCount(cursor);
			}
		}
		return count;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		Object obj;
		synchronized (lock) {
			obj = QZServiceImpl.getInstance().getFriendFeed(cursor, position);
		}
		return obj;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendTrendFeedView view = null;
		if (null == convertView) {
			view = new FriendTrendFeedView(context);
		} else {
			view = ((FriendTrendFeedView) convertView);
			// A recycled view is reset before the new position's feed is bound to it.
			view.reset();

		}

		view.setTag(Integer.valueOf(position));

		QZoneViewFeed sf = (QZoneViewFeed) this.getItem(position);
		view.bindFeed(sf);
		view.setCursor(cursor);

		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returns false for every position, so the list treats no row as clickable or selectable.
		return false;

	}
}
