/*
 * Pages the mood list of the viewed owner uin, on behalf of the logged-in user, when scrolled to
 * the end. A next page is requested while QZServiceImpl reports one, with the footer animation
 * shown on acceptance. Otherwise the animation stops and MoodListLoadMoreRunnable is posted.
 */
package com.tencent.hd.qzone.homepage;

import android.widget.AbsListView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class HomePageMoodListScrollListener implements AbsListView.OnScrollListener{
	final HomePageMoodList moodList;
	
	HomePageMoodListScrollListener(final HomePageMoodList moodList) {
		this.moodList = moodList;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Requires at least one data row beyond headers and footers and the last row in view. With
		// 2 extra rows, a total of 2 never triggers.
		boolean result = totalItemCount > this.moodList.feedsListView.getFooterViewsCount() 
							+ this.moodList.feedsListView.getHeaderViewsCount() && 
														(firstVisibleItem + visibleItemCount >= totalItemCount);
		if (result) {
			if (QZServiceImpl.getInstance().hasMoodNext(this.moodList.cursor)) {
				boolean resultBool = QZServiceImpl.getInstance().requestMoodListNext(PadBase.getInstance().getHandler(),
	        			LoginData.getInstance().getUin(), this.moodList.uin, this.moodList.cursor);
	        	
				if (resultBool) {
					this.moodList.showLoadingAnimation(this.moodList.footerImage);
				}
			} else if (this.moodList.footerText != null) {
				this.moodList.hideLoadingAnimation(this.moodList.footerImage);
				// Posting defers the footer change to the footer's message queue instead of
				// running it inside the scroll callback.
				this.moodList.footerText.post(new MoodListLoadMoreRunnable(this));
			}			
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
