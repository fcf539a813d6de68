/*
 * Carries one published load result. position selects the target, urlHash identifies the url, and
 * the defaults -1 and 0 mark an unset result.
 */
package com.tencent.hd.qzone.homepage;

import com.tencent.hd.qzone.util.ImageLoader;

class FeedImageProgress {
	final FeedViewBase feedView;
	int position;
	ImageLoader.AsycBitmap asyncBitmap;
	int urlHash;
	
	FeedImageProgress(final FeedViewBase feedView) {
		this.feedView = feedView;
		this.position = -1;
		this.asyncBitmap = null;
		this.urlHash = 0;
	}
}
