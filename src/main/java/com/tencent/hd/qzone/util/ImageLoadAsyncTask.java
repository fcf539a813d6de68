package com.tencent.hd.qzone.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Loads one image off the UI thread (memory, file cache, then http, through ImageLoader) and shows
 * it in the view, the default image when it fails; the progress layout hides when it is done.
 * The urls are the image and its smaller copy, which is fetched when the image is too big.
 */
public class ImageLoadAsyncTask extends AsyncTask<String, Void, ImageLoader.AsycBitmap> {
	private final boolean isNoClip;
	private final ImageView imageView;
	private final Activity activity;
	private RelativeLayout progressLayout = null;

	public ImageLoadAsyncTask(boolean isNoClip, ImageView imageView, Activity activity) {
		this.isNoClip = isNoClip;
		this.imageView = imageView;
		this.activity = activity;
	}

	public void setProgressLayout(RelativeLayout progressLayout) {
		this.progressLayout = progressLayout;
	}

	@Override
	protected ImageLoader.AsycBitmap doInBackground(String... urls) {
		return ImageLoader.loadBitmapWithOptions(urls[0], urls[1], true, isNoClip);
	}

	@Override
	protected void onPostExecute(ImageLoader.AsycBitmap result) {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.GONE);
		}
		ImageUtil.setImageOrDefault(activity, imageView, result.bitmap, -1);
	}
}
