/*
 * Loads one thumbnail URL in the background for a photo list cell and applies it on the UI thread.
 * doInBackground fetches the image through ImageLoader and publishes a holder. onProgressUpdate
 * then has the owner apply the bitmap to the PhotoPic and ImageView, or sets a placeholder.
 */
package com.tencent.hd.qzone.feeddetail;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.util.ImageLoader;
import com.tencent.hd.qzone.util.ImageUtil;

class PhotoLoadTask extends AsyncTask<String, PhotoListHolder, Void> {
	final FeedPhotoListImageView owner;
	ImageView imageView;
	boolean cacheEnabled = true;
	private FeedPhotoListDetailsAdapter.PhotoPic photoPic;

	public PhotoLoadTask(FeedPhotoListImageView pv,
			FeedPhotoListDetailsAdapter.PhotoPic photoPic, ImageView pic) {
		super();
		this.owner = pv;
		this.imageView = pic;
		this.photoPic = photoPic;
	}

	protected Void startLoad(String... url) {
		loadPhoto(url[0], 0);
		return null;
	}

	void showBitmap(ImageView imageView, PhotoListHolder holder) {
		ImageLoader.AsycBitmap asycBitmap = holder.bitmap;
		Bitmap bitmap = asycBitmap.bitmap;
		if (bitmap != null) {
			owner.applyBitmap(photoPic, imageView, bitmap);
		} else if (!FeedPhotoListImageView.paused) {
			// A network error picks placehold2, and any other failure picks placehold.
			if (asycBitmap.resultCode == ImageLoader.AsycBitmap.LOAD_NETWORK_ERROR) {
				ImageUtil.setImageOrDefault(owner.context, imageView, bitmap,
						R.drawable.placehold2);
			} else {
				ImageUtil.setImageOrDefault(owner.context, imageView, bitmap,
						R.drawable.placehold);
			}
		}
	}

	void loadPhoto(String url, int pos) {
		// A null or empty URL publishes nothing and leaves the cell as it is.
		if (url != null && url.length() != 0) {
			PhotoListHolder holder = new PhotoListHolder(owner);
			holder.state = pos;
			// cacheEnabled is true unless it is changed after construction.
			holder.bitmap = ImageLoader.loadBitmap(url, null, cacheEnabled);
			holder.version = url.hashCode();

			publishProgress(holder);
		}
	}

	protected void finishLoad(Void result) {
		super.onPostExecute(result);
	}

	protected void handleProgress(PhotoListHolder... values) {
		super.onProgressUpdate(values);

		PhotoListHolder holder = values[0];
		switch (holder.state) {
		// Only state 0, which startLoad sets, is displayed.
		case 0:
			showBitmap(imageView, holder);
			break;
		default:
			break;
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		return startLoad(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishLoad(result);
	}

	@Override
	protected void onProgressUpdate(PhotoListHolder... values) {
		handleProgress(values);
	}
}
