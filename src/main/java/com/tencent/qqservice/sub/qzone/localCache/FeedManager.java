/*
 * Caches social feed items in a local database and rebuilds them for display. saveFeeds takes a
 * list of QzoneFeed items and formats each publish time into display strings. For mood, blog,
 * photo-upload and share items it decodes the encoded body and spreads its fields into FeedData
 * columns, keeping at most one reply or comment as a small encoded blob, and then hands the whole
 * batch to FeedDataDAO.saveFeedList. queryFeeds returns a cursor over stored rows, buildViewFeed
 * turns the current row back into a QZoneViewFeed, and findFeed walks such a cursor to find the
 * row matching a given feed. The shared singleton also holds the count of consecutive empty
 * start-page responses.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import android.database.Cursor;

import cannon.BlogComment;
import cannon.BlogFeed;
import cannon.CertLikeFeed;
import cannon.CommentFeed;
import cannon.CommentReply;
import cannon.GiftFeed;
import cannon.MessageFeed;
import cannon.Mood;
import cannon.MoodFeed;
import cannon.PhotoCommentFeed;
import cannon.PhotoUploadFeed;
import cannon.QzoneFeed;
import cannon.ShareFeed;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;
import com.tencent.qqservice.sub.qzone.database.FeedData;
import com.tencent.qqservice.sub.qzone.database.FeedDataDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedManager
{
	private static FeedManager instance = null;

	private final String className = getClass().getSimpleName();

	/**
	 * Counts consecutive saveFeeds calls that got an empty or null start page (bStart == 1). The
	 * third call in a row clears flagged rows. Later calls do not clear again, because the test is
	 * equality. Any call that gets past that check resets the count to 0.
	 */
	int emptyRetryCount = 0;

	/**
	 * Creates one shared instance on the first call and reuses it after that. The empty-page
	 * counter lives in this instance, so callers must go through here for the count to add up
	 * across calls.
	 */
	public static FeedManager getInstance()
	{
		if ( instance == null )
		{
			instance = new FeedManager();
		}

		return instance;
	}

	/**
	 * Adds one leading zero below ten, so 7 gives "07" and 12 gives "12". It builds the month,
	 * day, hour and minute parts of the stored date strings.
	 */
	private String formatTwoDigits( int value )
	{
		if ( value < 10 )
		{
			return "0" + String.valueOf( value );
		}
		else
		{
			return String.valueOf( value );
		}
	}

	/**
	 * Passes the query straight to FeedDataDAO. findFeed passes its uin and cookie in the two
	 * string slots and the target publish time as beforeTime.
	 */
	public Cursor queryFeeds( String myPicUrl, String myName, int beforeTime, int queryCount )
	{
		return FeedDataDAO.getInstance().queryFeeds( myPicUrl, myName, beforeTime, queryCount );
	}

	/**
	 * 从给出的Cursor中构建新鲜事对象(单条新鲜事)
	 */
	public QZoneViewFeed buildViewFeed( Cursor cursor )
	{
		// Reads only the current row, so the caller must already have moved the cursor to it. A
		// null cursor gives null.
		if ( cursor == null )
		{
			return null;
		}

		UniAttribute bodyAttribute = new UniAttribute();
		bodyAttribute.setEncodeName("utf8");

		QZoneViewFeed viewfeed = new QZoneViewFeed();

		try
		{
		    // 转入数据
			viewfeed.dateString = cursor.getString( 6 );
			viewfeed.timeString = cursor.getString( 7 );
			// The date and time strings come from the fixed columns 6 and 7, and the shared fields
			// from offsets after publicColumnStart. Offset 5 holds the raw encoded body, which is
			// read only where a kind needs it.
			viewfeed.color = cursor.getInt( FeedDataDAO.publicColumnStart );
			// Uins are stored as strings and parsed back here. A null or non-numeric value throws,
			// and the catch at the end turns that into a partly filled feed rather than null.
			viewfeed.uin = Long.valueOf( cursor.getString( FeedDataDAO.publicColumnStart + 1 ) );

			viewfeed.nickName = cursor.getString( FeedDataDAO.publicColumnStart + 2 );
			viewfeed.pubTime = cursor.getInt( FeedDataDAO.publicColumnStart + 3 );
			viewfeed.feedName = cursor.getString( FeedDataDAO.publicColumnStart + 4 );
			viewfeed.feedType = cursor.getInt( FeedDataDAO.publicColumnStart + 6 );

			// 心情
			if ( viewfeed.feedName.contains( "MoodFeed" ) )
			{
				// Kinds are chosen by substring match, so any name containing "MoodFeed" lands
				// here. The order of these four tests decides the branch when a name contains more
				// than one of the words.
				viewfeed.moodFeed = new MoodFeed();

				viewfeed.moodFeed.type = (byte)cursor.getInt( FeedDataDAO.moodColumnStart );
				viewfeed.moodFeed.title = cursor.getString( FeedDataDAO.moodColumnStart + 1 );
				viewfeed.moodFeed.summary = cursor.getString( FeedDataDAO.moodColumnStart + 2 );
				viewfeed.moodFeed.content = cursor.getString( FeedDataDAO.moodColumnStart + 3 );
				viewfeed.moodFeed.display = cursor.getInt( FeedDataDAO.moodColumnStart + 4 );
				viewfeed.moodFeed.moodId = cursor.getString( FeedDataDAO.moodColumnStart + 5 );
				viewfeed.moodFeed.picUrl = cursor.getString( FeedDataDAO.moodColumnStart + 6 );
				viewfeed.moodFeed.largePicUrl = cursor.getString( FeedDataDAO.moodColumnStart + 7 );
				viewfeed.moodFeed.ownerUin = Long.valueOf( cursor.getString( FeedDataDAO.moodColumnStart + 8 ) );
				viewfeed.moodFeed.commentCount = cursor.getInt( FeedDataDAO.moodColumnStart + 9 );

				// saveFeeds stores only the single reply it kept, so the rebuilt list holds at
				// most one item. A null blob or a null decoded entry leaves replyList null.
				byte[] info = cursor.getBlob( FeedDataDAO.moodColumnStart + 10 );
				if ( info == null )
				{
					viewfeed.moodFeed.replyList = null;
				}
				else
				{
					bodyAttribute = new UniAttribute();
					bodyAttribute.setEncodeName("utf8");
					bodyAttribute.decode( info );
					Mood replayMoodFeed = (Mood)bodyAttribute.get( "moodFeed_replylist" );

					if ( replayMoodFeed != null )
					{
						viewfeed.moodFeed.replyList = new ArrayList<Mood>();
						viewfeed.moodFeed.replyList.add( replayMoodFeed );
					}
					else
						viewfeed.moodFeed.replyList = null;
				}

				viewfeed.moodFeed.picWidth = cursor.getInt( FeedDataDAO.moodColumnStart + 11 );
				viewfeed.moodFeed.picHeight = cursor.getInt( FeedDataDAO.moodColumnStart + 12 );
				viewfeed.moodFeed.sourceName = cursor.getString( FeedDataDAO.moodColumnStart + 13 );
				viewfeed.moodFeed.sourceUrl = cursor.getString( FeedDataDAO.moodColumnStart + 14 );
				viewfeed.moodFeed.location = cursor.getString( FeedDataDAO.moodColumnStart + 15 );
				viewfeed.moodFeed.likeCount = cursor.getInt( FeedDataDAO.moodColumnStart + 16 );
				viewfeed.moodFeed.musicTitle = cursor.getString( FeedDataDAO.moodColumnStart + 17 );
				viewfeed.moodFeed.musicUrl = cursor.getString( FeedDataDAO.moodColumnStart + 18 );
				viewfeed.moodFeed.musicSinger = cursor.getString( FeedDataDAO.moodColumnStart + 19 );
				viewfeed.moodFeed.musicLength = cursor.getInt( FeedDataDAO.moodColumnStart + 20 );
				// Flags are stored as integers. hasMusic is true only for exactly 1, while
				// isForward below is true for any nonzero value. saveFeeds writes only 0 or 1 for
				// both.
				if ( cursor.getInt( FeedDataDAO.moodColumnStart + 21 ) == 1 )
				{
					viewfeed.moodFeed.hasMusic = true;
				}
				else
				{
					viewfeed.moodFeed.hasMusic = false;
				}
				viewfeed.moodFeed.videoUrl = cursor.getString( FeedDataDAO.moodColumnStart + 22 );
				viewfeed.moodFeed.videoCover = cursor.getString( FeedDataDAO.moodColumnStart + 23 );
				viewfeed.moodFeed.videoTitle = cursor.getString( FeedDataDAO.moodColumnStart + 24 );
				viewfeed.moodFeed.videoLength = cursor.getInt( FeedDataDAO.moodColumnStart + 25 );
				viewfeed.moodFeed.forwardCount = cursor.getInt( FeedDataDAO.moodColumnStart + 26 );
				viewfeed.moodFeed.readCount = cursor.getInt( FeedDataDAO.moodColumnStart + 27 );
				viewfeed.moodFeed.forwardNick = cursor.getString( FeedDataDAO.moodColumnStart + 28 );
				viewfeed.moodFeed.privacy = cursor.getInt( FeedDataDAO.moodColumnStart + 29 );
				viewfeed.moodFeed.deviceType = cursor.getInt( FeedDataDAO.moodColumnStart + 30 );
				viewfeed.moodFeed.deviceName = cursor.getString( FeedDataDAO.moodColumnStart + 31 );
				viewfeed.moodFeed.picCount = cursor.getInt( FeedDataDAO.moodColumnStart + 32 );
				viewfeed.moodFeed.shareType = cursor.getInt( FeedDataDAO.moodColumnStart + 33 );
				viewfeed.moodFeed.shareUrl = cursor.getString( FeedDataDAO.moodColumnStart + 34 );
				viewfeed.moodFeed.originalUin = Long.valueOf( cursor.getString( FeedDataDAO.moodColumnStart + 35 ) );
				viewfeed.moodFeed.originalTime = cursor.getInt( FeedDataDAO.moodColumnStart + 36 );
				if ( cursor.getInt( FeedDataDAO.moodColumnStart + 37 ) == 0 )
				{
					viewfeed.moodFeed.isForward = false;
				}
				else
				{
					viewfeed.moodFeed.isForward = true;
				}
				viewfeed.moodFeed.originalNickname = cursor.getString( FeedDataDAO.moodColumnStart + 38 );
				viewfeed.moodFeed.originalContent = cursor.getString( FeedDataDAO.moodColumnStart + 39 );

				// The kind constant overrides the feedType read from the shared column: mood 3,
				// blog 1, photo upload 4, share 9, message 2, photo comment 5, comment 6, gift 7,
				// cert like 10, and anything else 0.
				viewfeed.feedType = 3;
				// The comment that an about-me reply answers has no columns: it is read from the raw
				// body.
				bodyAttribute = new UniAttribute();
				bodyAttribute.setEncodeName("utf8");
				bodyAttribute.decode( cursor.getBlob( FeedDataDAO.publicColumnStart + 5 ) );
				// If decoding fails or yields no MoodFeed, the exception from here is caught at
				// the end. The feed then keeps every field read so far but lacks these comment
				// fields.
				MoodFeed body = (MoodFeed)bodyAttribute.get( "MoodFeed" );
				viewfeed.moodFeed.isOwnMood = body.isOwnMood;
				viewfeed.moodFeed.feedType = body.feedType;
				viewfeed.moodFeed.commentId = body.commentId;
				viewfeed.moodFeed.commenterUin = body.commenterUin;
				viewfeed.moodFeed.commenterNickname = body.commenterNickname;
				viewfeed.moodFeed.commentContent = body.commentContent;
				viewfeed.moodFeed.fid = body.fid;
			}
			// 日志
			else if ( viewfeed.feedName.contains( "BlogFeed" ) )
			{
				viewfeed.blogFeed = new BlogFeed();

				viewfeed.blogFeed.blogType = (byte)cursor.getInt( FeedDataDAO.blogColumnStart );
				viewfeed.blogFeed.blogId = cursor.getInt( FeedDataDAO.blogColumnStart + 1 );
				viewfeed.blogFeed.title = cursor.getString( FeedDataDAO.blogColumnStart + 2 );
				viewfeed.blogFeed.summary = cursor.getString( FeedDataDAO.blogColumnStart + 3 );
				viewfeed.blogFeed.content = cursor.getString( FeedDataDAO.blogColumnStart + 4 );
				viewfeed.blogFeed.ownerUin = Long.valueOf( cursor.getString( FeedDataDAO.blogColumnStart + 5 ) );
				viewfeed.blogFeed.tid = cursor.getString( FeedDataDAO.blogColumnStart + 6 );
				viewfeed.blogFeed.commentCount = cursor.getInt( FeedDataDAO.blogColumnStart + 7 );
				// Follows the same single-item pattern as moods, under the key
				// "blogFeed_commnetlist". That exact spelling must match what saveFeeds writes, or
				// the comment is never found.
				byte[] info = cursor.getBlob( FeedDataDAO.blogColumnStart + 8 );
				if ( info == null )
				{
					viewfeed.blogFeed.commentList = null;
				}
				else
				{
					bodyAttribute = new UniAttribute();
					bodyAttribute.setEncodeName("utf8");
					bodyAttribute.decode( info );
					BlogComment replayBlogComment = (BlogComment)bodyAttribute.get( "blogFeed_commnetlist" );
					if ( replayBlogComment != null )
					{
						viewfeed.blogFeed.commentList = new ArrayList<BlogComment>();
						viewfeed.blogFeed.commentList.add( replayBlogComment );
					}
					else
						viewfeed.blogFeed.commentList = null;
				}
						
						
				viewfeed.blogFeed.readCount = cursor.getInt( FeedDataDAO.blogColumnStart + 9 );
				viewfeed.blogFeed.picUrl = cursor.getString( FeedDataDAO.blogColumnStart + 10 );
				viewfeed.blogFeed.sourceName = cursor.getString( FeedDataDAO.blogColumnStart + 11 );

				viewfeed.feedType = 1;
			}
			// 上传照片
			else if ( viewfeed.feedName.contains( "PhotoUploadFeed" ) )
			{
				viewfeed.photoUploadFeed = new PhotoUploadFeed();

				viewfeed.photoUploadFeed.albumId = cursor.getString( FeedDataDAO.photoColumnStart );
				viewfeed.photoUploadFeed.albumName = cursor.getString( FeedDataDAO.photoColumnStart + 1 );
				viewfeed.photoUploadFeed.photoId = cursor.getString( FeedDataDAO.photoColumnStart + 2 );
				viewfeed.photoUploadFeed.photoUrl = cursor.getString( FeedDataDAO.photoColumnStart + 3 );
				viewfeed.photoUploadFeed.privacy = (byte)cursor.getInt( FeedDataDAO.photoColumnStart + 4 );
				viewfeed.photoUploadFeed.photoId2 = cursor.getString( FeedDataDAO.photoColumnStart + 5 );
				viewfeed.photoUploadFeed.photoUrl2 = cursor.getString( FeedDataDAO.photoColumnStart + 6 );
				viewfeed.photoUploadFeed.photoId3 = cursor.getString( FeedDataDAO.photoColumnStart + 7 );
				viewfeed.photoUploadFeed.photoUrl3 = cursor.getString( FeedDataDAO.photoColumnStart + 8 );

				// Follows the same single-item pattern, under "photoUploadFeed_replylist".
				byte[] info = cursor.getBlob( FeedDataDAO.photoColumnStart + 9 );
				if ( info == null )
				{
					viewfeed.photoUploadFeed.replyList = null;
				}
				else
				{
					bodyAttribute = new UniAttribute();
					bodyAttribute.setEncodeName("utf8");
					bodyAttribute.decode( info );
					CommentReply replayCommentReply = (CommentReply)bodyAttribute.get( "photoUploadFeed_replylist" );
					if ( replayCommentReply != null )
					{
						viewfeed.photoUploadFeed.replyList = new ArrayList<CommentReply>();
						viewfeed.photoUploadFeed.replyList.add( replayCommentReply );
					}
					else
						viewfeed.photoUploadFeed.replyList = null;
				}

				// replySize and replyCount come from their own columns, so they can exceed the one
				// reply kept in replyList.
				viewfeed.photoUploadFeed.replySize = cursor.getInt( FeedDataDAO.photoColumnStart + 10 );
				viewfeed.photoUploadFeed.replyCount = cursor.getInt( FeedDataDAO.photoColumnStart + 11 );

				viewfeed.feedType = 4;
			}
			// 分享
			else if ( viewfeed.feedName.contains( "ShareFeed" ) )
			{
				viewfeed.shareFeed = new ShareFeed();

				viewfeed.shareFeed.type = (byte)cursor.getInt( FeedDataDAO.shareColumnStart );
				viewfeed.shareFeed.title = cursor.getString( FeedDataDAO.shareColumnStart + 1 );
				viewfeed.shareFeed.reason = cursor.getString( FeedDataDAO.shareColumnStart + 2 );
				viewfeed.shareFeed.resUin = Long.valueOf( cursor.getString( FeedDataDAO.shareColumnStart + 3 ) );
				viewfeed.shareFeed.reaNickname = cursor.getString( FeedDataDAO.shareColumnStart + 4 );
				viewfeed.shareFeed.resId = cursor.getString( FeedDataDAO.shareColumnStart + 5 );
				viewfeed.shareFeed.shareUin = Long.valueOf( cursor.getString( FeedDataDAO.shareColumnStart + 6 ) );
				viewfeed.shareFeed.shareNickname = cursor.getString( FeedDataDAO.shareColumnStart + 7 );
				viewfeed.shareFeed.shareCount = cursor.getInt( FeedDataDAO.shareColumnStart + 8 );
				viewfeed.shareFeed.albumId = cursor.getString( FeedDataDAO.shareColumnStart + 9 );

				// Rebuilds the image list from up to three URL columns and skips null or empty
				// slots. saveFeeds stores "" for missing images, so a share with one image gives a
				// one-item list, while imageListSize keeps the server's count.
				viewfeed.shareFeed.imagesList = new ArrayList<String>();

				String photoUrl = cursor.getString( FeedDataDAO.shareColumnStart + 10 );
				if ( ( photoUrl != null ) && ( photoUrl.length() > 0 ) )
				{
					viewfeed.shareFeed.imagesList.add( photoUrl );
				}

				photoUrl = cursor.getString( FeedDataDAO.shareColumnStart + 11 );
				if ( ( photoUrl != null ) && ( photoUrl.length() > 0 ) )
				{
					viewfeed.shareFeed.imagesList.add( photoUrl );
				}

				photoUrl = cursor.getString( FeedDataDAO.shareColumnStart + 12 );
				if ( ( photoUrl != null ) && ( photoUrl.length() > 0 ) )
				{
					viewfeed.shareFeed.imagesList.add( photoUrl );
				}

				viewfeed.shareFeed.imageListSize = cursor.getInt( FeedDataDAO.shareColumnStart + 13 );
				viewfeed.shareFeed.summary = cursor.getString( FeedDataDAO.shareColumnStart + 14 );
				if ( cursor.getInt( FeedDataDAO.shareColumnStart + 15 ) == 1 )
				{
					viewfeed.shareFeed.isPassive = true;
				}
				else
				{
					viewfeed.shareFeed.isPassive = false;
				}

				viewfeed.feedType = 9;
			}
			else
			{
				// Other kinds have no dedicated columns and are read whole from the raw body.
				// Without that body the row is unusable, so null is returned; this is the only
				// null result for a non-null cursor.
				byte[] info = cursor.getBlob( FeedDataDAO.publicColumnStart + 5 );
				if ( info == null )
				{
					return null;
				}
				bodyAttribute = new UniAttribute();
				bodyAttribute.setEncodeName("utf8");
				bodyAttribute.decode( info );

				// These are exact name matches, unlike the substring tests above. An unknown name
				// keeps only the shared fields, with feedType 0.
				if ( viewfeed.feedName.equals( "MessageFeed" ) )
				{
					viewfeed.messageFeed = (MessageFeed)bodyAttribute.get( "MessageFeed" );
					viewfeed.feedType = 2;
				}
				else if ( viewfeed.feedName.equals( "PhotoCommentFeed" ) )
				{
					viewfeed.photoCommentFeed = (PhotoCommentFeed)bodyAttribute.get( "PhotoCommentFeed" );
					viewfeed.feedType = 5;
				}
				else if ( viewfeed.feedName.equals( "CommentFeed" ) )
				{
					viewfeed.commentFeed = (CommentFeed)bodyAttribute.get( "CommentFeed" );
					viewfeed.feedType = 6;
				}
				else if ( viewfeed.feedName.equals( "GiftFeed" ) )
				{
					viewfeed.giftFeed = (GiftFeed)bodyAttribute.get( "GiftFeed" );
					viewfeed.feedType = 7;
				}
				else if ( viewfeed.feedName.equals( "CertLikeFeed" ) )
				{
					viewfeed.certLikeFeed = (CertLikeFeed)bodyAttribute.get( "CertLikeFeed" );
					viewfeed.feedType = 10;
				}
				else
				{
					viewfeed.feedType = 0;
				}
			}

		}
		catch ( Exception e )
		{
			// A failure part way through leaves the fields read so far. The feed is still keyed
			// and returned below, so callers get a partly filled object instead of null.
			e.printStackTrace();
		}

		// The key joins publish time, name and uin, the same triple that findFeed matches on. For
		// example, pubTime 1300000000, name BlogFeed and uin 12345 give
		// "1300000000#BlogFeed#12345".
		viewfeed.feedKey = viewfeed.pubTime + "#" + viewfeed.feedName + "#" + viewfeed.uin;

		return viewfeed;
	}

	/**
	 * 在缓存中查找与给出的新鲜事相同(时间、名称、QQ号一致)的新鲜事
	 */
	public QZoneViewFeed findFeed( QzoneFeed qzoneFeed, String myUin, String myCookie, int myUinType )
	{
		// Only a scratch holder for the current row's values; it is never saved.
		FeedData feedData = new FeedData();
		Cursor query_cursor = null;
		try
		{
			// Asks for rows from the target time with a count of 1, then scans whatever the cursor
			// returns. The early exit below relies on rows running from newer to older.
			query_cursor = queryFeeds( myUin, myCookie, qzoneFeed.pubTime, 1 );

			if ( query_cursor != null && query_cursor.getCount() > 0 )
			{
				query_cursor.moveToFirst();

				for ( int i = 0; i < query_cursor.getCount(); i++ )
				{
					feedData.pubTime = query_cursor.getInt( query_cursor.getColumnIndex( "feed_pubdate" ) );
					feedData.feedName = query_cursor.getString( query_cursor.getColumnIndex( "feed_feedname" ) );
					feedData.opUin = query_cursor.getString( query_cursor.getColumnIndex( "feed_opuin" ) );

					// 第一次找到时间值比给定feed时间值小的
					feedData.pubdate = feedData.pubTime;
					// Once a row is older than the target, no later row can match, so the scan
					// stops with null.
					if ( feedData.pubdate < qzoneFeed.pubTime )
					{
						return null;
					}
					else
					{
						// A match needs equal time, equal name and equal uin. A non-numeric opUin
						// throws and falls to the catch, which gives null.
						if ( ( feedData.pubTime == qzoneFeed.pubTime ) && ( feedData.feedName.contentEquals( qzoneFeed.feedName ) ) && ( Long.valueOf( feedData.opUin ).longValue() == qzoneFeed.uin ) )
						{
							// Built before the finally block closes the cursor, so buildViewFeed
							// reads the row while the cursor is still open.
							return buildViewFeed( query_cursor );
						}
					}
					query_cursor.moveToNext();
				}
			}

			return null;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		catch ( Throwable e )
		{
			// 其他错误同样返回null
		}
		finally
		{
			// Closes the cursor on every path, including a successful return from inside the loop.
			if ( query_cursor != null )
			{
				query_cursor.close();
			}
		}

		// Reached only after an Exception or other Throwable was caught.
		return null;
	}

	public void deleteMoodFeed( Long feedUin, long ownerUin, String moodId )
	{
		// feedUin is unboxed here, so a null value throws NullPointerException.
		FeedDataDAO.getInstance().deleteMoodFeed( feedUin.longValue(), ownerUin, moodId );
	}

	public void deletePhotoFeed( Long feedUin, long ownerUin, String albumId, String photoId )
	{
		// The same unboxing rule applies: a null feedUin throws before the DAO is reached.
		FeedDataDAO.getInstance().deletePhotoFeed( feedUin.longValue(), ownerUin, albumId, photoId );
	}

	public void deleteBlogFeeds( Long feedUin, Long ownerUin, int blogId )
	{
		// Both Long arguments are unboxed, so either one being null throws. blogId is passed as
		// the target id.
		FeedDataDAO.getInstance().deleteFeedsByTargetId( feedUin.longValue(), ownerUin.longValue(), blogId );
	}

	/**
	 * 保存一条feed原始数据,出错时忽略
	 */
	public void saveFeedBlob( String fingerPrint, byte[] data )
	{
		try
		{
			// The data goes first and the fingerprint second in the DAO call, the reverse of this
			// method's parameter order.
			FeedDataDAO.getInstance().saveFeedData( data, fingerPrint );
		}
		catch ( Exception e )
		{
		}
	}

	/**
	 * 将请求的到的feed数据保存基本属性到数据库
	 * 
	 * @param rsp
	 *            ,请求到的新鲜事数据,feed 列表
	 * @param bStart
	 *            ,是否是起始页的数据
	 */
	public boolean saveFeeds( List rsp, String myUin, String myCookie, int bStart )
	{
		try
		{
			// Only an empty or null list on the start page returns false. An empty later page
			// falls through, resets the counter and saves an empty batch. A null later page throws
			// in the loop, and that exception is swallowed.
			if ( bStart == 1 && ( rsp == null || rsp.size() <= 0 ) )
			{
				emptyRetryCount++;
				// 连续第3次收到空的起始页数据时清理缓存
				if ( emptyRetryCount == 3 )
				{
					// Three empty start pages in a row raise the count to 1, 2 and 3 and clear
					// flagged rows on the third. A fourth raises it to 4 and clears nothing.
					FeedDataDAO.getInstance().deleteFlaggedFeeds( myUin, myCookie );
				}
				return false;
			}
		}
		catch ( Throwable e )
		{
			// Any error in the check or the cleanup also reports false.
			return false;
		}

		try
		{
			// Any call that reaches here breaks the run of empty start pages.
			emptyRetryCount = 0;

			List feedDatas = new ArrayList();

			for ( int i = 0; i < rsp.size(); i++ )
			{
				QzoneFeed qzoneFeed = (QzoneFeed)rsp.get( i );

				FeedData feedData = new FeedData();
				feedData.feedUin = myUin;
				feedData.ownerUin = myCookie;
				// The page flag is stored in feedType. The per-kind number is assigned only when
				// rows are read back in buildViewFeed.
				feedData.feedType = bStart;
				feedData.pubdate = qzoneFeed.pubTime;
				// pubTime is in seconds. Widening to long before multiplying avoids int overflow,
				// since 1300000000 * 1000 is far above the int maximum of 2147483647.
				Date curDate = new Date( ( (long)feedData.pubdate ) * 1000 );
				int curyear = curDate.getYear() + 1900;
				int now_year = ( new Date() ).getYear() + 1900;
				// Items from the current year get "MM月dd日" plus "HH:mm"; for example, month 3, day
				// 5 at 9:07 gives "03月05日" and "09:07". Items from other years get the year
				// prefixed and an empty time string. The Date getters use the device's default
				// time zone.
				if ( now_year != curyear )
				{
					feedData.dateString = curyear + "年" + formatTwoDigits( curDate.getMonth() + 1 ) + "月" + formatTwoDigits( curDate.getDate() ) + "日";
					feedData.timeString = "";
				}
				else
				{
					feedData.dateString = formatTwoDigits( curDate.getMonth() + 1 ) + "月" + formatTwoDigits( curDate.getDate() ) + "日";
					feedData.timeString = formatTwoDigits( curDate.getHours() ) + ":" + formatTwoDigits( curDate.getMinutes() );
				}
				feedData.feedState = qzoneFeed.color;

				feedData.opUin = String.valueOf( qzoneFeed.uin );

				feedData.opName = qzoneFeed.nickName;
				feedData.pubTime = qzoneFeed.pubTime;
				feedData.feedName = qzoneFeed.feedName;
				feedData.feedData = qzoneFeed.feedData;
				feedData.feedKind = qzoneFeed.subType;
				if ( qzoneFeed.feedName.compareTo( "MoreFeed" ) == 0 )
				{
					// A "MoreFeed" item is a placeholder with flag 1. Its body is not decoded, and
					// it is stored with only the shared fields and its raw data.
					feedData.feedFlag = 1;// 查看更多类型（没有数据）
				}
				else
				{
					feedData.feedFlag = 0;
					// 心情feed
					if ( qzoneFeed.feedName.contains( "MoodFeed" ) )
					{
						UniAttribute bodyAttribute = new UniAttribute();
						bodyAttribute.setEncodeName("utf8");
						bodyAttribute.decode( qzoneFeed.feedData );
						MoodFeed moodFeed = (MoodFeed)bodyAttribute.get( "MoodFeed" );

						// The FeedData fields are filled in the same sequence in which
						// buildViewFeed reads MoodFeed fields from the mood columns, type first
						// and originalContent last. The pairing therefore goes by position, not by
						// name; for example, title goes into moodId.
						feedData.moodType = moodFeed.type;
						feedData.moodId = moodFeed.title;
						feedData.mood = moodFeed.summary;
						feedData.moodComment = moodFeed.content;
						feedData.moodReplyCount = moodFeed.display;
						feedData.moodUin = moodFeed.moodId;
						feedData.moodNick = moodFeed.picUrl;
						feedData.moodCommentNick = moodFeed.largePicUrl;
						feedData.moodCommentUin = String.valueOf( moodFeed.ownerUin );
						feedData.moodCommentTime = moodFeed.commentCount;
						// 只保留最后一条回复
						while ( ( moodFeed.replyList != null ) && ( moodFeed.replyList.size() > 1 ) )
						{
							// Removing index 0 until one item remains keeps the last reply, so
							// replies [a, b, c] shrink to [c].
							moodFeed.replyList.remove( 0 );
						}
						if ( ( moodFeed.replyList != null ) && ( moodFeed.replyList.size() > 0 ) )
						{
							// A kept reply with null or empty content drops the whole list.
							// Otherwise its nested replies are cleared, so only that one level is
							// encoded.
							if ( ( ( (Mood)moodFeed.replyList.get( 0 ) ).content != null ) && ( ( (Mood)moodFeed.replyList.get( 0 ) ).content.length() != 0 ) )
							{
								( (Mood)moodFeed.replyList.get( 0 ) ).replyList = null;
							}
							else
							{
								moodFeed.replyList = null;
							}
						}
						if ( ( moodFeed.replyList != null ) && ( moodFeed.replyList.size() > 0 ) )
						{
							UniAttribute bodyAttribute2 = new UniAttribute();
							bodyAttribute2.setEncodeName("utf8");
							// Stored under "moodFeed_replylist", the key that buildViewFeed looks
							// up. The two strings must stay identical.
							bodyAttribute2.put( "moodFeed_replylist", moodFeed.replyList.get( 0 ) );
							byte[] data = bodyAttribute2.encode();
							feedData.moodReplyList = data;
						}
						else
						{
							feedData.moodReplyList = null;
						}

						feedData.moodAct = moodFeed.picWidth;
						feedData.moodCommentNum = moodFeed.picHeight;
						feedData.moodCommentId = moodFeed.sourceName;
						feedData.moodStringId = moodFeed.sourceUrl;
						feedData.moodStringCommentId = moodFeed.location;
						feedData.moodRichType = moodFeed.likeCount;
						feedData.moodSourceName = moodFeed.musicTitle;
						feedData.moodUrl1 = moodFeed.musicUrl;
						feedData.moodUrl2 = moodFeed.musicSinger;
						feedData.moodReplyListSize = moodFeed.musicLength;
						if ( moodFeed.hasMusic )
						{
							// Booleans are written as 1 or 0 here and for isForward below.
							feedData.moodIsForward = 1;
						}
						else
						{
							feedData.moodIsForward = 0;
						}
						feedData.moodLastForwardContent = moodFeed.videoUrl;
						feedData.moodOriginSourceName = moodFeed.videoCover;
						feedData.moodOriginName = moodFeed.videoTitle;
						feedData.moodOriginUin = String.valueOf( moodFeed.videoLength );
						feedData.moodOriginTime = moodFeed.forwardCount;
						feedData.moodOriginSum = moodFeed.readCount;
						feedData.moodOriginMoodId = moodFeed.forwardNick;
						feedData.moodOriginT1Source = moodFeed.privacy;
						feedData.moodT1Source = moodFeed.deviceType;
						feedData.moodAddr = moodFeed.deviceName;
						feedData.moodPosX = moodFeed.picCount;
						feedData.moodPosY = moodFeed.shareType;
						feedData.moodIdName = moodFeed.shareUrl;
						feedData.moodPoiId = String.valueOf( moodFeed.originalUin );
						feedData.moodLikeCount = moodFeed.originalTime;
						if ( moodFeed.isForward )
						{
							feedData.moodIsLike = 1;
						}
						else
						{
							feedData.moodIsLike = 0;
						}
						feedData.moodCurKey = moodFeed.originalNickname;
						feedData.moodUniKey = moodFeed.originalContent;
						// The raw content stays: the comment fields of an about-me mood have no
						// column, and buildViewFeed reads them from it.
					}
					// blogfeed
					else if ( qzoneFeed.feedName.contains( "BlogFeed" ) )
					{
						UniAttribute bodyAttribute = new UniAttribute();
						bodyAttribute.setEncodeName("utf8");
						bodyAttribute.decode( qzoneFeed.feedData );
						BlogFeed blogFeed = (BlogFeed)bodyAttribute.get( "BlogFeed" );
						feedData.blogType = blogFeed.blogType;
						feedData.blogId = blogFeed.blogId;
						feedData.blogTitle = blogFeed.title;
						feedData.blogSummary = blogFeed.summary;
						feedData.blogImage = blogFeed.content;
						feedData.blogAuthorId = String.valueOf( blogFeed.ownerUin );
						feedData.blogAuthorName = blogFeed.tid;
						feedData.blogCommentNum = blogFeed.commentCount;
						// Trims like moods do: it keeps the last comment, drops it if its content
						// is null or empty, and otherwise clears its nested replies.
						while ( ( blogFeed.commentList != null ) && ( blogFeed.commentList.size() > 1 ) )
						{
							blogFeed.commentList.remove( 0 );
						}
						if ( ( blogFeed.commentList != null ) && ( blogFeed.commentList.size() > 0 ) )
						{
							if ( ( ( (BlogComment)blogFeed.commentList.get( 0 ) ).content != null ) && ( ( (BlogComment)blogFeed.commentList.get( 0 ) ).content.length() != 0 ) )
							{
								( (BlogComment)blogFeed.commentList.get( 0 ) ).replyList = null;
							}
							else
							{
								blogFeed.commentList = null;
							}
						}

						if ( ( blogFeed.commentList != null ) && ( blogFeed.commentList.size() > 0 ) )
						{
							UniAttribute bodyAttribute2 = new UniAttribute();
							bodyAttribute2.setEncodeName("utf8");
							bodyAttribute2.put( "blogFeed_commnetlist", blogFeed.commentList.get( 0 ) );
							byte[] data = bodyAttribute2.encode();
							feedData.blogCommentList = data;
						}
						else
						{
							feedData.blogCommentList = null;
						}
						feedData.blogCommentListSize = blogFeed.readCount;
						feedData.blogImage2 = blogFeed.picUrl;
						feedData.blogImage3 = blogFeed.sourceName;

						// Blog, photo-upload and share items drop the raw body because each field
						// buildViewFeed reads for them has its own column. Moods and all other
						// kinds keep it.
						feedData.feedData = null;
					}
					// photoupload
					else if ( qzoneFeed.feedName.contains( "PhotoUploadFeed" ) )
					{
						UniAttribute bodyAttribute = new UniAttribute();
						bodyAttribute.setEncodeName("utf8");
						bodyAttribute.decode( qzoneFeed.feedData );
						PhotoUploadFeed photoUploadFeed = (PhotoUploadFeed)bodyAttribute.get( "PhotoUploadFeed" );
						feedData.photoAlbumId = photoUploadFeed.albumId;
						feedData.photoAlbumName = photoUploadFeed.albumName;
						feedData.photoId = photoUploadFeed.photoId;
						feedData.photoUrl = photoUploadFeed.photoUrl;
						feedData.photoPrivacy = photoUploadFeed.privacy;
						feedData.photoId2 = photoUploadFeed.photoId2;
						feedData.photoUrl2 = photoUploadFeed.photoUrl2;
						feedData.photoId3 = photoUploadFeed.photoId3;
						feedData.photoUrl3 = photoUploadFeed.photoUrl3;
						while ( ( photoUploadFeed.replyList != null ) && ( photoUploadFeed.replyList.size() > 1 ) )
						{
							photoUploadFeed.replyList.remove( 0 );
						}
						if ( ( photoUploadFeed.replyList != null ) && ( photoUploadFeed.replyList.size() > 0 ) )
						{
							// Photo replies get only the empty-content check; no nested list is
							// cleared before encoding.
							if ( ( ( (CommentReply)photoUploadFeed.replyList.get( 0 ) ).content == null ) || ( ( (CommentReply)photoUploadFeed.replyList.get( 0 ) ).content.length() == 0 ) )
							{
								photoUploadFeed.replyList = null;
							}
						}

						if ( ( photoUploadFeed.replyList != null ) && ( photoUploadFeed.replyList.size() > 0 ) )
						{
							UniAttribute bodyAttribute2 = new UniAttribute();
							bodyAttribute2.setEncodeName("utf8");
							bodyAttribute2.put( "photoUploadFeed_replylist", photoUploadFeed.replyList.get( 0 ) );
							byte[] data = bodyAttribute2.encode();
							feedData.photoReplyList = data;
						}
						else
						{
							feedData.photoReplyList = null;
						}
						feedData.photoReplyListSize = photoUploadFeed.replySize;
						feedData.photoReplyCount = photoUploadFeed.replyCount;

						feedData.feedData = null;
					}
					// share
					else if ( qzoneFeed.feedName.contains( "ShareFeed" ) )
					{
						UniAttribute bodyAttribute = new UniAttribute();
						bodyAttribute.setEncodeName("utf8");
						bodyAttribute.decode( qzoneFeed.feedData );
						ShareFeed shareFeed = (ShareFeed)bodyAttribute.get( "ShareFeed" );

						feedData.shareType = shareFeed.type;
						feedData.shareTitle = shareFeed.title;
						feedData.shareReason = shareFeed.reason;
						feedData.shareResUin = String.valueOf( shareFeed.resUin );
						feedData.shareResNickname = shareFeed.reaNickname;
						feedData.shareResId = shareFeed.resId;
						feedData.shareUin = String.valueOf( shareFeed.shareUin );
						feedData.shareNickname = shareFeed.shareNickname;
						feedData.shareCount = shareFeed.shareCount;
						feedData.shareAlbumId = shareFeed.albumId;
						// 最多保存3张图片地址
						if ( ( shareFeed.imagesList != null ) && ( shareFeed.imagesList.size() > 0 ) )
						{
							// Missing slots get "" rather than null. A list longer than three
							// keeps only the first three, so five images store items 0, 1 and 2.
							if ( shareFeed.imagesList.size() == 1 )
							{
								feedData.shareImages1 = (String)shareFeed.imagesList.get( 0 );
								feedData.shareImages2 = "";
								feedData.shareImages3 = "";
							}
							else if ( shareFeed.imagesList.size() == 2 )
							{
								feedData.shareImages1 = (String)shareFeed.imagesList.get( 0 );
								feedData.shareImages2 = (String)shareFeed.imagesList.get( 1 );
								feedData.shareImages3 = "";
							}
							else
							{
								feedData.shareImages1 = (String)shareFeed.imagesList.get( 0 );
								feedData.shareImages2 = (String)shareFeed.imagesList.get( 1 );
								feedData.shareImages3 = (String)shareFeed.imagesList.get( 2 );
							}
						}
						else
						{
							feedData.shareImages1 = "";
							feedData.shareImages2 = "";
							feedData.shareImages3 = "";
						}
						// Copied separately, so it can report more images than the three stored.
						feedData.shareImageListSize = shareFeed.imageListSize;
						feedData.shareSummary = shareFeed.summary;
						if ( shareFeed.isPassive )
						{
							feedData.sharePassive = 1;
						}
						else
						{
							feedData.sharePassive = 0;
						}

						feedData.feedData = null;
					}
				}// else 非查看更多

				feedDatas.add( feedData );

			}

			// Any exception anywhere in the loop skips this call, so none of the batch is saved.
			FeedDataDAO.getInstance().saveFeedList( feedDatas );

		}
		catch ( Throwable e )
		{
			// 保存失败时忽略
		}

		// Also true when the batch was dropped by an error. False comes only from the start-page
		// check above.
		return true;
	}

	/**
	 * 将单条feed数据保存基本属性到数据库
	 * 
	 * @param feed
	 *            ,只请求到一条新鲜事数据
	 * @param bStart
	 *            ,是否是起始页的数据
	 */
	public void saveFeed( QzoneFeed feed, String myPicUrl, String myName, int bStart )
	{
		// Wraps one feed in a list. The two strings go into the uin and cookie slots of saveFeeds,
		// and its boolean result is discarded.
		List listFeed = new ArrayList();
		listFeed.add( feed );
		saveFeeds( listFeed, myPicUrl, myName, bStart );
	}

}
