/*
 * Clicks on either the title text or the time text animate the detail window's comment panel out;
 * clicks on other views are ignored.
 */
package com.tencent.hd.qzone.feeddetail;

import android.view.View;

class TitleClickListener implements View.OnClickListener 
{
	final FeedDetailTitleView titleView;
	
	TitleClickListener(FeedDetailTitleView view)
	{
		titleView = view;
	}
	
	public void onClick(View v) 
	{
		if( v == titleView.titleView ){
			titleView.viewWindow.animateCommentOut();
		}else if( v == titleView.timeView){
			titleView.viewWindow.animateCommentOut();
		}
	}

};
