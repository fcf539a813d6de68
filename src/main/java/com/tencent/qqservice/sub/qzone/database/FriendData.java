package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_Friend: a group (type 1), a group membership (type 2) or a nickname (type 3).
 */
public class FriendData extends BaseData {
	public int id;
	public String uin;
	public String ownerUin;
	public int type;
	public String itemId;
	public String groupId;
	public String name;
	public String remark;
}
