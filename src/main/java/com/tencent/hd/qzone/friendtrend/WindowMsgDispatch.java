/*
 * Reacts to messages that the shared UI handler passes to FriendTrendsWindow. Unread-count updates
 * set the navigation badge, and load completions end the refresh header and reload the cursor.
 * Post, share and forward success codes show a toast and re-request the feed, 418 jumps to the row
 * in arg1, and errors hide the refresh header. It always returns null.
 */
package com.tencent.hd.qzone.friendtrend;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class WindowMsgDispatch extends ImMsgDispatch {

	WindowMsgDispatch(FriendTrendsWindow mFriendTrendsWindow) {
		this.window = mFriendTrendsWindow;
	}

	final FriendTrendsWindow window;

	@Override
	public Bundle dispatchMessage(Message message) {
		switch (message.what) {
		case 902:
			int count = QZServiceImpl.getInstance().getUnreadFeedCount(
					LoginData.getInstance().getUin());
			// A zero or negative count leaves the badge as it was rather than clearing it.
			if (count > 0)
				this.window.navigationBar.setUnreadCount(count);
			break;
		case 66303:
			if (window.adapter != null)
				window.adapter.notifyDataSetChanged();
			break;
		case 313:
			// Both load-finished codes end the pull-to-refresh animation before reloading, so the
			// header closes even when loadData shows the empty view.
			window.feedsList.completeRefresh();
			window.loadData();
			break;
		case 66012:
			window.feedsList.completeRefresh();
			window.loadData();
			break;

		case 416:
			window.requestData();
			break;
		case 418:
			int index = message.arg1;
			window.feedsList.setSelection(index);
			break;
		case 903:
			UIManager.getInstance().showToast(window.context, "发表日志成功!");
			window.requestData();
			break;

		case 904:
			UIManager.getInstance().showToast(window.context, "发表成功!");
			window.requestData();
			break;

		case 909:
			UIManager.getInstance().showToast(window.context, "发表成功!");
			window.requestData();
			break;
		case 920:
			UIManager.getInstance().showToast(window.context, "分享成功!");
			window.requestData();
			break;

		case 922:
			UIManager.getInstance().showToast(window.context, "转发成功!");
			window.requestData();
			break;

		case 924:
			UIManager.getInstance().showToast(window.context, "转发成功!");
			window.requestData();
			break;
		case 500:// error
			// When the list reports idle, the error is dropped before the header is touched.
			if (window.feedsList.isIdle())
				break;
			window.feedsList.scheduleHideHeader();
			String error = null;
			int errorType = 0;
			Bundle bundle = message.getData();
			if (bundle != null) {
				error = bundle.getString("errorString");
				errorType = bundle.getInt("errorType");
			}
			if (error != null) {
				if (!error.contains("出现未知错误"))
					break;
			} else {
				Log.e("", "get data error?");
			}

			break;
		default:
			Log.d("msgDispatch", "msgDispatch in windows......msg.what = "
					+ message.what);

		}
		return null;
	}
}
