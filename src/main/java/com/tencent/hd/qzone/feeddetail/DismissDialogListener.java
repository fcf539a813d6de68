/*
 * Cancels the dialog given at construction on any click, and does nothing when that dialog is
 * null.
 */
package com.tencent.hd.qzone.feeddetail;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener 
{
	final FeedDetailActionView actionView;
	final Dialog dialog;
	
	DismissDialogListener(FeedDetailActionView actionView, Dialog dialog)
	{
		this.actionView = actionView;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		if(this.dialog != null)
		{
			this.dialog.cancel();
		}
	}
}
