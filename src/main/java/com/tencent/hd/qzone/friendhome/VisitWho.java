/*
 * Holds one visitor entry: a uin and the time, in epoch milliseconds, of the latest recorded
 * visit.
 */
package com.tencent.hd.qzone.friendhome;

import java.util.Date;

/**
 * 访客项实体类
 */
public class VisitWho
{
	private long uin;
	private long visitTime;

	/**
	 * 刷新访问时间
	 */
	public void refreshVisitTime()
	{
		this.visitTime = (new Date()).getTime();
	}

	public void setUin(long uin)
	{
		this.uin = uin;
	}

	public long getUin()
	{
		return uin;
	}

	public long getVisitTime()
	{
		return visitTime;
	}
}
