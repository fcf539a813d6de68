package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_forcast: an encoded weather forecast.
 */
public class ForcastData extends BaseData {
	public int id;
	public String uin;
	public byte[] data;
	public String city;
}
