/*
 * Sets a prepared bitmap on the image view of a CacheLoadThread's photo view; because it touches a
 * view, it must run on the UI thread.
 */
package com.tencent.hd.qzone.feeddetail;

import android.graphics.Bitmap;

class BitmapUpdateRunnable implements Runnable 
{
	final CacheLoadThread holder; 
	final Bitmap bitmap;
	
    BitmapUpdateRunnable(CacheLoadThread bt, Bitmap bm) 
    {
    	holder = bt;
    	bitmap = bm;
    }

    public void run() 
    {
    	holder.photoView.imageView.setImageBitmap(bitmap);
    }
}
