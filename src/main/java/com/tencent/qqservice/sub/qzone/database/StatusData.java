package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_status: a counter or state value under a key and category.
 */
public class StatusData extends BaseData {
	public int id;
	public String key;
	public String sUin;
	public String pUin;
	public int category;
	public int value;
}
