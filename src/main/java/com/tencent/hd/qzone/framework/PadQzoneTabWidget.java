package com.tencent.hd.qzone.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * The tabs of the navigation bar: its children, in order, are the tab items (their index is the
 * one getSelectedIndex gives). Tapping an item selects it with a short animation, after which the
 * listener hears of it; an item can also carry a click listener of its own.
 */
public class PadQzoneTabWidget extends LinearLayout {

	public interface OnTabItemSelectedListener {
		public void onTabItemSelected(View view);
	}

	View selectedTab;
	OnTabItemSelectedListener tabSelectedListener;
	Runnable selectTabRunnable = new TabSelectRunnable(this);
	boolean isAnimating = false;
	HashMap clickListenerMap = new HashMap();

	private View.OnClickListener tabClickListener = new TabClickListener(this);

	public PadQzoneTabWidget(Context context) {
		super(context);
	}

	public PadQzoneTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each child is a tab item; the first starts selected.
	 */
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		child.setOnClickListener(tabClickListener);
		if (selectedTab == null) {
			selectedTab = child;
			child.setSelected(true);
		}
	}

	public void setOnTabItemSelectedListener(OnTabItemSelectedListener listener) {
		tabSelectedListener = listener;
	}

	public void setOnItemClickListener(int id, View.OnClickListener listener) {
		clickListenerMap.put(id, listener);
	}

	/**
	 * Selects the item with this id as a tap would, without the click listener of the item.
	 */
	public void setItemSelected(int id, boolean animate) {
		selectTab(findViewById(id), animate);
	}

	public int getSelectedIndex() {
		return indexOfChild(selectedTab);
	}

	/**
	 * Without animation the listener hears of the new tab at once; with it, once the animation
	 * has ended (TabAnimationListener).
	 */
	public void selectTab(View tab, boolean animate) {
		if (selectedTab != null) {
			selectedTab.setSelected(false);
		}
		selectedTab = tab;
		if (animate) {
			Animation animation = new AlphaAnimation(0.3f, 1.0f);
			animation.setDuration(200);
			animation.setAnimationListener(new TabAnimationListener(this));
			tab.startAnimation(animation);
		} else {
			tab.setSelected(true);
			if (tabSelectedListener != null) {
				tabSelectedListener.onTabItemSelected(tab);
			}
		}
	}
}
