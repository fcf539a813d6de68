/*
 * Turns a tap on a blog item's action bar into message 44402 on the PadBase handler, carrying the
 * item's cursor, position and user id with fromtype 343434.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.framework.PadBase;

class BlogItemViewClickListener implements View.OnClickListener{
	final HomePageBlogItemView itemView;
	
	BlogItemViewClickListener(final HomePageBlogItemView itemView) {
		this.itemView = itemView;
	}
	
	public void onClick(View view) {
		if (view.getId() == R.id.actionBar) {
			// Rapid taps are dropped, and lastTime is static, so the one-second window is shared
			// by every blog item. Taps at 10,000 ms and 10,600 ms send one message; a tap at
			// 11,000 ms sends a second.
			long present = System.currentTimeMillis();
			// 屏蔽快速点击
			if (present - HomePageBlogItemView.lastTime >= 1000L) {
				HomePageBlogItemView.lastTime = present;
				Message msg = PadBase.getInstance().getHandler().obtainMessage();
				msg.what = 44402;
				msg.obj = this.itemView.cursor;
				Bundle bundle = new Bundle();
		        bundle.putInt("fromtype", 343434);
		        bundle.putInt("position", this.itemView.position);
		        bundle.putLong("mUin", this.itemView.userId);
				msg.setData(bundle);
				PadBase.getInstance().getHandler().sendMessage(msg);
			}
		}
	}
}
