package com.tencent.hd.qzone.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

/**
 * The layer of unread-count badges over the navigation bar's tabs: each badge is a TextView child,
 * found by its id; a blank count hides it.
 */
public class UnreadCountView extends LinearLayout {

	public UnreadCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUnreadCount(int id, String count) {
		TextView badge = (TextView) findViewById(id);
		badge.setText(count);
		badge.setVisibility(count.trim().length() == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Shows the unread feed count that the service has stored.
	 */
	public void refreshUnreadCount() {
		int count = QZServiceImpl.getInstance().getUnreadFeedCount(LoginData.getInstance().getUin());
		setUnreadCount(R.id.unread_feed_count, count > 0 ? String.valueOf(count) : " ");
	}
}
