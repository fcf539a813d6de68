/*
 * Groups the photos of a photo-list cursor into pages of up to 18 PhotoPic entries; each page is
 * one adapter item, drawn by FeedPhotoListImageView. setCursor appends pages built from the
 * cursor, skipping null photos and photos whose URL already appears in earlier pages. It pre-fills
 * each entry's bitmap from ImageCache using the normalized URL. The loading flag reaches each page
 * view as its paused state.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cannon.Album;
import cannon.Photo;

import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.util.ArrayList;

public class FeedPhotoListDetailsAdapter extends BaseAdapter {

	Album album;
	private boolean loading;
	private Context context;
	private Cursor cursor;
	ArrayList pages;

	public FeedPhotoListDetailsAdapter(Context context, Album album) {
		this.context = null;
		this.cursor = null;
		this.loading = false;
		this.album = null;
		this.pages = new ArrayList();
		this.context = context;
		this.loading = false;
		this.album = album;
	}

	/**
	 * pages is never cleared here, so each call appends pages for the photos not yet present. For
	 * example, 20 new photos add a page of 18 and a page of 2.
	 */
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
		if (cursor != null) {
			ArrayList arraylist = new ArrayList();
			int i = QZServiceImpl.getInstance().getPhotoCount(cursor);
			int id = 0;
			for (int k = 0; k < i; k++) {
				Photo photo = QZServiceImpl.getInstance().getPhoto(cursor, k);
				if (photo == null){
					Log.e("", "photo is null? what is  happen?..");
				}
				else {
					// id counts only photos that are actually added, so skipped duplicates do not
					// move page boundaries.
					id++;
					if (containsPhoto(photo))
						id--;
					else {
						PhotoPic photoPic = new PhotoPic(this);
						Bitmap bitmap = ImageCache.getInstance().getBitmap(
								StringUtil.normalizeBoardUrl(photo.imageUrl));
						photoPic.loaded = false;
						photoPic.bitmap = bitmap;
						photoPic.photo = photo;
						arraylist.add(photoPic);
						// every 18 photos form one page
						if (id % 18 == 0) {
							if (k != 0)
								pages.add(arraylist);
							arraylist = new ArrayList();
						}
					}
				}
			}

			// The last, partly filled page is kept too.
			if (arraylist != null && arraylist.size() > 0)
				pages.add(arraylist);
		}
	}

	/**
	 * Applied to a page view the next time getView binds it.
	 */
	public void setLoading(boolean flag) {
		loading = flag;
	}

	/**
	 * Compares URLs ignoring case, across every page already stored.
	 */
	public boolean containsPhoto(Photo photo) {
		boolean flag = false;
		if (pages != null && pages.size() > 0 && photo != null && photo.imageUrl != null) {
			int i = pages.size();
			for (int j = 0; j < i; j++) {
				ArrayList arraylist = (ArrayList) pages.get(j);
				if (arraylist != null && arraylist.size() > 0) {
					int photoCount = arraylist.size();
					for (int k = 0; k < photoCount; k++) {
						PhotoPic photoPic = (PhotoPic) arraylist.get(k);
						if (photoPic != null) {
							Photo photo1 = photoPic.photo;
							if (photo1 != null) {
								String url = photo.imageUrl;
								if (url != null
										&& url.equalsIgnoreCase(photo1.imageUrl))
									return true;
							}
						}
					}

				}
			}

		}
		return flag;
	}

	/**
	 * Page count is the number of pages built so far from the cursors set.
	 */
	public int getCount() {
		int i = 0;
		if (cursor != null) {
			i = pages.size();
		}
		return i;
	}

	public Object getItem(int i) {
		return (ArrayList) pages.get(i);
	}

	public long getItemId(int i) {
		return 0L;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		FeedPhotoListImageView feedphotolistimageview;
		if (view == null)
			feedphotolistimageview = new FeedPhotoListImageView(context);
		else
			feedphotolistimageview = (FeedPhotoListImageView) view;
		// Passes the page's PhotoPic list, the album and the page index.
		feedphotolistimageview.setData((ArrayList) pages.get(i), album, i);
		feedphotolistimageview.setPaused(loading);
		// Only a recycled view gets the page as its tag; a newly created view is returned
		// untagged.
		if (view != null)
			view.setTag(pages.get(i));
		return feedphotolistimageview;
	}

	/**
	 * One photo plus its bitmap, or null when the cache had none. loaded starts false.
	 */
	public static class PhotoPic {

		public Photo photo;
		public Bitmap bitmap;
		public boolean loaded;
		final FeedPhotoListDetailsAdapter adapter;

		public PhotoPic(FeedPhotoListDetailsAdapter owner) {
			adapter = owner;
			this.photo = null;
			this.bitmap = null;
			this.loaded = false;
		}
	}
}
