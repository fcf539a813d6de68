/*
 * Maps the blog-title cursor to HomePageBlogItemView rows. setCursor also updates the userId that
 * each bound row uses for its avatar and name.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cannon.BlogTitle;

import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class HomePageBlogListAdapter extends BaseAdapter {
	private Context context;
	private Cursor cursor;
	private long userId;

	public HomePageBlogListAdapter(Context context, long userId) {
		this.context = context;
		this.userId = userId;
	}

	public void setCursor(Cursor cursor, long userId) {
		this.userId = userId;
		this.cursor = cursor;
	}

	@Override
	public int getCount() {
		// A null cursor means zero rows, so the list can be shown before the first reload.
		return (cursor == null) ? 0 : QZServiceImpl.getInstance().getBlogCount(
				this.cursor);
	}

	@Override
	public Object getItem(int position) {
		return QZServiceImpl.getInstance().getBlogTitle(this.cursor, position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View homePageItemView = null;

		if (convertView == null) {
			homePageItemView = new HomePageBlogItemView(context, userId);
		} else {
			homePageItemView = convertView;
		}
		// The tag must be set before bind, which reads it back as the row position.
		homePageItemView.setTag(position);
		HomePageBlogItemView itemView = (HomePageBlogItemView) homePageItemView;
		itemView.setAdapter(this);
		itemView.bind((BlogTitle) getItem(position), this.userId);
		// The row gets the cursor after bind, and bind itself does not read it.
		itemView.setCursor(this.cursor);
		return homePageItemView;
	}

}
