/*
 * Shrinks a photo to a 740x490 thumbnail off the UI thread, caches it, and posts either the result
 * or a refresh runnable to the UI thread.
 */
package com.tencent.hd.qzone.feeddetail;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.hd.qzone.util.CacheBmp;
import com.tencent.hd.qzone.util.ImageUtil;

class BitmapScaleThread extends Thread
{
	final Bitmap source;
	final String key;
	final ImageView target;
	
	final FeedPhotoImageView photoView;
	
	BitmapScaleThread(FeedPhotoImageView view, Bitmap bitmap, String key, ImageView image)
	{
		photoView = view;
		source = bitmap;
		this.key = key;
		target = image;
	}
	
	@Override
	public void run()
	{
		Bitmap bitmap = ImageUtil.extractThumbnail(this.source, 740, 490);
		if (bitmap != null && key != null)
		{
			// The key suffix matches the lookup that CacheLoadThread builds, so a later load of
			// the same URL hits this entry.
			CacheBmp.getInstance().put(key+"FeedPhotoImageView", bitmap);
			photoView.activity.runOnUiThread(new PhotoBitmapRunnable(this, bitmap));
		}
		else
		{
			photoView.activity.runOnUiThread(new PhotoRefreshRunnable(this));
		}
		
		// The source is recycled after both branches, so callers must not draw it once the thread
		// has started.
		if (source != null && !source.isRecycled())
		{
			source.recycle();
		}
	}
}
