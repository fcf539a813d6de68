/*
 * Persists one profile body blob per pair of viewed uin and owner uin in the SQLite table
 * tbl_profile, using the database handle inherited from BaseDAO. createTable must have run before
 * getProfile, save or replace touch the table. getProfile reads the first row matching the pair
 * inside a transaction and maps it by column position. replace deletes all rows for the pair and
 * inserts the new one inside a single transaction. getInstance lazily builds one shared instance
 * with a null context.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class ProfileDataDAO extends BaseDAO{
	/**
	 * Shared instance, created on the first getInstance call; that method is synchronized, so
	 * concurrent first calls build only one.
	 */
	static ProfileDataDAO instance = null;
	protected Context context = null;
	/**
	 * These column names are used both by createTable and by the queries; getProfile reads by
	 * position, so the order in createTable (id, uin, owner uin, size, data) must not change.
	 */
	private String idColumn = "profile_id";
	private String uinColumn = "profile_uin";
	private String ownerUinColumn = "profile_ownerUin";
	private String sizeColumn = "profile_size";
	private String dataColumn = "profile_data";

    private final int limit = 200;
	
	public ProfileDataDAO(Context context) {
		super(context);
	}
	
	public static synchronized ProfileDataDAO getInstance() {
		if (instance == null) {
			instance = new ProfileDataDAO(null);
		}

		return instance;
	}

	/**
	 * Returns null when no row matches or any exception is thrown; a null database makes
	 * beginTransaction throw, which is caught, and the finally block then skips endTransaction.
	 */
	public ProfileData getProfile(String uin, String ownerUin) {
		
		ProfileData result = null;
		Cursor cursor = null;
		
		try {
			
			database.beginTransaction();
			
			StringBuilder sb = new StringBuilder();
			
			sb.append("SELECT * FROM tbl_profile WHERE ");
			sb.append(uinColumn);
			sb.append(" = ?");
			sb.append(" AND ");
			sb.append(this.ownerUinColumn);
			sb.append(" = ?");

			cursor = database.rawQuery( sb.toString(), new String[] { uin, ownerUin } );
			
			if (cursor != null && cursor.getCount() > 0 ) {
				
				cursor.moveToFirst();
				
				result = new ProfileData();
				
				result.id = cursor.getInt(0);
				result.sUin = cursor.getString(1);
				result.pUin = cursor.getString(2);
				result.bodyLength = cursor.getInt(3);
				result.body = cursor.getBlob(4);				
			}
			
			// Closed here and set to null so the finally block does not close it a second time.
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
		
		ProfileData result = (ProfileData)data;
		
        ContentValues contentValues = new ContentValues();
        contentValues.put(uinColumn, result.sUin);
        contentValues.put(ownerUinColumn, result.pUin);
        contentValues.put(sizeColumn, result.bodyLength);
        contentValues.put(dataColumn, result.body);
        
        // profile_id is left out, so SQLite assigns the INTEGER PRIMARY KEY for the new row.
        long rowID = database.insert("tbl_profile", null,contentValues ) + 1;
        
     }
	
	/**
	 * Empty, so the onExisting branch of save writes nothing.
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
	
	/**
	 * An exception from the delete or the insert skips setTransactionSuccessful, so endTransaction
	 * rolls the delete back and the old rows stay.
	 */
	public void replace(ProfileData data) {
		
		try {
			database.beginTransaction();
			
			deleteData(data);
			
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
	 * IF NOT EXISTS lets this run repeatedly without failing once the table exists.
	 */
	public void createTable() {
		if (database == null) {
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("CREATE TABLE IF NOT EXISTS tbl_profile (");
		sb.append(idColumn);
		sb.append(" INTEGER PRIMARY KEY,");
		sb.append(uinColumn);
		sb.append(" VARCHAR,");
		sb.append(ownerUinColumn);
		sb.append(" VARCHAR,");
		sb.append(sizeColumn);
		sb.append(" INTEGER,");
		sb.append(dataColumn);
		sb.append(" BLOB)");
		
		database.execSQL(sb.toString());
	}
	
	public boolean isUpdateNeeded(BaseData data) {
		return false;
	}
	
	/**
	 * Removes every row whose uin and owner uin both match, not just the first.
	 */
	public void deleteData(BaseData data) {
		ProfileData result = (ProfileData)data;
		
		int count = database.delete("tbl_profile", uinColumn + "=? AND " + ownerUinColumn + "=?", new String[] { result.sUin, result.pUin } ) + 1;
	}
	
	public void dropTable() {
		
		if (database == null) {
			return;
		}
		
		database.execSQL("DROP TABLE IF EXISTS tbl_profile");
	}
	
}
