/*
 * Caches feed entries in one SQLite table, tbl_feed, where each row holds common columns plus one
 * group of mood, blog, photo-upload or share columns, chosen by the text in the feed name. Callers
 * run createTable first, then save rows with saveData or saveFeedList, read them with queryFeeds,
 * and remove single items with the delete methods. Rows are grouped by feed uin, owner uin and
 * feed type and ordered by the feedPubdate column. Rows with feed_flag 1 act as markers: they set
 * the lower bound of what queryFeeds returns and steer which rows saveFeedList keeps. Every method
 * that touches the database skips its work when the inherited database handle is null, and the
 * query, delete and batch-save methods run inside a transaction that they end in finally.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.List;

/**
 * Relies on the database handle inherited from BaseDAO for every statement. It can be built
 * directly with a Context or shared through getInstance, and each instance works on the same table
 * name.
 */
public class FeedDataDAO extends BaseDAO
{
  /**
   * Positions of the first column of each group in the order createTable declares them. Index 8 is
   * feed_state, 15 is moodFeed_type, 55 is blogFeed_type, 67 is photoUploadFeed_albumid and 79 is
   * shareFeed_type. Adding or moving a column in createTable shifts these positions.
   */
  public static int publicColumnStart = 8;
  public static int moodColumnStart;
  public static int blogColumnStart;
  public static int photoColumnStart;
  public static int shareColumnStart = 79;
  /**
   * Holds 1000, the same count that saveFeedList writes as a literal offset in its trimming query.
   */
  private final int maxRows = 1000;
  /**
   * Each of these fields holds one column name of tbl_feed and is set once in the constructor.
   * createTable, the queries and insertFeed build their SQL from these fields. Because createTable
   * uses IF NOT EXISTS, changing a value leaves an existing table with the old name, and queries
   * that use the new name then fail.
   */
  private String feedIdColumn;
  private String feedKindColumn;
  private String feedNameColumn;
  private String feedOpNameColumn;
  private String feedOpUinColumn;
  private String feedPubTimeColumn;
  private String feedPubdateKeyColumn;
  private String feedStateColumn;
  private String feedTypeColumn;
  private String feedUinColumn;
  private String ownerUinColumn;
  private String dateStringColumn;
  private String timeStringColumn;
  private String feedFlagColumn;
  private String feedDataColumn;
  private String moodTypeColumn;
  private String moodIdColumn;
  private String moodColumn;
  private String moodCommentColumn;
  private String moodReplyCountColumn;
  private String moodUinColumn;
  private String moodNickColumn;
  private String moodCommentNickColumn;
  private String moodCommentUinColumn;
  private String moodCommentTimeColumn;
  private String moodReplyListColumn;
  private String moodActColumn;
  private String moodCommentNumColumn;
  private String moodCommentIdColumn;
  private String moodStringIdColumn;
  private String moodStringCommentIdColumn;
  private String moodRichTypeColumn;
  private String moodSourceNameColumn;
  private String moodUrl1Column;
  private String moodUrl2Column;
  private String moodReplyListSizeColumn;
  private String moodIsForwardColumn;
  private String moodLastForwardContentColumn;
  private String moodOriginSourceNameColumn;
  private String moodOriginNameColumn;
  private String moodOriginUinColumn;
  private String moodOriginTimeColumn;
  private String moodOriginSumColumn;
  private String moodOriginMoodIdColumn;
  private String moodOriginT1SourceColumn;
  private String moodT1SourceColumn;
  private String moodAddrColumn;
  private String moodPosXColumn;
  private String moodPosYColumn;
  private String moodIdNameColumn;
  private String moodPoiIdColumn;
  private String moodLikeCountColumn;
  private String moodIsLikeColumn;
  private String moodCurKeyColumn;
  private String moodUniKeyColumn;
  private String blogTypeColumn;
  private String blogIdColumn;
  private String blogTitleColumn;
  private String blogSummaryColumn;
  private String blogImageColumn;
  private String blogAuthorIdColumn;
  private String blogAuthorNameColumn;
  private String blogCommentNumColumn;
  private String blogCommentListColumn;
  private String blogCommentListSizeColumn;
  private String blogImage2Column;
  private String blogImage3Column;
  private String photoAlbumIdColumn;
  private String photoAlbumNameColumn;
  private String photoIdColumn;
  private String photoUrlColumn;
  private String photoPrivacyColumn;
  private String photoId2Column;
  private String photoUrl2Column;
  private String photoId3Column;
  private String photoUrl3Column;
  private String photoReplyListColumn;
  private String photoReplyListSizeColumn;
  private String photoReplyCountColumn;
  private String shareTypeColumn;
  private String shareTitleColumn;
  private String shareReasonColumn;
  private String shareResUinColumn;
  private String shareResNicknameColumn;
  private String shareResIdColumn;
  private String shareUinColumn;
  private String shareNicknameColumn;
  private String shareCountColumn;
  private String shareAlbumIdColumn;
  public String shareImages1Column;
  public String shareImages2Column;
  public String shareImages3Column;
  private String shareImageListSizeColumn;
  private String shareSummaryColumn;
  private String sharePassiveColumn;
  /**
   * Shared object handed out by getInstance; it stays null until the first call.
   */
  static FeedDataDAO instance = null;
  /**
   * The constructor passes its Context to BaseDAO and does not set this field itself.
   */
  protected Context context = null;

  /**
   * Runs once when the class loads and sets three of the five group positions. With the inline
   * values, the five read 8, 15, 55, 67 and 79.
   */
  static
  {
    moodColumnStart = 15;
    blogColumnStart = 55;
    photoColumnStart = 67;
  }

