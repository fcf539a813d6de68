/*
 * Stores check-in records in tbl_checkin. Each row holds two uin strings, the check-in id (kept in
 * the mMoodId column), an integer pubdate and its string form, a flag, a type and a data blob.
 * save hands single records to insertCheckIn. replaceCheckIns rewrites a list of CheckInData for
 * one owner and type inside a transaction, and deleteByMood removes a row by uin and check-in id.
 * All work goes through the database handle inherited from BaseDAO, after createTable has made the
 * table.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.List;

public class CheckInDataDAO extends BaseDAO
{
  static CheckInDataDAO instance = null;
  protected Context context = null;
  private String idColumn = "checkin_id";
  private String uinColumn = "checkin_uin";
  private String ownerUinColumn = "checkin_ownerUin";
  private String moodIdColumn = "checkin_mMoodId";
  private String pubdateColumn = "checkin_pubdate";
  private String strPubdateColumn = "checkin_strPubdate";
  public String flagColumn = "checkin_flag";
  private String typeColumn = "checkin_type";
  private String dataColumn = "checkin_data";

  public CheckInDataDAO(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Lazily builds one shared instance under the class lock, with a null Context.
   */
  public static synchronized CheckInDataDAO getInstance()
  {
    if (instance == null)
      instance = new CheckInDataDAO(null);
    return instance;
  }

  /**
   * Returns false here, so save passes each record on to insertCheckIn.
   */
  public boolean isDeferred(BaseData paramBaseData)
  {
    return false;
  }

  protected void skip(BaseData paramBaseData)
  {
  }

  public void createTable()
  {
    if (this.database != null)
    {
      String str = "CREATE TABLE IF NOT EXISTS tbl_checkin (" + this.idColumn + " INTEGER PRIMARY KEY," + this.uinColumn + " VARCHAR," + this.ownerUinColumn + " VARCHAR," + this.moodIdColumn + " VARCHAR," + this.pubdateColumn + " INTEGER," + this.strPubdateColumn + " VARCHAR," + this.flagColumn + " INTEGER," + this.typeColumn + " INTEGER," + this.dataColumn + " BLOB)";
      this.database.execSQL(str);
    }
  }

  public void dropTable()
  {
    if (this.database != null)
      this.database.execSQL("DROP TABLE IF EXISTS tbl_checkin");
  }

  @Override
  public void save(BaseData paramBaseData)
  {
    if (isDeferred((FeedData)paramBaseData))
    {
      skip(paramBaseData);
      return;
    }
    insertCheckIn(paramBaseData);
  }

  protected void insertCheckIn(BaseData paramBaseData)
  {
    // With no database handle the record is dropped silently.
    if (this.database == null)
      return;
    CheckInData localCheckInData = (CheckInData)paramBaseData;
    ContentValues localContentValues = new ContentValues();
    localContentValues.put(this.uinColumn, localCheckInData.uin);
    localContentValues.put(this.ownerUinColumn, localCheckInData.ownerUin);
    // The check-in id goes into the mMoodId column, which is the column deleteByMood searches.
    localContentValues.put(this.moodIdColumn, localCheckInData.checkInId);
    localContentValues.put(this.pubdateColumn, Integer.valueOf(localCheckInData.pubdate));
    localContentValues.put(this.strPubdateColumn, localCheckInData.strPubdate);
    localContentValues.put(this.flagColumn, Integer.valueOf(localCheckInData.moreFlag));
    localContentValues.put(this.typeColumn, Integer.valueOf(localCheckInData.type));
    localContentValues.put(this.dataColumn, localCheckInData.data);
    if (this.database.insert("tbl_checkin", null, localContentValues) + 1L > 0L);
  }

  public void deleteByMood(String paramString1, String paramString2, String paramString3)
  {
    CheckInData localCheckInData = new CheckInData();
    Cursor localCursor = null;
    try
    {
      this.database.beginTransaction();
      // paramString1 is bound as the uin and paramString3 as the check-in id.
      String str = "SELECT * FROM tbl_checkin WHERE " + this.uinColumn + " = ? AND " + this.moodIdColumn + " = ?";
      localCursor = this.database.rawQuery(str, new String[] { paramString1, paramString3 });
      if ((localCursor != null) && (localCursor.getCount() > 0))
      {
        // Only the first matching row is deleted, by its primary key.
        localCursor.moveToFirst();
        localCheckInData.id = localCursor.getInt(0);
        this.database.delete("tbl_checkin", this.idColumn + "=?", new String[] { "" + localCheckInData.id });
      }
      if (localCursor != null)
      {
        localCursor.close();
        localCursor = null;
      }
      // Committed by endTransaction in the finally block. Any exception skips this line, so the
      // delete is rolled back.
      this.database.setTransactionSuccessful();
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      try
      {
        if (localCursor != null)
          localCursor.close();
        if (this.database != null)
          this.database.endTransaction();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

  /**
   * paramList is read newest first, and the pubdate of its last entry sets how far back flagged
   * rows are cleared. Stored rows that match no list entry are left in place.
   */
  public void replaceCheckIns(String paramString1, String paramString2, List paramList, int paramInt)
  {
    if ((paramList != null) && (paramList.size() > 0))
    {
      Cursor localCursor = null;
      try
      {
        this.database.beginTransaction();
        int newestPubdate = ((CheckInData)paramList.get(0)).pubdate;
        int oldestPubdate = ((CheckInData)paramList.get(paramList.size() - 1)).pubdate;
        CheckInData localCheckInData = (CheckInData)paramList.get(0);
        // Removes flagged rows of this type whose pubdate is at or above the oldest pubdate minus
        // one. For an oldest pubdate of 100, that is every flagged row from 99 up. The uin comes
        // from the first check-in.
        this.database.delete("tbl_checkin", this.uinColumn + "=? AND " + this.ownerUinColumn + "=? AND " + this.flagColumn + "=? AND " + this.typeColumn + "=? AND " + this.pubdateColumn + ">=?", new String[] { localCheckInData.uin, paramString2, "1", "" + paramInt, String.valueOf(oldestPubdate - 1) });
        // replace each check-in that has the same pubdate and pubdate string
        for (int j = 0; j < paramList.size(); j++)
        {
          String str = this.uinColumn + "=? AND " + this.ownerUinColumn + "=? AND " + this.typeColumn + "=? AND " + this.pubdateColumn + "=? AND " + this.strPubdateColumn + "=?";
          String[] arrayOfString = new String[5];
          // Each entry is matched under the first check-in's uin and the given owner and type, not
          // under its own uin.
          arrayOfString[0] = localCheckInData.uin;
          arrayOfString[1] = paramString2;
          arrayOfString[2] = ("" + paramInt);
          arrayOfString[3] = String.valueOf(((CheckInData)paramList.get(j)).pubdate);
          arrayOfString[4] = ((CheckInData)paramList.get(j)).strPubdate;
          this.database.delete("tbl_checkin", str, arrayOfString);
          // The insert follows the delete, so each list entry ends up as exactly one fresh row
          // with a new primary key.
          insertCheckIn((BaseData)paramList.get(j));
        }
        // Any exception skips this line, so endTransaction rolls back all the deletes and inserts
        // together. The exception is only printed.
        this.database.setTransactionSuccessful();
      }
      catch (SQLException localSQLException)
      {
        localSQLException.printStackTrace();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        try
        {
          if (localCursor != null)
            localCursor.close();
          if (this.database != null)
            this.database.endTransaction();
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
  }
}
