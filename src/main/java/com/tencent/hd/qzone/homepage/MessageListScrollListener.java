/*
 * Pages the message list of the viewed uin, for the logged-in user, when it is scrolled to its
 * end. While QZServiceImpl reports a next page, one is requested and the footer animation is shown
 * if the request is accepted. Otherwise the animation is hidden and MessageListLoadMoreRunnable is
 * posted.
 */
package com.tencent.hd.qzone.homepage;

import android.widget.AbsListView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class MessageListScrollListener implements AbsListView.OnScrollListener{
	final HomePageMessageList messageList;
	
	MessageListScrollListener(final HomePageMessageList messageList) {
		this.messageList = messageList;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Requires at least one data row beyond headers and footers, with the last row visible.
		// For example, with 1 header, 1 footer and 10 rows, first 6 plus 4 visible reaches 10 and
		// triggers.
		boolean result = totalItemCount > this.messageList.feedsListView.getFooterViewsCount() + 
										this.messageList.feedsListView.getHeaderViewsCount() && 
											(firstVisibleItem + visibleItemCount >= totalItemCount);
		
		if (result) {
			if (QZServiceImpl.getInstance().hasMessageNext(this.messageList.cursor)) {
				boolean resultBool = QZServiceImpl.getInstance().requestMessageListNext(
						PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), 
            			this.messageList.uin, this.messageList.cursor);
            
				if (resultBool) {
					this.messageList.showLoadingAnimation(this.messageList.footerImage);
				}
			} else if (this.messageList.footerText != null) {
				this.messageList.hideLoadingAnimation(this.messageList.footerImage);
				// The runnable is posted so the footer changes on the footer's message queue.
				this.messageList.footerText.post(new MessageListLoadMoreRunnable(this));
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
