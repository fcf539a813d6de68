package com.tencent.hd.qzone.customerview;

/**
 * Hears a scrolling view's state change (AbsListView.OnScrollListener's SCROLL_STATE_ values).
 */
public interface OnScrollStateChange {
	public void onScrollStateChanged(int state);
}
