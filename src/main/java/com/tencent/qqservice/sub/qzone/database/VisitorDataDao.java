/*
 * Stores and reads visitor records in the SQLite table tbl_visitor, where each row holds an owner
 * id, a user id, an integer type and a byte blob. All methods share the inherited database handle.
 * A row is identified by the triple of user, owner and type. getVisitor and hasVisitor query by
 * that triple, updateVisitor rewrites the rows matching it, and insertVisitor adds a new row and
 * writes the generated row id back into the object it was given. createTable creates the table if
 * it is absent, and the other statements assume it exists.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * DAO for tbl_visitor. Every method returns quietly with null, false or no action when database is null.
 */
public class VisitorDataDao extends BaseDAO
{
  /**
   * Created lazily by getInstance, but the public constructor can still produce further
   * independent instances.
   */
  private static VisitorDataDao instance;
  
  public VisitorDataDao(Context paramContext)
  {
    super(paramContext);
  }
  
  /**
   * Synchronized so that two threads making the first call at the same moment cannot each build an
   * instance; the shared instance is always built with a null Context.
   */
  public static synchronized VisitorDataDao getInstance()
  {
    if (instance == null) {
      instance = new VisitorDataDao(null);
    }
    return instance;
  }
  
  /**
   * Returns null when database is null, when no row matches, or when the query throws. If several rows
   * match, only the first one the cursor yields is read.
   */
  public VisitorData getVisitor(String paramString1, String paramString2, int paramInt)
  {
    VisitorData localVisitorData = null;
    if (database == null) {
      return localVisitorData;
    }
    String[] arrayOfString = { "_id", "owner_uni", "user_uni", "type", "data" };
    Cursor localCursor = null;
    try
    {
      // The selection lists user_uni first, so paramString1 is the user id and paramString2 the
      // owner id. String.valueOf turns a null id into the text "null", so a null argument matches
      // only rows that hold that literal text.
      localCursor = database.query("tbl_visitor", arrayOfString, "user_uni=? and owner_uni=? and type=?", new String[] { String.valueOf(paramString1), String.valueOf(paramString2), String.valueOf(paramInt) }, null, null, null);
      if (localCursor.moveToFirst())
      {
        localVisitorData = new VisitorData();
        // Each getColumnIndex lookup depends on the column being in the projection above; if one
        // is missing, the read fails, the catch below handles it, and null is returned.
        localVisitorData.id = localCursor.getLong(localCursor.getColumnIndex("_id"));
        localVisitorData.ownerUin = localCursor.getString(localCursor.getColumnIndex("owner_uni"));
        localVisitorData.userUin = localCursor.getString(localCursor.getColumnIndex("user_uni"));
        localVisitorData.type = localCursor.getInt(localCursor.getColumnIndex("type"));
        localVisitorData.data = localCursor.getBlob(localCursor.getColumnIndex("data"));
      }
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
      // Closing in finally releases the cursor both after a normal read and after an exception.
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return localVisitorData;
  }
  
  public void createTable()
  {
    if (database == null) {
      return;
    }
    try
    {
      // IF NOT EXISTS makes repeated calls harmless, and _id INTEGER PRIMARY KEY has SQLite assign
      // the row id that insertVisitor stores.
      database.execSQL("CREATE TABLE IF NOT EXISTS tbl_visitor (_id INTEGER PRIMARY KEY,owner_uni VARCHAR,user_uni VARCHAR,type INTEGER,data BLOB)");
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public void dropTable()
  {
    if (database == null) {
      return;
    }
    // Unlike createTable, this does not catch exceptions from execSQL, so they reach the caller.
    database.execSQL("DROP TABLE IF EXISTS tbl_visitor");
  }
  
  public boolean hasVisitor(String paramString1, String paramString2, int paramInt)
  {
    boolean bool = false;
    if (database == null) {
      return bool;
    }
    // Only existence matters, so only a few columns are fetched; moveToFirst is true when at least
    // one row matches.
    String[] arrayOfString = { "_id", "owner_uni", "user_uni" };
    Cursor localCursor = null;
    try
    {
      localCursor = database.query("tbl_visitor", arrayOfString, "user_uni=? and owner_uni=? and type=?", new String[] { String.valueOf(paramString1), String.valueOf(paramString2), String.valueOf(paramInt) }, null, null, null);
      boolean bool2 = localCursor.moveToFirst();
      bool = bool2;
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
      // A failed query reports false, the same answer as no match.
      bool = false;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      bool = false;
    }
    finally
    {
      if (localCursor != null) {
        localCursor.close();
      }
    }
    return bool;
  }
  
  public void insertVisitor(BaseData paramBaseData)
  {
    if (database == null) {
      return;
    }
    // The cast throws ClassCastException for any BaseData that is not a VisitorData, and nothing
    // here catches it.
    VisitorData localVisitorData = (VisitorData)paramBaseData;
    ContentValues localContentValues = new ContentValues();
    String str = localVisitorData.ownerUin;
    localContentValues.put("owner_uni", str);
    String str2 = localVisitorData.userUin;
    localContentValues.put("user_uni", str2);
    int i = localVisitorData.type;
    localContentValues.put("type", Integer.valueOf(i));
    byte[] arrayOfByte = localVisitorData.data;
    localContentValues.put("data", arrayOfByte);
    // insert returns the new row id, or -1 if the insert failed, and the value is stored in id in
    // either case. No duplicate check is made, so inserting the same triple twice gives two rows,
    // and getVisitor reads only one of them.
    long l1 = database.insert("tbl_visitor", null, localContentValues);
    localVisitorData.id = l1;
  }
  
  public void updateVisitor(BaseData paramBaseData)
  {
    if (database == null) {
      return;
    }
    VisitorData localVisitorData = (VisitorData)paramBaseData;
    ContentValues localContentValues = new ContentValues();
    String str = localVisitorData.ownerUin;
    localContentValues.put("owner_uni", str);
    String str2 = localVisitorData.userUin;
    localContentValues.put("user_uni", str2);
    int i = localVisitorData.type;
    localContentValues.put("type", Integer.valueOf(i));
    byte[] arrayOfByte = localVisitorData.data;
    localContentValues.put("data", arrayOfByte);
    SQLiteDatabase localSQLiteDatabase = database;
    String str3 = localVisitorData.ownerUin;
    String str4 = localVisitorData.userUin;
    int j = localVisitorData.type;
    String str5 = "owner_uni=? and user_uni=? and type=?";
    // The where clause uses the object's own owner, user and type, so those columns keep their
    // values and only data really changes. Every row with that triple is updated, and if none
    // exists nothing is inserted.
    localSQLiteDatabase.update("tbl_visitor", localContentValues, str5, new String[] { String.valueOf(str3), String.valueOf(str4), String.valueOf(j) });
  }
}
