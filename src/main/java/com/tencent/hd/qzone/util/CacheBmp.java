package com.tencent.hd.qzone.util;

import android.graphics.Bitmap;

/**
 * A small memory cache of scaled bitmaps (the feed detail's photos): a fixed number of entries;
 * a new one takes the place of the one used longest ago. clear drops them all without recycling,
 * as they may still be on screen.
 */
public class CacheBmp {
	private static final int SIZE = 16;
	private static CacheBmp instance = null;

	private final BitmapCacheEntry[] entries = new BitmapCacheEntry[SIZE];
	private int useCount = 0;

	private CacheBmp() {
		for (int i = 0; i < SIZE; i++) {
			entries[i] = new BitmapCacheEntry(this);
		}
	}

	public static synchronized CacheBmp getInstance() {
		if (instance == null) {
			instance = new CacheBmp();
		}
		return instance;
	}

	public synchronized Bitmap get(String key) {
		for (BitmapCacheEntry entry : entries) {
			if (key.equals(entry.key)) {
				entry.index = ++useCount;
				return entry.bitmap;
			}
		}
		return null;
	}

	public synchronized void put(String key, Bitmap bitmap) {
		BitmapCacheEntry slot = entries[0];
		for (BitmapCacheEntry entry : entries) {
			if (key.equals(entry.key)) {
				slot = entry;
				break;
			}
			if (entry.index < slot.index) {
				slot = entry;
			}
		}
		slot.key = key;
		slot.bitmap = bitmap;
		slot.index = ++useCount;
	}

	public synchronized void clear() {
		for (BitmapCacheEntry entry : entries) {
			entry.key = null;
			entry.bitmap = null;
			entry.index = 0;
		}
	}
}
