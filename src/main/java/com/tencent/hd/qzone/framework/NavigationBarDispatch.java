/*
 * An ImMsgDispatch that updates the navigation bar from app messages. Code 314 refreshes the
 * unread counts, 405 sets the unread_who_visit badge from the bundle's visitwho_num, and 66303
 * reloads the logged-in user's portrait. It always returns null, so it never merges data into the
 * message for later dispatch phases.
 */
package com.tencent.hd.qzone.framework;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;

class NavigationBarDispatch extends ImMsgDispatch {

	final PadQzoneNavigationBar navBar;

	NavigationBarDispatch(PadQzoneNavigationBar bar) {
		super();
		navBar = bar;
	}

	@Override
	public Bundle dispatchMessage(Message msg) {
		switch (msg.what) {
		case 314: {
			navBar.unreadCountView.refreshUnreadCount();
			break;
		}
		case 405: {
			Bundle b = msg.getData();
			// Without this key the badge is left as it is.
			if (b.containsKey("visitwho_num")) {
				long visitNum = b.getLong("visitwho_num");
				// A zero count shows a single space instead of "0", which blanks the badge text.
				if (visitNum == 0) {
					navBar.unreadCountView.setUnreadCount(R.id.unread_who_visit, " ");
				} else {
					navBar.unreadCountView.setUnreadCount(R.id.unread_who_visit, String.valueOf(visitNum));
				}
			}
			break;
		}
		// 如果是头像的话，应该去改变头像
		case 66303:
			navBar.portraitBitmap = QZonePortraitData.getInstance().loadPortrait(
					PadBase.getInstance().getMsgHandler(), LoginData.getInstance().getUin()
							);
			// A null bitmap leaves the current portrait image in place.
			if(navBar.portraitBitmap != null){
				navBar.portraitView.setImageBitmap(navBar.portraitBitmap);
			}
			
			if (navBar.portraitBitmap != null) {
				navBar.portraitView.setImageBitmap(navBar.portraitBitmap);
			}
			break;
		}
		return null;
	}
}
