package com.tencent.map.location.model;

/**
 * 经纬度坐标
 *
 */
public class GeoCoord {
	/** 经度 东经为正值,西经为负值 */
	public double lon;
	/** 纬度 北纬为正值,南纬为负值 */
	public double lat;
}
