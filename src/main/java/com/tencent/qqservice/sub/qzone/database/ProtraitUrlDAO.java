/*
 * Caches one portrait URL per uin in the table PortraitUrl, whose columns are id, uin and url.
 * save asks exists whether a row with the uin is present, then either updates every such row or
 * inserts a new one. getPortrait reads the url of the first match. The uin is stored as text
 * through String.valueOf, and each lookup converts the long the same way so the values compare
 * equal. Each method that touches database returns early or returns defaults when it is null.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class ProtraitUrlDAO  extends BaseDAO{
	static ProtraitUrlDAO instance = null;
	Context context = null;
	
	public ProtraitUrlDAO(Context context) {
		super(context);
	}
	
	public static synchronized ProtraitUrlDAO getInstance() {
		if (instance == null) {
			instance = new ProtraitUrlDAO(null);
		}

		return instance;
	}
	
	/**
	 * Never returns null. When database is null, nothing matches or the query fails, the caller gets a
	 * ProtraitUrlData with only its default values.
	 */
	public BaseData getPortrait(long uin) {
		ProtraitUrlData result = new ProtraitUrlData();
		Cursor resultCursor = null;
		try {
			if (database == null)
				return result;
			
			resultCursor = database.query( "PortraitUrl", null, "uin=?", new String[]{ String.valueOf(uin) }, null, null, null );
			
			if (resultCursor != null && resultCursor.getCount() > 0 ) {
				resultCursor.moveToFirst();
				
				result.uin = uin;
				// Column 2 is url, following the id, uin, url order in createTable.
				result.url = resultCursor.getString(2);
				
				if (null != resultCursor) {
					resultCursor.close();
					resultCursor = null;
				}
			}
			
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			if (null != resultCursor) {
				resultCursor.close();
				resultCursor = null;
			}
		}
		return result;
	}
	
	@Override
	public void save(BaseData data) {
		// With a null database, exists returns false, so insertData runs and then returns without
		// writing.
		if (exists(String.valueOf( ((ProtraitUrlData)data).uin  ))  == true)
        {
            updateData(data);
        }
        else
        {
            insertData(data);
        }
	}
	
	public void createTable() {
		if (database == null)
			return;
		
		database.execSQL("CREATE TABLE IF NOT EXISTS PortraitUrl (id INTEGER PRIMARY KEY," +
				"uin VARCHAR," +
				"url VARCHAR)");
	}
	
	public void insertData(BaseData data) {
		if (database == null)
			return;
		
		ProtraitUrlData result = (ProtraitUrlData)data;
        ContentValues contentValues = new ContentValues();
        contentValues.put("uin", String.valueOf(result.uin));
        contentValues.put("url", result.url );
 
         database.insert("PortraitUrl", null,contentValues );
	}
	
	@Override
	public boolean exists(String entityID) {
		boolean result = false;;
		Cursor cursor = null;
		
		// Defaults to 1 so that a failed query counts as an existing row
		int count = 1;
		
		try {
			
			if (database == null)
					return false;
			
			StringBuilder sb = new StringBuilder();

			sb.append("SELECT ");
			sb.append("uin");
			sb.append(" FROM ");
			sb.append("PortraitUrl");
			sb.append(" WHERE ");
			sb.append("uin");
			sb.append(" = ?");

			// Only the uin column is selected because just the row count is needed; entityID 12345
			// matches rows whose uin text is 12345.
			cursor = database.rawQuery( sb.toString(), new String[] { String.valueOf(entityID) } );
			
			if (cursor != null) {

				count = cursor.getCount();
				
				cursor.close();
				cursor = null;
			}
			
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			
			result = count > 0 ? true : false;
			
			return result;
		} catch (SQLException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		// Reached only when the try block threw before returning.
		return count > 0;
   
	}
	
	public void dropTable() {
		
		if (database == null)
			return;
		
		database.execSQL("DROP TABLE IF EXISTS PortraitUrl");
	}
	
	public void updateData(BaseData data) {
		if (database == null)
			return;
			
			ProtraitUrlData result = (ProtraitUrlData)data;
	        ContentValues contentValues = new ContentValues();
	        contentValues.put("uin", String.valueOf(result.uin) );
	        contentValues.put("url",  result.url );
	 
	        // Every row whose uin matches is rewritten, and uin is set to the same value it is
	        // matched on.
	        database.update("PortraitUrl", contentValues, "uin=?", new String[]{String.valueOf(result.uin)});
	}
}
