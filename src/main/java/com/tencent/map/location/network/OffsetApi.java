package com.tencent.map.location.network;

import com.tencent.map.location.model.GeoCoord;
import com.tencent.sc.config.Config;

/**
 * 偏差修正服务接口: 请求url与返回结果解析
 *
 */
public class OffsetApi {

	/**
	 * 偏差修正请求url, 在地图服务器上(经设置指向实际地址)
	 *
	 * @param coor 修正前的坐标
	 * @return 请求url
	 */
	public static String getOffsetUrl(GeoCoord coor) {
		return Config.resolve("http://" + NetworkState.MAP_HOST + "/offset?lon=" + coor.lon + "&lat=" + coor.lat);
	}

	/**
	 * 解析服务器返回的修正坐标, 格式为"经度,纬度"
	 *
	 * @param data 网络返回数据
	 * @return 修正后的坐标, 无法解析时为null
	 */
	public static GeoCoord parseResult(StringBuffer data) {
		try {
			String[] lonLat = data.toString().trim().split(",");
			GeoCoord coor = new GeoCoord();
			coor.lon = Double.parseDouble(lonLat[0]);
			coor.lat = Double.parseDouble(lonLat[1]);
			return coor;
		} catch (Exception e) {
			return null;
		}
	}
}
