/*
 * Caches mood feed entries in the tbl_mood SQLite table, one row per mood index for a uin and
 * owner uin, holding a summary blob, a detail blob and a comment blob. The flag column holds each
 * entry's moreFlag, which queryMoods and syncMoods treat as a marker row. syncMoods reconciles a
 * server page with the cached rows and queryMoods reads the cached list back. getMood, saveMood
 * and deleteMood each work on a single entry. Each of these methods opens its own transaction on
 * the inherited database handle, and insertMood joins that transaction; createTable must run
 * before any of them.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.HashMap;
import java.util.List;

public class MoodDataDAO extends BaseDAO {
	
	static MoodDataDAO instance = null;
	protected Context context = null;
	
	private String idColumn = "mood_id";
	private String indexColumn = "mood_index";
	private String uinColumn = "mood_uin";
	private String ownerUinColumn = "mood_ownerUin";
	private String pubdateColumn = "mood_pubdate";
	public String flagColumn = "mood_flag";
	private String sizeColumn = "mood_size";
	private String dataColumn = "mood_data";
	private String sizeDetailColumn = "mood_sizeDetail";
	private String dataDetailColumn = "mood_dataDetail";
	private String sizeCmtColumn = "mood_sizeCmt";
	private String dataCmtColumn = "mood_dataCmt";
	
	public MoodDataDAO(Context context){
		super(context);
	}
	
	public static synchronized MoodDataDAO getInstance(){
		if(instance == null){
			instance = new MoodDataDAO(null);
		}
		return instance;
	}
	
	/**
	 * Fills a MoodData from the first row matching uin, owner and index, reading columns by their
	 * position in createTable's layout (6 size, 7 data, 8 sizeDetail, 9 dataDetail). Because the
	 * return sits in finally, a fresh MoodData comes back even with no match or after an
	 * exception, so callers must check its fields rather than test for null.
	 */
	public MoodData getMood(String uin, String ownerUin, String index){
		MoodData mood = new MoodData();
		Cursor cursor = null;
		try{
			database.beginTransaction();
			
			String sql = "SELECT * FROM tbl_mood WHERE " + uinColumn + " = ? AND " + ownerUinColumn + " = ?" +
						" AND " + indexColumn + " = ?";
			cursor = database.rawQuery(sql, new String[] {uin, ownerUin, index});
			
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				mood.id = cursor.getInt(0);
				mood.moodId = index;
				mood.uin = uin;
				mood.ownerUin = ownerUin;
				mood.size = cursor.getInt(6);
				mood.data = cursor.getBlob(7);
				mood.sizeDetail = cursor.getInt(8);
				mood.dataDetail = cursor.getBlob(9);
			}
			
			if(cursor != null){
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
			return mood;
		}	
	}
	
	/**
	 * Finds the newest marker row (flag 1, non-empty summary) and returns every non-empty row
	 * published at or after its pubdate, newest first. With marker rows at pubdate 500 and 300,
	 * dateMax is 500 and only rows with pubdate >= 500 come back. With no marker, dateMax stays 0
	 * and all non-empty rows with a non-negative pubdate are returned. The returned cursor is left
	 * open for the caller to close, and it is null if the query threw.
	 */
	public Cursor queryMoods(String uin, String ownerUin){
		Cursor cursor = null;
		Cursor cursorDateMax = null;
		try{
			database.beginTransaction();
			
			int dateMax = 0;
			String sql = "SELECT * FROM tbl_mood WHERE " + uinColumn + " = ? AND " + ownerUinColumn + " = ?" +
						" AND " + sizeColumn + " != 0 AND " + flagColumn + " = 1" +
						" ORDER BY " + pubdateColumn + " DESC LIMIT 0,1";
			cursorDateMax = database.rawQuery(sql, new String[] {uin, ownerUin});
			if(cursorDateMax != null && cursorDateMax.getCount() > 0){
				cursorDateMax.moveToFirst();
				dateMax = cursorDateMax.getInt(4);
			}
			if (cursorDateMax != null) {
				cursorDateMax.close();
				cursorDateMax = null;
			}
			
			sql = "SELECT * FROM tbl_mood WHERE " + uinColumn + " = ? AND " + ownerUinColumn + " = ?" +
						" AND " + sizeColumn + " != 0 AND " + pubdateColumn + " >= " + dateMax + 
						" ORDER BY " + pubdateColumn + " DESC";
			cursor = database.rawQuery(sql, new String[] {uin, ownerUin});
			
			database.setTransactionSuccessful();
		}catch(SQLException e1){
			e1.printStackTrace();
		}catch(Exception e2){
			e2.printStackTrace();
		}finally{
			try {
				if (cursorDateMax != null) {
					cursorDateMax.close();
				}
				if (database != null) {
					database.endTransaction();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			return cursor;
		}	
	}
	
	public boolean shouldUpdate(BaseData data) {
		return false;
	}

	@Override
	public void saveData(BaseData data){
		boolean shouldUpdate = shouldUpdate((FeedData)data);
		if (shouldUpdate) {
			onDataUpdated(data);
		} else {
			insertMood(data);
		}
	}
	
	/**
	 * Updates the row matching uin, owner and moodId, or inserts a new one. An update always
	 * overwrites pubdate and the detail size and blob, but replaces the summary size and blob only
	 * when size is above zero. So saving a detail-only MoodData with size 0 keeps the cached
	 * summary. The flag and comment columns are left as they were on update.
	 */
	public void saveMood(MoodData data){
		Cursor cursor = null;
		try{
			database.beginTransaction();
			
			String sql = "SELECT * FROM tbl_mood WHERE " + uinColumn + " = ? AND " + ownerUinColumn + " = ?" +
						" AND " + indexColumn + " = ?";
			cursor = database.rawQuery(sql, new String[] {data.uin, data.ownerUin, data.moodId});
			
			if(cursor != null){
				if(cursor.getCount() > 0){
					ContentValues cv= new ContentValues();
					cursor.moveToFirst();
					int id = cursor.getInt(0);
					
					cv.put(pubdateColumn, data.pubDate);
					if(data.size > 0){
					    cv.put(sizeColumn, data.size);
						cv.put(dataColumn, data.data);
					}
					
					cv.put(sizeDetailColumn, data.sizeDetail);
					cv.put(dataDetailColumn, data.dataDetail);
					database.update("tbl_mood", cv, idColumn + "=?", new String[] {String.valueOf(id)});
				}else{
					insertMood(data);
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
	
	/**
	 * The moods list must be ordered newest first, because its first entry's pubDate becomes
	 * dateMax and its last becomes dateMin. moveToLeft drops cached rows newer than the page and
	 * moveToRight drops rows older than it. Cached rows inside the range that match a page entry
	 * are updated in place and unmatched ones are removed; page entries that were never matched
	 * are inserted at the end.
	 */
	public void syncMoods(String uin, String ownerUin, List moods, boolean moveToLeft, boolean moveToRight){
		if(moods != null && moods.size() > 0){
			// Maps each page moodId to its list position so cached rows can be matched by
			// mood_index; for a duplicate moodId, the last position wins.
			HashMap idsMap = new HashMap();
			for(int i = 0; i < moods.size(); i++){
				idsMap.put(((MoodData)moods.get(i)).moodId, i);
			}
			
			Cursor cursor = null;
			try{
				database.beginTransaction();
				
				MoodData moodMax = (MoodData)moods.get(0);
				int dateMax = moodMax.pubDate;
				MoodData moodMin = (MoodData)moods.get(moods.size() - 1);
				int dateMin = moodMin.pubDate;
				MoodData mood = (MoodData)moods.get(0);
				// Marker rows newer than dateMin are cleared first, so the only markers the loop
				// below can see are those at exactly dateMin. These deletes filter by the first
				// page entry's uin.
				database.delete("tbl_mood", uinColumn + "=? AND " + ownerUinColumn + "=? AND " + flagColumn + "=? AND " + pubdateColumn + ">?", new String[]{mood.uin, ownerUin, "1", String.valueOf(dateMin)});
				if(moveToLeft){
					database.delete("tbl_mood", uinColumn + "=? AND " + ownerUinColumn + "=? AND " + pubdateColumn + ">?", new String[]{mood.uin, ownerUin, String.valueOf(dateMax)});
				}
				if(moveToRight){
					database.delete("tbl_mood", uinColumn + "=? AND " + ownerUinColumn + "=? AND " + pubdateColumn + "<?", new String[]{mood.uin, ownerUin, String.valueOf(dateMin)});
				}
				
				String sql = "SELECT * FROM tbl_mood WHERE " + uinColumn + " = ? AND " + ownerUinColumn + " = ?" +
						" AND " + pubdateColumn + " <= " + dateMax + " AND " + pubdateColumn + " >= " + dateMin + 
						" ORDER BY " + pubdateColumn + " DESC";
				cursor = database.rawQuery(sql, new String[] {uin, ownerUin});
				
				if(cursor != null){
					int count = cursor.getCount();
					if(count > 0){
						cursor.moveToFirst();
						
						ContentValues cv = new ContentValues();
						String moodIndexLast = "";
						String id = "";
						int flag = 0;
						boolean hasLocalOp = false;
						// Walks the cached rows in the range, newest first. A plain row (flag 0)
						// found in idsMap takes the page's pubdate, size and data and leaves
						// idsMap, so it is not inserted again. Unmatched plain rows and all marker
						// rows are deleted. Seeing a marker sets hasLocalOp, after which a
						// trailing moreFlag 1 entry is dropped from the page before the next
						// match.
						for(int i = 0; i < count; i++){
							int moodId = cursor.getInt(0);
							id = cursor.getString(1);
							
							flag = cursor.getInt(5);
							if(flag == 0){
								if(idsMap.containsKey(id)){
									if(hasLocalOp && ((MoodData)moods.get(moods.size() - 1)).moreFlag == 1){
										moods.remove(moods.size() - 1);
									}
									
									mood = (MoodData)moods.get((Integer)idsMap.get(id));
									cv.put(pubdateColumn, mood.pubDate);
									cv.put(sizeColumn, mood.size);
									cv.put(dataColumn, mood.data);
									database.update("tbl_mood", cv, idColumn + "=?", new String[] {String.valueOf(moodId)});
									idsMap.remove(id);
									moodIndexLast = id;
								}else{
									database.delete("tbl_mood", idColumn + "=?", new String[]{String.valueOf(moodId)});
								}
							}else{
								hasLocalOp = true;
								database.delete("tbl_mood", idColumn + "=?", new String[]{String.valueOf(moodId)});
							}
							
							if(!cursor.moveToNext()){
								break;
							}
						}
						// If the last cached row was a matched plain row, the page's trailing
						// moreFlag 1 entry is removed from moods so no new marker is written; the
						// caller's list changes in place.
						if(flag == 0 && moodIndexLast.compareToIgnoreCase(id) == 0 && ((MoodData)moods.get(moods.size() - 1)).moreFlag == 1){
							moods.remove(moods.size() - 1);
							idsMap.remove(-1);
						}
					}
					
					// Each page entry still in idsMap is written fresh. A stale row with the same
					// index is deleted first: by index alone for a marker entry, otherwise by
					// index and pubdate. insertMood then adds the entry.
					for(int i = 0; i < moods.size(); i++){
						if(idsMap.containsKey(((MoodData)moods.get(i)).moodId)){
							if(((MoodData)moods.get(i)).moreFlag == 1){
								database.delete("tbl_mood", uinColumn + "=? AND " + ownerUinColumn + "=? AND " + indexColumn + "=?", new String[]{mood.uin, ownerUin, ((MoodData)moods.get(i)).moodId});
							}else{
								database.delete("tbl_mood", uinColumn + "=? AND " + ownerUinColumn + "=? AND " + indexColumn + "=? AND " + pubdateColumn + "=?", new String[]{mood.uin, ownerUin, ((MoodData)moods.get(i)).moodId, String.valueOf(((MoodData)moods.get(i)).pubDate)});
							}
							insertMood((MoodData)moods.get(i));
						}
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
			String sql = "CREATE TABLE IF NOT EXISTS tbl_mood" + " (" +
			idColumn + " INTEGER PRIMARY KEY," +
			indexColumn + " VARCHAR," +
			uinColumn + " VARCHAR," +
			ownerUinColumn + " VARCHAR," +
			pubdateColumn + " INTEGER," +
			flagColumn + " INTEGER," +
			sizeColumn+" INTEGER,"+
			dataColumn+" BLOB,"+
			sizeDetailColumn+" INTEGER,"+
			dataDetailColumn+" BLOB,"+
			sizeCmtColumn+" INTEGER,"+
			dataCmtColumn+" BLOB)";
			database.execSQL(sql);
		}
	}
	
	/**
	 * @description 删除表
	 */
	public void dropTable(){
		if(database != null){
			database.execSQL("DROP TABLE IF EXISTS tbl_mood");
		}
	}
	
	/**
	 * Deletes the first row matching uin, owner and index by its primary key. With no match the
	 * table is unchanged, and exceptions are printed and swallowed.
	 */
	public void deleteMood(String uin, String ownerUin, String id){
		Cursor cursor = null;
		try{
			database.beginTransaction();
			MoodData mood = new MoodData();
			String sql = "SELECT * FROM tbl_mood WHERE " + uinColumn + " = ? AND " + ownerUinColumn + " = ?" +
						" AND " + indexColumn + " = ?";
			cursor = database.rawQuery(sql, new String[] {uin, ownerUin, id});
			
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				mood.id = cursor.getInt(0);
				database.delete("tbl_mood", idColumn+"=?", new String[] {""+mood.id});
			}
			if(cursor != null){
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

	/**
	 * Does nothing when database is null. Runs inside the caller's transaction when there is one.
	 */
	protected void insertMood(BaseData data){
		if(database != null){
			MoodData mood = (MoodData)data;
			ContentValues cv = new ContentValues();
			
			cv.put(indexColumn, mood.moodId);
			cv.put(uinColumn, mood.uin);
			cv.put(ownerUinColumn, mood.ownerUin);
			cv.put(pubdateColumn, mood.pubDate);
			// moreFlag lands in the flag column, which queryMoods and syncMoods read as the marker
			// flag.
			cv.put(flagColumn, mood.moreFlag);
			cv.put(sizeColumn, mood.size);
			cv.put(dataColumn, mood.data);
			cv.put(sizeDetailColumn, mood.sizeDetail);
			cv.put(dataDetailColumn, mood.dataDetail);
			cv.put(sizeCmtColumn, mood.sizeCmt);
			cv.put(dataCmtColumn, mood.dataCmt);
			long id = database.insert("tbl_mood", null, cv) + 1;
		}
	}

	/**
	 * Reached from saveData only when shouldUpdate returns true; here it does nothing.
	 */
	protected void onDataUpdated(BaseData data){
		
	}
	
}
