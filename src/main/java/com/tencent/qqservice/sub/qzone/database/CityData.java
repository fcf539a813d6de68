package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_city: the encoded city list of a province.
 */
public class CityData extends BaseData {
	public long id;
	public String province;
	public byte[] data;
}
