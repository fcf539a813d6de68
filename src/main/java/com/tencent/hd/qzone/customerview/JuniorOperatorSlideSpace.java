package com.tencent.hd.qzone.customerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The first-run guide's pager: its listener hears each new page, and a slide past the last page
 * finishes the guide instead of coming round.
 */
public class JuniorOperatorSlideSpace extends SlideSpace {
	private OnJuniorOperatorListener pageListener;

	public JuniorOperatorSlideSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageListener(OnJuniorOperatorListener listener) {
		pageListener = listener;
	}

	@Override
	protected void onSlideBeyond(int direction) {
		if (direction > 0 && pageListener != null) {
			pageListener.onFinished(true);
		} else {
			snapToPage(currentPage);
		}
	}

	@Override
	protected void onPageChanged(int from, int to) {
		super.onPageChanged(from, to);
		if (pageListener != null) {
			pageListener.onPageChanged(to);
		}
	}
}
