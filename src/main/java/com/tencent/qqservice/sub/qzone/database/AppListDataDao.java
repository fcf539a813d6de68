/*
 * Caches one encoded app list per user in tbl_applist. The shared instance stays inert until
 * BaseDAO.init supplies the database.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;

/**
 * DAO for tbl_applist: one encoded app list reply per user.
 */
public class AppListDataDao extends BaseDAO {
	private static AppListDataDao instance = null;

	public AppListDataDao(Context context) {
		super(context);
	}

	public static synchronized AppListDataDao getInstance() {
		// This instance is built without a context, and its table methods do nothing until init
		// has run.
		if (instance == null)
			instance = new AppListDataDao(null);
		return instance;
	}

	public void createTable() {
		if (database != null)
			database.execSQL("CREATE TABLE IF NOT EXISTS tbl_applist (_id INTEGER PRIMARY KEY,uin VARCHAR,data BLOB)");
	}

	public void dropTable() {
		if (database != null)
			database.execSQL("DROP TABLE IF EXISTS tbl_applist");
	}

	public void replaceAppList(String uin, byte[] data) {
		if (database == null)
			return;
		database.beginTransaction();
		// The delete and insert share one transaction, so each call leaves the uin with a single
		// row. If anything throws, ending the transaction without marking it successful rolls the
		// delete back.
		try {
			database.delete("tbl_applist", "uin=?", new String[] { uin });
			ContentValues values = new ContentValues();
			values.put("uin", uin);
			values.put("data", data);
			database.insert("tbl_applist", null, values);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
