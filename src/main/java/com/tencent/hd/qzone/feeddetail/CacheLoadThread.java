/*
 * Looks up a scaled photo in the bitmap cache off the UI thread and shows it on the UI thread when
 * found.
 */
package com.tencent.hd.qzone.feeddetail;

import android.graphics.Bitmap;

import com.tencent.hd.qzone.util.CacheBmp;

class CacheLoadThread extends Thread
{
	final FeedPhotoImageView photoView;
	final String url;
	
	CacheLoadThread(FeedPhotoImageView view, String url)
	{
		photoView = view;
		this.url = url;
	}
	@Override
	public void run()
	{
		Bitmap bitmap = CacheBmp.getInstance().get(url+"FeedPhotoImageView");
		
		if(bitmap != null)
		{
			photoView.activity.runOnUiThread(new BitmapUpdateRunnable(this, bitmap));
		}
		else
		{
			// On a miss, PhotoImageLoadTask fetches the URL into the photo view's own imageView.
			new PhotoImageLoadTask(photoView, true, photoView.imageView).execute(this.url);	
		}
	}
}
