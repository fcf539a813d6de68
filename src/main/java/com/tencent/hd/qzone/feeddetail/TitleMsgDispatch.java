/*
 * Updates a feed detail title view from messages. Code 408 fills the footer from a BlogInfo, code
 * 66303 loads the avatar, and the method always returns null.
 */
package com.tencent.hd.qzone.feeddetail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import cannon.BlogInfo;
import cannon.Profile;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.view.util.DateUtil;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class TitleMsgDispatch extends ImMsgDispatch
{
	final FeedDetailTitleView titleView;
	
	TitleMsgDispatch(FeedDetailTitleView view)
	{
		super();
		titleView = view;
	}

	@Override
	public Bundle dispatchMessage(Message msg) {
		switch (msg.what) {
		case 408:
			BlogInfo info = (BlogInfo)msg.obj;
			// A message without a BlogInfo leaves the footer unchanged.
			if( info == null )
				break;
			
			// The publish time in seconds becomes milliseconds, so 90 becomes 90000; the long
			// literal keeps the product in long arithmetic.
			long timep = info.getPubTime() * 1000L;
			String timestr = DateUtil.formatMinuteTime(timep);
			int likeCount = info.likeCount;
			int replyCount = info.replyCount;
			String mystery = info.nickname;
			String finalName = mystery;

			// the profile nickname is preferred over the name stored in the blog info
			long uid = info.uin;
			Profile profile = QZServiceImpl.getInstance().getProfile(null, LoginData.getInstance().getUin(), uid);
			// When getProfile returns null, the footer keeps the nickname from the blog info.
			if( profile != null )
				finalName = profile.nickname;
			
			titleView.setFooterText(finalName, timestr, likeCount, replyCount, titleView.isForward );
			break;
		case 66303:
			Bitmap b = QZonePortraitData.getInstance().loadPortrait(FeedDetailTitleView.msgHandler, titleView.feedId);
			// The avatar is set only when a portrait is returned and the avatar view exists.
			if (b != null && titleView.avatarView != null)
				titleView.avatarView.setImageBitmap(b);
		default:
			break;
		}
		return null;
	}
}
