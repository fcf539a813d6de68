package com.tencent.hd.qzone.homepage;

import android.view.View;

/**
 * Gets the tab view that became selected. Only one listener is held at a time.
 */
public interface HomePageNavBar$OnTabItemSelectedListener {

	public void onTabItemSelected(View btOfTabSelected); // 当导航按钮被选中时的回调函数

}
