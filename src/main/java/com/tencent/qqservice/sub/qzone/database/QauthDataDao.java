/*
 * Only creates and drops the tbl_qauth table, with _id, value and time columns, through one lazily
 * built shared instance. createTable catches and prints any exception, while dropTable lets
 * exceptions propagate; both do nothing when database is null.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.Context;

public class QauthDataDao extends BaseDAO{
	private static QauthDataDao instance;
	
	/**
	 * Package-private, so code outside this package gets instances from getInstance.
	 */
	QauthDataDao(Context context) {
		super(context);
	}
	
	/**
	 * 单例方法，
	 */
	public static synchronized QauthDataDao getInstance() {
		if (instance == null) {
			instance = new QauthDataDao(null);
		}

		return instance;
	}

	public void createTable() {
		if (database != null) {
			try {
				StringBuilder sb = new StringBuilder();

				sb.append("CREATE TABLE IF NOT EXISTS tbl_qauth (");
				sb.append("_id");
				sb.append(" INTEGER PRIMARY KEY,");
				sb.append("value");
				sb.append(" VARCHAR,");
				sb.append("time");
				sb.append(" INTEGER)");

				database.execSQL(sb.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dropTable() {
		if (database != null) {
			String sql = "DROP TABLE IF EXISTS tbl_qauth";
			database.execSQL(sql); 
		}		
	}

}
