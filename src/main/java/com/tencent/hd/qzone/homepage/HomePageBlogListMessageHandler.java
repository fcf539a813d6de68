/*
 * Routes messages from the shared handler to a HomePageBlogList. Depending on msg.what, it
 * refreshes the adapter, finishes a pull refresh and reloads, scrolls to a position, requests blog
 * titles, or updates the header and empty state. Every branch returns null, and codes with no case
 * reach the default, which does nothing.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class HomePageBlogListMessageHandler extends ImMsgDispatch {
	final HomePageBlogList blogList;
	
	HomePageBlogListMessageHandler(HomePageBlogList blogList)
	{
		this.blogList=blogList;
	}
	
	@Override
	public Bundle dispatchMessage(Message msg) {
		switch (msg.what)
		{
		default:
			break;
		case 66303:
			blogList.adapter.notifyDataSetChanged();
			break;
		case 3062:
			blogList.listView.completeRefresh();
			blogList.reloadData();
			blogList.showEmpty();
			break;
		case 900:
		{
			blogList.adapter.notifyDataSetChanged();
			break;
		}
		case 420:
		{
			// arg1 carries the list position to select.
			int initPosition = msg.arg1;
			blogList.listView.setSelection(initPosition);
			break;
		}
		case 903:
		{
			QZServiceImpl.getInstance().requestBlogTitleListDefault(PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), blogList.userId, 0, true);
			break;
		}
		case 500:
		{
			blogList.listView.updateHeaderVisibility();
			blogList.showEmpty();
			break;
		}
		}
		return null;
	}
}
