/*
 * Opens the reply dialog when the item_more control of a HomePageAboutMeItemView is clicked.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;

import com.tencent.hd.qzone.R;

class AboutMeItemViewTagClickListener implements View.OnClickListener{
	final HomePageAboutMeItemView itemView;
	
	AboutMeItemViewTagClickListener(final HomePageAboutMeItemView itemView) {
		this.itemView = itemView;
	}
	
	public void onClick(View view) {
		if (view.getId() == R.id.item_more) {
			// Reads the Integer tag of the item view itself, not of the clicked view, and stores
			// it in unitCount before the dialog opens.
			this.itemView.unitCount = (Integer) this.itemView.getTag();
			this.itemView.showReplyDialog();
		}
	}
}
