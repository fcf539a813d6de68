/*
 * Switches the selected tab of a HomePageNavBar when one of its five tab views is clicked. Each id
 * maps to a selectedIndex from 0 to 4. A click on the tab already selected does nothing. Otherwise
 * the backgrounds are reset, the clicked tab gets its selected drawable and the optional
 * tabSelectedListener is told.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;

import com.tencent.hd.qzone.R;

class HomePageNavBarTabClickListener implements View.OnClickListener{
	final HomePageNavBar tabBar;
	
	HomePageNavBarTabClickListener(final HomePageNavBar tabBar) {
		this.tabBar = tabBar;
	}
	
	public void onClick(View view) {
		switch(view.getId()){
		// Index 0 is the left-edge tab, so it takes the left drawables; index 4 takes the right
		// ones and indexes 1 to 3 the middle ones.
		case R.id.mood_tab_id:
			if (this.tabBar.selectedIndex != 0) {
				this.tabBar.resetTabBackgrounds();
				this.tabBar.selectedIndex = 0;
				this.tabBar.tab0View.setBackgroundResource(R.drawable.hp_tab_left_selected);
				// The listener is optional; with none set, only the highlight changes.
				if (this.tabBar.tabSelectedListener != null) {
					this.tabBar.tabSelectedListener.onTabItemSelected(view);
				}
			}
			break;
		case R.id.feed_tab_id:
			if (this.tabBar.selectedIndex != 1) {
				this.tabBar.resetTabBackgrounds();
				this.tabBar.selectedIndex = 1;
				this.tabBar.tab1View.setBackgroundResource(R.drawable.hp_tab_mid_selected);
				if (this.tabBar.tabSelectedListener != null) {
					this.tabBar.tabSelectedListener.onTabItemSelected(view);
				}
			}
			break;
		case R.id.msg_tab_id:
			if (this.tabBar.selectedIndex != 2) {
				this.tabBar.resetTabBackgrounds();
				this.tabBar.selectedIndex = 2;
				this.tabBar.tab2View.setBackgroundResource(R.drawable.hp_tab_mid_selected);
				// Unlike the other cases, this one also sets every other tab back to its normal
				// drawable explicitly after resetTabBackgrounds.
				this.tabBar.tab1View.setBackgroundResource(R.drawable.hp_tab_mid_normal);
				this.tabBar.tab0View.setBackgroundResource(R.drawable.hp_tab_left_normal);
				this.tabBar.tab3View.setBackgroundResource(R.drawable.hp_tab_mid_normal);
				this.tabBar.tab4View.setBackgroundResource(R.drawable.hp_tab_right_normal);
				if (this.tabBar.tabSelectedListener != null) {
					this.tabBar.tabSelectedListener.onTabItemSelected(view);
				}	
			}
			break;
		case R.id.about_meTab_id:
			if (this.tabBar.selectedIndex != 3) {
				this.tabBar.resetTabBackgrounds();
				this.tabBar.selectedIndex = 3;
				this.tabBar.tab3View.setBackgroundResource(R.drawable.hp_tab_mid_selected);
				if (this.tabBar.tabSelectedListener != null) {
					this.tabBar.tabSelectedListener.onTabItemSelected(view);
				}
			}
			break;
		case R.id.mood_friend_id:
			if (this.tabBar.selectedIndex != 4) {
				this.tabBar.resetTabBackgrounds();
				this.tabBar.selectedIndex = 4;
				// The right-edge tab takes the right-hand selected drawable.
				this.tabBar.tab4View.setBackgroundResource(R.drawable.hp_tab_right_selected);
				if (this.tabBar.tabSelectedListener != null) {
					this.tabBar.tabSelectedListener.onTabItemSelected(view);
				}
			}
			break;
		}
	}
}
