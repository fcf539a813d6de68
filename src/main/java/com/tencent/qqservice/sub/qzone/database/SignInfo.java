package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_sign: a user's sign-in count and state.
 */
public class SignInfo extends BaseData {
	public int id;
	public String uin;
	public String ownerUin;
	public int updateTime;
	public int count;
	public int isToday;
	public String signIndex;
	public int signDays;
}
