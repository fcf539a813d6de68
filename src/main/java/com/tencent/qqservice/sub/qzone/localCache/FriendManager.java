/*
 * Caches a friend list locally as three kinds of rows in one table through FriendDataDAO. Type 1
 * holds groups (id and name), type 2 links a friend number to a group id, and type 3 holds a
 * friend's nick and remark. Each save method converts one network list into FriendData rows,
 * clears that type for the account pair, writes the batch and swallows any exception.
 * loadFriendData reads the types back in the order 1, 2, 3 into lists the caller supplies, and
 * stops at the first empty type. Its return value tells how far the cache reached.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import cannon.FriendNick;
import cannon.Group;
import cannon.GroupFriend;

import com.tencent.qqservice.sub.qzone.database.FriendData;
import com.tencent.qqservice.sub.qzone.database.FriendDataDAO;

import java.util.ArrayList;
import java.util.List;

public class FriendManager {

	private static FriendManager instance = null;

	private final String simpleName = getClass().getSimpleName();

	/**
	 * 获取单例对象
	 * @return 单例对象实例
	 */
	public static FriendManager getInstance() {
		// Creates the instance on the first call; every later call returns that same object.
		if (instance == null) {
			instance = new FriendManager();
		}

		return instance;
	}

	/**
	 * 从本地数据读取好友数组
	 * @return 缓存结构：0 空缓存，1 仅有分组信息，2 有好友列表，3 还有昵称列表
	 */
	public int loadFriendData(String packUin, String ownerUin, ArrayList groups, ArrayList groupFriends, ArrayList friendNicks) {
		// Stays 0 when there are no group rows, and also when any step throws, because both catch
		// blocks fall through to the final return. In that case the lists may already hold items
		// added before the failure.
		int rev = 0;

		try {
			// The third argument selects the row type. Groups are read first, and only a non-empty
			// group result lets the other two types be read at all.
			List<FriendData> datas = FriendDataDAO.getInstance().findFriends(packUin, ownerUin, 1);

			if (datas != null && datas.size() > 0) {
				for (int i=0; i<datas.size(); i++) {
					Group item = new Group();
					// Ids are stored as strings by the save methods and parsed back here. A
					// non-numeric value throws NumberFormatException, which ends the load with 0.
					item.groupId = Integer.valueOf(datas.get(i).itemId);
					item.groupName = datas.get(i).name;
					groups.add(item);
				}

				datas = FriendDataDAO.getInstance().findFriends(packUin, ownerUin, 2);
				if (datas != null && datas.size() > 0) {
					for (int i=0; i<datas.size(); i++) {
						GroupFriend groupFriend = new GroupFriend();
						groupFriend.uin = Long.valueOf(datas.get(i).itemId);
						groupFriend.groupId = Integer.valueOf(datas.get(i).groupId);
						groupFriends.add(groupFriend);
					}
				}
				else {
					// Groups exist but there are no friend links: for example, 3 group rows and 0
					// type-2 rows return 1, with only groups filled.
					return 1;
				}

				datas = FriendDataDAO.getInstance().findFriends(packUin, ownerUin, 3);
				if (datas != null && datas.size() > 0) {
					for (int i=0; i<datas.size(); i++) {
						FriendNick item = new FriendNick();
						item.uin = Long.valueOf(datas.get(i).itemId);
						item.nick = datas.get(i).name;
						item.remark = datas.get(i).remark;
						friendNicks.add(item);
					}
				}
				else {
					// Groups and links are filled but there are no nick rows, so friendNicks is
					// left as the caller passed it.
					return 2;
				}

				rev = 3;
			}

		}
		catch (Exception e) {
		}
		catch (Throwable e) {
		}

		return rev;
	}

	/**
	 * 保存分组信息
	 * @param list
	 */
	public void saveGroups(ArrayList list, String packUin, String ownerUin) {
		try {
			if (list != null && list.size() > 0) {
				List<FriendData> daoList = new ArrayList<FriendData>();
				// A null or empty list leaves existing type-1 rows untouched. Otherwise this
				// account's are deleted before the new batch is written.
				FriendDataDAO.getInstance().deleteByType(packUin, ownerUin, 1);
				for (int i=0; i<list.size(); i++) {
					// 存在列表，以便批量写入
					FriendData data = new FriendData();
					data.uin = packUin;
					data.ownerUin = ownerUin;
					data.type = 1;
					// Group ids become strings so that all three row types share the itemId
					// column; loadFriendData turns them back with Integer.valueOf.
					data.itemId = String.valueOf(((Group)list.get(i)).groupId);
					data.name = ((Group)list.get(i)).groupName;
					daoList.add(data);
				}

				// Elements must be Group. A ClassCastException in the loop is caught after the
				// type-1 rows were already deleted, so none are written for this call.
				FriendDataDAO.getInstance().saveFriends(packUin, ownerUin, daoList);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * 保存群-好友号码信息
	 * @param list
	 */
	public void saveGroupFriends(ArrayList list, String packUin, String ownerUin) {
		try {
			if (list != null && list.size() > 0) {
				List<FriendData> daoList = new ArrayList<FriendData>();
				// Same replace-by-type steps as saveGroups, for type 2. The delete runs before the
				// loop, so a failure midway leaves no type-2 rows.
				FriendDataDAO.getInstance().deleteByType(packUin, ownerUin, 2);
				for (int i=0; i<list.size(); i++) {
					// 存在列表，以便批量写入
					FriendData data = new FriendData();
					data.uin = packUin;
					data.ownerUin = ownerUin;
					data.type = 2;
					// itemId carries the friend number and groupId the group, both as strings;
					// loadFriendData parses them with Long.valueOf and Integer.valueOf.
					data.itemId = String.valueOf(((GroupFriend)list.get(i)).uin);
					data.groupId = String.valueOf(((GroupFriend)list.get(i)).groupId);
					daoList.add(data);
				}

				FriendDataDAO.getInstance().saveFriends(packUin, ownerUin, daoList);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * 保存好友昵称信息
	 * @param list
	 */
	public void saveFriendNicks(ArrayList list, String packUin, String ownerUin) {
		try {
			// 批量写入前先清空
			if (list != null && list.size() > 0) {
				List<FriendData> daoList = new ArrayList<FriendData>();
				// Clears only type 3, so groups and friend links saved by the other methods stay
				// in place.
				FriendDataDAO.getInstance().deleteByType(packUin, ownerUin, 3);
				for (int i=0; i<list.size(); i++) {
					// 存在列表，以便批量写入
					FriendData data = new FriendData();
					data.uin = packUin;
					data.ownerUin = ownerUin;
					data.type = 3;
					data.itemId = String.valueOf(((FriendNick)list.get(i)).uin);
					data.name = ((FriendNick)list.get(i)).nick;
					// The remark shares the row with the nick, so one type-3 row restores both
					// fields on load.
					data.remark = ((FriendNick)list.get(i)).remark;
					daoList.add(data);
				}

				FriendDataDAO.getInstance().saveFriends(packUin, ownerUin, daoList);
			}
		}
		catch (Exception e) {
		}
	}
}
