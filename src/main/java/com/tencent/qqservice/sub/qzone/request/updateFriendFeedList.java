/*
 * Caches the friend feed for a user and reads it back through a cursor whose last row can carry an
 * end flag. buildFriendFeedRequest encodes a request for feeds after a timestamp; handleFeedList
 * saves the reply through FeedManager, may append a MoreFeed placeholder and then notifies
 * handlers with 313. The read helpers use column 3 for a time and column 5 for the end flag, and
 * several leave the cursor on its last row.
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

import java.util.ArrayList;
import java.util.List;

public class updateFriendFeedList
{
    public static Cursor queryFeedCursor(Long uin)
    {
        return FeedManager.getInstance().queryFeeds(String.valueOf(uin),
                String.valueOf(uin), 2147483647, 1);
    }

    public static QZoneViewFeed getFeedAt(Cursor cur, int pos)
    {
        QZoneViewFeed feed = null;

        if (cur == null || cur.getCount() <= pos)
            return feed;

        // A negative pos moves to the first row; otherwise the relative move lands on row pos,
        // e.g. from position 3 to pos 7 is move(4).
        if (pos < 0)
            cur.moveToFirst();
        else
            cur.move(pos - cur.getPosition());

        feed = FeedManager.getInstance().buildViewFeed(cur);

        return feed;
    }

    /**
     * Opens its own cursor and closes it on every path; returns 0 when the cache is null or empty,
     * else column 3 of the last row.
     */
    public static int getNewestFeedTime(Long uin)
    {
        Cursor cur = queryFeedCursor(uin);
        int result;
        if (cur == null)
            return 0;
        else if (cur.getCount() <= 0)
        {
            cur.close();
            return 0;
        }
        cur.moveToLast();
        result = cur.getInt(3);
        cur.close();
        return result;
    }

    /**
     * Unlike getNewestFeedTime, this leaves the caller's cursor open and positioned on the last
     * row.
     */
    public static int getLastValue(Cursor cur)
    {
        if (cur == null || cur.getCount() == 0)
            return 0;
        cur.moveToLast();
        return cur.getInt(3);
    }

    public static byte[] buildFriendFeedRequest(long uin, int stamp,
            int blobVersion)
    {
        // create package
        UniPacket sPacket = QZRequest.createPacket(String.valueOf(uin));
        UniAttribute req_package = new UniAttribute();

        sPacket.setServantName("FeedServer");
        sPacket.setFuncName("getFriendFeedV2");
        sPacket.put("mask", 5570);

        req_package.setEncodeName("utf-8");
        req_package.put("buid", uin);
        req_package.put("cat", "all");
        req_package.put("ps", 30);
        req_package.put("w", 600);
        req_package.put("h", 600);
        req_package.put("aftertimestamp", stamp);
        // With a stamp of 1000 the cached range is sent as "1000,2147483647"; a zero stamp sends
        // an empty string.
        if (stamp != 0)
            req_package.put("cachedtimestamp", stamp + ",2147483647");
        else
            req_package.put("cachedtimestamp", "");
        req_package.put("comrel", 1);
        // stats is sent only for a positive blobVersion.
        if (blobVersion > 0)
            req_package.put("stats", blobVersion);
        sPacket.put("cannon", req_package.encode());

        return QZRequest.wrapWithLength(sPacket.encode());
    }

    public static int getRealCount(Cursor cur)
    {
		// Drops the last row from the count when it carries the end flag; calling isEndOfFeed
		// moves the cursor to the last row as a side effect.
		return cur != null && cur.getCount() != 0 ? isEndOfFeed(cur) ? cur
				.getCount() - 1 : cur.getCount() : 0;
    }

    public static boolean isEndOfFeed(Cursor cur)
    {
		boolean endOfFeed;
		if (cur != null && cur.getCount() != 0) {
			cur.moveToLast();
			// Column 5 equal to 1 on the last row marks the end of the feed.
			endOfFeed = cur.getInt(5) == 1;
		} else {
			endOfFeed = false;
		}
        return endOfFeed;
    }

    public static void handleFeedList(Handler aim, Bundle requestBundle,
            UniAttribute uniAttribute)
    {
        List list = (List) uniAttribute.get("feedlist");
        Cursor cur = null;
        try
        {
            boolean success = FeedManager
                    .getInstance()
                    .saveFeeds(list,
                            String.valueOf(requestBundle.getLong("uin")),
                            String.valueOf(requestBundle.getLong("uin")), 1);
            // Returning here still runs the finally block, so handlers are notified even when
            // saving fails.
            if (!success)
                return;

            cur = updateFriendFeedList.queryFeedCursor(Long.valueOf(requestBundle.getLong("uin")));

            if (!updateFriendFeedList.isEndOfFeed(cur) && cur != null
                    && cur.getCount() > 0 && cur.getCount() < 1000)
            {
            	// isEndOfFeed has already moved the cursor to the last row, so this reads the last
            	// row's feedPubdate.
            	int col = cur.getColumnIndex("feedPubdate");
                int earliestTime = cur.getInt(col);              
                // 576000 seconds; a placeholder is added only when the last cached feed is younger
                // than this.
                int maxAgeSeconds = 960*600;
                boolean needLoadMore = (int) (System.currentTimeMillis() / 1000L)
                        - earliestTime < maxAgeSeconds;
                if (needLoadMore) {
                	cur.moveToLast();
                	List moreFeedList = new ArrayList();
                	QzoneFeed moreFeed = new QzoneFeed();
                	moreFeed.feedName = "MoreFeed";
                	// One less than the oldest cached feed's time, so the placeholder sorts after
                	// it.
                	moreFeed.pubTime = earliestTime - 1;
                	moreFeedList.add(moreFeed);
                	FeedManager.getInstance().saveFeeds(moreFeedList, 
                			String.valueOf(requestBundle.getLong("uin")),
                            String.valueOf(requestBundle.getLong("uin")), 1);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if (cur != null)
                    cur.close();
            }
            catch (Exception ex1)
            {
                ex1.printStackTrace();
            }
            finally
            {
                // Sent after the cursor is closed, also when the save failed or the cache work
                // threw.
                if (aim != null)
                {
                    Message responseMsg = aim
                            .obtainMessage(313);
                    responseMsg.setData(requestBundle);
                    aim.sendMessage(responseMsg);
                }

                QZRequest.notifyHandlersWithBundle(aim,
                        313, requestBundle,
                        "QzoneService.FSgetFriendFeedV2");
            }
        }
    }

}
