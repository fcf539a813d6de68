/*
 * Lays its children side by side, one view-width apart, and scrolls between them. It follows the
 * finger while dragging and animates with a Scroller after release. The release picks the target
 * page, and a target past either end goes to onSlideBeyond, which subclasses override. Every page
 * change passes through onPageChanged to the circle scroll listener.
 */
package com.tencent.hd.qzone.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A row of pages, each as wide as the view, that the finger slides from one to the next; sliding
 * past either end comes round to the other (onSlideBeyond).
 */
public class SlideSpace extends ViewGroup {
	/**
	 * The index of the page shown. Subclasses read it, and onLayout scrolls to it: page 2 at width
	 * 800 scrolls to x 1600.
	 */
	protected int currentPage = 0;
	private Scroller scroller;
	private int touchSlop;
	private float downX;
	private float lastX;
	private OnCircleScrollListener circleScrollListener;
	/**
	 * Non-zero only while onSlideBeyond snaps, so onPageChanged reports -1 or 1 for a wrap instead
	 * of to minus from.
	 */
	private int slideBeyondDirection;

	public SlideSpace(Context context) {
		super(context);
		init();
	}

	public SlideSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setOnCircleScrollListener(OnCircleScrollListener listener) {
		circleScrollListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = event.getX();
		}
		// Takes the gesture from the children only once a move goes past the touch slop from the
		// down point, so taps still reach the pages.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - x), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float moved = downX - x;
			// With width 800, a finger that moved 250 leftwards (moved 250 > 200) goes to the next
			// page; one that moved 150 snaps back.
			if (moved > getWidth() / 4) {
				slideTo(currentPage + 1);
			} else if (moved < -getWidth() / 4) {
				slideTo(currentPage - 1);
			} else {
				snapToPage(currentPage);
			}
			break;
		}
		return true;
	}

	private void slideTo(int page) {
		if (page < 0 || page >= getChildCount()) {
			onSlideBeyond(page < 0 ? -1 : 1);
		} else {
			snapToPage(page);
		}
	}

	/**
	 * A slide past the first or the last page: comes round to the other end.
	 */
	protected void onSlideBeyond(int direction) {
		slideBeyondDirection = direction;
		snapToPage(direction > 0 ? 0 : getChildCount() - 1);
		slideBeyondDirection = 0;
	}

	public void snapToPage(int page) {
		int dx = page * getWidth() - getScrollX();
		// The duration equals the distance in pixels, capped at 500.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 500));
		invalidate();
		// currentPage changes at once, before the animation ends, and listeners hear only of a
		// real change.
		if (page != currentPage) {
			int from = currentPage;
			currentPage = page;
			onPageChanged(from, page);
		}
	}

	protected void onPageChanged(int from, int to) {
		if (circleScrollListener != null) {
			circleScrollListener.onCircleScroll(slideBeyondDirection != 0 ? slideBeyondDirection : to - from, to);
		}
	}

	@Override
	public void computeScroll() {
		// Advances the animation each frame until the scroller has finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
