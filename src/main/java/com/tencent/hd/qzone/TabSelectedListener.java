/*
 * Maps taps on the bottom tab views to QZoneMainActivity.showWindow indices 0 to 4. For every tab
 * except the gift tab, it then calls onTabHidden.
 */
package com.tencent.hd.qzone;

import android.view.View;

import com.tencent.hd.qzone.framework.PadQzoneTabWidget.OnTabItemSelectedListener;

/**
 * 底部 tab 点击时的监听。
 */
class TabSelectedListener implements OnTabItemSelectedListener {
    final QZoneMainActivity activity;
    TabSelectedListener(QZoneMainActivity friendactivity) {
        this.activity = friendactivity;
    }

    @Override
    public void onTabItemSelected(View view) {
        // Homepage maps to 0, study to 1, show to 2, gift to 3 and the friend-home navbar to 4;
        // any other id is ignored, so window 5 is never opened from here.
        switch (view.getId()) {
        case R.id.bottom_tab_homepage_img:
            activity.showWindow(0);
            activity.onTabHidden();
            break;

        case R.id.bottom_tab_study_img:
        	activity.showWindow(1);
        	activity.onTabHidden();
        	break;
        	
        case R.id.bottom_tab_show_img:
            activity.showWindow(2);
            activity.onTabHidden();
            break;

        case R.id.bottom_tab_gift_img:
            activity.showWindow(3);
            break;

        case R.id.navbar_friendhome:
            activity.showWindow(4);
            activity.onTabHidden();
            break;

        default:
            break;
        }
    }

}
