/*
 * Cancels the reply dialog held by a HomePageAboutMeItemView when its cancel control is clicked.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;

class AboutMeItemViewCancelListener implements View.OnClickListener{
	final HomePageAboutMeItemView itemView;
	
	AboutMeItemViewCancelListener(final HomePageAboutMeItemView itemView) {
		this.itemView = itemView;
	}
	
	public void onClick(View view) {
		// A click before the dialog exists does nothing.
		if (this.itemView.dialog != null) {
			this.itemView.dialog.cancel();
		}
	}
}
