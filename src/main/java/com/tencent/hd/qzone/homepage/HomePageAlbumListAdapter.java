/*
 * Maps the album cursor to HomePageAlbumItemView tiles and hides a trailing placeholder album
 * whose id is "-1".
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cannon.Album;

import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class HomePageAlbumListAdapter extends BaseAdapter {
	private Context context;
	private Cursor cursor;
	private long userId;

	public HomePageAlbumListAdapter(Context context, long userId) {
		this.context = context;
		this.userId = userId;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	@Override
	public int getCount() {
		if (cursor == null) {
			return 0;
		} else {
			int count = QZServiceImpl.getInstance().getAlbumCount(this.cursor);

			// 最后一项id为-1时不计入
			if (count > 0) {
				Album lastAlbum = QZServiceImpl.getInstance().getAlbum(
						this.cursor, count - 1);
				if (lastAlbum.albumId.equals("-1")) {
					count--;
				}
			}
			return count;
		}
	}

	@Override
	public Object getItem(int position) {
		return QZServiceImpl.getInstance().getAlbum(this.cursor, position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View homePageItemView = null;

		// Recycled tiles keep the userId they were built with; this adapter's userId is set only
		// in the constructor.
		if (convertView == null) {
			homePageItemView = new HomePageAlbumItemView(context, userId);
		} else {
			homePageItemView = convertView;
		}
		HomePageAlbumItemView itemView = (HomePageAlbumItemView) homePageItemView;
		itemView.setAdapter(this);
		itemView.bindAlbum((Album) getItem(position));
		return homePageItemView;
	}

}
