/*
 * Keeps a sign-in record per pair of viewed uin and owner uin in tbl_sign. saveSign looks up the
 * current record through getSignInfo and deletes that row by its id. It then fills the record
 * either from the given SignInfo or by counting one more sign-in day, and inserts it as a new row,
 * all inside one outer transaction. getSignInfo maps columns by position, so createTable's column
 * order and its reads must stay aligned. createTable must have run before either method.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class SignDataDAO extends BaseDAO {
	static SignDataDAO instance = null;
	protected Context context = null;
	private String idColumn = "sign_id";
	private String uinColumn = "sign_uin";
	private String ownerUinColumn = "sign_ownerUin";
	/**
	 * Stores SignInfo.updateTime, which saveSign sets to Unix time in whole seconds.
	 */
	private String pubdateColumn = "sign_pubdate";
	private String countColumn = "sign_count";
	private String istodayColumn = "sign_istoday";
	private String sindexColumn = "sign_sindex";
	private String sdaysColumn = "sign_sdays";

	public SignDataDAO(Context context) {
		super(context);
	}

	public static synchronized SignDataDAO getInstance() {
		if (instance == null) {
			instance = new SignDataDAO(null);
		}

		return instance;
	}

	/**
	 * Returns null when no row matches or any exception is thrown, including the one a null
	 * database causes at beginTransaction; only the first matching row is read.
	 */
	public SignInfo getSignInfo(String uin, String ownerUin) {

		SignInfo result = null;
		Cursor cursor = null;

		try {

			database.beginTransaction();

			StringBuilder sb = new StringBuilder();

			sb.append("SELECT * FROM tbl_sign WHERE ");
			sb.append(uinColumn);
			sb.append(" = ?");
			sb.append(" AND ");
			sb.append(this.ownerUinColumn);
			sb.append(" = ?");

			cursor = database.rawQuery(sb.toString(), new String[] { uin, ownerUin });

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				result = new SignInfo();

				// Positions follow createTable: id, uin, owner uin, pubdate, count, istoday,
				// sindex, sdays.
				result.id = cursor.getInt(0);
				result.uin = cursor.getString(1);
				result.ownerUin = cursor.getString(2);
				result.updateTime = cursor.getInt(3);
				result.count = cursor.getInt(4);
				result.isToday = cursor.getInt(5);
				result.signIndex = cursor.getString(6);
				result.signDays = cursor.getInt(7);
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

	/**
	 * A null database makes beginTransaction throw; the exception is caught and printed, and
	 * nothing is saved.
	 */
	public void saveSign(String uin, String ownerUin, SignInfo info) {
		Cursor cursor = null;

		try {

			database.beginTransaction();

			// getSignInfo opens its own transaction on database, nested inside the one begun above.
			SignInfo signInfo = this.getSignInfo(uin, ownerUin);
			if (signInfo != null) {
				String[] args = new String[] { String.valueOf(signInfo.id) };
				// Deleting by id removes just the row getSignInfo returned.
				database.delete("tbl_sign", this.idColumn + "=?", args);

				// Without info, the old count and signIndex are kept, isToday becomes 2, and signDays grows by one after a
				// negative value is clamped to zero. For example, signDays -3 becomes 1 and signDays
				// 4 becomes 5.
				if (info == null) {
					signInfo.uin = uin;
					signInfo.ownerUin = ownerUin;
					// Seconds since the epoch, cast to int because getSignInfo reads the column
					// back with getInt.
					signInfo.updateTime = (int) (System.currentTimeMillis() / 1000);
					signInfo.isToday = 2;
					if (signInfo.signDays < 0) {
						signInfo.signDays = 0;
					}
					signInfo.signDays += 1;
				} else {
					signInfo.uin = uin;
					signInfo.ownerUin = ownerUin;
					signInfo.updateTime = (int) (System.currentTimeMillis() / 1000);
					signInfo.count = info.count;
					signInfo.isToday = info.isToday;
					signInfo.signIndex = info.signIndex;
					signInfo.signDays = info.signDays;
				}
			} else {
				// With no existing row and no info, signDays starts at 1, and count and signIndex keep whatever the
				// SignInfo constructor gave them.
				signInfo = new SignInfo();

				if (info == null) {
					signInfo.uin = uin;
					signInfo.ownerUin = ownerUin;
					signInfo.updateTime = (int) (System.currentTimeMillis() / 1000);
					signInfo.isToday = 2;
					signInfo.signDays = 1;
				} else {
					signInfo.uin = uin;
					signInfo.ownerUin = ownerUin;
					signInfo.updateTime = (int) (System.currentTimeMillis() / 1000);
					signInfo.count = info.count;
					signInfo.isToday = info.isToday;
					signInfo.signIndex = info.signIndex;
					signInfo.signDays = info.signDays;
				}
			}

			// insertData leaves out the id column, so SQLite assigns the id of the replacement
			// row.
			insertData(signInfo);

			// If getSignInfo's nested transaction ends without being marked successful, Android
			// rolls back this outer one at endTransaction. Any exception thrown here also skips
			// this call, so the delete is undone too.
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
	}

	/**
	 * IF NOT EXISTS keeps repeated calls from failing once the table is there.
	 */
	public void createTable() {
		if (database == null) {
			return;
		}

		StringBuilder sb = new StringBuilder();

		sb.append("CREATE TABLE IF NOT EXISTS tbl_sign (");
		sb.append(idColumn);
		sb.append(" INTEGER PRIMARY KEY,");
		sb.append(uinColumn);
		sb.append(" VARCHAR,");
		sb.append(ownerUinColumn);
		sb.append(" VARCHAR,");
		sb.append(pubdateColumn);
		sb.append(" INTEGER,");
		sb.append(countColumn);
		sb.append(" INTEGER,");
		sb.append(istodayColumn);
		sb.append(" INTEGER,");
		sb.append(sindexColumn);
		sb.append(" VARCHAR,");
		sb.append(sdaysColumn);
		sb.append(" INTEGER)");

		database.execSQL(sb.toString());
	}

	/**
	 * Writes every field except id, which SQLite assigns; does nothing when database is null.
	 */
	protected void insertData(BaseData data) {
		if (database == null)
			return;

		SignInfo result = (SignInfo) data;

		ContentValues contentValues = new ContentValues();
		contentValues.put(uinColumn, result.uin);
		contentValues.put(this.ownerUinColumn, result.ownerUin);
		contentValues.put(this.pubdateColumn, result.updateTime);
		contentValues.put(this.countColumn, result.count);
		contentValues.put(istodayColumn, result.isToday);
		contentValues.put(sindexColumn, result.signIndex);
		contentValues.put(sdaysColumn, result.signDays);

		long rowID = database.insert("tbl_sign", null, contentValues ) + 1;
	}

	public void dropTable() {

		if (database == null) {
			return;
		}

		database.execSQL("DROP TABLE IF EXISTS tbl_sign");
	}

}
