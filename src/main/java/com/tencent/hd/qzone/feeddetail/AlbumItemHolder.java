/*
 * Per-cell load state for an album grid: a state code that starts at -1, the loaded bitmap and a
 * count.
 */
package com.tencent.hd.qzone.feeddetail;

import com.tencent.hd.qzone.util.ImageLoader;

class AlbumItemHolder {
	int state;
	ImageLoader.AsycBitmap bitmap;
	int count;
	final FeedPhotoAlbumItemView owner;

	AlbumItemHolder(FeedPhotoAlbumItemView owner) {
		this.owner = owner;
		state = -1;
		bitmap = null;
		count = 0;
	}
}
