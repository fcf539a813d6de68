/*
 * Cancels the dialog it was built with on any click; with a null dialog the click does nothing.
 */
package com.tencent.hd.qzone.feeddetail;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener 
{
	final FeedDetailCommentItemView itemView;
	final Dialog dialog;
	
	DialogCancelClickListener(FeedDetailCommentItemView view, Dialog dlg)
	{
		this.itemView = view;
		this.dialog = dlg;
	}
	
	public void onClick(View v) 
	{
        if (dialog != null)
        	dialog.cancel();
	}
}
