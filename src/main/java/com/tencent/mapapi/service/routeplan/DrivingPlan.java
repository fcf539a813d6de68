/*
 * A driving route result: endpoints, route points, distance as text and sections; both lists start
 * empty rather than null.
 */
package com.tencent.mapapi.service.routeplan;

import com.tencent.mapapi.tiles.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线规划结果
 *
 */
public class DrivingPlan {
	public GeoPoint start;
	public GeoPoint end;
	/** 路线点集 */
	public List<GeoPoint> points = new ArrayList<GeoPoint>();
	/** 总距离 */
	public String distance;
	/** 路线各段 */
	public List<DrivingSection> sections = new ArrayList<DrivingSection>();
}
