package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_profile: a cached Profile for the pair sUin, pUin.
 */
public class ProfileData extends BaseData {
	public int id;
	public String sUin;
	public String pUin;
	public int bodyLength;
	public byte[] body;
}
