package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_mood: a mood's list entry (data), its detail reply (dataDetail) and comments.
 */
public class MoodData extends BaseData {
	public int id;
	public String moodId;
	public String uin;
	public String ownerUin;
	public int pubDate;
	public int moreFlag;
	public int size;
	public byte[] data;
	public int sizeDetail;
	public byte[] dataDetail;
	public int sizeCmt;
	public byte[] dataCmt;
}
