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

/**
 * Bar of five tabs. selectedIndex (0 to 4) records which tab currently shows its selected
 * background.
 */
public class HomePageNavBar extends LinearLayout {
	int selectedIndex = 0;
	private View rootView;
	private TextView titleView;
	View tab0View;
	View tab1View;
	View tab2View;
	View tab3View;
	View tab4View;

	private long uin;
	OnTabItemSelectedListener tabSelectedListener = null;

	private Context context;
	/**
	 * Field initializers run after super() and before init(), so both listeners exist by the time
	 * init attaches them.
	 */
	private ImMsgDispatch msgDispatch = new HomePageNavBarMsgDispatch(this);

	private OnClickListener tabClickListener = new HomePageNavBarTabClickListener(
			this);

	/**
	 * init() must run here because the tab views stay null until the layout is inflated.
	 */
	public HomePageNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Gets the tab view that became selected. Only one listener is held at a time.
	 */
	public interface OnTabItemSelectedListener {

		public void onTabItemSelected(View btOfTabSelected); // 当导航按钮被选中时的回调函数

	}

	public void setOnTabItemSelectedListener(
			OnTabItemSelectedListener listener) {
		this.tabSelectedListener = listener;
	}

	/**
	 * Restores the unselected background of the tab at selectedIndex. It must run before
	 * selectedIndex changes, or the wrong tab is reset. Tabs 1 to 3 share one unselected
	 * background; tabs 0 and 4 each have their own.
	 */
	final void resetTabBackgrounds() {
		switch (this.selectedIndex) {
		case 0: {
			this.tab0View.setBackgroundResource(2130837891);
			break;
		}
		case 1: {
			this.tab1View.setBackgroundResource(2130837893);
			break;
		}
		case 2: {
			this.tab2View.setBackgroundResource(2130837893);
			break;
		}
		case 3: {
			this.tab3View.setBackgroundResource(2130837893);
			break;
		}
		case 4: {
			this.tab4View.setBackgroundResource(2130837895);
			break;
		}
		}
	}

	private void init(Context ctx) {
		this.context = ctx;
		this.rootView = LayoutInflater.from(ctx).inflate(2130903074, null);
		this.titleView = (TextView) this.rootView
				.findViewById(2131624046);

		this.tab0View = this.rootView.findViewById(2131624085);
		this.tab1View = this.rootView.findViewById(2131624086);
		this.tab2View = this.rootView.findViewById(2131624087);
		this.tab3View = this.rootView.findViewById(2131624088);
		this.tab4View = this.rootView.findViewById(2131624089);

		// Tab 0 starts with its selected background, matching the initial selectedIndex of 0.
		this.tab0View.setBackgroundResource(2130837892);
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

	/**
	 * Takes a tab view id, not an index. Selecting the tab already selected changes nothing, and
	 * an unknown id is ignored.
	 */
	public void selectTab(int tabBtnId) {

		switch (tabBtnId) {
		case 2131624085:
			if (selectedIndex != 0) {
				resetTabBackgrounds();
				selectedIndex = 0;
				tab0View.setBackgroundResource(2130837892);
			}
			break;
		case 2131624086:
			if (this.selectedIndex != 1) {
				resetTabBackgrounds();
				selectedIndex = 1;
				tab1View.setBackgroundResource(2130837894);
			}
			break;
		case 2131624087:
			if (selectedIndex != 2) {
				resetTabBackgrounds();
				this.selectedIndex = 2;
				tab2View.setBackgroundResource(2130837894);
				// 还原其它按钮背景
				tab1View.setBackgroundResource(2130837893);
				tab0View.setBackgroundResource(2130837891);
				tab3View.setBackgroundResource(2130837893);
				tab4View.setBackgroundResource(2130837895);
			}
			break;
		case 2131624088:
			if (selectedIndex != 3) {
				resetTabBackgrounds();
				selectedIndex = 3;
				tab3View.setBackgroundResource(2130837894);
			}
			break;
		case 2131624089:
			if (selectedIndex != 4) {
				resetTabBackgrounds();
				selectedIndex = 4;
				tab4View.setBackgroundResource(2130837896);
			}
			break;
		}
	}

	/**
	 * Changing the viewed user always returns the bar to the first tab.
	 */
	public void setUin(long uin) {
		this.uin = uin;
		if (this.uin != LoginData.getInstance().getUin()) {
		}
		selectTab(2131624085);
	}

	public void setTitle(int resId) {
		// resId must be a string resource; it is resolved through the context saved in init().
		String msg = this.context.getResources().getString(resId);
		this.titleView.setText(msg);
	}
}
