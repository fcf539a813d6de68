/*
 * Built for the nav bar's messages, but its switch has no cases, so every message is ignored and
 * null is returned.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

class HomePageNavBarMsgDispatch extends ImMsgDispatch{
	final HomePageNavBar tabBar;
	
	HomePageNavBarMsgDispatch(final HomePageNavBar tabBar) {
		this.tabBar = tabBar;
	}
	
	@Override
	public Bundle dispatchMessage(Message message) {
		switch (message.what) {
		}
		return null;
	}

}
