package com.tencent.hd.qzone.customerview;

/**
 * Hears the first-run guide's pager: a new page, or a slide past the last page.
 */
public interface OnJuniorOperatorListener {
	public void onPageChanged(int page);

	public void onFinished(boolean finished);
}
