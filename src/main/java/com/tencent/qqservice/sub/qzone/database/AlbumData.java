package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_album: an encoded Album.
 */
public class AlbumData extends BaseData {
	public int id;
	public String uin;
	public String ownerUin;
	public String albumId;
	public int time;
	public int moreFlag;
	public int dataLength;
	public byte[] data;
}
