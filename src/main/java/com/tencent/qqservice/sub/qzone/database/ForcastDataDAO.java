/*
 * Stores one data blob and a city name per uin in the tbl_forcast table, using a database handle
 * the class does not declare itself. The singleton is built with a null context, and DataBase
 * calls init on it with the context and handle before createTable. createTable, dropTable and
 * insertRow return without effect while that handle is null. upsertData and findByUin each wrap
 * their work in a transaction that is committed only if every step completes.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class ForcastDataDAO extends BaseDAO {
	/**
	 * Shared instance returned by getInstance.
	 */
	static ForcastDataDAO instance = null;

	protected Context context = null;

	/**
	 * Column names used both in the table definition and in the queries, so renaming one here
	 * changes both.
	 */
	private String idColumn = "forcast_id";
	private String uinColumn = "forcast_uin";
	private String dataColumn = "forcast_data";
	private String cityColumn = "forcast_city";

	/**
	 * Builds the instance with a null context; DataBase later calls init on it with the real
	 * context and handle.
	 */
	public synchronized static ForcastDataDAO getInstance() {
		if (null == instance) {
			instance = new ForcastDataDAO(null);

		}
		return instance;
	}

	public ForcastDataDAO(Context context) {
		super(context);

	}

	@Override
	public void saveData(BaseData data) {
		if (needsUpdate(data))
			updateRow(data);
		else
			insertRow(data);
	}

	/**
	 * Looks up rows for rdata.uin. If one exists, its data and city are overwritten in place and
	 * its id is kept; otherwise a new row is inserted. An exception skips
	 * setTransactionSuccessful, so endTransaction in finally rolls the change back.
	 */
	public void upsertData(ForcastData rdata) {
		Cursor cur = null;
		try {
			// 启用事务处理
			database.beginTransaction();

			String sql = "SELECT " + idColumn + " FROM tbl_forcast WHERE "
					+ uinColumn + " = ?";
			cur = database.rawQuery(sql, new String[] { String.valueOf(rdata.uin) });
			if (cur != null) {
				int rowCount = cur.getCount();
				if (rowCount > 0) {
					ContentValues newRow = new ContentValues();

					// When one uin has several rows, only the first returned row is updated.
					cur.moveToFirst();
					int id = cur.getInt(0);

					newRow.put(dataColumn, rdata.data);
					newRow.put(cityColumn, rdata.city);

					String[] args = new String[1];
					args[0] = String.valueOf(id);

					database.update("tbl_forcast", newRow, idColumn + "=?", args);
				} else {
					insertRow(rdata);
				}
			}

			// 关闭
			if (cur != null) {
				cur.close();
				cur = null;
			}

			// 提交事务
			database.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cur != null) {
					cur.close();
					cur = null;
				}
				if (null != database)
					database.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the first stored row for uin, or null when none exists or when an exception is
	 * caught and printed.
	 */
	public ForcastData findByUin(String uin) {
		ForcastData data = null;
		Cursor cur = null;
		try {
			// 启用事务处理
			database.beginTransaction();

			String sql = "SELECT * FROM tbl_forcast WHERE " + uinColumn + " = ?";
			cur = database.rawQuery(sql, new String[] { String.valueOf(uin) });
			if (null != cur && cur.getCount() > 0) {
				cur.moveToFirst();

				data = new ForcastData();
				// Columns are read by position, matching the createTable order id, uin, data,
				// city; a column added before these would shift every index.
				data.id = cur.getInt(0);
				data.uin = cur.getString(1);
				data.data = cur.getBlob(2);
				data.city = cur.getString(3);
			}

			if (null != cur) {
				cur.close();
				cur = null;
			}
			// 提交事务
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != cur)
					cur.close();
				if (null != database)
					database.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
	}

	public void createTable() {
		if (null == database) {
			return;
		}

		// SQLite fills the INTEGER PRIMARY KEY id, which is why insertRow leaves it out.
		String create_tbl_contact = "CREATE TABLE IF NOT EXISTS "
				+ "tbl_forcast (" + idColumn + " INTEGER PRIMARY KEY,"
				+ uinColumn + " VARCHAR," + dataColumn + " BLOB," + cityColumn
				+ " VARCHAR)";

		database.execSQL(create_tbl_contact);
	}

	public boolean needsUpdate(BaseData data) {
		return false;
	}

	public void dropTable() {
		if (null == database) {
			return;
		}

		database.execSQL("DROP TABLE IF EXISTS " + "tbl_forcast");
	}

	protected void insertRow(BaseData rdata) {
		if (null == database) {
			return;
		}

		ForcastData data = (ForcastData)rdata;
		ContentValues newRow = new ContentValues();

		newRow.put(uinColumn, data.uin);
		newRow.put(dataColumn, data.data);
		newRow.put(cityColumn, data.city);

		long newRowId = database.insert("tbl_forcast", null, newRow);
		newRowId++;
	}

	protected void updateRow(BaseData data) {

	}

}
