package com.tencent.qqservice.sub.qzone.database;

/**
 * One row of PortraitUrl: a user's portrait url.
 */
public class ProtraitUrlData extends BaseData {
	public long uin;
	public String url;
}
