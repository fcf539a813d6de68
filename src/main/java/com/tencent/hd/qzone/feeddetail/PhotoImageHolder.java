/*
 * Holds one load result for a FeedPhotoImageView, with state starting at -1, bitmap at null and
 * version at 0.
 */
package com.tencent.hd.qzone.feeddetail;

import com.tencent.hd.qzone.util.ImageLoader.AsycBitmap;

class PhotoImageHolder 
{
	final FeedPhotoImageView photoView;
	int state;
	AsycBitmap bitmap;
	int version;

	PhotoImageHolder(FeedPhotoImageView view)
	{
		photoView = view;
		state = -1;
		bitmap = null;
		version = 0;
	}
}
