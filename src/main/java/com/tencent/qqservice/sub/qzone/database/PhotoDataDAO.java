/*
 * Keeps photo records in the SQLite table tbl_photo, one row per uin, owner uin, album index and
 * photo index, each row holding a publish date, a flag and three size/blob pairs (main, detail,
 * cmt). The write and read methods run on the inherited database inside a transaction that is
 * marked successful only as their last step, so an exception rolls the work back and is printed
 * rather than thrown. createTable has to run before the other calls, and loadPhoto and syncPhotos
 * read columns by their position in that table. syncPhotos brings one newest-first page of photos
 * into line with the stored rows of an album.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoDataDAO extends BaseDAO{
    /**
     * Shared DAO handed out by getInstance.
     */
    static PhotoDataDAO instance = null;
    protected Context context = null;
	
	/**
	 * Column names; their order in createTable fixes the positions 0 to 12 that cursors are read
	 * by.
	 */
	private String photoIdColumn = "photo_id";
	private String photoIndexColumn = "photo_index";
	private String albumIndexColumn = "photo_album_index";
	private String uinColumn = "photo_uin";
	private String ownerUinColumn = "photo_ownerUin";
	private String pubDateColumn = "photo_pubdate";
	public String flagColumn = "photo_flag";
	
	private String sizeColumn = "photo_size";
	private String dataColumn = "photo_data";
	private String sizeDetailColumn = "photo_sizeDetail";
	private String dataDetailColumn = "photo_dataDetail";
	private String sizeCmtColumn = "photo_sizeCmt";
	private String dataCmtColumn = "photo_dataCmt";
	
	/**
	 * Builds the shared instance with a null Context on first call; synchronized so two threads
	 * calling at once get the same object.
	 */
	public static synchronized PhotoDataDAO getInstance(){
		if(instance == null){
			instance = new PhotoDataDAO(null);
		}
		
		return instance;
	}

	public PhotoDataDAO(Context ctx) {
		super(ctx);
	}
	
	public Cursor queryAlbumPhotos(String uin, String ownerUin, String albumIndex)
	{
		Cursor cursor = null;
		Cursor photo = null;
		
		try{
			database.beginTransaction();
			// Newest row of the album with a nonzero size and flag 1; LIMIT 0,1 keeps at most one.
			String query = "SELECT * FROM tbl_photo WHERE " + uinColumn + " = ?" + 
			               " AND "+ownerUinColumn+" = ?"+
			               " AND "+albumIndexColumn+" = ?"+
					       " AND "+sizeColumn+" != 0" +
					       " AND "+flagColumn+" = 1"+
			               " ORDER BY "+pubDateColumn+" DESC LIMIT 0,1";
			photo = database.rawQuery(query, new String[]{String.valueOf(uin), String.valueOf(ownerUin), String.valueOf(albumIndex)});
			
		    if(photo != null && photo.getCount() > 0)
			{
		    	photo.moveToFirst();
			    photo.getInt(4);
			}
		    
		    if(photo != null)
		    {
		    	photo.close();
		    	photo = null;
		    }
		    
			// All nonzero-size rows of the album, flagged or not, newest first.
			query = "SELECT * FROM tbl_photo WHERE " + uinColumn + " = ?" + 
            " AND "+ownerUinColumn+" = ?"+
            " AND "+albumIndexColumn+" = ?"+
		    " AND "+sizeColumn+" != 0" +
            " ORDER BY "+pubDateColumn+" DESC";
		    cursor = database.rawQuery(query, new String[]{String.valueOf(uin), String.valueOf(ownerUin), String.valueOf(albumIndex)});
		    
		    // getCount makes the cursor run its query now, while the transaction is still open.
		    cursor.getCount();
		    
			database.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(photo != null)
					photo.close();
				if(database != null)
					database.endTransaction();
			}catch (Exception e2) {
				e2.printStackTrace();
			}
			// returning here also swallows any other throwable
			return cursor;
		}
	}
	
	/**
	 * Returns a new PhotoData even when no row matches; then every field keeps its default. Only
	 * the first matching row is read.
	 */
	public PhotoData loadPhoto(String uin, String ownerUin, String albumIndex, String photoIndex)
	{
		PhotoData data = new PhotoData();
		Cursor cursor = null;
		
		try{
			database.beginTransaction();
			String query = "SELECT * FROM tbl_photo WHERE " + uinColumn + " = ?" + 
			" AND "+ownerUinColumn+" = ?"+
			" AND "+albumIndexColumn+" = ?"+
			" AND "+photoIndexColumn+" = ?";
			
			cursor = database.rawQuery(query, new String[]{String.valueOf(uin), String.valueOf(ownerUin), String.valueOf(albumIndex), String.valueOf(photoIndex)});
			
			if(cursor != null && cursor.getCount() > 0)
			{
			    cursor.moveToFirst();
			    
			    // Columns read by position: 0 id, 6 to 11 the three size/blob pairs. pubDate and
			    // moreFlag are not filled in.
			    data.id = cursor.getInt(0);
			    data.photoIndex = photoIndex;
			    data.albumIndex = albumIndex;
			    data.uin = uin;
			    data.ownerUin = ownerUin;
			    data.size = cursor.getInt(6);
			    data.photoData = cursor.getBlob(7);
			    
			    data.sizeDetail = cursor.getInt(8);
			    data.dataDetail = cursor.getBlob(9);
			    
			    data.sizeCmt = cursor.getInt(10);
			    data.dataCmt = cursor.getBlob(11);    
			}
			
		    if(cursor != null)
		    {
		    	cursor.close();
		    	cursor = null;
		    }
			database.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null)
					cursor.close();
				if(database != null)
					database.endTransaction();
			}catch (Exception e2) {
				e2.printStackTrace();
			}
			// returning here also swallows any other throwable
			return data;
		}
	}

	public boolean needsReplace(BaseData data) {
		 return false;
	}

	protected void onReplace(BaseData data) {
	}
	
	@Override
	public void save(BaseData data){
		// needsReplace returns false in this class, so save ends in insertRecord unless a subclass
		// overrides it.
		if (needsReplace((FeedData)data)) {
	            onReplace(data);
	        }
	        else
	            insertRecord(data);
	}
	
	/**
	 * Updates the first row with the same four keys, or inserts a full record when there is none.
	 */
	public void savePhoto(PhotoData data)
	{
		Cursor cursor = null;
		
		try{
			database.beginTransaction();
			String query = "SELECT * FROM tbl_photo WHERE " + uinColumn + " = ?" + 
			               " AND "+ownerUinColumn+" = ?"+
			               " AND "+albumIndexColumn+" = ?"+
			               " AND "+photoIndexColumn+" = ?";
			
			cursor = database.rawQuery(query, new String[]{String.valueOf(data.uin), String.valueOf(data.ownerUin), String.valueOf(data.albumIndex), String.valueOf(data.photoIndex)});
		    
			if(cursor != null)
			{
			    int count = cursor.getCount();
			    
			    if(count > 0)
			    {
					ContentValues values = new ContentValues();
					cursor.moveToFirst();
					int id = cursor.getInt(0);
					    
					// Only parts with a size above zero are written. For example, size 0 and
					// sizeDetail 500 rewrite the detail pair and pubDate and leave the main photo
					// as stored. The cmt pair never changes pubDate.
					if(data.size > 0)
					{
						values.put(pubDateColumn, data.pubDate);
						values.put(sizeColumn, data.size);
						values.put(dataColumn, data.photoData);
					}
					    
					if(data.sizeDetail > 0)
					{
						values.put(pubDateColumn, data.pubDate);
						values.put(sizeDetailColumn, data.sizeDetail);
						values.put(dataDetailColumn, data.dataDetail);
					}
					  
					if(data.sizeCmt > 0)
					{
						values.put(sizeCmtColumn, data.sizeCmt);
						values.put(dataCmtColumn, data.dataCmt);
					}
					database.update("tbl_photo", values, photoIdColumn+"=?", new String[]{String.valueOf(id)});
			    }
			    else
			    {
				    insertRecord(data);
			    }
			}
			
		    if(cursor != null)
		    {
		    	cursor.close();
		    	cursor = null;
		    }
			database.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null)
					cursor.close();
				if(database != null)
					database.endTransaction();
			}catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Expects list to hold PhotoData of one album, newest first, so that list[0] has the highest
	 * pubDate and the last entry the lowest. list is changed in place: its last entry can be
	 * removed.
	 */
	public void syncPhotos(String uin, String ownerUin, List list, boolean bDeleteUpside, boolean bDeleteDownside)
	{
		if(list == null || list.size() <= 0)
			return;
		
		// Maps photoIndex to the entry's position in list; each entry still in the map after the
		// cursor loop has no stored row and gets inserted.
		Map<String, Integer> photoList = new HashMap<String, Integer>();
		for(int i = 0; i < list.size(); i++)
		{
			photoList.put(((PhotoData)list.get(i)).photoIndex, i);
		}
		
		Cursor cursor = null;
		
		try{
			database.beginTransaction();
			
			int upmost = ((PhotoData)list.get(0)).pubDate;
			int downmost = ((PhotoData)list.get(list.size()-1)).pubDate;
			
			String albumIndex = ((PhotoData)list.get(0)).albumIndex;
			
			//delete photos which should be removed
			PhotoData data = (PhotoData)list.get(0);
			// Since flag stores moreFlag, this drops flag-1 rows newer than the page's oldest
			// date. With dates 300, 200, 100 it removes flagged rows dated above 100. The uin
			// comes from list[0], not from the uin argument.
			database.delete("tbl_photo", 
					  uinColumn+"=? AND "+ownerUinColumn+"=? AND " +
					            albumIndexColumn + "=? AND " +
						        flagColumn+"=? AND "+
					            pubDateColumn+">?", 
			          new String[]{data.uin, ownerUin, albumIndex, "1", String.valueOf(downmost)});
			
			//delete upper filed if need
			if(bDeleteUpside)
			{
				// This delete is limited to this album, so it clears its newer rows for this
				// uin and owner.
				database.delete("tbl_photo", 
						uinColumn+"=? AND "+ownerUinColumn+"=? AND "+
						  albumIndexColumn + "=? AND " +
			              pubDateColumn+">?", 
						new String[]{data.uin, ownerUin, albumIndex, String.valueOf(upmost)});
			}
			
			//delete down filed if need
			if(bDeleteDownside)
			{
				// Clears every stored row of the album older than the page's oldest date.
				database.delete("tbl_photo", 
						uinColumn+"=? AND "+ownerUinColumn+"=? AND "+
						  albumIndexColumn + "=? AND " +
			              pubDateColumn+"<?", 
						new String[]{data.uin, ownerUin, albumIndex, String.valueOf(downmost)});
			}
			
			//sync photos which in data range
			String query = "SELECT * FROM tbl_photo WHERE " + uinColumn + " = ?" + 
			               " AND "+ownerUinColumn+" = ?"+
			               " AND "+albumIndexColumn+" = ?"+
			               " AND "+pubDateColumn+" <= "+upmost+
					       " AND "+pubDateColumn+" >= "+downmost+
			               " ORDER BY "+pubDateColumn+" DESC";
			
			cursor = database.rawQuery(query, new String[]{String.valueOf(uin), String.valueOf(ownerUin), String.valueOf(albumIndex)});
			
			// Returning here skips setTransactionSuccessful, so the deletes above are rolled back
			// in finally.
			if(cursor == null) return;
			
		    int count = cursor.getCount();
		    
		    if(count > 0)
		    {
		    	cursor.moveToFirst();
		    	
		    	ContentValues values = new ContentValues();
				int id = 0;
				int flag = 0;
				
				boolean bLastEleDeleted = false;
				
				String lastSyncedIndex = "";
				String photoIndex = "";
				
		    	// Walks the range rows. A flag-0 row found in the page is refreshed from it and
		    	// leaves the map. A flag-0 row missing from the page is deleted. Every flagged row
		    	// is deleted and noted in bLastEleDeleted.
		    	for(int i = 0; i < count; i++)
		    	{
		    		id = cursor.getInt(0);
		    		photoIndex = cursor.getString(1);
		    		flag = cursor.getInt(5);
		    		
		    		if(flag == 0)
		    		{
		    			if(photoList.containsKey(photoIndex))
			    		{
		    				// Once a flagged row has been deleted, a trailing page entry with
		    				// moreFlag 1 is dropped before the next matched row is refreshed.
		    				if(bLastEleDeleted == true && ((PhotoData)list.get(list.size()-1)).moreFlag == 1)
		    				{
		    					list.remove(list.size()-1);
		    				}
		    				
		    				data = (PhotoData)list.get(photoList.get(photoIndex));
		    				
		    				// values is shared across rows, so keys put for an earlier row stay in
		    				// it for later updates.
		    				values.put(pubDateColumn, data.pubDate);
		    				values.put(sizeColumn, data.size);
		    				values.put(dataColumn, data.photoData);
		    				
		    				if(data.sizeDetail > 0)
							{
								values.put(sizeDetailColumn, data.sizeDetail);
								values.put(dataDetailColumn, data.dataDetail);
							}
		    				
		    				database.update("tbl_photo", values, photoIdColumn+"=?", new String[]{String.valueOf(id)});
		    				
		    				photoList.remove(photoIndex);
		    				lastSyncedIndex = photoIndex;
			    		}
			    		else
			    		{
			    			database.delete("tbl_photo", photoIdColumn+"=?", new String[]{String.valueOf(id)});
			    		}
		    		}
		    		else
		    		{
		    			bLastEleDeleted = true;
		    			database.delete("tbl_photo", photoIdColumn+"=?", new String[]{String.valueOf(id)});
		    		}
		    		
		    		if(!cursor.moveToNext())
						break;
		    	}
		    	
		    	// After the loop, if the oldest row visited was flag 0 and was refreshed from the
		    	// page, a trailing entry with moreFlag 1 is dropped from list, so it is not
		    	// inserted below.
		    	if(flag == 0 && lastSyncedIndex.compareToIgnoreCase(photoIndex) == 0 && ((PhotoData)list.get(list.size()-1)).moreFlag == 1)
		    	{
		    		list.remove(list.size()-1);
		    		photoList.remove(-1);
		    	}
		    }
	    	
	    	// Page entries that matched no stored row are inserted. An old row with the same keys
	    	// is deleted first; for moreFlag 0 that row must also have the same pubDate.
	    	for(int i = 0; i < list.size(); i++)
    		{
	    		if(photoList.containsKey((((PhotoData)list.get(i)).photoIndex)))
	    		{
	    			if(((PhotoData)list.get(i)).moreFlag == 1)
	    			{
	    				database.delete("tbl_photo", uinColumn+"=? AND "+ownerUinColumn+"=? AND "+photoIndexColumn+"=? AND "+albumIndexColumn+"=?", new String[]{data.uin, ownerUin, ((PhotoData)list.get(i)).photoIndex, ((PhotoData)list.get(i)).albumIndex});
	    			}
	    			else
	    			{
	    				database.delete("tbl_photo", uinColumn+"=? AND "+ownerUinColumn+"=? AND "+photoIndexColumn+"=? AND "+albumIndexColumn+"=? AND "+pubDateColumn+"=?", new String[]{data.uin, ownerUin, ((PhotoData)list.get(i)).photoIndex, ((PhotoData)list.get(i)).albumIndex, String.valueOf(((PhotoData)list.get(i)).pubDate)});
	    			}
	    			insertRecord((BaseData)list.get(i));
	    		}
    		}
			
	    	if(cursor != null)
		    {
		    	cursor.close();
		    	cursor = null;
		    }	
	    	database.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null)
					cursor.close();
				if(database != null)
					database.endTransaction();
			}catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Does nothing without a database; IF NOT EXISTS makes repeated calls harmless. photo_id is
	 * INTEGER PRIMARY KEY, so SQLite assigns it on insert.
	 */
	public void createTable()
	{
		if(database == null) return;
		
		String sql = "CREATE TABLE IF NOT EXISTS tbl_photo ("+
                    photoIdColumn +" INTEGER PRIMARY KEY," +
                    photoIndexColumn + " VARCHAR," +
                    uinColumn + " VARCHAR," +
                    ownerUinColumn + " VARCHAR," +
                    pubDateColumn + " INTEGER," +
                    flagColumn + " INTEGER," +
                    sizeColumn + " INTEGER," +
                    dataColumn + " BLOB," +
                    sizeDetailColumn + " INTEGER," +
                    dataDetailColumn + " BLOB," +
                    sizeCmtColumn + " INTEGER," +
                    dataCmtColumn + " BLOB," +
                    albumIndexColumn + " VARCHAR)";
		
		database.execSQL(sql);
	}
	
	/**
	 * Deletes by id only the first row that matches the four keys; if none matches, nothing
	 * changes.
	 */
	public void deletePhoto(String uin, String ownerUin, String albumIndex, String photoIndex)
	{
		PhotoData data = new PhotoData();
		Cursor cursor = null;
		
		try
		{
			database.beginTransaction();
			String query = "SELECT * FROM tbl_photo WHERE " + uinColumn + " = ?" + 
			" AND "+ownerUinColumn+" = ?"+
			" AND "+albumIndexColumn+" = ?"+
			" AND "+photoIndexColumn+" = ?";
			cursor = database.rawQuery(query, new String[]{String.valueOf(uin), String.valueOf(ownerUin), String.valueOf(albumIndex), String.valueOf(photoIndex)});
			
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
			    data.id = cursor.getInt(0);
			    
			    database.delete("tbl_photo", photoIdColumn+"=?", new String[]{""+data.id});
			}
			
		    if(cursor != null)
		    {
		    	cursor.close();
		    	cursor = null;
		    }
			database.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(cursor != null)
					cursor.close();
				if(database != null)
					database.endTransaction();
			}catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Removes the table and all its rows; createTable has to run again before the other methods
	 * are used.
	 */
	public void dropTable()
	{
		if(database == null) return;
		String sql = "DROP TABLE IF EXISTS tbl_photo";
		database.execSQL(sql);
	}
	
	/**
	 * Writes every column except photo_id and stores moreFlag in the flag column. obj must be a
	 * PhotoData.
	 */
	protected void insertRecord(BaseData obj)
	{
		if(database == null) return;
		
		PhotoData data = (PhotoData)obj;
		ContentValues values = new ContentValues();
		
		values.put(photoIndexColumn, data.photoIndex);
		values.put(albumIndexColumn, data.albumIndex);
		values.put(uinColumn, data.uin);
		values.put(ownerUinColumn, data.ownerUin);
		values.put(pubDateColumn, data.pubDate);
		values.put(flagColumn, data.moreFlag);
		values.put(sizeColumn, data.size);
		values.put(dataColumn, data.photoData);
		
		values.put(sizeDetailColumn, data.sizeDetail);
		values.put(dataDetailColumn, data.dataDetail);
		
		values.put(sizeCmtColumn, data.sizeCmt);
		values.put(dataCmtColumn, data.dataCmt);
		
		// insert returns the new row id, or -1 when the insert fails.
		long rowId = database.insert("tbl_photo", null, values) + 1;
	}
}
