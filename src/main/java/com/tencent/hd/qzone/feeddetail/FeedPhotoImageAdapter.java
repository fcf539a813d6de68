/*
 * Feeds FeedPhotoImageView items to a Gallery from either a URL list (mode 0) or a photo-list
 * cursor (mode 1). The mode is fixed at construction and decides the count, the item type and how
 * getView shows each item.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cannon.Photo;

import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.util.ArrayList;

public class FeedPhotoImageAdapter extends BaseAdapter {

	private Context context;
	private Cursor cursor;
	private ArrayList urls;
	private int mode;

	public FeedPhotoImageAdapter(Context context1, Cursor cursor1, int i) {
		mode = 0;
		context = context1;
		cursor = cursor1;
		mode = i;
	}

	public FeedPhotoImageAdapter(Context context1, ArrayList arraylist, int i) {
		mode = 0;
		context = context1;
		urls = arraylist;
		mode = i;
	}

	public int getMode() {
		return mode;
	}

	public void setCursor(Cursor cursor1) {
		cursor = cursor1;
	}

	public void setUrls(ArrayList arraylist) {
		urls = arraylist;
	}

	/**
	 * Any mode other than 0 or 1 yields a count of 0.
	 */
	public int getCount() {
		int i = 0;
		if (mode == 0)
			i = urls.size();
		if (mode == 1)
			i = QZServiceImpl.getInstance().getPhotoCount(cursor);
		return i;
	}

	public Object getItem(int i) {
		if (mode == 0)
			return (String) urls.get(i);
		if (mode == 1)
			return QZServiceImpl.getInstance().getPhoto(cursor, i);
		else
			return null;
	}

	public long getItemId(int i) {
		return 0L;
	}

	/**
	 * A recycled view is cast back, so this adapter expects only its own views. Each view is
	 * tagged with its URL; the tag is null when the cursor has no photo at that position.
	 */
	public View getView(int i, View view, ViewGroup viewgroup) {
		FeedPhotoImageView feedphotoimageview;
		if (view == null)
			feedphotoimageview = new FeedPhotoImageView(context);
		else
			feedphotoimageview = (FeedPhotoImageView) view;
		String s = null;
		if (mode == 0) {
			feedphotoimageview.showUrl((String) getItem(i));
			s = (String) getItem(i);
		} else if (mode == 1) {
			feedphotoimageview.showPhoto((Photo) getItem(i));
			Photo photo = (Photo) getItem(i);
			if (photo != null)
				s = photo.getImageUrl();
		}
		if (feedphotoimageview != null)
			feedphotoimageview.setTag(s);
		return feedphotoimageview;
	}
}
