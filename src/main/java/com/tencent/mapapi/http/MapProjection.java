/*
 * Removes the offsets so 0 lies on the prime meridian and the equator, then maps meters to
 * degrees: longitude linearly, latitude by inverse Mercator.
 */
package com.tencent.mapapi.http;

/**
 * 地图投影坐标与经纬度的转换。投影坐标为墨卡托米制坐标, X轴从西经180度起算,
 * Y轴加南北方向偏移量(与MercatorMath相同)
 *
 */
public class MapProjection {

	/** 地球东西方向半周长（米） */
	private static final int HALF_EARTH_X = 20037508;

	/** 南北方向米制坐标偏移量 */
	private static final int HALF_EARTH_Y = 30240971;

	/** 每度对应的米数 */
	private static final double METERS_PER_DEGREE = 111319.49077777778;

	/** 投影X坐标转为本初子午线以东的米数 */
	public static double convertX(int x) {
		return x - HALF_EARTH_X;
	}

	/** 投影Y坐标转为赤道以北的墨卡托米数 */
	public static double convertY(int y) {
		return y - HALF_EARTH_Y;
	}

	/** 米数转为经度 */
	public static double toLongitude(double x) {
		return x / METERS_PER_DEGREE;
	}

	/** 墨卡托米数转为纬度 */
	public static double toLatitude(double y) {
		// lat = 2·atan(e^(y/R)) − 90°; y = 0 gives 2·atan(1) = 90°, so latitude 0.
		return Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(y / METERS_PER_DEGREE)))) - 90;
	}
}
