/*
 * Dispatches clicks on the feed detail window. The back button closes the comments and notifies
 * the shared PadBase handler. Two buttons page between entries, two buttons switch the arrows and
 * post code 412 to the window's static handler, and taps on the background animate the comment
 * panel out.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.Message;
import android.view.View;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.framework.PadBase;

/**
 * Handles the buttons clicks on the feed detail view
 * Tags: feed detail
 *
 */

class DetailViewClickListener implements View.OnClickListener 
{
	final FeedDetailViewWindow window;

	DetailViewClickListener(FeedDetailViewWindow view)
	{
		window = view;
	}
	
	public void onClick(View v) 
	{
		int viewID = v.getId();

		if (viewID == R.id.iv_item_back)
		{
			// The comment window is hidden on every back tap, even one that the throttle below
			// then drops.
			window.hideCommentWindow();
    		
			// send the messages at most once per second
    		long currentTime = System.currentTimeMillis();
    		// lastClickTime is static, so the one-second limit spans all windows; a tap 500 ms
    		// after the last accepted one returns here.
    		long delt = currentTime - FeedDetailViewWindow.lastClickTime;
    		if ( delt < 1000 )
    			return;
    		else
    			FeedDetailViewWindow.lastClickTime = currentTime;

    		Message msg = PadBase.getInstance().getHandler().obtainMessage();
    		msg.what = 44403;
    		PadBase.getInstance().getHandler().sendMessage(msg);
    		
    		Message msg2 = PadBase.getInstance().getHandler().obtainMessage();
    		// If sourceType matches none of the three codes, what stays 0, but the message is
    		// still sent with the position.
    		msg2.arg1 = window.position;
    		if( window.sourceType == 646465)
   				msg2.what = 418;
    		else if( window.sourceType == 243434)
       			msg2.what = 419;
    		else if( window.sourceType == 343434)
       			msg2.what = 420;
			PadBase.getInstance().getHandler().sendMessage(msg2);
		} else if( viewID == R.id.ibtn_mood_comment_more){
    		window.moveToPrevious();
 		} else if( viewID == R.id.iv_thumb) {
    		window.moveToNext();
		} else if( viewID == R.id.iv_take_picture ){
			window.prevArrow.setVisibility(View.GONE);
			window.nextArrow.setVisibility(View.VISIBLE);
    		
	   		Message msg1 = FeedDetailViewWindow.msgHandler.obtainMessage();
    		msg1.what = 412;
    		// arg1 is 0 for this button and 1 for the other, with the arrow visibility flipped to
    		// match.
    		msg1.arg1 = 0;
    		FeedDetailViewWindow.msgHandler.sendMessage(msg1);

		} else if( viewID == R.id.iv_btn_view_s ){
			window.prevArrow.setVisibility(View.VISIBLE);
			window.nextArrow.setVisibility(View.GONE);
    		
	   		Message msg1 = FeedDetailViewWindow.msgHandler.obtainMessage();
    		msg1.what = 412;
    		msg1.arg1 = 1;
    		FeedDetailViewWindow.msgHandler.sendMessage(msg1);

		} else if( v == window.rootView){
    		window.animateCommentOut();
		} else if( v == window.windowContainer ){
    		window.animateCommentOut();
		}
	}

}
