package com.tencent.hd.qzone.customerview;

/**
 * Hears a SlideSpace move to another page: the direction (negative backwards) and the new page.
 */
public interface OnCircleScrollListener {
	public void onCircleScroll(int direction, int page);
}
