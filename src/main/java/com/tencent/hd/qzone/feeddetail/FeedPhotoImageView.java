/*
 * Hosts one image view that starts with the album_empty placeholder. showPhoto resets to the
 * placeholder and starts a CacheLoadThread for the photo's URL. showUrl starts that thread without
 * the reset. showBitmapAsync hands a bitmap to a BitmapScaleThread.
 */
package com.tencent.hd.qzone.feeddetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cannon.Photo;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.util.ImageUtil;

public class FeedPhotoImageView extends FrameLayout {
	public FeedPhotoImageView(Context context1, AttributeSet attrs) {
		super(context1, attrs);
		init();
	}

	public FeedPhotoImageView(Context context1) {
		super(context1);
		init();
	}

	final void showBitmapAsync(ImageView imageview, Bitmap bitmap, String s) {
		BitmapScaleThread bitmapscalethread = new BitmapScaleThread(this,
				bitmap, s, imageview);
		bitmapscalethread.start();
	}

	private void resetImage() {
		// Needs imageView, so it only works after init.
		ImageUtil.setImageOrDefault(context, imageView, null, R.drawable.album_empty);
	}

	private void loadImageAsync(String s) {
		CacheLoadThread cacheloadthread = new CacheLoadThread(this, s);
		cacheloadthread.start();
	}

	public void showPhoto(Photo photo) {
		// The placeholder comes back before loading, so a recycled view does not show the previous
		// photo; a null photo leaves only the placeholder.
		resetImage();
		if (photo != null)
			loadImageAsync(photo.imageUrl);
	}

	public void showUrl(String s) {
		loadImageAsync(s);
	}

	private void init() {
		context = getContext();
		// The cast needs an Activity context; any other context throws ClassCastException here.
		activity = (Activity) context;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.feed_photo_image, null);
		ImageView imageview = (ImageView) rootView
				.findViewById(R.id.feed_photo_image);
		ImageUtil.setImageOrDefault(context, imageview, null, R.drawable.album_empty);
		addView(rootView);
		imageView = (ImageView) rootView.findViewById(R.id.feed_photo_image);
	}

	Context context;
	Activity activity;
	ImageView imageView;
	private View rootView;
}
