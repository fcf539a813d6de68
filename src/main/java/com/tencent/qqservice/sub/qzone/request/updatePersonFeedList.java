/*
 * Caches another user's feed under the pair (uin, ownerUin) in feed category 3. A reply stores the
 * server total through StatusManager and saves the feeds. It then sends 315 and 30526, the latter
 * carrying the request bundle, and notifies QZRequest. buildPersonFeedListRequest pages by index
 * and count, with lastfeedtime fixed at 0.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cannon.QzoneFeed;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;
import com.tencent.qqservice.sub.qzone.localCache.FeedManager;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

import java.util.List;

public class updatePersonFeedList {

	public static Cursor queryPersonFeeds(Long uin, Long ownerUin)
	{
		// Category 3 matches the category used when onPersonFeedListReceived saves, so reads see
		// what was written.
		return FeedManager.getInstance().queryFeeds(String.valueOf(uin),String.valueOf(ownerUin), Integer.MAX_VALUE, 3);
	}

	public static QZoneViewFeed getFeedAt(Cursor cursor, int index)
	{
		QZoneViewFeed qvFeed = null;
		if( cursor != null && cursor.getCount() > index )
		{
			cursor.moveToFirst();
			cursor.move(index);
			qvFeed = FeedManager.getInstance().buildViewFeed(cursor);
		}
		else
		{
			qvFeed = null;
		}
		return qvFeed;
	}

	public static void onPersonFeedListReceived(Handler handler, Bundle data, UniAttribute uniAttr)
	{

		// The reply must carry total, because it is unboxed directly and read before any feed is
		// saved.
		int totalCount = (Integer)uniAttr.get("total");

		StatusManager.getInstance().saveStatusType10(String.valueOf(data.getLong("uin")), String.valueOf(data.getLong("ownerUin")),
				"updatePersonFeedList", totalCount);

		
		
		List<QzoneFeed> fds = (List<QzoneFeed>)uniAttr.get("feedlist");
		if (fds.size() > 0) {;
		}
		
		FeedManager.getInstance().saveFeeds(fds, String.valueOf(data.getLong("uin")), String.valueOf(data.getLong("ownerUin")), 3);
		if (handler != null) {
			handler.sendEmptyMessage(315);
			
			Message msg = handler.obtainMessage(30526);
			msg.setData(data);
			handler.sendMessage(msg);
		}
		// QZRequest is notified even when handler is null.
		QZRequest.notifyHandlersEmpty(handler, 315, "QzoneService.FSgetPersonFeed");
	}

	/**
	 * Looks only at the last row and leaves the cursor there. A 1 in column 5 means more feeds
	 * exist.
	 */
	public static boolean hasMoreFeeds(Cursor cursor)
	{
		boolean hasMoreFeeds = false;
		if( cursor != null && cursor.getCount() != 0 )
		{
			cursor.moveToLast(); //TODO 目前只支持一个More标志，且在最末尾
			if( cursor.getInt(5) == 1 )
				hasMoreFeeds = true;
		}
		return hasMoreFeeds;
	}

	public static byte[] buildPersonFeedListRequest(long uin, long ownerUin, int index, int count)
	{
		// The packet is created for the viewer uin; ownerUin names the feed owner and uin is sent
		// again as guest.
		UniPacket requestPkt = QZRequest.createPacket(String.valueOf(uin));
		UniAttribute cannon = new UniAttribute();
		requestPkt.setServantName("FeedServer");
		requestPkt.setFuncName("getMiniFeed");
		requestPkt.put("mask", 16 + 8 + 4 + 2 );
		cannon.setEncodeName("utf-8");
		cannon.put("uin", ownerUin);
		cannon.put("guest", uin);
		cannon.put("cat", "all");
		cannon.put("pn", index);
		cannon.put("ps", count);
		cannon.put("lastfeedtime", 0);
		cannon.put("w", 600);
		cannon.put("h", 600);
		requestPkt.put("cannon", cannon.encode());
		return QZRequest.wrapWithLength(requestPkt.encode());
	}

	/**
	 * A list of 21 rows whose last row is flagged counts as 20.
	 */
	public static int getFeedCount(Cursor cursor)
	{
		int count = 0;
		if( cursor != null && cursor.getCount() != 0 )
		{
			count = cursor.getCount();
			if( hasMoreFeeds(cursor) )
				count--;
		}
		return count;
	}
}
