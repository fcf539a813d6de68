/*
 * Static helpers for QZone feeds and replies. They convert a view feed into the wire QzoneFeed and
 * parse a feed key back into one. They also fill a Bundle with command and error details and send
 * it to a Handler, test one flag bit, and check whether a date is today.
 */
package com.tencent.qqservice.sub.qzone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cannon.QzoneFeed;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;
import com.tencent.qqservice.sub.qzone.request.QZRequest;

import java.util.Date;

public class QZServiceUtil {

	/**
	 * feedType is narrowed to a byte, so only its low 8 bits survive (257 becomes 1). Each
	 * non-null body is put into one shared UniAttribute, and feedData is overwritten by each
	 * encode. It therefore holds the encoding made after the last non-null body, which also
	 * received every earlier put. An exception is printed and the partly filled feed is still
	 * returned.
	 */
	public static QzoneFeed toQzoneFeed(QZoneViewFeed feed) {
		QzoneFeed jceFeed = new QzoneFeed();
		jceFeed.subType = (byte) feed.feedType;
		jceFeed.nickName = feed.nickName;
		jceFeed.uin = feed.uin;
		jceFeed.pubTime = feed.pubTime;
		jceFeed.feedName = feed.feedName;

		try {
			UniAttribute uniAttr = new UniAttribute();

			// 设置UniAttribute编码方式
			uniAttr.setEncodeName("utf8");

			if (feed.blogFeed != null) {
				uniAttr.put("BlogFeed", feed.blogFeed);
				jceFeed.feedData = uniAttr.encode();
			}

			if (feed.messageFeed != null) {
				uniAttr.put("MessageFeed", feed.messageFeed);
				jceFeed.feedData = uniAttr.encode();
			}

			if (feed.moodFeed != null) {
				uniAttr.put("MoodFeed", feed.moodFeed);
				jceFeed.feedData = uniAttr.encode();
			}

			if (feed.photoUploadFeed != null) {
				uniAttr.put("PhotoUploadFeed", feed.photoUploadFeed);
				jceFeed.feedData = uniAttr.encode();
			}

			if (feed.photoCommentFeed != null) {
				uniAttr.put("PhotoCommentFeed", feed.photoCommentFeed);
				jceFeed.feedData = uniAttr.encode();
			}

			if (feed.commentFeed != null) {
				uniAttr.put("CommentFeed", feed.commentFeed);
				jceFeed.feedData = uniAttr.encode();
			}

			if (feed.giftFeed != null) {
				uniAttr.put("GiftFeed", feed.giftFeed);
				jceFeed.feedData = uniAttr.encode();
			}

			if (feed.shareFeed != null) {
				uniAttr.put("ShareFeed", feed.shareFeed);
				jceFeed.feedData = uniAttr.encode();
			}

			if (feed.certLikeFeed != null) {
				uniAttr.put("CertLikeFeed", feed.certLikeFeed);
				jceFeed.feedData = uniAttr.encode();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jceFeed;
	}

	/**
	 * Expects "pubTime#feedName#uin", e.g. "3#hello#1000". Any other part count, such as a '#'
	 * inside feedName, gives null. A non-numeric pubTime or uin throws NumberFormatException.
	 */
	public static QzoneFeed parseFeed(String txt) {
		if (txt == null) {
			return null;
		}

		QzoneFeed jceFeed = new QzoneFeed();

		// split drops trailing empty parts, so "3#hello#" yields two parts and null. "3##1000"
		// still yields three, with an empty feedName.
		String[] str = txt.split("#");
		if (str.length != 3) {
			return null;
		}

		jceFeed.pubTime = Integer.valueOf(str[0]);
		jceFeed.feedName = str[1];
		jceFeed.uin = Long.valueOf(str[2]);

		return jceFeed;
	}

	/**
	 * The caller's bundle, when given, is changed in place and same-named keys are replaced. With
	 * a null handler the bundle is still filled but nothing is sent. The message goes through
	 * QZRequest.forwardMessage before being queued.
	 */
	public static void notifyResult(Handler handler, Bundle paraBundle,
			int msgWhat, int errType, int errCode, String errStr, String cmd) {
		Bundle data = paraBundle;
		if (data == null) {
			data = new Bundle();
		}

		data.putString("serviceCmd", cmd);
		data.putInt("errorType", errType);
		data.putInt("errorCode", errCode);
		data.putString("errorString", errStr);

		if (handler != null) {
			Message msg = new Message();
			msg.what = msgWhat;
			msg.setData(data);

			QZRequest.forwardMessage(handler, msgWhat, cmd, msg);

			handler.sendMessage(msg);
		}
	}

	/**
	 * Tests bit 4 (value 0x10) only: 0x13 gives true, 0x0F gives false.
	 */
	public static boolean hasFlag(int flag) {
		int hasflag = flag & 0x00000010;
		if (hasflag == 0x00000010) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public static boolean isToday(Date date) {
		Date date1 = date;
		int date1_y = date1.getYear() + 1900;
		int date1_m = date1.getMonth() + 1;
		int date1_d = date1.getDate();

		Date date2 = new Date();
		int date2_y = date2.getYear() + 1900;
		int date2_m = date2.getMonth() + 1;
		int date2_d = date2.getDate();

		if (date1_y == date2_y && date1_m == date2_m && date1_d == date2_d) {
			return true;
		}

		return false;
	}
}
