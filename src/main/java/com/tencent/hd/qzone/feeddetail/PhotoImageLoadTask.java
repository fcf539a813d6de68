/*
 * Loads one photo URL in the background and shows it in a target ImageView on the UI thread.
 * doInBackground fetches the bitmap through ImageLoader and publishes a holder. onProgressUpdate,
 * on the UI thread, then hands a loaded bitmap to the photo view for async display, or sets a
 * placeholder. The task returns no result, so all of its output reaches the UI through that single
 * progress update.
 */
package com.tencent.hd.qzone.feeddetail;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.util.ImageLoader;
import com.tencent.hd.qzone.util.ImageUtil;

class PhotoImageLoadTask extends AsyncTask<String, PhotoImageHolder, Void>
{
	final FeedPhotoImageView photoView;
	ImageView imageView;
	boolean cacheEnabled = true;
	String url = null;
	
	public PhotoImageLoadTask(FeedPhotoImageView pv, boolean cache, ImageView pic)
	{
		super();
		photoView = pv;
		imageView = pic;
	}
	
	protected Void startLoad(String... url)
	{
		// The URL is stored in the field so that showBitmap can pass it on with the bitmap.
		loadPhoto(this.url = url[0], 0);
		return null;
	}
	
	void showBitmap(ImageView imageView, PhotoImageHolder holder)
	{
		ImageLoader.AsycBitmap asycBitmap = holder.bitmap;
		Bitmap bitmap = asycBitmap.bitmap;
		if (bitmap != null)
		{	
			photoView.showBitmapAsync(imageView, bitmap, url);
		}
		else 
		{
			// A network error picks placehold2, and any other failure picks placehold.
			if (asycBitmap.resultCode == ImageLoader.AsycBitmap.LOAD_NETWORK_ERROR)
			{
				ImageUtil.setImageOrDefault(photoView.context, imageView, bitmap, R.drawable.placehold2);
			}
			else
			{
				ImageUtil.setImageOrDefault(photoView.context, imageView, bitmap, R.drawable.placehold);
			}
		}
	}
	
	void loadPhoto(String url, int pos)
	{
		// A null or empty URL publishes nothing, so the image view keeps what it shows.
		if(url == null || url.length() == 0)
		{
			return;
		}
		PhotoImageHolder holder = new PhotoImageHolder(photoView);
		// startLoad passes 0, the only state that handleProgress displays.
		holder.state = pos;
		holder.bitmap = ImageLoader.loadBitmap(url, null, false);
		holder.version = url.hashCode();

		this.publishProgress(holder);
	}
	
	protected void finishLoad(Void result)
	{
		super.onPostExecute(result);
	}
	
	protected void handleProgress(PhotoImageHolder... values)
	{
		// This runs on the UI thread, which is why touching the ImageView here is allowed.
		super.onProgressUpdate(values);

		PhotoImageHolder holder = values[0];
		switch(holder.state)
		{
		case 0:
			{
				showBitmap(imageView, holder);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected Void doInBackground(String... params)
	{
		return startLoad(params);
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		finishLoad(result);
	}
	
	@Override
	protected void onProgressUpdate(PhotoImageHolder... values)
	{
		handleProgress(values);
	}

}
