/*
 * Fetches mood lists one page at a time, stores each page in the local mood cache and reads cached
 * moods back through a cursor. onMoodListReceived records the reported total, remembers the page
 * number for the calling handler and saves the moods. It then re-reads the cache to add or remove
 * a trailing "More" placeholder row, and finally notifies the handler and QZRequest. The
 * placeholder is a row whose flag column (index 5) is 1. getMoodAt returns null for such a row,
 * and hasMoreMarker and getMoodCount rely on that.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cannon.Mood;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.database.MoodData;
import com.tencent.qqservice.sub.qzone.localCache.MoodManager;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class updateMoodList {
	/**
	 * Maps a handler's hashCode to the last page number it received. The map is cleared on every
	 * reply, so it holds the page of only the most recent handler.
	 */
	static HashMap pageNums = new HashMap();

	/**
	 * Returns 0 for a handler with no stored page, including when a later reply for another
	 * handler has cleared the map.
	 */
	public static int getPageNum(Handler handler, Cursor cursor)
	{
		if( pageNums.containsKey(handler.hashCode()) == false)
			return 0;
		else
			return (Integer)pageNums.get(handler.hashCode());
	}

	public static Cursor queryMoods(Long uin, Long ownerUin)
	{
		return MoodManager.getInstance().queryMoods(String.valueOf(uin), String.valueOf(ownerUin));
	}

	/**
	 * Positions the cursor by moving to the first row and then forward index rows. An index at or
	 * past the row count yields null. Columns are read by position, so they depend on the column
	 * order of the queryMoods query.
	 */
	public static Mood getMoodAt(Cursor cursor, int index)
	{
		Mood fd = null;
		if( cursor != null && cursor.getCount() > index )
		{
			cursor.moveToFirst();
			cursor.move(index);
			MoodData md = new MoodData();
			md.id = cursor.getInt(0);
			md.moodId = cursor.getString(1);
			md.uin = cursor.getString(2);
			md.ownerUin = cursor.getString(3);
			md.pubDate = cursor.getInt(4);
			md.moreFlag = cursor.getInt(5);
			md.size = cursor.getInt(6);
			md.data = cursor.getBlob(7);
			
			// A flagged row is the "More" placeholder and has no real mood to decode, so null is
			// returned for it as well.
			if( md.moreFlag == 1 )
			{
				fd = null;
			}
			else
				fd = MoodManager.getInstance().decodeMood(md.data);
		}
		return fd;
	}

	public static void onMoodListReceived(Handler handler, Bundle data, UniAttribute uniAttr)
	{
		List<Mood> moods = (List<Mood>) uniAttr.get("moodlist");
		int totalCount = (Integer)uniAttr.get("total");
	
		StatusManager.getInstance().saveStatusType10(String.valueOf(data.getLong("uin")), String.valueOf(data.getLong("ownerUin")),
				"updateMoodList", totalCount);
		pageNums.clear();
		pageNums.put(handler.hashCode(), data.getInt("pageNum"));
		// Pages hold 30 moods. For example, totalCount 61 gives 61 / 30 = 2, and the remainder 1
		// raises it to 3 pages; a total of 0 gives 0 pages.
		int totalPage = totalCount / 30;
		if (totalCount % 30 != 0) totalPage++;
		// On page 2 of 3 a placeholder is appended. On page 3 of 3 it is not.
		if( data.getInt("pageNum") < totalPage )
		{
			Mood more = new Mood();
			more.moodId = "More";
			// The placeholder's time is one less than the last mood's time, so it stays behind
			// that mood in time order.
			more.time = moods.get(moods.size()-1).time - 1;
			moods.add(more);
		}
		// The fourth argument is true only for a pageNum of 1 or less. The fifth is true once
		// pageNum reaches totalPage.
		MoodManager.getInstance().saveMoods(moods, String.valueOf(data.getLong("uin")),  String.valueOf(data.getLong("ownerUin")), (data.getInt("pageNum") > 1) ? false : true,  (data.getInt("pageNum")>= totalPage)? true : false );

		Cursor moodCursor = null;
		try {
			moodCursor = queryMoods(data.getLong("uin"), data.getLong("ownerUin"));

			// If the re-read cache has no trailing marker but holds fewer rows than the server
			// total, a marker is added after the last cached row, using pubDate from column 4. For
			// example, 30 cached rows of 61 on page 1 gives a marker at the last row's time minus
			// 1.
			if( !hasMoreMarker(moodCursor) && moodCursor != null && moodCursor.getCount() > 0 && moodCursor.getCount() < totalCount )
			{
				if( data.getInt("pageNum") < totalPage )
				{
					moodCursor.moveToLast();
					int lastMoodTime = moodCursor.getInt(4);
					List<Mood> moreMoods = new ArrayList<Mood>();
					Mood moreMood = new Mood();
					moreMood.moodId = "More";
					moreMood.time = lastMoodTime - 1;
					moreMoods.add(moreMood);
					MoodManager.getInstance().saveMoods(moreMoods, String.valueOf(data.getLong("uin")),  String.valueOf(data.getLong("ownerUin")), false,  (data.getInt("pageNum")>= totalPage)? true : false  );
				}
			}
			else if( hasMoreMarker(moodCursor) && moodCursor != null )
			{
				// If a marker exists but the last page has been reached, the "More" row is
				// deleted.
				if( data.getInt("pageNum") >= totalPage )
				{
					MoodManager.getInstance().deleteMood(String.valueOf(data.getLong("uin")),  String.valueOf(data.getLong("ownerUin")), "More");
				}
			}
		} catch(Exception e) {
			// Failures here are only printed; the finally block still closes the cursor and sends
			// the notifications.
			e.printStackTrace();
		} finally{
			if( moodCursor != null )
			{
				try {
					moodCursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (handler != null)
			{
				// The handler gets 3052 and then 30526, both carrying the request bundle.
				// QZRequest is notified even when handler is null.
				Message msg = handler.obtainMessage(3052);
				msg.setData(data);
				handler.sendMessage(msg);
				msg = handler.obtainMessage(30526);
				msg.setData(data);
				handler.sendMessage(msg);
			}

			QZRequest.notifyHandlersWithBundle(handler, 3052, data, "QzoneService.FSgetMoodListNew");
		}
	}

	/**
	 * Returns false for a null or empty cursor. Otherwise it is true when the last row reads back
	 * as null through getMoodAt. This call moves the cursor.
	 */
	public static boolean hasMoreMarker(Cursor cursor)
	{
		boolean hasMoreMarker = false;
		if( cursor != null && cursor.getCount() != 0 )
		{
			hasMoreMarker = true;
			if( getMoodAt(cursor, cursor.getCount()-1) != null )
				hasMoreMarker = false;
		}
		return hasMoreMarker;
	}
	
	/**
	 * Excludes the placeholder, so 31 rows ending in a marker count as 30.
	 */
	public static int getMoodCount(Cursor cursor)
	{
		int count = 0;
		if( cursor != null && cursor.getCount() != 0 )
		{
			count = cursor.getCount();
			if( hasMoreMarker(cursor) )
				count--;
		}
		return count;
	}

	/**
	 * Asks MoodServer for page index, holding count moods, of ownerUin's list. The packet itself
	 * is created for uin.
	 */
	public static byte[] buildMoodListRequest(long uin, long ownerUin, int index, int count)
	{
		UniPacket outPkt = QZRequest.createPacket(String.valueOf(uin));
		UniAttribute cannon = new UniAttribute();
		outPkt.setServantName("MoodServer");
		outPkt.setFuncName("getMoodListNew");
		outPkt.put("mask", 226);
		cannon = new UniAttribute();
		cannon.setEncodeName("utf8");
		cannon.put("uin", ownerUin);
		cannon.put("ps", count);
		cannon.put("pn", index);
		outPkt.put("cannon", cannon.encode());
		return QZRequest.wrapWithLength(outPkt.encode());
	}
}