  /**
   * Only fills in the column-name fields; no table is created here, so createTable must run before
   * any read or write.
   */
  public FeedDataDAO(Context context)
  {
    super(context);
    this.feedIdColumn = "feed_id";
    this.feedUinColumn = "feed_uin";
    this.ownerUinColumn = "owner_uin";
    // All range filters and orderings in this class use this column, which insertFeed fills from
    // feed.pubdate. The similar name feed_pubdate, set just below, holds feed.pubTime instead.
    this.feedPubdateKeyColumn = "feedPubdate";
    this.feedTypeColumn = "feed_type";
    this.feedFlagColumn = "feed_flag";
    this.dateStringColumn = "mDateString";
    this.timeStringColumn = "mTimeString";
    this.feedStateColumn = "feed_state";
    this.feedOpUinColumn = "feed_opuin";
    this.feedOpNameColumn = "feed_opname";
    this.feedPubTimeColumn = "feed_pubdate";
    this.feedNameColumn = "feed_feedname";
    this.feedDataColumn = "feed_feeddata";
    this.feedKindColumn = "feed_feedtype";
    this.moodTypeColumn = "moodFeed_type";
    this.moodIdColumn = "moodFeed_moodid";
    this.moodColumn = "moodFeed_mood";
    this.moodCommentColumn = "moodFeed_cmt";
    this.moodReplyCountColumn = "moodFeed_replycount";
    this.moodUinColumn = "moodFeed_mooduin";
    this.moodNickColumn = "moodFeed_moodnick";
    this.moodCommentNickColumn = "moodFeed_cmtnick";
    this.moodCommentUinColumn = "moodFeed_cmtuin";
    this.moodCommentTimeColumn = "moodFeed_cmttime";
    this.moodReplyListColumn = "moodFeed_replylist";
    this.moodActColumn = "moodFeed_act";
    this.moodCommentNumColumn = "moodFeed_cmtnum";
    this.moodCommentIdColumn = "moodFeed_cmtid";
    this.moodStringIdColumn = "moodFeed_stringmoodid";
    this.moodStringCommentIdColumn = "moodFeed_stringcmtid";
    this.moodRichTypeColumn = "moodFeed_richtype";
    this.moodSourceNameColumn = "moodFeed_sourcename";
    this.moodUrl1Column = "moodFeed_url1";
    this.moodUrl2Column = "moodFeed_url2";
    this.moodReplyListSizeColumn = "moodFeed_replistsize";
    this.moodIsForwardColumn = "moodFeed_isforward";
    this.moodLastForwardContentColumn = "moodFeed_lastfwdcontent";
    this.moodOriginSourceNameColumn = "moodFeed_orisourcename";
    this.moodOriginNameColumn = "moodFeed_oriname";
    this.moodOriginUinColumn = "moodFeed_oriuin";
    this.moodOriginTimeColumn = "moodFeed_oritime";
    this.moodOriginSumColumn = "moodFeed_orisum";
    this.moodOriginMoodIdColumn = "moodFeed_orimoodid";
    this.moodOriginT1SourceColumn = "moodFeed_orit1source";
    this.moodT1SourceColumn = "moodFeed_t1source";
    this.moodAddrColumn = "moodFeed_addr";
    this.moodPosXColumn = "moodFeed_posx";
    this.moodPosYColumn = "moodFeed_posy";
    this.moodIdNameColumn = "moodFeed_idname";
    this.moodPoiIdColumn = "moodFeed_poiid";
    this.moodLikeCountColumn = "moodFeed_likecnt";
    this.moodIsLikeColumn = "moodFeed_islike";
    this.moodCurKeyColumn = "moodFeed_curkey";
    this.moodUniKeyColumn = "moodFeed_unikey";
    this.blogTypeColumn = "blogFeed_type";
    this.blogIdColumn = "blogFeed_blogid";
    this.blogTitleColumn = "blogFeed_title";
    this.blogSummaryColumn = "blogFeed_summary";
    this.blogImageColumn = "blogFeed_image";
    this.blogAuthorIdColumn = "blogFeed_authorid";
    this.blogAuthorNameColumn = "blogFeed_authorname";
    this.blogCommentNumColumn = "blogFeed_cmtnum";
    this.blogCommentListColumn = "blogFeed_commnetlist";
    this.blogCommentListSizeColumn = "blogFeed_comlistsize";
    this.blogImage2Column = "blogFeed_image2";
    this.blogImage3Column = "blogFeed_image3";
    this.photoAlbumIdColumn = "photoUploadFeed_albumid";
    this.photoAlbumNameColumn = "photoUploadFeed_albumname";
    this.photoIdColumn = "photoUploadFeed_photoid";
    this.photoUrlColumn = "photoUploadFeed_photourl";
    this.photoPrivacyColumn = "photoUploadFeed_privacy";
    this.photoId2Column = "photoUploadFeed_photoid2";
    this.photoUrl2Column = "photoUploadFeed_photourl2";
    this.photoId3Column = "photoUploadFeed_photoid3";
    this.photoUrl3Column = "photoUploadFeed_photourl3";
    this.photoReplyListColumn = "photoUploadFeed_replylist";
    this.photoReplyListSizeColumn = "photoUploadFeed_replistsize";
    this.photoReplyCountColumn = "photoUploadFeed_replycount";
    this.shareTypeColumn = "shareFeed_type";
    this.shareTitleColumn = "shareFeed_title";
    this.shareReasonColumn = "shareFeed_reason";
    this.shareResUinColumn = "shareFeed_resuin";
    this.shareResNicknameColumn = "shareFeed_reanickname";
    this.shareResIdColumn = "shareFeed_resid";
    this.shareUinColumn = "shareFeed_shareuin";
    this.shareNicknameColumn = "shareFeed_sharenickname";
    this.shareCountColumn = "shareFeed_sharecount";
    this.shareAlbumIdColumn = "shareFeed_albumId";
    this.shareImages1Column = "shareFeed_images1";
    this.shareImages2Column = "shareFeed_images2";
    this.shareImages3Column = "shareFeed_images3";
    this.shareImageListSizeColumn = "shareFeed_imalistsize";
    this.shareSummaryColumn = "shareFeed_summary";
    this.sharePassiveColumn = "shareFeed_isPassive";
  }

