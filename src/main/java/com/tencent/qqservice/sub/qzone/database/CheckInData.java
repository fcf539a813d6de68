package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_checkin: an encoded check-in of one list type.
 */
public class CheckInData extends BaseData {
	public int id;
	public String uin;
	public String ownerUin;
	public String checkInId;
	public int pubdate;
	public String strPubdate;
	public int moreFlag;
	public int type;
	public byte[] data;
}
