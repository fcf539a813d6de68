package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_photo: a photo's list entry, its detail reply and a copy of the entry.
 */
public class PhotoData extends BaseData {
	public int id;
	public String photoIndex;
	public String albumIndex;
	public String uin;
	public String ownerUin;
	public int pubDate;
	public int moreFlag;
	public int size;
	public byte[] photoData;
	public int sizeDetail;
	public byte[] dataDetail;
	public int sizeCmt;
	public byte[] dataCmt;
}
