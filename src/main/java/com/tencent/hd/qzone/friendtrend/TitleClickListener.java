/*
 * Tapping the window title jumps the feed list back to its first item; clicks from any other view
 * are ignored.
 */
package com.tencent.hd.qzone.friendtrend;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

	TitleClickListener(FriendTrendsWindow mFriendTrendsWindow) {
		this.window = mFriendTrendsWindow;
	}

	final FriendTrendsWindow window;

	@Override
	public void onClick(View paramView) {
		if (paramView == this.window.titleText)
			this.window.feedsList.setSelection(0);
	}
}
