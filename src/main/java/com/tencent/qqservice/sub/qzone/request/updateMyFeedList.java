/*
 * Keeps the user's own feed in the local feed cache, with uin as both viewer and owner.
 * buildFeedListRequest asks FeedServer for 30 feeds and passes a last feed time, which
 * getLatestFeedTime can supply from the cache. onFeedListReceived saves the reply and sends 314.
 * The cursor helpers read the cache back, treating a last row with 1 in column 5 as a "more" row.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import cannon.QzoneFeed;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;
import com.tencent.qqservice.sub.qzone.localCache.FeedManager;

import java.util.List;

public class updateMyFeedList {
	/**
	 * Returns column 3 of the first row from queryFeeds, or 0 when there is no cursor or no rows.
	 * The cursor is closed on both non-null paths.
	 */
	public static int getLatestFeedTime(long uin)
	{
		int t = 0;
		Cursor cursor = null;
		cursor = FeedManager.getInstance().queryFeeds(String.valueOf(uin), String.valueOf(uin), Integer.MAX_VALUE, 0);
		
		if (cursor == null) t = 0;
		else if( cursor.getCount() <= 0 )
		{
			cursor.close();
			t = 0;
		}else
		{
			cursor.moveToFirst();
			t = cursor.getInt(3);
			
			cursor.close();
		}
		return t;
	}
	
	
	public static Cursor queryFeeds(Long uin)
	{
		return FeedManager.getInstance().queryFeeds(String.valueOf(uin),String.valueOf(uin), Integer.MAX_VALUE, 0);
	}

	/**
	 * Moves to the first row and then forward index rows, and lets FeedManager build the view
	 * object from that row. An index at or past the count yields null.
	 */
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

	public static void onFeedListReceived(Handler handler, Bundle data, UniAttribute uniAttr)
	{
		List<QzoneFeed> fds = (List<QzoneFeed>)uniAttr.get("feedlist");

		// Saved in category 0, the same category that queryFeeds and getLatestFeedTime read. A
		// trailing MoreFeed item is kept: it is the row that hasMoreFeeds looks for.
		FeedManager.getInstance().saveFeeds(fds, String.valueOf(data.getLong("uin")) , String.valueOf(data.getLong("uin")), 0);
		// Only handler is told; no QZRequest notification follows here.
		if (handler != null) handler.sendEmptyMessage(314);
	}

	/**
	 * Checks only the last row and leaves the cursor positioned on it, so callers must reposition
	 * before reading by row.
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

	public static byte[] buildFeedListRequest(long uin, int lastFeedTime, int statType)
	{
		UniPacket outPkt = QZRequest.createPacket(String.valueOf(uin));
		UniAttribute cannon = new UniAttribute();
		outPkt.setServantName("FeedServer");
		outPkt.setFuncName("getFeedList");
		// Feed entries are 30 per request, with width and height 600. stats is sent only when
		// statType is positive.
		outPkt.put("mask", 256 + 64 + 2);
		cannon.setEncodeName("utf8");
		cannon.put("uin", uin);
		cannon.put("flag", 0);
		cannon.put("cat", "");
		cannon.put("ps", 30);
		cannon.put("w", 600);
		cannon.put("h", 600);
		cannon.put("lastfeedtime", lastFeedTime);
		if( statType>0 )
			cannon.put("stats", statType);
		outPkt.put("cannon", cannon.encode());
		return QZRequest.wrapWithLength(outPkt.encode());
	}
	
	/**
	 * Subtracts the trailing "more" row, so 31 rows ending in one count as 30.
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
