/*
 * Sends the reply from a HomePageAboutMeItemView when its submit control is clicked.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;

class AboutMeItemViewSubmitListener implements View.OnClickListener{
	final HomePageAboutMeItemView itemView;
	
	AboutMeItemViewSubmitListener(final HomePageAboutMeItemView itemView) {
		this.itemView = itemView;
	}
	
	public void onClick(View view) {
		// Only acts while the item view holds a dialog, so a click with no dialog sends nothing.
		if (this.itemView.dialog != null) {
			this.itemView.sendReply();
		}
	}
}
