/*
 * Pairs a slot index and key with a bitmap, bound for life to one CacheBmp.
 */
package com.tencent.hd.qzone.util;

import android.graphics.Bitmap;

class BitmapCacheEntry {
	int index;
	final CacheBmp cacheBmp;
	Bitmap bitmap ;
	String key;
	
	BitmapCacheEntry(CacheBmp bitmapAdapter) {
		this.cacheBmp = bitmapAdapter;
		this.index = 0;
		this.bitmap = null;
		this.key = null;
	}
}
