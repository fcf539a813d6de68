/*
 * Sets a given bitmap on a BitmapScaleThread's target image view; because it touches a view, it
 * must run on the UI thread.
 */
package com.tencent.hd.qzone.feeddetail;

import android.graphics.Bitmap;

class PhotoBitmapRunnable implements Runnable 
{
	final BitmapScaleThread holder; 
	final Bitmap bitmap;
	
	PhotoBitmapRunnable(BitmapScaleThread bt, Bitmap bm) {
		holder = bt;
    	bitmap = bm;
    }

    public void run() {
    	holder.target.setImageBitmap(bitmap);
    }
}
