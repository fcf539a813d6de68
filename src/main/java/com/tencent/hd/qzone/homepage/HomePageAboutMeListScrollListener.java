/*
 * Pages the logged-in user's about-me feed when the list is scrolled to its end. If QZServiceImpl
 * reports a next page for the cursor, it is requested and the footer loading image is shown.
 * Otherwise loading is reset and AboutMeListLoadMoreRunnable is posted to show the no-more text.
 */
package com.tencent.hd.qzone.homepage;

import android.widget.AbsListView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class HomePageAboutMeListScrollListener implements AbsListView.OnScrollListener{
	final HomePageAboutMeList aboutMeList;
	
	HomePageAboutMeListScrollListener(final HomePageAboutMeList aboutMeList) {
		this.aboutMeList = aboutMeList;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True only when the list has a row beyond its headers and footers and its last row is
		// visible. For example, 1 header, 1 footer, 12 rows, first 8 and 4 visible: 8+4 >= 12, so
		// it triggers.
		boolean result = totalItemCount > this.aboutMeList.listView.getFooterViewsCount() 
		+ this.aboutMeList.listView.getHeaderViewsCount() && (firstVisibleItem 
				+ visibleItemCount >= totalItemCount);	
		if (result) {
			if (QZServiceImpl.getInstance().hasMyFeedNext(this.aboutMeList.cursor)) {
				boolean resultBool = QZServiceImpl.getInstance().requestMyFeedListNext(PadBase.getInstance().getHandler(),
	        			LoginData.getInstance().getUin(), this.aboutMeList.cursor);
				// The loading image appears only when the request was accepted.
				if (resultBool) {
					this.aboutMeList.showLoading(this.aboutMeList.footerImage);
				}
			} else if (this.aboutMeList.footerText != null) {
				this.aboutMeList.resetLoading(this.aboutMeList.footerImage);
				this.aboutMeList.footerText.post(new AboutMeListLoadMoreRunnable(this));
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
