package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_cert: an encoded CertInfo of one list type.
 */
public class CertData extends BaseData {
	public int id;
	public String certId;
	public String uin;
	public String ownerUin;
	public int pubdate;
	public int moreFlag;
	public int type;
	public byte[] data;
}
