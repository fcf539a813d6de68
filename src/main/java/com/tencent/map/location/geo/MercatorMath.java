package com.tencent.map.location.geo;

import com.tencent.map.location.model.GeoCoord;

/**
 * 墨卡托投影转换函数。墨卡托投影常用于地图显示和坐标系定义
 * 
 *
 */
public class MercatorMath {
	
	/** 地球东西方向半周长（米） */
	private static final int HALF_EARTH_X = 20037508;
	
	/** 南北方向米制坐标偏移量 */
	private static final int HALF_EARTH_Y = 30240971;
	
	/** 每度对应的米数 */
	private static final double METERS_PER_DEGREE = 111319.49077777778;
	
	private static final double DEG_TO_RAD = Math.PI/180.0;
	
	private static final double HALF_DEG_TO_RAD = DEG_TO_RAD / 2.0;
	
	/** 中国经纬度范围 */
	private static final double MIN_LON = 73.50234844, MIN_LAT = 3.40772446;
	private static final double MAX_LON = 135.09566828, MAX_LAT = 53.56362249;
	
	/**
	 * 计算两个经纬度坐标之间的差. (x1, y1)和(x2, y2)分别表示坐标
	 * 
	 * @return 经纬度之间距离的平方. (单位：平方米)
	 */
	public static long squaredMeterDistance(double x1, double y1, double x2, double y2) {
		long xMeter1 = lonToMeterX(x1);
		long yMeter1 = latToMeterY(y1);
		long xMeter2 = lonToMeterX(x2);
		long yMeter2 = latToMeterY(y2);
		// Computed in long: a 20,000 km gap squares to 4e14, far beyond int.
		return (xMeter1 - xMeter2) * (xMeter1 - xMeter2) + (yMeter1 - yMeter2) * (yMeter1 - yMeter2);
	}
	
	/**
	 * 计算两个坐标之间的距离
	 * 
	 * @return 两个坐标之间的距离
	 */
	public static double euclideanDistance(int x1, int y1, int x2, int y2) {
		return Math.sqrt(((double) x1 - x2) * ((double) x1 - x2) + ((double) y1 - y2) * ((double) y1 - y2));
	}
	
	/**
	 * 将经度转换为X轴米制坐标
	 * 
	 * @param lon 经度 东经为正值,西经为负值
	 * @return X轴米制坐标. (单位：米)
	 */
	public static int lonToMeterX(double lon) {
		// Linear in longitude, e.g. lon 116 gives 20037508 + 12913060.9, truncated to 32950568.
		return (int) (HALF_EARTH_X + METERS_PER_DEGREE * lon);
	}
	
	/**
	 * 将纬度转换为Y轴米制坐标
	 * 
	 * @param lat 纬度 北纬为正值,南纬为负值
	 * @return Y轴米制坐标
	 */
	public static int latToMeterY(double lat) {
		// Mercator latitude ln(tan(45° + lat/2)) expressed in degrees, so lat 0 maps to 30240971;
		// the value grows without bound toward the poles.
		double ret = Math.log(Math.tan((90 + lat) * HALF_DEG_TO_RAD)) / DEG_TO_RAD;
		return (int) (HALF_EARTH_Y + METERS_PER_DEGREE * ret);
	}

	/**
	 * 判断坐标是否在中国
	 * @param coor 坐标
	 * @return true 坐标在中国
	 */
	public static boolean isInChina(GeoCoord coor) {
		// A rectangular box with inclusive bounds.
		return coor.lon >= MIN_LON && coor.lon <= MAX_LON 
			&& coor.lat >= MIN_LAT && coor.lat <= MAX_LAT;
	}
}
