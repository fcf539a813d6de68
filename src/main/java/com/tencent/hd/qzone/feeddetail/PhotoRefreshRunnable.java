/*
 * Puts a BitmapScaleThread's source bitmap back on its target view; it must run on the UI thread.
 */
package com.tencent.hd.qzone.feeddetail;

class PhotoRefreshRunnable implements Runnable 
{
	final BitmapScaleThread holder; 
	
	PhotoRefreshRunnable(BitmapScaleThread bt) 
    {
    	holder = bt;
    }

    public void run() 
    {
    	holder.target.setImageBitmap(holder.source);
    }
}
