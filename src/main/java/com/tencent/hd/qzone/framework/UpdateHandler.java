/*
 * Receives download events and update-check replies for UpdateManager and drives its dialogs.
 * ApkDownloadTask sends codes 1 and 2 for progress and completion. Codes 500, 950 and 951 each
 * close the checking dialog first. 500 shows a one-button notice, 950 stores the URL and message
 * and shows the prompt, and 951 is handed to UpdateMsgDispatch.
 */
package com.tencent.hd.qzone.framework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.hd.qzone.R;

class UpdateHandler extends Handler {

	final UpdateManager updateManager;

	UpdateHandler(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The progress field is written by the download thread and read here on the handler's
			// thread.
			updateManager.progressBar.setProgress(updateManager.progress);
			break;
		case 2:
			if (updateManager.downloadDialog != null) {
				updateManager.downloadDialog.dismiss();
			}
			updateManager.installApk();
			break;
		case 500: {
			updateManager.checkingDialog.dismiss();
			// The one-button dialog uses update_status_newest text. UpdateManager.onClick
			// recognises it as errorDialog and dismisses it.
			updateManager.errorDialog =
				 updateManager.nonCancelableBuilder
					.setCustomMessageResource(R.string.update_status_newest)
					.setButtonsByResource(
							new int[] { R.string.okie },updateManager)
					.create();
			updateManager.errorDialog.show();
			break;
		}
		case 951:
			updateManager.checkingDialog.dismiss();
			// UpdateMsgDispatch shows the download-or-exit prompt unless one was already created.
			updateManager.msgDispatch.dispatchMessage(msg);
			break;
		case 950: {
			updateManager.checkingDialog.dismiss();
			Bundle b = msg.getData();
			updateManager.downloadUrl = b.getString("upUrl");
			updateManager.updateMessage = b.getString("upMsg");
			updateManager.showUpdateDialog(0);
			break;
		}

		}
	}
}
