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
	static FriendDataDAO instance = null;

	protected Context context = null;

	private String idColumn = "friend_id";
	private String uinColumn = "friend_uin";
	private String ownerUinColumn = "friend_ownerUin";
	private String typeColumn = "friend_type";
	private String index1Column = "friend_index_1";
	private String index2Column = "friend_index_2";
	private String name1Column = "friend_name_1";
	private String name2Column = "friend_name_2";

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
		List<FriendData> list = new ArrayList<FriendData>();

		Cursor cur = null;
		try {
			// 启用事务处理
			db.beginTransaction();

			String sql = "SELECT * FROM tbl_Friend WHERE " + uinColumn + " = ?"
					+ " AND " + ownerUinColumn + " = ?"
					+ " AND " + typeColumn + " = " + type;
			cur = db.rawQuery(sql, new String[] { String.valueOf(uin), String.valueOf(ownerUin) });
			if (null != cur) {
				int rowCount = cur.getCount();
				if (rowCount > 0) {
					cur.moveToFirst();
					// Stops at rowCount rows, or earlier if the cursor cannot advance.
					for (int i = 0; i < rowCount; i++) {
						FriendData data = new FriendData();
						// Positional reads follow the column order declared in createTable.
						data.id = cur.getInt(0);// id
						data.uin = cur.getString(1);// friend uin
						data.ownerUin = cur.getString(2);// owner uin
						data.type = cur.getInt(3);// friend type
						data.index1 = cur.getString(4);// index_1
						data.index2 = cur.getString(5);// index_2
						data.name1 = cur.getString(6);// name_1
						data.name2 = cur.getString(7);// name_2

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
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != cur) {
					cur.close();
				}
				if (null != db) {
					db.endTransaction();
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
	public void deleteByType(int type) {
		try {
			try {
				// 启用事务处理
				db.beginTransaction();

				String whereClause = typeColumn + "=?";
				String[] whereArgs = new String[1];
				whereArgs[0] = String.valueOf(type);

				db.delete("tbl_Friend", whereClause, whereArgs);
				// 提交事务
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (null != db) {
					db.endTransaction();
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
		if (null == friendlist || friendlist.size() <= 0) {
			return;
		}

		try {
			try {
				// 启用事务处理
				db.beginTransaction();

				for (int i = 0; i < friendlist.size(); i++) {
					BaseData data = (BaseData)friendlist.get(i);
					insertRow(data);
				}
				// 提交事务
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (null != db) {
					db.endTransaction();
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
		if (null == db) {
			return;
		}

		// Changing the column order here breaks the positional reads in findFriends.
		String create_tbl_quthes = "CREATE TABLE IF NOT EXISTS "
				+ "tbl_Friend (" + idColumn + " INTEGER PRIMARY KEY,"
				+ uinColumn + " VARCHAR," + ownerUinColumn + " VARCHAR,"
				+ typeColumn + " INTEGER," + index1Column + " VARCHAR,"
				+ index2Column + " VARCHAR," + name1Column + " VARCHAR,"
				+ name2Column + " VARCHAR)";

		db.execSQL(create_tbl_quthes);
	}

	public void dropTable() {
		if (null == db) {
			return;
		}

		db.execSQL("DROP TABLE IF EXISTS " + "tbl_Friend");
	}

	/**
	 * friend_id is left out, so SQLite assigns it. rdata must be a FriendData.
	 */
	protected void insertRow(BaseData rdata) {
		if (null == db) {
			return;
		}

		FriendData data = (FriendData)rdata;
		ContentValues newRow = new ContentValues();

		newRow.put(uinColumn, data.uin);
		newRow.put(ownerUinColumn, data.ownerUin);
		newRow.put(typeColumn, data.type);
		newRow.put(index1Column, data.index1);
		newRow.put(index2Column, data.index2);
		newRow.put(name1Column, data.name1);
		newRow.put(name2Column, data.name2);

		long newRowId = db.insert("tbl_Friend", null, newRow);
		newRowId++;
	}
}
