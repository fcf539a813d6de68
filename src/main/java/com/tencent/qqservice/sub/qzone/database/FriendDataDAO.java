/*
 * Keeps friend lists in the tbl_Friend table, one row per friend, keyed by friend uin, owner uin
 * and an integer type, with two index strings and two name strings. saveFriends writes lists in
 * bulk, findFriends reads them back and deleteByType clears them. Each runs inside its own
 * transaction that commits only when no exception is caught. Failures are printed and swallowed,
 * so callers get an empty list or an unchanged table rather than an error.
 */
package com.tencent.qqservice.sub.qzone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表Data Access Object
 */
public class FriendDataDAO extends BaseDAO {
	/**
	 * Singleton returned by getInstance.
	 */
	static FriendDataDAO instance = null;

	protected Context context = null;

	/**
	 * Column names shared by createTable, the queries and insertRow; their order in createTable
	 * fixes the positions findFriends reads.
	 */
	private String idColumn = "friend_id";
	private String uinColumn = "friend_uin";
	private String ownerUinColumn = "friend_ownerUin";
	private String typeColumn = "friend_type";
	private String index1Column = "friend_index_1";
	private String index2Column = "friend_index_2";
	private String name1Column = "friend_name_1";
	private String name2Column = "friend_name_2";

	/**
	 * Constructed with a null context; DataBase later calls init on it with the real context and
	 * handle.
	 */
	public synchronized static FriendDataDAO getInstance() {
		if (null == instance) {
			instance = new FriendDataDAO(null);
		}
		return instance;
	}

	public FriendDataDAO(Context context) {
		super(context);
	}

	/**
	 * 根据type获取好友列表
	 * 
	 * @param type
	 * @return List<FriendData>
	 */
	public List findFriends(String uin, String ownerUin, int type) {
		// Stays empty when nothing matches or an exception is caught, and is returned in either
		// case.
		List<FriendData> list = new ArrayList<FriendData>();

		Cursor cur = null;
		try {
			// 启用事务处理
			database.beginTransaction();

			// uin and ownerUin are bound as arguments, while type is an int appended straight into
			// the SQL text; for example, type 2 gives "... AND friend_type = 2".
			String sql = "SELECT * FROM tbl_Friend WHERE " + uinColumn + " = ?"
					+ " AND " + ownerUinColumn + " = ?"
					+ " AND " + typeColumn + " = " + type;
			cur = database.rawQuery(sql, new String[] { String.valueOf(uin), String.valueOf(ownerUin) });
			if (null != cur) {
				int rowCount = cur.getCount();
				if (rowCount > 0) {
					cur.moveToFirst();
					// Visits at most getCount rows and stops early if moveToNext reports no
					// further row.
					for (int i = 0; i < rowCount; i++) {
						FriendData data = new FriendData();
						// Positions 0 to 7 follow the createTable order: id, uin, ownerUin, type,
						// index_1, index_2, name_1, name_2.
						data.id = cur.getInt(0);// id
						data.uin = cur.getString(1);// friend uin
						data.ownerUin = cur.getString(2);// owner uin
						data.type = cur.getInt(3);// friend type
						data.itemId = cur.getString(4);// index_1
						data.groupId = cur.getString(5);// index_2
						data.name = cur.getString(6);// name_1
						data.remark = cur.getString(7);// name_2

						// 添加到集合
						list.add(data);

						if (!cur.moveToNext()) {
							break;
						}
					}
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
				if (null != cur) {
					cur.close();
				}
				if (null != database) {
					database.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
	}

	/**
	 * 删除类型为<type>的好友列表
	 * 
	 * @param type
	 */
	public void deleteByType(String uin, String ownerUin, int type) {
		try {
			try {
				// 启用事务处理
				database.beginTransaction();

				// A row is removed only when all three values match; type is passed as its decimal
				// string.
				String whereClause = uinColumn + "=? AND " + ownerUinColumn + "=? AND " + typeColumn + "=?";
				String[] whereArgs = new String[] { uin, ownerUin, String.valueOf(type) };

				database.delete("tbl_Friend", whereClause, whereArgs);
				// 提交事务
				database.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (null != database) {
					database.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存列表
	 * 
	 * @param friendlist
	 */
	public void saveFriends(String uin, String ownerUin, List friendlist) {
		// A null or empty list returns before any transaction is opened.
		if (null == friendlist || friendlist.size() <= 0) {
			return;
		}

		try {
			try {
				// 启用事务处理
				database.beginTransaction();

				// All rows go in one transaction, so either every row is committed or, if an
				// exception is thrown, none are.
				for (int i = 0; i < friendlist.size(); i++) {
					// Each element must be a FriendData, because insertRow casts it; any other
					// type throws ClassCastException, which is caught and rolls back the whole
					// batch.
					BaseData data = (BaseData)friendlist.get(i);
					insertRow(data);
				}
				// 提交事务
				database.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (null != database) {
					database.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void saveData(BaseData data) {

	}

	public void createTable() {
		if (null == database) {
			return;
		}

		// friend_id is INTEGER PRIMARY KEY, so SQLite assigns it when insertRow omits it; saving
		// the same friend twice adds a second row rather than replacing the first.
		String create_tbl_quthes = "CREATE TABLE IF NOT EXISTS "
				+ "tbl_Friend (" + idColumn + " INTEGER PRIMARY KEY,"
				+ uinColumn + " VARCHAR," + ownerUinColumn + " VARCHAR,"
				+ typeColumn + " INTEGER," + index1Column + " VARCHAR,"
				+ index2Column + " VARCHAR," + name1Column + " VARCHAR,"
				+ name2Column + " VARCHAR)";

		database.execSQL(create_tbl_quthes);
	}

	public void dropTable() {
		if (null == database) {
			return;
		}

		database.execSQL("DROP TABLE IF EXISTS " + "tbl_Friend");
	}

	/**
	 * Writes every column except the id and does not check for an existing row.
	 */
	protected void insertRow(BaseData rdata) {
		if (null == database) {
			return;
		}

		FriendData data = (FriendData)rdata;
		ContentValues newRow = new ContentValues();

		newRow.put(uinColumn, data.uin);
		newRow.put(ownerUinColumn, data.ownerUin);
		newRow.put(typeColumn, data.type);
		newRow.put(index1Column, data.itemId);
		newRow.put(index2Column, data.groupId);
		newRow.put(name1Column, data.name);
		newRow.put(name2Column, data.remark);

		long newRowId = database.insert("tbl_Friend", null, newRow);
		newRowId++;
	}
}
