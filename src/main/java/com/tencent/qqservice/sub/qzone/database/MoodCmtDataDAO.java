/*
 * Stores comment blobs for moods in the tbl_moodCmt SQLite table, one row per combination of uin,
 * owner uin, comment owner uin, mood index and extended index. createTable must run before
 * saveComment, which inserts or updates one blob per key inside its own transaction. The shared
 * instance from getInstance is built with a null context, and every method works through the
 * database handle inherited from BaseDAO.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class MoodCmtDataDAO extends BaseDAO {
	
	static MoodCmtDataDAO instance = null;
	protected Context context = null;
	
	private String idColumn = "mood_id";
	private String indexColumn = "mood_index";
	private String indexExtColumn = "mood_index_ext";
	private String uinColumn = "mood_uin";
	private String ownerUinColumn = "mood_ownerUin";
	private String cmtOwnerUinColumn = "mood_cmtOwnerUin";
	private String sizeColumn = "mood_size";
	private String dataColumn = "mood_data";
	
	public MoodCmtDataDAO(Context context){
		super(context);
	}
	
	public static synchronized MoodCmtDataDAO getInstance(){
		if(instance == null){
			instance = new MoodCmtDataDAO(null);
		}
		return instance;
	}
	
	/**
	 * Inserts or updates the blob for the five-part key, and returns without touching the database
	 * when data is null or empty. A matching row (the first one, found by mood_id in column 0)
	 * gets a new size and data. Otherwise a full row is inserted with size set to data.length, for
	 * example 512 for a 512-byte blob. Exceptions are printed and swallowed, and the transaction
	 * is ended whenever the handle is non-null, so a failure rolls back without the caller being
	 * told.
	 */
	public void saveComment(String uin, String ownerUin, String cmtOwnerUin, String moodIndex, String moodIndexExt, byte[] data){
		if(data != null && data.length > 0){
			Cursor cursor = null;
			try{
				database.beginTransaction();
				
				// The bind array must follow this placeholder order: uin, ownerUin, cmtOwnerUin,
				// then the extended index before the index.
				String sql = "SELECT * FROM tbl_moodCmt WHERE " + uinColumn + " = ? AND " + ownerUinColumn + " = ?" + 
					" AND " + cmtOwnerUinColumn + " = ? AND " + indexExtColumn + " = ? AND " + indexColumn + " = ?";
				cursor = database.rawQuery(sql, new String[] {uin, ownerUin, cmtOwnerUin, moodIndexExt, moodIndex});
				
				ContentValues cv = new ContentValues();
				if(cursor != null){
					if(cursor.getCount() > 0){
						cursor.moveToFirst();
						int id = cursor.getInt(0);
						
						cv.put(sizeColumn, data.length);
						cv.put(dataColumn, data);
						database.update("tbl_moodCmt", cv, idColumn + "=?", new String[] {String.valueOf(id)});
					}else{
						cv.put(indexColumn, moodIndex);
						cv.put(indexExtColumn, moodIndexExt);
						cv.put(uinColumn, uin);
						cv.put(ownerUinColumn, ownerUin);
						cv.put(cmtOwnerUinColumn, cmtOwnerUin);
						cv.put(sizeColumn, data.length);
						cv.put(dataColumn, data);
						long id = database.insert("tbl_moodCmt", null, cv) + 1;
					}
				}
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				database.setTransactionSuccessful();
			}catch(SQLException e1){
				e1.printStackTrace();
			}catch(Exception e2){
				e2.printStackTrace();
			}finally{
				try {
					if (cursor != null) {
						cursor.close();
					}
					if (database != null) {
						database.endTransaction();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}	
		}
	}
	
	/**
	 * @description 创建应用所必要的表
	 */
	public void createTable(){
		if(database != null){
			String sql = "CREATE TABLE IF NOT EXISTS tbl_moodCmt" + " (" +
			idColumn + " INTEGER PRIMARY KEY," +
			indexColumn + " VARCHAR," +
			indexExtColumn + " VARCHAR," +
			uinColumn + " VARCHAR," +
			ownerUinColumn + " VARCHAR," +
			cmtOwnerUinColumn + " VARCHAR," +
			sizeColumn+" INTEGER,"+
			dataColumn+" BLOB)";
			database.execSQL(sql);
		}
	}
	
	/**
	 * @description 删除表
	 */
	public void dropTable(){
		if(database != null){
			database.execSQL("DROP TABLE IF EXISTS tbl_moodCmt");
		}
	}


	@Override
	public void saveData(BaseData data) {
		
	}
}
