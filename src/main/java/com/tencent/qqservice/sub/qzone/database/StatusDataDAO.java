/*
 * Stores integer status values in tbl_status, each identified by an index string, a viewed uin, an
 * owner uin and an integer type. getStatus returns the first row matching all four inside a
 * transaction. replaceStatus deletes matching rows and inserts the new one inside one transaction,
 * so a thrown exception rolls both back. createTable must have run first; typeColumn is public
 * while the other column names are private.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class StatusDataDAO extends BaseDAO {
	
	static StatusDataDAO instance = null;
	protected Context context = null;
	private String idColumn = "status_id";
	private String indexColumn = "status_index";
	private String uinColumn = "status_uin";
	private String ownerUinColumn = "status_ownerUin";
	public String typeColumn = "status_type";
	private String statusColumn = "status_status";
	
	public StatusDataDAO(Context context) {
		super(context);
	}
	
	public static synchronized StatusDataDAO getInstance() {
		if (instance == null) {
			instance = new StatusDataDAO(null);
		}

		return instance;
	}

	/**
	 * Returns null when nothing matches or any exception is thrown, such as the one a null
	 * database causes at beginTransaction.
	 */
	public StatusData getStatus(String uin, String ownerUin, int type, String index) {
		
		StatusData result = null;
		Cursor cursor = null;
		
		try {
			
			database.beginTransaction();
			
			StringBuilder sb = new StringBuilder();
			
			sb.append("SELECT * FROM tbl_status WHERE ");
			sb.append(uinColumn);
			sb.append(" = ?");
			sb.append(" AND ");
			sb.append(this.ownerUinColumn);
			sb.append(" = ?");
			sb.append(" AND ");
			sb.append(this.typeColumn);
			sb.append(" = ");
			// type is an int, so it is written straight into the SQL text, while uin, ownerUin and
			// index are bound as ? arguments.
			sb.append(type);
			sb.append(" AND ");
			sb.append(this.indexColumn);
			sb.append(" = ?");

			// String.valueOf turns a null index into the text null, so such a call matches only
			// rows whose index is that text.
			cursor = database.rawQuery( sb.toString(), new String[] { uin, ownerUin, String.valueOf(index) } );
			
			if (cursor != null && cursor.getCount() > 0 ) {
				
				cursor.moveToFirst();
				
				result = new StatusData();
				
				// The indexes follow createTable: id, index, uin, owner uin, type, status.
				// insertData fills key through value into those columns in the same order.
				result.id = cursor.getInt(0);
				result.key = cursor.getString(1);
				result.sUin = cursor.getString(2);
				result.pUin = cursor.getString(3);
		        result.category = cursor.getInt(4);
		        result.value = cursor.getInt(5);
			}
			
			// Closed and nulled here so the finally block does not close it twice.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			
			database.setTransactionSuccessful();
			
		} catch (SQLException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			
			try {
				if (cursor != null) {
					cursor.close();
				}
				
				if (database != null) {
					database.endTransaction();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	protected void insertData(BaseData data) {
		if (database == null)
			return;
		
		StatusData result = (StatusData)data;
		
        ContentValues contentValues = new ContentValues();
        contentValues.put(indexColumn, result.key);
        contentValues.put(uinColumn, result.sUin);
        contentValues.put(ownerUinColumn, result.pUin);
        contentValues.put(typeColumn, result.category);
        contentValues.put(statusColumn, result.value);
        
        // status_id is left out, so SQLite assigns it.
        long rowID = database.insert("tbl_status", null,contentValues ) + 1;
        
     }
	
	/**
	 * Empty, so the onExisting branch of save changes nothing.
	 */
	protected void onExisting(BaseData data) {
		
	}
	
	@Override
	public void save(BaseData data) {
		
		if (isUpdateNeeded((FeedData)data))
        {
            onExisting(data);
        }
        else
        {
            insertData(data);
        }
	}
	
	public void replaceStatus(String uin, String ownerUin, StatusData data) {
		
		try {
			database.beginTransaction();
			
			// The delete matches key, sUin and category from data but takes the owner uin from the
			// ownerUin argument. category is passed as text, for example 3 as the string 3, and
			// compared through the column's INTEGER affinity.
			database.delete("tbl_status", indexColumn + "=? AND " + uinColumn + "=? AND " + ownerUinColumn + "=? AND " + typeColumn + "=?", new String[] { data.key, data.sUin, ownerUin, String.valueOf(data.category) } );
			
			insertData(data);
			
			database.setTransactionSuccessful();
		} catch (SQLException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			
			try {
				if (database != null) {
					database.endTransaction();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * IF NOT EXISTS keeps repeated calls from failing; a null database makes this a no-op.
	 */
	public void createTable() {
		if (database == null) {
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("CREATE TABLE IF NOT EXISTS tbl_status (");
		sb.append(idColumn);
		sb.append(" INTEGER PRIMARY KEY,");
		sb.append(indexColumn);
		sb.append(" VARCHAR,");
		sb.append(uinColumn);
		sb.append(" VARCHAR,");
		sb.append(ownerUinColumn);
		sb.append(" VARCHAR,");
		sb.append(typeColumn);
		sb.append(" INTEGER,");
		sb.append(statusColumn);
		sb.append(" INTEGER)");
		
		database.execSQL(sb.toString());
	}
	
	public boolean isUpdateNeeded(BaseData data) {
		return false;
	}
	
	public void dropTable() {
		
		if (database == null) {
			return;
		}
		
		database.execSQL("DROP TABLE IF EXISTS tbl_status");
	}
	
}
