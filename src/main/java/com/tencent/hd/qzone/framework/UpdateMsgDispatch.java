/*
 * Handles update replies that arrive through the app-wide UIMsgHandler. 950 stores the URL and
 * message and shows the download-or-later prompt, and 951 does the same for the download-or-exit
 * prompt. It returns null, so it adds no data for later phases.
 */
package com.tencent.hd.qzone.framework;

import android.os.Bundle;
import android.os.Message;

class UpdateMsgDispatch extends ImMsgDispatch {

	final UpdateManager updateManager;

	UpdateMsgDispatch(UpdateManager updateManager) {
		super();
		this.updateManager = updateManager;
	}

	public Bundle dispatchMessage(Message msg) {
		switch (msg.what) {
		case 950:
			Bundle b = msg.getData();
			updateManager.downloadUrl = b.getString("upUrl");
			updateManager.updateMessage = b.getString("upMsg");
			updateManager.showUpdateDialog(0);
			break;
		case 951:
			// A 951 reply is skipped once an exit prompt has been created, so repeated replies do
			// not stack dialogs.
			if (updateManager.exitPromptDialog == null) {
				Bundle b2 = msg.getData();
				updateManager.downloadUrl = b2.getString("upUrl");
				updateManager.updateMessage = b2.getString("upMsg");
				updateManager.showUpdateDialog(1);
			}
			break;
		}
		return null;
	}
}
