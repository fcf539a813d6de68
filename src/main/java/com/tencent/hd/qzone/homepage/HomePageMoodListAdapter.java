/*
 * Adapts a mood cursor to a list. The count and each Mood come from the service singleton given
 * the cursor. Each row is a reused or new HomePageMoodItemView bound to its position, this
 * adapter, its Mood and the cursor.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cannon.Mood;

import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class HomePageMoodListAdapter extends BaseAdapter {
	private Cursor cursor;
	private Context context;
	private long uin;

	public HomePageMoodListAdapter(Context ctx, long uin) {
		this.context = ctx;
		this.uin = uin;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	@Override
	public int getCount() {
		// With no cursor set yet the list has zero rows, so getItem is not reached.
		if (cursor == null) {
			return 0;
		} else {
			return QZServiceImpl.getInstance().getMoodCount(cursor);
		}
	}

	@Override
	public Object getItem(int position) {
		return QZServiceImpl.getInstance().getMood(cursor, position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are never selectable by the list itself.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomePageMoodItemView item = null;

		if (convertView == null) {
			item = new HomePageMoodItemView(this.context, this.uin);
		} else {
			item = (HomePageMoodItemView) convertView;
		}
		item.setTag(position);
		item.setAdapter(this);
		item.bindMood((Mood) getItem(position));
		item.setCursor(cursor);
		return item;
	}

}
