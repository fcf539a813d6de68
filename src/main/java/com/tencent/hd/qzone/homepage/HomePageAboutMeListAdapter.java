/*
 * Adapts the feed cursor to rows of HomePageAboutMeItemView, reading each feed through
 * QZServiceImpl; the owner sets the cursor, and it may be null.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

public class HomePageAboutMeListAdapter extends BaseAdapter {
	private Context context;
	private Cursor cursor;
	private long userId;
	
	public HomePageAboutMeListAdapter(Context context,long userId) {
		this.context = context;
		this.userId = userId;
	}

	public void setCursor(Cursor cursor){
		this.cursor = cursor;
	}
	@Override
	public int getCount() {
		// A null cursor means zero rows, so the list can be shown before any data is loaded.
		return (cursor==null)?0:QZServiceImpl.getInstance().getMyFeedCount(this.cursor);
	}

	@Override
	public Object getItem(int position) {
		return QZServiceImpl.getInstance().getMyFeed(this.cursor, position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row returns false, so ListView treats the rows as not selectable and a tap on the
		// row itself does nothing.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View homePageItemView = null;

		if (convertView == null) {
			homePageItemView = new HomePageAboutMeItemView(context,userId);
		} else {
			homePageItemView = convertView;
		}
		// The position is stored as the view's tag before bindFeed runs, and it is updated each
		// time a view is recycled.
		homePageItemView.setTag(position);
		HomePageAboutMeItemView itemView =(HomePageAboutMeItemView)homePageItemView;
		itemView.setAdapter(this);
		itemView.bindFeed((QZoneViewFeed)getItem(position));
		return homePageItemView;
	}

}
