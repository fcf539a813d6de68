/*
 * Pages a person's feed, for the viewed uin and the logged-in user, as the list reaches its end.
 * While QZServiceImpl reports a next page, one is requested; on acceptance
 * HomePagePersonFeedList.access$800 is called with the footer loading image. Otherwise loading is
 * hidden and PersonFeedListLoadMoreRunnable is scheduled.
 */
package com.tencent.hd.qzone.homepage;

import android.widget.AbsListView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class PersonFeedListScrollListener implements AbsListView.OnScrollListener{
	final HomePagePersonFeedList feedList;
	
	PersonFeedListScrollListener(final HomePagePersonFeedList feedList) {
		this.feedList = feedList;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Requires a data row beyond headers and footers, with the last row in view. With 2 extra
		// rows and 9 total, first 5 plus 4 visible reaches 9 and triggers.
		boolean result = totalItemCount > this.feedList.feedsListView.getFooterViewsCount() + 
									this.feedList.feedsListView.getHeaderViewsCount() && 
										(firstVisibleItem + visibleItemCount >= totalItemCount);
		
		if (result) {
			if (QZServiceImpl.getInstance().hasPersonFeedNext(this.feedList.cursor)) {
				boolean resultBool = QZServiceImpl.getInstance().requestPersonFeedNext(PadBase.getInstance().getHandler(),
	        			LoginData.getInstance().getUin(), this.feedList.uin, this.feedList.cursor);
            
				if (resultBool) {
					HomePagePersonFeedList.access$800(this.feedList, this.feedList.footerLoadingImage);
				}
			} else if (this.feedList.footerTextView != null) {
				this.feedList.hideLoading(this.feedList.footerLoadingImage);
				// Unlike the other lists, the no-more footer is applied after a 500 ms delay
				// rather than on the next pass of the queue.
				this.feedList.footerTextView.postDelayed(
						new PersonFeedListLoadMoreRunnable(this), 500L);
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
