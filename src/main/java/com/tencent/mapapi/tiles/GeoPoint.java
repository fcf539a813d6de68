/*
 * Holds one map point as two ints, fixed once by the constructor.
 */
package com.tencent.mapapi.tiles;

/**
 * 地图上的点, 经纬度以百万分之一度为单位
 *
 */
public class GeoPoint {
	public final int latE6;
	public final int lonE6;

	public GeoPoint(int latE6, int lonE6) {
		this.latE6 = latE6;
		this.lonE6 = lonE6;
	}
}
