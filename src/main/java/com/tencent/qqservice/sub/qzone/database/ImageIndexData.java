package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_img: an image file's index entry.
 */
public class ImageIndexData extends BaseData {
	public String url;
	public int hashCode;
	public long lastDate;
	public int type;
	public long size;
}
