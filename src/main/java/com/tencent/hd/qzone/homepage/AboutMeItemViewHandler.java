/*
 * Handles messages posted back to a HomePageAboutMeItemView. Completion codes dismiss the item's
 * dialog and show a toast through UIManager.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Handler;
import android.os.Message;

import com.tencent.hd.qzone.framework.UIManager;

class AboutMeItemViewHandler extends Handler{
	final HomePageAboutMeItemView itemView;
	
	AboutMeItemViewHandler(final HomePageAboutMeItemView itemView) {
		this.itemView = itemView;
	}
	
	public void handleMessage(Message message) {
		switch (message.what) {
		// Codes 905, 909, 910, 907 and 912 share one toast text, 904 shows a different one, and
		// every other code is ignored.
		case 905:
	    case 909:
	    case 910:
	    case 907:
	    case 912:
	       this.itemView.dialog.dismiss();
	       UIManager.getInstance().showToast(this.itemView.context, "\u56de\u590d\u6210\u529f!" );
	       break;
	    case 904:
	       this.itemView.dialog.dismiss();
	       UIManager.getInstance().showToast(this.itemView.context, "\u53d1\u8868\u6210\u529f!" );
	       break;
		default:
			break;
		}
	}
}
