package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of tbl_networktraffic: a traffic counter.
 */
public class NetworkTrafficData extends BaseData {
	public int type;
	public long value;
}
