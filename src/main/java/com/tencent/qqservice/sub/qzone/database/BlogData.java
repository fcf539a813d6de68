package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_blog: a blog's title entry (data), its BlogInfo (dataDetail) and its comments (dataCmt).
 */
public class BlogData extends BaseData {
	public int id;
	public int blogId;
	public String uin;
	public String ownerUin;
	public int pubDate;
	public int moreFlag;
	public int topFlag;
	public int size;
	public byte[] data;
	public int sizeDetail;
	public byte[] dataDetail;
	public int sizeCmt;
	public byte[] dataCmt;
}
