package com.tencent.hd.qzone.friendtrend;

import android.widget.AbsListView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.hd.qzone.R;

class ScrollListener implements AbsListView.OnScrollListener {

	ScrollListener(FriendTrendsWindow mFriendTrendsWindow) {
		this.window = mFriendTrendsWindow;
	}

	final FriendTrendsWindow window;

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// reached the end of the list: load the next page or show the end footer
		if ((totalItemCount > this.window.feedsList.getHeaderViewsCount()
				+ this.window.feedsList.getFooterViewsCount() && firstVisibleItem
				+ visibleItemCount >= totalItemCount)) {
			if (QZServiceImpl.getInstance().hasFriendFeedNext(
					this.window.cursor)) {
				// The loading footer is shown only if the page request was accepted.
				if (QZServiceImpl.getInstance().requestFriendFeedPage(
						window.msgHandler, LoginData.getInstance().getUin(),
						this.window.cursor))
					this.window.showLoading(this.window.footerImage);
			} else if (!this.window.context.getString(R.string.list_no_more).equals(this.window.footerText.getText().toString())) {
				// Each layout of the list calls onScroll again, so the end footer, once it shows, is
				// left as it is.
				FriendTrendsWindow.access$1000(this.window, this.window.footerImage);
				if (this.window.footerText != null) {
					FriendTrendsWindow.access$1000(this.window, this.window.footerImage);
					// Posted, so the end text is set after the reset above has run.
					this.window.footerText.post(new ShowFooterRunnable(this));
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		if (this.window.adapter != null)
			switch (paramInt) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				this.window.adapter.setEnabled(true);
				break;
			// The idle state disables the adapter, then a posted notify redraws the rows once
			// scrolling stops.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				this.window.adapter.setEnabled(false);
				FriendTrendsWindow.msgHandler.post(new NotifyAdapterRunnable(this));
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				this.window.adapter.setEnabled(true);
				break;
			}
	}
}
