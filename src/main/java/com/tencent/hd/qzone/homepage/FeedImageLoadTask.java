/*
 * Loads one feed thumbnail off the UI thread and applies it to an ImageView on the UI thread.
 * doInBackground passes the url through loadUrlInBackground to loadImage with position 0.
 * loadImage checks ImageCache under the url plus FeedViewBase, otherwise calls
 * ImageLoader.loadThumbnail, and publishes a FeedImageProgress. onProgressUpdate reaches
 * applyImageToView through updateProgress; that method sets the bitmap or picks a failure or
 * loading drawable.
 */
package com.tencent.hd.qzone.homepage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.util.ImageLoader;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.hd.qzone.R;

class FeedImageLoadTask extends AsyncTask<String, FeedImageProgress, Void>{
	final FeedViewBase feedView;
	boolean fadeEnabled = false;
	boolean forceReload = false;
	/**
	 * Written on the background thread before any progress is published, then read on the UI
	 * thread in updateProgress.
	 */
	private String imageUrl = null;
	ImageView imageView;
	
	public FeedImageLoadTask(FeedViewBase feedView,
			boolean fadeEnabled, boolean forceReload, ImageView imageView) {
		this.feedView = feedView;
		this.fadeEnabled = fadeEnabled;
		this.forceReload = forceReload;
		this.imageView = imageView;
	}
	
	protected Void loadUrlInBackground(String... urls) {
		this.imageUrl = urls[0];
		this.loadImage(this.imageUrl, 0);
		
		return null;
	}
	
	void applyImageToView(final ImageView imageView, FeedImageProgress progress, String url) {
		ImageLoader.AsycBitmap asyncBitmap = progress.asyncBitmap;
		Bitmap bitmap = asyncBitmap.bitmap;
		if (bitmap != null) {
			String key = url + "FeedViewBase";
			int hash = key.hashCode();
			// A cached result carries the hash of url plus FeedViewBase, so it matches here and is
			// set directly. A network result carries url.hashCode() and, unless the two collide,
			// goes to the tag check.
			if (progress.urlHash == hash) {
				imageView.setImageBitmap(bitmap);
			} else {
				// The view's tag must equal the loaded hash, so a view rebound to another url
				// keeps its current image.
				Integer defaultValue = (Integer) imageView.getTag();
				if (defaultValue.intValue() == progress.urlHash) {
					this.feedView.showScaledBitmap(imageView, bitmap, this.fadeEnabled, url);
				}
			}
		} else {
			// With no bitmap, a network error selects feed_image_failed and any other result code
			// selects image_loading.
			if (asyncBitmap.resultCode == ImageLoader.AsycBitmap.LOAD_NETWORK_ERROR) {
				ImageUtil.setImageOrDefault(this.feedView.context, imageView, bitmap, R.drawable.feed_image_failed);
			} else {
				ImageUtil.setImageOrDefault(this.feedView.context, imageView, bitmap, R.drawable.image_loading);
			}
		}
	}

	void loadImage(String imageUrl, final int position) {
		int hash;
		// A null or empty url publishes nothing, so the view is left as it is.
		if ((imageUrl == null) || (imageUrl.length() == 0)){
			return;
		}
		
		FeedImageProgress progress = new FeedImageProgress(this.feedView);
		progress.position = position;
		
		Bitmap bitmap = ImageCache.getInstance().getBitmap(imageUrl + "FeedViewBase");
		if (bitmap != null) {
			ImageLoader.AsycBitmap asyncBitmap = new ImageLoader.AsycBitmap();
			asyncBitmap.bitmap = bitmap;
			asyncBitmap.resultCode = ImageLoader.AsycBitmap.LOAD_SUCCESS;
			progress.asyncBitmap = asyncBitmap;
			hash = (imageUrl + "FeedViewBase").hashCode();
			progress.urlHash = hash;
			this.publishProgress(new FeedImageProgress[] { progress });
		} else {
			ImageLoader.AsycBitmap asyncBitmap = ImageLoader.loadThumbnail(
					imageUrl, this.forceReload, true);
			progress.asyncBitmap = asyncBitmap;
			hash = imageUrl.hashCode();
			progress.urlHash = hash;
			this.publishProgress(new FeedImageProgress[] { progress });
		}
	}
	
	protected void finishLoad(Void result) {
		super.onPostExecute(result);
	}

	protected void updateProgress(FeedImageProgress... values) {
		super.onProgressUpdate(values);
		
		// Only position 0 is applied. loadImage is always called with 0 here, and a progress left
		// at its default of -1 would be skipped.
		switch (values[0].position) {
		case 0:
			this.applyImageToView(this.imageView, values[0], this.imageUrl);
			break;
		default:
			break;
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		return loadUrlInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishLoad(result);
	}

	@Override
	protected void onProgressUpdate(FeedImageProgress... values) {
		updateProgress(values);
	}

}
