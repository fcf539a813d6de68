package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_visitor: an encoded visitor list of one type.
 */
public class VisitorData extends BaseData {
	public long id;
	public String ownerUin;
	public String userUin;
	public int type;
	public byte[] data;
}