  /**
   * Creates the shared instance on first use with a null Context, and returns that same object on
   * every later call. The synchronized modifier stops two threads from each creating one.
   */
  public static synchronized FeedDataDAO getInstance()
  {
    if (instance == null)
      instance = new FeedDataDAO(null);
    return instance;
  }

  /**
   * Returns the rows for one feed uin, owner uin and type whose feedPubdate lies between the
   * newest flagged row's feedPubdate and maxPubdate, newest first. For type 1 it first prunes old
   * rows. The returned cursor stays open after the transaction ends, so the caller owns it and
   * must close it.
   */
  public Cursor queryFeeds(String feedUin, String ownerUin, int maxPubdate, int feedType)
  {
    Cursor cursor = null;
    Cursor flagCursor = null;
    int lastFlagTime = 0;
    int nowTime = 0;
    try
    {
      if (this.database != null)
      {
        this.database.beginTransaction();
        // Pruning applies only to feed type 1; other types keep their rows no matter how old they
        // are.
        if (feedType == 1)
        {
          // drop entries older than seven days
          nowTime = (int)(System.currentTimeMillis() / 1000L);
          // The cutoff is nowTime minus 604800 seconds (7 × 86400). With nowTime 1,000,000, rows
          // with feedPubdate ≤ 395,200 are deleted. The comparison treats feedPubdate as Unix
          // seconds, the same unit as nowTime.
          this.database.delete(
            "tbl_feed",
            this.feedUinColumn+"="+"?"+" AND "
            +this.ownerUinColumn+"="+"?"+" AND "
            +this.feedTypeColumn+"="+"?"+" AND "
            +this.feedPubdateKeyColumn+"<="+"?",
            new String[] { feedUin, ownerUin, String.valueOf(feedType), String.valueOf(nowTime - 604800) });
        }
        // Finds the newest flagged row for this uin, owner and type; only one row is needed, hence
        // LIMIT 0,1. feedType is concatenated as an int, while the two uins are bound as
        // arguments.
        String flagSql = "SELECT * FROM tbl_feed WHERE " + this.feedUinColumn + " = ? AND " + this.ownerUinColumn + " = ? AND " + this.feedTypeColumn + " = " + feedType + " AND " + this.feedFlagColumn + " = 1 ORDER BY " + this.feedPubdateKeyColumn + " DESC LIMIT 0,1";
        flagCursor = this.database.rawQuery(flagSql, new String[] { feedUin, ownerUin });
        if ((flagCursor != null) && (flagCursor.getCount() > 0))
        {
          flagCursor.moveToFirst();
          // Column 3 is feedPubdate in createTable's column order. With no flagged row,
          // lastFlagTime stays 0, so the lower bound then admits every row with a feedPubdate of 0
          // or more.
          lastFlagTime = flagCursor.getInt(3);
        }
        if (flagCursor != null)
          flagCursor.close();
        flagCursor = null;
        // Both bounds are inclusive. Example: the flag is at 500 and maxPubdate is 900, so rows at
        // 500 through 900 are returned, including the flagged row itself.
        String feedSql = "SELECT * FROM tbl_feed WHERE " + this.feedUinColumn + " = ? AND " + this.ownerUinColumn + " = ? AND " + this.feedTypeColumn + " = " + feedType + " AND " + this.feedPubdateKeyColumn + " <= " + maxPubdate + " AND " + this.feedPubdateKeyColumn + " >= " + lastFlagTime + " ORDER BY " + this.feedPubdateKeyColumn + " DESC";
        cursor = this.database.rawQuery(feedSql, new String[] { feedUin, ownerUin });
        // Marks the transaction successful so that endTransaction in finally commits the pruning
        // delete instead of rolling it back.
        this.database.setTransactionSuccessful();
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    catch (Throwable t)
    {
      // errors are swallowed; the cursor is returned as it stands
    }
    finally
    {
      // Closes the flag cursor if an error left it open, and always ends the transaction. An error
      // before this point rolls back the pruning.
      try
      {
        if (flagCursor != null)
          flagCursor.close();
        if (this.database != null)
          this.database.endTransaction();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Returns null when the database is null or an error occurred before the main query ran.
    return cursor;
  }

  /**
   * Deletes every unflagged blog row whose blog id equals targetId, and every unflagged share row
   * whose resource id parses to targetId, for one feed uin and owner uin across all feed types. It
   * scans the full row set newest first and does not stop at the first match.
   */
  public void deleteFeedsByTargetId(long feedUin, long ownerUin, int targetId)
  {
    Cursor cursor = null;
    try
    {
      if (this.database != null)
      {
        this.database.beginTransaction();
        // The uins are long values concatenated into the SQL, and there is no feed-type filter, so
        // rows of every type are scanned.
        String sql = "SELECT * FROM tbl_feed WHERE " + this.feedUinColumn + " = " + feedUin + " AND " + this.ownerUinColumn + " = " + ownerUin + " ORDER BY " + this.feedPubdateKeyColumn + " DESC";
        cursor = this.database.rawQuery(sql, null);
        FeedData feedData;
        int totalCount;
        if ((cursor != null) && (cursor.getCount() > 0))
        {
          totalCount = cursor.getCount();
          cursor.moveToFirst();
          for (int i = 0; i < totalCount; i++){
            feedData = new FeedData();
            feedData.feedId = cursor.getInt(cursor.getColumnIndex(this.feedIdColumn));
            feedData.feedFlag = cursor.getInt(cursor.getColumnIndex(this.feedFlagColumn));
            feedData.feedName = cursor.getString(cursor.getColumnIndex(this.feedNameColumn));
            // Flagged marker rows are never deleted here, even if their ids match.
            if (feedData.feedFlag == 0)
            {
              // The match uses contains, the same test insertFeed uses to decide which column
              // group it filled.
              if (feedData.feedName.contains("BlogFeed"))
              {
                feedData.blogId = cursor.getInt(cursor.getColumnIndex(this.blogIdColumn));
                if (feedData.blogId == targetId)
                  this.database.delete("tbl_feed",this.feedIdColumn+"="+"?", new String[] { feedData.feedId + "" });
              }
              else if (feedData.feedName.contains("ShareFeed"))
              {
                feedData.shareResId = cursor.getString(cursor.getColumnIndex(this.shareResIdColumn));
                // Integer.valueOf throws if shareResId is null or not a number. The exception is
                // caught below before setTransactionSuccessful runs, so every deletion already
                // made in this call is rolled back.
                if (Integer.valueOf(feedData.shareResId).intValue() == targetId)
                  this.database.delete("tbl_feed", this.feedIdColumn+"="+"?", new String[] { feedData.feedId + "" });
              }
            }
            // The loop ends at the last row even if totalCount has not been reached.
            if (!cursor.moveToNext())
              break;
          }
        }
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
        this.database.setTransactionSuccessful();
      }
      // Returning inside try still runs finally, which ends the transaction.
      return;
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (cursor != null)
          cursor.close();
        if (this.database != null)
          this.database.endTransaction();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Removes at most one unflagged mood row for one feed uin and owner uin: the newest whose
   * moodFeed_mooduin column equals the moodId argument, ignoring case.
   */
  public void deleteMoodFeed(long feedUin, long ownerUin, String moodId)
  {
    Cursor cursor = null;
    try
    {
      if (this.database != null)
      {
        this.database.beginTransaction();
        String sql = "SELECT * FROM tbl_feed WHERE " + this.feedUinColumn + " = " + feedUin + " AND " + this.ownerUinColumn + " = " + ownerUin + " ORDER BY " + this.feedPubdateKeyColumn + " DESC";
        cursor = this.database.rawQuery(sql, null);
        FeedData feedData;
        int totalCount;
        if ((cursor != null) && (cursor.getCount() > 0))
        {
          totalCount = cursor.getCount();
          cursor.moveToFirst();
          int i;
          for (i = 0; i < totalCount; i++)
            {
              feedData = new FeedData();
              feedData.feedId = cursor.getInt(cursor.getColumnIndex(this.feedIdColumn));
              feedData.feedFlag = cursor.getInt(cursor.getColumnIndex(this.feedFlagColumn));
              feedData.feedName = cursor.getString(cursor.getColumnIndex(this.feedNameColumn));
              // This requires the feed name to equal "MoodFeed" exactly. insertFeed fills mood
              // columns for any name that contains "MoodFeed", so rows with longer names are
              // skipped here.
              if ((feedData.feedFlag == 0) && (feedData.feedName.compareTo("MoodFeed") == 0)){
                feedData.moodUin = cursor.getString(cursor.getColumnIndex(this.moodUinColumn));
                // Compares the stored moodFeed_mooduin value, not moodFeed_moodid, with the
                // argument. A null stored value throws, which rolls the transaction back. Because
                // rows come newest first, the break leaves older duplicates in place.
                if (feedData.moodUin.compareToIgnoreCase(moodId) == 0)
                {
                  this.database.delete("tbl_feed", this.feedIdColumn+"="+"?", new String[] { feedData.feedId + "" });
                  break;
                }
              }
              if (!cursor.moveToNext())
                break;
            }
          }
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
        this.database.setTransactionSuccessful();
      }
      return;
    }
    catch (SQLException e)
    {
        e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (cursor != null)
          cursor.close();
        if (this.database != null)
          this.database.endTransaction();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Removes the newest unflagged photo-upload row, for one feed uin and owner uin, whose album id
   * and photo id both equal the arguments. At most one row is removed.
   */
  public void deletePhotoFeed(long feedUin, long ownerUin, String albumId, String photoId)
  {
    Cursor cursor = null;
    try
    {
      if (this.database != null)
      {
        this.database.beginTransaction();
        String sql = "SELECT * FROM tbl_feed WHERE " + this.feedUinColumn + " = " + feedUin + " AND " + this.ownerUinColumn + " = " + ownerUin + " ORDER BY " + this.feedPubdateKeyColumn + " DESC";
        cursor = this.database.rawQuery(sql, null);
        FeedData feedData;
        int totalCount;
        if ((cursor != null) && (cursor.getCount() > 0))
        {
          totalCount = cursor.getCount();
          cursor.moveToFirst();
          for (int i = 0; i < totalCount; i++){
            feedData = new FeedData();
            feedData.feedId = cursor.getInt(cursor.getColumnIndex(this.feedIdColumn));
            feedData.feedFlag = cursor.getInt(cursor.getColumnIndex(this.feedFlagColumn));
            feedData.feedName = cursor.getString(cursor.getColumnIndex(this.feedNameColumn));
            if (feedData.feedFlag == 0)
            {
              if (feedData.feedName.contains("PhotoUploadFeed"))
              {
                feedData.photoAlbumId = cursor.getString(cursor.getColumnIndex(this.photoAlbumIdColumn));
                feedData.photoId = cursor.getString(cursor.getColumnIndex(this.photoIdColumn));
                // Calling equals on the arguments means a null albumId or photoId throws, which
                // rolls back the transaction. A null stored value simply does not match.
                if (albumId.equals(feedData.photoAlbumId) && photoId.equals(feedData.photoId))
                {
                  this.database.delete("tbl_feed", this.feedIdColumn+"="+"?", new String[] { feedData.feedId + "" });
                  // Stops after the first, newest match, so any older rows with the same album and
                  // photo stay.
                  break;
                }
              }
            }
            if (!cursor.moveToNext())
              break;
          }
        }
        if (cursor != null)
        {
          cursor.close();
          cursor = null;
        }
        this.database.setTransactionSuccessful();
      }
      return;
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (cursor != null)
          cursor.close();
        if (this.database != null)
          this.database.endTransaction();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * shouldUpdate as written here returns false, so every save goes to insertFeed. The cast makes
   * any BaseData that is not a FeedData throw ClassCastException. Unlike saveFeedList, no
   * transaction is opened here.
   */
  @Override
  public void saveData(BaseData data)
  {
    if (shouldUpdate((FeedData)data))
      updateFeed(data);
    else
      insertFeed(data);
  }

  /**
   * Deletes all flagged marker rows of feed type 1 for the given feed uin and owner uin. The type
   * is fixed at 1 whatever rows exist for other types.
   */
  public void deleteFlaggedFeeds(String feedUin, String ownerUin)
  {
    try
    {
      if (this.database != null)
      {
        this.database.beginTransaction();
        // Binds "1" both as the feed type and as the flag value.
        long l = this.database.delete("tbl_feed", this.feedUinColumn+"="+"?"+" AND "
                +this.ownerUinColumn+"="+"?"+" AND "
                +this.feedTypeColumn+"="+"?"+" AND "
                +this.feedFlagColumn+"="+"?",
                new String[] { feedUin, ownerUin, String.valueOf(1), String.valueOf(1) });
        this.database.setTransactionSuccessful();
      }
      return;
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (this.database != null)
          this.database.endTransaction();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Replaces the stored rows in the batch's pubdate range with the given list, then trims old
   * rows. All list entries are assumed to share the first entry's feed uin, owner uin and type.
   * The method may remove the list's last element, so the caller's list is changed, and an
   * unmodifiable list throws and rolls everything back.
   */
  public void saveFeedList(List<FeedData> feedList)
  {
    // A null or empty list leaves the table untouched and opens no transaction.
    if ((feedList == null) || (feedList.size() <= 0))
      return;
    Cursor cursor = null;
    try
    {
      if (this.database != null)
      {
        this.database.beginTransaction();
        // Starting values: max at 0 and min at Integer.MAX_VALUE, so the first entry sets min. If
        // every pubdate is negative, max stays 0.
        int maxPubdate = 0;
        int minPubdate = 2147483647;
        // The loop first gathers min and max over every entry. Only when index reaches the size
        // does it run the database work once and break.
        for (int index = 0; ; index++)
        {
          if (index >= feedList.size())
          {
            // Keys come only from the first entry; entries with a different uin, owner or type are
            // still inserted, but they are left out of the range deletes and the trim below.
            String feedUin = feedList.get(0).feedUin;
            String ownerUin = feedList.get(0).ownerUin;
            int feedType = feedList.get(0).feedType;
            FeedData firstFeed = feedList.get(0);
            boolean hasFlaggedFeed = false;
            // Drops flagged markers newer than the batch's oldest entry. A marker exactly at
            // minPubdate survives this step.
            this.database.delete("tbl_feed", this.feedUinColumn+"="+"?"+" AND "
                    +this.ownerUinColumn+"="+"?"+" AND "
                    +this.feedTypeColumn+"="+"?"+" AND "
                    +this.feedFlagColumn+"="+"?"+" AND "
                    +this.feedPubdateKeyColumn+">"+"?",
                    new String[] { firstFeed.feedUin, firstFeed.ownerUin, String.valueOf(feedType), "1", String.valueOf(minPubdate) });
            // Fetches the oldest stored row inside [min, max]. After the delete above, the only
            // flagged row that can still be found here sits exactly at minPubdate.
            String rangeSql = "SELECT * FROM tbl_feed WHERE " + this.feedUinColumn + " = ? AND " + this.ownerUinColumn + " = ? AND " + this.feedTypeColumn + " = " + String.valueOf(feedType) + " AND " + this.feedPubdateKeyColumn + " >= " + minPubdate + " AND " + this.feedPubdateKeyColumn + " <= " + maxPubdate + " ORDER BY " + this.feedPubdateKeyColumn + " ASC LIMIT 0,1";
            Cursor rangeCursor = this.database.rawQuery(rangeSql, new String[] { feedUin, ownerUin });
            cursor = rangeCursor;
            FeedData rangeFeed;
            if (cursor != null)
            {
              if (rangeCursor.getCount() > 0)
              {
                rangeCursor.moveToFirst();
                rangeFeed = new FeedData();
                // Column 5 is feed_flag in createTable's column order.
                rangeFeed.feedFlag = rangeCursor.getInt(5);
                if (rangeFeed.feedFlag == 1)
                  hasFlaggedFeed = true;
              }
              rangeCursor.close();
              rangeCursor = null;
            }
            // Clears every stored row, flagged or not, in the inclusive range, so the batch fully
            // replaces that span.
            int deletedCount = this.database.delete("tbl_feed", this.feedUinColumn+"="+"?"+" AND "
                    +this.ownerUinColumn+"="+"?"+" AND "
                    +this.feedTypeColumn+"="+"?"+" AND "
                    +this.feedPubdateKeyColumn+">="+"?"+" AND "
                    +this.feedPubdateKeyColumn+"<="+"?",
                    new String[] { firstFeed.feedUin, firstFeed.ownerUin, String.valueOf(feedType), String.valueOf(minPubdate), String.valueOf(maxPubdate) });
            // Drops the batch's trailing flagged entry when the batch overlapped stored rows and
            // the oldest overlapped row was not a marker. Example: the batch spans 100..200 and
            // ends with a flagged entry, and one unflagged row at 150 is deleted. The flagged
            // entry is then discarded before inserting.
            if ((deletedCount > 0) && (feedList.get(feedList.size() - 1).feedFlag == 1) && (!hasFlaggedFeed))
              feedList.remove(feedList.size() - 1);
            // insertFeed also deletes any row with the same uin, owner, type and pubdate. If two
            // batch entries share a pubdate, only the later one remains.
            for (int i = 0; i < feedList.size(); i++)
              insertFeed(feedList.get(i));
            // everything beyond the newest 1000 unflagged feeds is removed
            String overflowSql = "SELECT " + this.feedIdColumn + " FROM tbl_feed WHERE " + this.feedUinColumn + " = ? AND " + this.ownerUinColumn + " = ? AND " + this.feedTypeColumn + " = " + String.valueOf(feedType) + " AND " + this.feedFlagColumn + " != " + 1 + " ORDER BY " + this.feedPubdateKeyColumn + " DESC LIMIT 1000,5000";
            // Selects unflagged rows ranked 1001 to 6000 by feedPubdate, newest first. At most
            // 5000 are removed per call, and rows past rank 6000 stay. Flagged markers are not
            // counted and are never trimmed.
            cursor = this.database.rawQuery(overflowSql, new String[] { feedUin, ownerUin });
            if ((cursor != null) && (cursor.getCount() > 0))
            {
              cursor.moveToFirst();
              // Deletes by feed_id, one statement per row, reading the id from column 0 of this
              // narrowed SELECT.
              for (int remaining = cursor.getCount(); remaining > 0; remaining--)
              {
                int feedId = cursor.getInt(0);
                this.database.delete("tbl_feed",this.feedIdColumn+"="+"?", new String[] { String.valueOf(feedId) });
                if (!cursor.moveToNext())
                  break;
              }
            }
            if (cursor != null)
            {
              cursor.close();
              cursor = null;
            }
            // Commits the deletes and all inserts together. Any exception before this line rolls
            // all of them back.
            this.database.setTransactionSuccessful();
            break;
          }
          // Example: pubdates 300, 100 and 200 give max 300 and min 100.
          if (feedList.get(index).pubdate > maxPubdate)
            maxPubdate = feedList.get(index).pubdate;
          if (feedList.get(index).pubdate < minPubdate)
            minPubdate = feedList.get(index).pubdate;
        }
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (cursor != null)
          cursor.close();
        if (this.database != null)
          this.database.endTransaction();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Keeps a single blob row of feed type 2 per feed uin by deleting that uin's type-2 rows and
   * then inserting the new bytes.
   */
  public void saveFeedData(byte[] feedBytes, String feedUin)
  {
    try
    {
      if (this.database != null)
      {
        this.database.beginTransaction();
        // The delete ignores owner uin, so type-2 rows for this feed uin are removed for every
        // owner.
        long l = this.database.delete("tbl_feed",this.feedUinColumn+"="+"?"+" AND "
                +this.feedTypeColumn+"="+"?",
                new String[] { String.valueOf(feedUin), "2" });
        // Only feed uin, type and data are set. The owner uin, feedPubdate and flag columns stay
        // NULL, so the type-1 queries never match this row.
        ContentValues values = new ContentValues();
        values.put(this.feedUinColumn, String.valueOf(feedUin));
        values.put(this.feedTypeColumn, Integer.valueOf(2));
        values.put(this.feedDataColumn, feedBytes);
        this.database.insert("tbl_feed", null, values);
        this.database.setTransactionSuccessful();
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (this.database != null)
          this.database.endTransaction();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public void createTable()
  {
    if (this.database != null){
       // Column order matters. queryFeeds reads position 3 (feedPubdate), saveFeedList reads
       // position 5 (feed_flag), and the static group start indices depend on it. feed_id as
       // INTEGER PRIMARY KEY lets SQLite assign it when an insert omits it, as insertFeed does.
       String sql= "CREATE TABLE IF NOT EXISTS tbl_feed ("
        + this.feedIdColumn + " INTEGER PRIMARY KEY,"
        + this.feedUinColumn + " VARCHAR,"
        + this.ownerUinColumn + " VARCHAR,"
        + this.feedPubdateKeyColumn + " INTEGER,"
        + this.feedTypeColumn + " INTEGER,"
        + this.feedFlagColumn + " INTEGER,"
        + this.dateStringColumn + " VARCHAR,"
        + this.timeStringColumn + " VARCHAR,"
        + this.feedStateColumn + " INTEGER,"
        + this.feedOpUinColumn + " VARCHAR,"
        + this.feedOpNameColumn + " VARCHAR,"
        + this.feedPubTimeColumn + " INTEGER,"
        + this.feedNameColumn + " VARCHAR,"
        + this.feedDataColumn + " BLOB,"
        + this.feedKindColumn + " INTEGER,"
        + this.moodTypeColumn + " INTEGER,"
        + this.moodIdColumn + " VARCHAR,"
        + this.moodColumn + " VARCHAR,"
        + this.moodCommentColumn + " VARCHAR,"
        + this.moodReplyCountColumn + " INTEGER,"
        + this.moodUinColumn + " VARCHAR,"
        + this.moodNickColumn + " VARCHAR,"
        + this.moodCommentNickColumn + " VARCHAR,"
        + this.moodCommentUinColumn + " VARCHAR,"
        + this.moodCommentTimeColumn + " INTEGER,"
        + this.moodReplyListColumn + " BLOB,"
        + this.moodActColumn + " INTEGER,"
        + this.moodCommentNumColumn + " INTEGER,"
        + this.moodCommentIdColumn + " VARCHAR,"
        + this.moodStringIdColumn + " VARCHAR,"
        + this.moodStringCommentIdColumn + " VARCHAR,"
        + this.moodRichTypeColumn + " INTEGER,"
        + this.moodSourceNameColumn + " VARCHAR,"
        + this.moodUrl1Column + " VARCHAR,"
        + this.moodUrl2Column + " VARCHAR,"
        + this.moodReplyListSizeColumn + " INTEGER,"
        + this.moodIsForwardColumn + " INTEGER,"
        + this.moodLastForwardContentColumn + " VARCHAR,"
        + this.moodOriginSourceNameColumn + " VARCHAR,"
        + this.moodOriginNameColumn + " VARCHAR,"
        + this.moodOriginUinColumn + " VARCHAR,"
        + this.moodOriginTimeColumn + " INTEGER,"
        + this.moodOriginSumColumn + " INTEGER,"
        + this.moodOriginMoodIdColumn + " VARCHAR,"
        + this.moodOriginT1SourceColumn + " INTEGER,"
        + this.moodT1SourceColumn + " INTEGER,"
        + this.moodAddrColumn + " VARCHAR,"
        + this.moodPosXColumn + " INTEGER,"
        + this.moodPosYColumn + " INTEGER,"
        + this.moodIdNameColumn + " VARCHAR,"
        + this.moodPoiIdColumn + " VARCHAR,"
        + this.moodLikeCountColumn + " INTEGER,"
        + this.moodIsLikeColumn + " INTEGER,"
        + this.moodCurKeyColumn + " VARCHAR,"
        + this.moodUniKeyColumn + " VARCHAR,"
        + this.blogTypeColumn + " INTEGER,"
        + this.blogIdColumn + " INTEGER,"
        + this.blogTitleColumn + " VARCHAR,"
        + this.blogSummaryColumn + " VARCHAR,"
        + this.blogImageColumn + " VARCHAR,"
        + this.blogAuthorIdColumn + " VARCHAR,"
        + this.blogAuthorNameColumn + " VARCHAR,"
        + this.blogCommentNumColumn + " INTEGER,"
        + this.blogCommentListColumn + " BLOB,"
        + this.blogCommentListSizeColumn + " INTEGER,"
        + this.blogImage2Column + " VARCHAR,"
        + this.blogImage3Column + " VARCHAR,"
        + this.photoAlbumIdColumn + " VARCHAR,"
        + this.photoAlbumNameColumn + " VARCHAR,"
        + this.photoIdColumn + " VARCHAR," + this.photoUrlColumn + " VARCHAR,"
        + this.photoPrivacyColumn + " INTEGER,"
        + this.photoId2Column + " VARCHAR,"
        + this.photoUrl2Column + " VARCHAR,"
        + this.photoId3Column + " VARCHAR,"
        + this.photoUrl3Column + " VARCHAR,"
        + this.photoReplyListColumn + " BLOB,"
        + this.photoReplyListSizeColumn + " INTEGER,"
        + this.photoReplyCountColumn + " INTEGER,"
        + this.shareTypeColumn + " INTEGER,"
        + this.shareTitleColumn + " VARCHAR,"
        + this.shareReasonColumn + " VARCHAR,"
        + this.shareResUinColumn + " VARCHAR,"
        + this.shareResNicknameColumn + " VARCHAR,"
        + this.shareResIdColumn + " VARCHAR,"
        + this.shareUinColumn + " VARCHAR,"
        + this.shareNicknameColumn + " VARCHAR,"
        + this.shareCountColumn + " INTEGER,"
        + this.shareAlbumIdColumn + " VARCHAR,"
        + this.shareImages1Column + " VARCHAR,"
        + this.shareImages2Column + " VARCHAR,"
        + this.shareImages3Column + " VARCHAR,"
        + this.shareImageListSizeColumn + " INTEGER,"
        + this.shareSummaryColumn + " VARCHAR,"
        + this.sharePassiveColumn + " INTEGER"
        + ")";
      this.database.execSQL(sql);
    }
  }

  /**
   * Returns false for every input, which sends saveData to insertFeed. Subclasses can override
   * this and updateFeed to change that choice.
   */
  public boolean shouldUpdate(BaseData data)
  {
    return false;
  }

  /**
   * saveData calls this only when shouldUpdate returns true, which this class's shouldUpdate never
   * does.
   */
  protected void updateFeed(BaseData data)
  {
  }

  /**
   * After this runs, each read or write fails until createTable runs again. The delete, query and
   * batch-save methods catch and print that failure, while saveData lets it propagate.
   */
  public void dropTable()
  {
    if (this.database != null){
      String sql= "DROP TABLE IF EXISTS tbl_feed";
      this.database.execSQL(sql);
    }
  }

  /**
   * Writes one feed row, treating uin, owner, type and pubdate together as its key. It opens no
   * transaction of its own; inside saveFeedList it runs under that method's transaction.
   */
  protected void insertFeed(BaseData data)
  {

    if (this.database != null){
      FeedData feed = (FeedData)data;
      ContentValues values = new ContentValues();
      values.put(this.feedUinColumn, feed.feedUin);
      values.put(this.ownerUinColumn, feed.ownerUin);
      values.put(this.feedPubdateKeyColumn, Integer.valueOf(feed.pubdate));
      values.put(this.feedFlagColumn, Integer.valueOf(feed.feedFlag));
      values.put(this.feedTypeColumn, Integer.valueOf(feed.feedType));
      values.put(this.dateStringColumn, feed.dateString);
      values.put(this.timeStringColumn, feed.timeString);
      values.put(this.feedStateColumn, Integer.valueOf(feed.feedState));
      values.put(this.feedOpUinColumn, feed.opUin);
      values.put(this.feedOpNameColumn, feed.opName);
      values.put(this.feedPubTimeColumn, Integer.valueOf(feed.pubTime));
      values.put(this.feedNameColumn, feed.feedName);
      values.put(this.feedDataColumn, feed.feedData);
      values.put(this.feedKindColumn, Integer.valueOf(feed.feedKind));
      // The groups are tested in this order and the first match wins, so a name containing both
      // "MoodFeed" and "BlogFeed" gets only mood columns. The other groups stay NULL, and a null
      // feedName throws.
      if (feed.feedName.contains("MoodFeed")){
        values.put(this.moodTypeColumn, Integer.valueOf(feed.moodType));
        values.put(this.moodIdColumn, feed.moodId);
        values.put(this.moodColumn, feed.mood);
        values.put(this.moodCommentColumn, feed.moodComment);
        values.put(this.moodReplyCountColumn, Integer.valueOf(feed.moodReplyCount));
        values.put(this.moodUinColumn, feed.moodUin);
        values.put(this.moodNickColumn, feed.moodNick);
        values.put(this.moodCommentNickColumn, feed.moodCommentNick);
        values.put(this.moodCommentUinColumn, feed.moodCommentUin);
        values.put(this.moodCommentTimeColumn, Integer.valueOf(feed.moodCommentTime));
        values.put(this.moodReplyListColumn, feed.moodReplyList);
        values.put(this.moodActColumn, Integer.valueOf(feed.moodAct));
        values.put(this.moodCommentNumColumn, Integer.valueOf(feed.moodCommentNum));
        values.put(this.moodCommentIdColumn, feed.moodCommentId);
        values.put(this.moodStringIdColumn, feed.moodStringId);
        values.put(this.moodStringCommentIdColumn, feed.moodStringCommentId);
        values.put(this.moodRichTypeColumn, Integer.valueOf(feed.moodRichType));
        values.put(this.moodSourceNameColumn, feed.moodSourceName);
        values.put(this.moodUrl1Column, feed.moodUrl1);
        values.put(this.moodUrl2Column, feed.moodUrl2);
        values.put(this.moodReplyListSizeColumn, Integer.valueOf(feed.moodReplyListSize));
        values.put(this.moodIsForwardColumn, Integer.valueOf(feed.moodIsForward));
        values.put(this.moodLastForwardContentColumn, feed.moodLastForwardContent);
        values.put(this.moodOriginSourceNameColumn, feed.moodOriginSourceName);
        values.put(this.moodOriginNameColumn, feed.moodOriginName);
        values.put(this.moodOriginUinColumn, feed.moodOriginUin);
        values.put(this.moodOriginTimeColumn, Integer.valueOf(feed.moodOriginTime));
        values.put(this.moodOriginSumColumn, Integer.valueOf(feed.moodOriginSum));
        values.put(this.moodOriginMoodIdColumn, feed.moodOriginMoodId);
        values.put(this.moodOriginT1SourceColumn, Integer.valueOf(feed.moodOriginT1Source));
        values.put(this.moodT1SourceColumn, Integer.valueOf(feed.moodT1Source));
        values.put(this.moodAddrColumn, feed.moodAddr);
        values.put(this.moodPosXColumn, Integer.valueOf(feed.moodPosX));
        values.put(this.moodPosYColumn, Integer.valueOf(feed.moodPosY));
        values.put(this.moodIdNameColumn, feed.moodIdName);
        values.put(this.moodPoiIdColumn, feed.moodPoiId);
        values.put(this.moodLikeCountColumn, Integer.valueOf(feed.moodLikeCount));
        values.put(this.moodIsLikeColumn, Integer.valueOf(feed.moodIsLike));
        values.put(this.moodCurKeyColumn, feed.moodCurKey);
        values.put(this.moodUniKeyColumn, feed.moodUniKey);
      }
      else if (feed.feedName.contains("BlogFeed")){
        values.put(this.blogTypeColumn, Integer.valueOf(feed.blogType));
        values.put(this.blogIdColumn, Integer.valueOf(feed.blogId));
        values.put(this.blogTitleColumn, feed.blogTitle);
        values.put(this.blogSummaryColumn, feed.blogSummary);
        values.put(this.blogImageColumn, feed.blogImage);
        values.put(this.blogAuthorIdColumn, feed.blogAuthorId);
        values.put(this.blogAuthorNameColumn, feed.blogAuthorName);
        values.put(this.blogCommentNumColumn, Integer.valueOf(feed.blogCommentNum));
        values.put(this.blogCommentListColumn, feed.blogCommentList);
        values.put(this.blogCommentListSizeColumn, Integer.valueOf(feed.blogCommentListSize));
        values.put(this.blogImage2Column, feed.blogImage2);
        values.put(this.blogImage3Column, feed.blogImage3);
      }
      else if (feed.feedName.contains("PhotoUploadFeed")){
        values.put(this.photoAlbumIdColumn, feed.photoAlbumId);
        values.put(this.photoAlbumNameColumn, feed.photoAlbumName);
        values.put(this.photoIdColumn, feed.photoId);
        values.put(this.photoUrlColumn, feed.photoUrl);
        values.put(this.photoPrivacyColumn, Integer.valueOf(feed.photoPrivacy));
        values.put(this.photoId2Column, feed.photoId2);
        values.put(this.photoUrl2Column, feed.photoUrl2);
        values.put(this.photoId3Column, feed.photoId3);
        values.put(this.photoUrl3Column, feed.photoUrl3);
        values.put(this.photoReplyListColumn, feed.photoReplyList);
        values.put(this.photoReplyListSizeColumn, Integer.valueOf(feed.photoReplyListSize));
        values.put(this.photoReplyCountColumn, Integer.valueOf(feed.photoReplyCount));
      }
      else if (feed.feedName.contains("ShareFeed")){
        values.put(this.shareTypeColumn, Integer.valueOf(feed.shareType));
        values.put(this.shareTitleColumn, feed.shareTitle);
        values.put(this.shareReasonColumn, feed.shareReason);
        values.put(this.shareResUinColumn, feed.shareResUin);
        values.put(this.shareResNicknameColumn, feed.shareResNickname);
        values.put(this.shareResIdColumn, feed.shareResId);
        values.put(this.shareUinColumn, feed.shareUin);
        values.put(this.shareNicknameColumn, feed.shareNickname);
        values.put(this.shareCountColumn, Integer.valueOf(feed.shareCount));
        values.put(this.shareAlbumIdColumn, feed.shareAlbumId);
        values.put(this.shareImages1Column, feed.shareImages1);
        values.put(this.shareImages2Column, feed.shareImages2);
        values.put(this.shareImages3Column, feed.shareImages3);
        values.put(this.shareImageListSizeColumn, Integer.valueOf(feed.shareImageListSize));
        values.put(this.shareSummaryColumn, feed.shareSummary);
        values.put(this.sharePassiveColumn, Integer.valueOf(feed.sharePassive));
      }

      // Removes any row with the same feed uin, owner uin, type and pubdate before inserting.
      // Re-saving a feed therefore replaces it instead of duplicating it.
      long l = this.database.delete("tbl_feed",this.feedUinColumn+"="+"?"+" AND "
              +this.ownerUinColumn+"="+"?"+" AND "
              +this.feedTypeColumn+"="+"?"+" AND "
              +this.feedPubdateKeyColumn+"="+"?",
              new String[] { feed.feedUin, feed.ownerUin, String.valueOf(feed.feedType),String.valueOf(feed.pubdate) });

      // feed_id is not supplied here, so SQLite assigns the next rowid.
      this.database.insert("tbl_feed", null, values);
    }
  }
}
