/*
 * A nav bar with a title and five tab views inflated from a layout, tracking which tab is selected
 * and swapping each tab's background between normal and selected drawables. Clicks on any tab go
 * to one shared click listener. The bar registers a message dispatch on the shared handler in init
 * and on attach, and unregisters it on detach. selectedIndex decides which tab looks selected:
 * resetTabBackgrounds clears only that tab, then selectTab records and highlights the new one.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.R;

public class HomePageNavBar extends LinearLayout {
	/**
	 * Index 0 to 4 of the highlighted tab; 0 matches the selected background that init gives tab
	 * 0.
	 */
	int selectedIndex = 0;
	private View rootView;
	private TextView titleView;
	View tab0View;
	View tab1View;
	View tab2View;
	View tab3View;
	View tab4View;

	private long uin;
	/**
	 * Stays null until setOnTabItemSelectedListener is called.
	 */
	OnTabItemSelectedListener tabSelectedListener = null;

	private Context context;
	/**
	 * Created during field initialization, so it exists before init registers it.
	 */
	private ImMsgDispatch msgDispatch = new HomePageNavBarMsgDispatch(this);

	private OnClickListener tabClickListener = new HomePageNavBarTabClickListener(
			this);

	public HomePageNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public interface OnTabItemSelectedListener {

		public void onTabItemSelected(View btOfTabSelected); // 当导航按钮被选中时的回调函数

	}

	public void setOnTabItemSelectedListener(
			OnTabItemSelectedListener listener) {
		this.tabSelectedListener = listener;
	}

	/**
	 * Restores only the currently selected tab to its normal drawable: the end tabs use the left
	 * or right shape, the middle tabs the mid shape. An index outside 0 to 4 changes nothing.
	 */
	final void resetTabBackgrounds() {
		switch (this.selectedIndex) {
		case 0: {
			this.tab0View.setBackgroundResource(R.drawable.hp_tab_left_normal);
			break;
		}
		case 1: {
			this.tab1View.setBackgroundResource(R.drawable.hp_tab_mid_normal);
			break;
		}
		case 2: {
			this.tab2View.setBackgroundResource(R.drawable.hp_tab_mid_normal);
			break;
		}
		case 3: {
			this.tab3View.setBackgroundResource(R.drawable.hp_tab_mid_normal);
			break;
		}
		case 4: {
			this.tab4View.setBackgroundResource(R.drawable.hp_tab_right_normal);
			break;
		}
		}
	}

	private void init(Context ctx) {
		this.context = ctx;
		// Inflated without a parent and then added with fill-parent params below, so the layout
		// root's own params are not used.
		this.rootView = LayoutInflater.from(ctx).inflate(R.layout.homepage_navbar, null);
		this.titleView = (TextView) this.rootView
				.findViewById(R.id.homenav_title);

		this.tab0View = this.rootView.findViewById(R.id.mood_tab_id);
		this.tab1View = this.rootView.findViewById(R.id.feed_tab_id);
		this.tab2View = this.rootView.findViewById(R.id.msg_tab_id);
		this.tab3View = this.rootView.findViewById(R.id.about_meTab_id);
		this.tab4View = this.rootView.findViewById(R.id.mood_friend_id);

		this.tab0View.setBackgroundResource(R.drawable.hp_tab_left_selected);
		this.tab0View.setOnClickListener(this.tabClickListener);
		this.tab1View.setOnClickListener(this.tabClickListener);
		this.tab2View.setOnClickListener(this.tabClickListener);
		this.tab3View.setOnClickListener(this.tabClickListener);
		this.tab4View.setOnClickListener(this.tabClickListener);

		this.addView(this.rootView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		PadBase.getInstance().getHandler().registerDispatch(this.msgDispatch);
	}

	public void selectTab(int tabBtnId) {

		// Each case acts only if that tab is not already selected, so re-selecting a tab leaves
		// backgrounds alone. The reset must run while selectedIndex still names the old tab,
		// before it is overwritten.
		switch (tabBtnId) {
		case R.id.mood_tab_id:
			if (selectedIndex != 0) {
				resetTabBackgrounds();
				selectedIndex = 0;
				tab0View.setBackgroundResource(R.drawable.hp_tab_left_selected);
			}
			break;
		case R.id.feed_tab_id:
			if (this.selectedIndex != 1) {
				resetTabBackgrounds();
				selectedIndex = 1;
				tab1View.setBackgroundResource(R.drawable.hp_tab_mid_selected);
			}
			break;
		case R.id.msg_tab_id:
			if (selectedIndex != 2) {
				resetTabBackgrounds();
				this.selectedIndex = 2;
				tab2View.setBackgroundResource(R.drawable.hp_tab_mid_selected);
				// 还原其它按钮背景
				tab1View.setBackgroundResource(R.drawable.hp_tab_mid_normal);
				tab0View.setBackgroundResource(R.drawable.hp_tab_left_normal);
				tab3View.setBackgroundResource(R.drawable.hp_tab_mid_normal);
				tab4View.setBackgroundResource(R.drawable.hp_tab_right_normal);
			}
			break;
		case R.id.about_meTab_id:
			if (selectedIndex != 3) {
				resetTabBackgrounds();
				selectedIndex = 3;
				tab3View.setBackgroundResource(R.drawable.hp_tab_mid_selected);
			}
			break;
		case R.id.mood_friend_id:
			if (selectedIndex != 4) {
				resetTabBackgrounds();
				selectedIndex = 4;
				tab4View.setBackgroundResource(R.drawable.hp_tab_right_selected);
			}
			break;
		}
	}

	public void setUin(long uin) {
		this.uin = uin;
		if (this.uin != LoginData.getInstance().getUin()) {
		}
		// Returns the bar to the first tab whenever the user changes.
		selectTab(R.id.mood_tab_id);
	}

	public void setTitle(int resId) {
		// Resolved through the stored context; an unknown resource id throws from getString.
		String msg = this.context.getResources().getString(resId);
		this.titleView.setText(msg);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers again when the bar comes back; a dispatch already there is kept.
		PadBase.getInstance().getHandler().registerDispatch(this.msgDispatch);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The shared handler drops this bar's dispatch, so a closed bar is not kept.
		PadBase.getInstance().getHandler().unregisterDispatch(this.msgDispatch);
		super.onDetachedFromWindow();
	}
}
