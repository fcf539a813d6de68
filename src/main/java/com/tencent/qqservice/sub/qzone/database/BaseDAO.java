package com.tencent.qqservice.sub.qzone.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the table DAOs. DataBase hands every DAO the shared writable handle through init; until
 * then database is null and the DAOs do nothing.
 */
public class BaseDAO {
	protected Context mContext;
	protected SQLiteDatabase database;

	public BaseDAO(Context context) {
		this.mContext = context;
	}

	public void init(Context context, SQLiteDatabase database) {
		this.mContext = context;
		this.database = database;
	}

	public void save(BaseData data) {
	}

	public void saveData(BaseData data) {
	}

	public boolean exists(String key) {
		return false;
	}
}
