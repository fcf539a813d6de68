package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_gift: a gift a user sent to an owner.
 */
public class GiftData extends BaseData {
	public long id;
	public String ownerUni;
	public String userUni;
	public long itemId;
	public String content;
	public String isBack;
}
