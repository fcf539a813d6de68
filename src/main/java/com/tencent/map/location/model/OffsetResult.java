package com.tencent.map.location.model;

/**
 * 偏差修正结果
 *
 */
public class OffsetResult {
	/** 圈半径（米） */
	public int radius;
	/** 定位结果的绝对时间 */
	public long locationTime;
	/** 修正后的坐标 */
	public GeoCoord coor = new GeoCoord();
}
