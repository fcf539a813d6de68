package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * DAO for tbl_album: the album list of an owner as seen by a user, newest first, with a "More"
 * placeholder row (moreFlag 1) where more pages remain. Columns in the order updateAlbumList reads
 * them: id, uin, owner, album id, time, moreFlag, data length, data.
 */
public class AlbumDataDAO extends BaseDAO {
	private static AlbumDataDAO instance = null;

	public AlbumDataDAO(Context context) {
		super(context);
	}

	public static synchronized AlbumDataDAO getInstance() {
		if (instance == null)
			instance = new AlbumDataDAO(null);
		return instance;
	}

	public void createTable() {
		if (database != null)
			database.execSQL("CREATE TABLE IF NOT EXISTS tbl_album (album_id INTEGER PRIMARY KEY,album_uin VARCHAR,"
					+ "album_ownerUin VARCHAR,album_index VARCHAR,album_time INTEGER,album_flag INTEGER,album_size INTEGER,album_data BLOB)");
	}

	public void dropTable() {
		if (database != null)
			database.execSQL("DROP TABLE IF EXISTS tbl_album");
	}

	/**
	 * Replaces the stored rows in the page's time range (and every older placeholder) by the page.
	 * The first page also drops newer rows, the last page older ones.
	 */
	public void saveAlbums(String uin, String ownerUin, ArrayList albums, boolean first, boolean last) {
		if (database == null || albums == null || albums.size() == 0)
			return;
		int newest = ((AlbumData) albums.get(0)).time;
		int oldest = ((AlbumData) albums.get(albums.size() - 1)).time;
		String where = "album_uin=? AND album_ownerUin=? AND ";
		database.beginTransaction();
		try {
			database.delete("tbl_album", where + "album_time>=? AND album_time<=?",
					new String[] { uin, ownerUin, String.valueOf(oldest), String.valueOf(newest) });
			database.delete("tbl_album", where + "album_flag=1 AND album_time>=?",
					new String[] { uin, ownerUin, String.valueOf(oldest) });
			if (first)
				database.delete("tbl_album", where + "album_time>?", new String[] { uin, ownerUin, String.valueOf(newest) });
			if (last)
				database.delete("tbl_album", where + "album_time<?", new String[] { uin, ownerUin, String.valueOf(oldest) });
			for (int i = 0; i < albums.size(); i++) {
				AlbumData album = (AlbumData) albums.get(i);
				ContentValues values = new ContentValues();
				values.put("album_uin", uin);
				values.put("album_ownerUin", ownerUin);
				values.put("album_index", album.albumId);
				values.put("album_time", album.time);
				values.put("album_flag", album.moreFlag);
				values.put("album_size", album.dataLength);
				values.put("album_data", album.data);
				database.insert("tbl_album", null, values);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * The caller closes the cursor; null without a database.
	 */
	public Cursor queryAlbums(String uin, String ownerUin) {
		if (database == null)
			return null;
		return database.rawQuery("SELECT * FROM tbl_album WHERE album_uin=? AND album_ownerUin=? ORDER BY album_time DESC",
				new String[] { uin, ownerUin });
	}

	public void deleteAlbum(String uin, String ownerUin, String albumId) {
		if (database != null)
			database.delete("tbl_album", "album_uin=? AND album_ownerUin=? AND album_index=?", new String[] { uin, ownerUin, albumId });
	}
}
