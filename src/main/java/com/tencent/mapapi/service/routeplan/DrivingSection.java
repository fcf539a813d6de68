package com.tencent.mapapi.service.routeplan;

/**
 * 驾车路线的一段
 *
 */
public class DrivingSection {
	/** 文字说明 */
	public String content;
	/** 本段在路线点集中的起始下标 */
	public int startPoint;
	/** 本段的点数 */
	public int pointNum;
	/** 收费类型 */
	public int feeType;
}
