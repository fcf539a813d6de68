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
	 * Returns null when no row matches or the query fails. The indexes follow createTable: id,
	 * uin, owner uin, pubdate, count, istoday, sindex, sdays. Only the first matching row is read.
	 */
	public SignInfo getSignInfo(String uin, String ownerUin) {

		SignInfo result = null;
		Cursor cursor = null;

		try {

			k.beginTransaction();

			StringBuilder sb = new StringBuilder();

			sb.append("SELECT * FROM tbl_sign WHERE ");
			sb.append(uinColumn);
			sb.append(" = ?");
			sb.append(" AND ");
			sb.append(this.ownerUinColumn);
			sb.append(" = ?");

			cursor = k.rawQuery(sb.toString(), new String[] { uin, ownerUin });

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				result = new SignInfo();

				result.a = cursor.getInt(0);
				result.b = cursor.getString(1);
				result.c = cursor.getString(2);
				result.d = cursor.getInt(3);
				result.e = cursor.getInt(4);
				result.f = cursor.getInt(5);
				result.g = cursor.getString(6);
				result.h = cursor.getInt(7);
			}

			k.setTransactionSuccessful();

		} catch (SQLException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			try {
				if (cursor != null) {
					cursor.close();
				}

				if (k != null) {
					k.endTransaction();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Replaces the row for uin and ownerUin by deleting it by id and inserting a fresh one, so the
	 * saved row always ends up with a new id.
	 */
	public void saveSign(String uin, String ownerUin, SignInfo info) {
		Cursor cursor = null;

		try {

			k.beginTransaction();

			// getSignInfo opens its own transaction on k, nested inside the one begun above.
			SignInfo signInfo = this.getSignInfo(uin, ownerUin);
			if (signInfo != null) {
				String[] args = new String[] { String.valueOf(signInfo.a) };
				k.delete("tbl_sign", this.idColumn + "=?", args);

				// Without info, the old e and g are kept, f becomes 2, and h grows by one after a
				// negative value is clamped to zero. For example, an h of -3 becomes 1 and an h of
				// 4 becomes 5.
				if (info == null) {
					signInfo.b = uin;
					signInfo.c = ownerUin;
					// Seconds since the epoch, narrowed to int.
					signInfo.d = (int) (System.currentTimeMillis() / 1000);
					signInfo.f = 2;
					if (signInfo.h < 0) {
						signInfo.h = 0;
					}
					signInfo.h += 1;
				} else {
					signInfo.b = uin;
					signInfo.c = ownerUin;
					signInfo.d = (int) (System.currentTimeMillis() / 1000);
					signInfo.e = info.e;
					signInfo.f = info.f;
					signInfo.g = info.g;
					signInfo.h = info.h;
				}
			} else {
				// With no existing row and no info, h starts at 1, and e and g keep whatever the
				// SignInfo constructor gave them.
				signInfo = new SignInfo();

				if (info == null) {
					signInfo.b = uin;
					signInfo.c = ownerUin;
					signInfo.d = (int) (System.currentTimeMillis() / 1000);
					signInfo.f = 2;
					signInfo.h = 1;
				} else {
					signInfo.b = uin;
					signInfo.c = ownerUin;
					signInfo.d = (int) (System.currentTimeMillis() / 1000);
					signInfo.e = info.e;
					signInfo.f = info.f;
					signInfo.g = info.g;
					signInfo.h = info.h;
				}
			}

			insertData(signInfo);

			k.setTransactionSuccessful();

		} catch (SQLException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			try {
				if (cursor != null) {
					cursor.close();
				}

				if (k != null) {
					k.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void createTable() {
		if (k == null) {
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

		k.execSQL(sb.toString());
	}

	/**
	 * The id column is not written, so each insert takes a new row id.
	 */
	protected void insertData(BaseData data) {
		if (k == null)
			return;

		SignInfo result = (SignInfo) data;

		ContentValues contentValues = new ContentValues();
		contentValues.put(uinColumn, result.b);
		contentValues.put(this.ownerUinColumn, result.c);
		contentValues.put(this.pubdateColumn, result.d);
		contentValues.put(this.countColumn, result.e);
		contentValues.put(istodayColumn, result.f);
		contentValues.put(sindexColumn, result.g);
		contentValues.put(sdaysColumn, result.h);

		long rowID = k.insert("tbl_sign", null, contentValues ) + 1;
	}

	public void dropTable() {

		if (k == null) {
			return;
		}

		k.execSQL("DROP TABLE IF EXISTS tbl_sign");
	}

}
