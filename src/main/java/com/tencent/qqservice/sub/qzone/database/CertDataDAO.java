/*
 * Stores certificate records in the tbl_cert SQLite table, one row per record with its index
 * string, two uin strings, a pubdate, a flag, a type and a data blob. Single records come in
 * through save, which hands them to insertCert. replaceCerts merges a whole list of CertData into
 * the rows already stored for one uin, owner uin and type inside a single transaction: it updates
 * rows that match, deletes rows that are stale or flagged, and inserts the rest. deleteByIndex
 * removes a type-1 row by its index. All SQL runs on the database handle inherited from BaseDAO,
 * and the table exists only once createTable has run.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.HashMap;
import java.util.List;

public class CertDataDAO extends BaseDAO
{
  static CertDataDAO instance = null;
  protected Context context = null;
  /**
   * These column names are shared by createTable, the inserts and the queries. replaceCerts also
   * reads columns by position (0 id, 1 index, 5 flag), so the column order in createTable has to
   * stay as it is.
   */
  private String idColumn = "cert_id";
  private String indexColumn = "cert_index";
  private String uinColumn = "cert_uin";
  private String ownerUinColumn = "cert_ownerUin";
  private String pubdateColumn = "cert_pubdate";
  public String flagColumn = "cert_flag";
  private String typeColumn = "cert_type";
  private String dataColumn = "cert_data";

  public CertDataDAO(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Lazily builds one shared instance under the class lock and passes a null Context to BaseDAO.
   */
  public static synchronized CertDataDAO getInstance()
  {
    if (instance == null)
      instance = new CertDataDAO(null);
    return instance;
  }

  /**
   * Returns false here, so save passes each record on to insertCert.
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
      String str = "CREATE TABLE IF NOT EXISTS tbl_cert (" + this.idColumn + " INTEGER PRIMARY KEY," + this.indexColumn + " VARCHAR," + this.uinColumn + " VARCHAR," + this.ownerUinColumn + " VARCHAR," + this.pubdateColumn + " INTEGER," + this.flagColumn + " INTEGER," + this.typeColumn + " INTEGER," + this.dataColumn + " BLOB)";
      this.database.execSQL(str);
    }
  }

  public void dropTable()
  {
    if (this.database != null)
      this.database.execSQL("DROP TABLE IF EXISTS tbl_cert");
  }

  @Override
  public void save(BaseData paramBaseData)
  {
    if (isDeferred((FeedData)paramBaseData))
    {
      skip(paramBaseData);
      return;
    }
    insertCert(paramBaseData);
  }

  protected void insertCert(BaseData paramBaseData)
  {
    // Without an open database handle nothing is written and no error is raised.
    if (this.database == null)
      return;
    CertData localCertData = (CertData)paramBaseData;
    ContentValues localContentValues = new ContentValues();
    // certId is stored in the index column, and SQLite assigns the integer primary key.
    localContentValues.put(this.indexColumn, localCertData.certId);
    localContentValues.put(this.uinColumn, localCertData.uin);
    localContentValues.put(this.ownerUinColumn, localCertData.ownerUin);
    localContentValues.put(this.pubdateColumn, Integer.valueOf(localCertData.pubdate));
    localContentValues.put(this.flagColumn, Integer.valueOf(localCertData.moreFlag));
    localContentValues.put(this.typeColumn, Integer.valueOf(localCertData.type));
    localContentValues.put(this.dataColumn, localCertData.data);
    if (this.database.insert("tbl_cert", null, localContentValues) + 1L > 0L);
  }

  public void deleteByIndex(String paramString1, String paramString2, String paramString3)
  {
    MoodData localMoodData = new MoodData();
    Cursor localCursor = null;
    try
    {
      this.database.beginTransaction();
      // Matches only rows of type 1, with the parameters bound in the order uin, owner uin, index.
      String str = "SELECT * FROM tbl_cert WHERE " + this.uinColumn + " = ? AND " + this.ownerUinColumn + " = ? AND " + this.indexColumn + " = ? AND " + this.typeColumn + " =1";
      localCursor = this.database.rawQuery(str, new String[] { paramString1, paramString2, paramString3 });
      if ((localCursor != null) && (localCursor.getCount() > 0))
      {
        // Only the first matching row is deleted, by its primary key, and any further duplicates
        // stay. The MoodData object is used only to carry that id.
        localCursor.moveToFirst();
        localMoodData.id = localCursor.getInt(0);
        this.database.delete("tbl_cert", this.idColumn + "=?", new String[] { "" + localMoodData.id });
      }
      if (localCursor != null)
      {
        localCursor.close();
        localCursor = null;
      }
      // Marking success lets endTransaction in the finally block commit. An exception skips this
      // line, so the delete is rolled back and the exception is only printed.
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
   * paramString1 and paramString2 select stored rows by uin and owner uin, and paramInt is the
   * type. paramList is read newest first, so its first and last pubdates bound the range that gets
   * rewritten. Entries may be removed from the caller's list.
   */
  public void replaceCerts(String paramString1, String paramString2, List paramList, int paramInt)
  {
    if ((paramList != null) && (paramList.size() > 0))
    {
      // index of each cert in the list, keyed by its cert index
      HashMap<String, Integer> localHashMap = new HashMap<String, Integer>();
      for (int j = 0; j < paramList.size(); j++)
        localHashMap.put(((CertData)paramList.get(j)).certId, Integer.valueOf(j));
      Cursor localCursor = null;
      try
      {
        this.database.beginTransaction();
        // For example, pubdates 300, 200, 100 give newest 300 and oldest 100.
        int newestPubdate = ((CertData)paramList.get(0)).pubdate;
        int oldestPubdate = ((CertData)paramList.get(paramList.size() - 1)).pubdate;
        CertData localCertData = (CertData)paramList.get(0);
        // First clears flagged (flag 1) rows of this type that are newer than the oldest pubdate,
        // which is above 100 in the example. This delete matches on the first cert's uin, not on
        // paramString1.
        this.database.delete("tbl_cert", this.uinColumn + "=? AND " + this.ownerUinColumn + "=? AND " + this.flagColumn + "=? AND " + this.typeColumn + "=? AND " + this.pubdateColumn + ">?", new String[] { localCertData.uin, paramString2, "1", paramInt + "", String.valueOf(oldestPubdate) });
        // Loads the rows in the inclusive window, 100 to 300 in the example, newest first, so the
        // walk below meets them in the same order as the list.
        String str = "SELECT * FROM tbl_cert WHERE " + this.uinColumn + " = ? AND " + this.ownerUinColumn + " = ? AND " + this.pubdateColumn + " <= " + newestPubdate + " AND " + this.typeColumn + "=" + paramInt + " AND " + this.pubdateColumn + " >= " + oldestPubdate + " ORDER BY " + this.pubdateColumn + " DESC";
        localCursor = this.database.rawQuery(str, new String[] { paramString1, paramString2 });
        if (localCursor != null)
        {
          int count = localCursor.getCount();
          if (count > 0)
          {
            localCursor.moveToFirst();
            ContentValues localContentValues = new ContentValues();
            int rowFlag = 0;
            int sawFlaggedRow = 0;
            String lastUpdatedIndex = "";
            String rowIndex = null;
            // update stored rows that are in the list, delete the others
            for (int j = 0; j < count; j++)
            {
              int rowId = localCursor.getInt(0);
              rowIndex = localCursor.getString(1);
              // Column 5 is the flag, following the column order in createTable.
              rowFlag = localCursor.getInt(5);
              if (rowFlag == 0)
              {
                if (localHashMap.containsKey(rowIndex))
                {
                  // If a flagged row has already been seen in the window, a trailing list entry
                  // marked moreFlag 1 is dropped before the update.
                  if ((sawFlaggedRow == 1) && (((CertData)paramList.get(paramList.size() - 1)).moreFlag == 1))
                    paramList.remove(paramList.size() - 1);
                  localCertData = (CertData)paramList.get(localHashMap.get(rowIndex).intValue());
                  localContentValues.put(this.pubdateColumn, Integer.valueOf(localCertData.pubdate));
                  localContentValues.put(this.typeColumn, Integer.valueOf(localCertData.type));
                  localContentValues.put(this.dataColumn, localCertData.data);
                  this.database.update("tbl_cert", localContentValues, this.idColumn + "=?", new String[] { String.valueOf(rowId) });
                  // Removing the key marks this cert as handled, so the insert loop below skips
                  // it.
                  localHashMap.remove(rowIndex);
                  lastUpdatedIndex = rowIndex;
                }
                else
                {
                  this.database.delete("tbl_cert", this.idColumn + "=?", new String[] { String.valueOf(rowId) });
                }
              }
              else
              {
                // Each flagged row in the window is deleted and remembered for the moreFlag check
                // above.
                sawFlaggedRow = 1;
                this.database.delete("tbl_cert", this.idColumn + "=?", new String[] { String.valueOf(rowId) });
              }
              if (!localCursor.moveToNext())
                break;
            }
            // If the last row walked was unflagged and was also the last one updated, a trailing
            // list entry with moreFlag 1 is dropped as well.
            if ((rowFlag == 0) && (lastUpdatedIndex.compareToIgnoreCase(rowIndex) == 0) && (((CertData)paramList.get(paramList.size() - 1)).moreFlag == 1))
            {
              paramList.remove(paramList.size() - 1);
              localHashMap.remove(Integer.valueOf(-1));
            }
          }
          // certs not matched above are inserted anew
          for (int j = 0; j < paramList.size(); j++)
          {
            // Certs still in the map had no unflagged stored row in the window. Any row with the
            // same uin, owner uin, index and type is deleted first so the insert does not leave a
            // second copy. This loop runs only when the query returned a cursor.
            if (localHashMap.containsKey(((CertData)paramList.get(j)).certId))
            {
              this.database.delete("tbl_cert", this.uinColumn + "=? AND " + this.ownerUinColumn + "=? AND " + this.indexColumn + "=? AND " + this.typeColumn + "=?", new String[] { localCertData.uin, paramString2, ((CertData)paramList.get(j)).certId, String.valueOf(paramInt) });
              insertCert((BaseData)paramList.get(j));
            }
          }
        }
        if (localCursor != null)
        {
          localCursor.close();
          localCursor = null;
        }
        // Reached only when every step above succeeded. Otherwise endTransaction in the finally
        // block rolls back the whole merge, and the exception is only printed.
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
