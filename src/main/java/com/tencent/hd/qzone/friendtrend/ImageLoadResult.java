/*
 * Carries one image result from ImageLoadTask's worker to the UI thread: the target slot (0 to 2),
 * the bitmap and its cache key.
 */
package com.tencent.hd.qzone.friendtrend;

import com.tencent.hd.qzone.util.ImageLoader;

class ImageLoadResult {

    ImageLoadResult(FriendTrendFeedView _feedview) {
        feedView = _feedview;
        position = -1;
        bitmap = null;
        cacheKey = 0;
    }
    final FriendTrendFeedView feedView;

    ImageLoader.AsycBitmap bitmap;
    int cacheKey;
    int position;
}
