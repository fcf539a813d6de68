/*
 * Adapts a message cursor to list rows, reading the count and each GuestMessage through
 * QZServiceImpl; HomePageMessageList swaps the cursor with setCursor and then notifies.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cannon.GuestMessage;

import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class HomePageMessageListAdapter extends BaseAdapter {

	private Cursor cursor = null;
	private Context context = null;
	private long uin;

	public HomePageMessageListAdapter(Context context, long uin) {
		this.context = context;
		this.uin = uin;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	@Override
	public int getCount() {
		// A null cursor, as before the first load, gives an empty list.
		return cursor == null ? 0 : QZServiceImpl.getInstance().getMessageCount(cursor);
	}

	@Override
	public Object getItem(int position) {
		return QZServiceImpl.getInstance().getGuestMessage(cursor, position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomePageMessageView messageView;
		// A row passed back by the list is reused; a new row takes the uin this adapter was built
		// with.
		if (convertView == null) {
			messageView = new HomePageMessageView(context, uin);
		} else {
			messageView = (HomePageMessageView) convertView;
		}
		messageView.setAdapter(this);
		messageView.bindMessage((GuestMessage) getItem(position));
		return messageView;
	}
}
