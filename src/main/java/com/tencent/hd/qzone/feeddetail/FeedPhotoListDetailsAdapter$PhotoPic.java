package com.tencent.hd.qzone.feeddetail;

import android.graphics.Bitmap;

import cannon.Photo;

/**
 * One photo on a list page. bitmap stays null when no cached image exists, and loaded starts
 * false.
 */
public class FeedPhotoListDetailsAdapter$PhotoPic {

	public Photo photo;
	public Bitmap bitmap;
	public boolean loaded;
	final FeedPhotoListDetailsAdapter adapter;

	public FeedPhotoListDetailsAdapter$PhotoPic(FeedPhotoListDetailsAdapter owner) {
		adapter = owner;
		this.photo = null;
		this.bitmap = null;
		this.loaded = false;
	}
}
