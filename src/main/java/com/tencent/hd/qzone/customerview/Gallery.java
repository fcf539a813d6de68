package com.tencent.hd.qzone.customerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;

/**
 * A row of pages that the finger slides through (SlideSpace), each page a view of the page
 * adapter; the page that comes to rest is reported as selected, and the finger's scrolling as
 * scroll states.
 */
public class Gallery extends SlideSpace implements AdapterView {
	private BaseAdapter adapter;
	private AdapterView.OnItemSelectedListener pageSelectedListener;
	private OnScrollStateChange scrollStateListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillPages();
		}
	};

	public Gallery(Context context) {
		super(context);
	}

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	/**
	 * Shows the adapter's pages from the first one, which is reported as selected.
	 */
	public void setPageAdapter(BaseAdapter pageAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = pageAdapter;
		adapter.registerDataSetObserver(observer);
		removeAllViews();
		currentPage = 0;
		fillPages();
		if (getChildCount() > 0) {
			selectPage(0);
		}
	}

	public void setOnPageSelectedListener(AdapterView.OnItemSelectedListener listener) {
		pageSelectedListener = listener;
	}

	public void setOnScrollStateListener(OnScrollStateChange listener) {
		scrollStateListener = listener;
	}

	/**
	 * One child per page, each re-bound by the adapter (the old page view is handed back to it).
	 */
	private void fillPages() {
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View page = adapter.getView(i, old, this);
			if (page != old) {
				if (old != null) {
					removeViewAt(i);
				}
				addView(page, i);
			}
		}
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
	}

	private void selectPage(int page) {
		if (pageSelectedListener != null) {
			pageSelectedListener.onItemSelected(this, getChildAt(page), page, adapter.getItemId(page));
		}
	}

	@Override
	protected void onPageChanged(int from, int to) {
		super.onPageChanged(from, to);
		selectPage(to);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollStateListener != null) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_MOVE) {
				scrollStateListener.onScrollStateChanged(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				scrollStateListener.onScrollStateChanged(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
		return super.onTouchEvent(event);
	}
}
