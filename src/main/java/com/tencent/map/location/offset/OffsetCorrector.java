/*
 * Shifts located coordinates onto the base map by adding an offset learned from a server-corrected
 * point. When the new point is near the last server-corrected one and an offset is cached, correct
 * applies it and answers at once. Otherwise it asks the server through HttpFetcher, and the answer
 * arrives later in onHttpResult on the request thread. Both paths write into one shared
 * OffsetResult, together with the cached offset and lastCoor, all guarded by lock. Observers
 * therefore receive the same result object on every call, and its fields change with the next
 * correction.
 */
package com.tencent.map.location.offset;

import com.tencent.map.location.geo.MercatorMath;
import com.tencent.map.location.model.GeoCoord;
import com.tencent.map.location.model.OffsetResult;
import com.tencent.map.location.network.HttpCallback;
import com.tencent.map.location.network.HttpFetcher;
import com.tencent.map.location.network.OffsetApi;

/**
 * 偏差修正模块。定位结果与底图存在偏差，本模块通过服务器返回的修正坐标对坐标值进行修正
 * 
 *
 */
public class OffsetCorrector implements HttpCallback {
	
	/** OffsetCorrector实例，单例模式 */
	private static OffsetCorrector instance = null;
	
	/** 偏差转换阈值（与上次坐标距离的平方） */
	private final int MAX_OFFSET_DISTANCE = 250000;
	/** 
	 * 当服务器修正请求失败时，偏差修正结果的精度（圈半径）会累加这个步长
	 */
	private final int OFFSET_STEP = 600;
	
	/**
	 * Guards result, offset, lastCoor and callback across the caller's thread and the HTTP request
	 * threads.
	 */
	private byte[] lock = new byte[0];
	private OffsetCallback callback;
	/** 上一次的坐标值 */
	private GeoCoord lastCoor = new GeoCoord();
	/** 上一次的坐标值与映射修正值的偏差值 */
	private GeoCoord offset = new GeoCoord();
	/** 定位结果 */
	private OffsetResult result = new OffsetResult();
	
	/**
	 * 私有化构造，单例模式
	 */
	private OffsetCorrector() {
	}
	
	/**
	 * 获取OffsetCorrector实例。单例模式
	 * 
	 * @return OffsetCorrector实例
	 */
	public static OffsetCorrector getInstance() {
		if (instance == null) {
			instance = new OffsetCorrector();
		}
		return instance;
	}
	
	/**
	 * 对坐标错位进行修正（位移变换），返回调整后的坐标
	 * 
	 * @param srcCoor 修正前的坐标
	 * @param radius 圈半径
	 * @param locationTime 定位结果的绝对时间
	 * @param observer 修正后回调的对象
	 */
	public void correct(GeoCoord srcCoor, int radius, long locationTime, OffsetCallback observer) {
		if (observer == null) {
			return;
		}
		
		synchronized (lock) {
			// 判断是否可以按照上次偏差修正
			if (offset.lon != 0.0 && offset.lat != 0.0
				&& MercatorMath.squaredMeterDistance(lastCoor.lon, lastCoor.lat, srcCoor.lon, srcCoor.lat) <= MAX_OFFSET_DISTANCE) {
				// The fast path needs both offset parts to be non-zero and a squared projected
				// distance of at most 250000, that is within 500 m. For example, a point 300 m
				// east and 300 m north of lastCoor gives 90000 + 90000 = 180000, so the offset is
				// reused.
				result.radius = radius;
				result.locationTime = locationTime;
				result.coor.lon = srcCoor.lon + offset.lon;
				result.coor.lat = srcCoor.lat + offset.lat;
				observer.onOffsetResult(0, result);
			} else {
				// 先设置原始坐标
				result.radius = radius;
				result.locationTime = locationTime;
				result.coor.lon = srcCoor.lon;
				result.coor.lat = srcCoor.lat;
				// 使用服务器的偏差修正
				this.callback = observer;
				String url = OffsetApi.getOffsetUrl(srcCoor);
				// The answer arrives later, on the request thread, through onHttpResult.
				// Each request keeps its own raw coordinate and observer for its answer.
				final GeoCoord raw = new GeoCoord();
				raw.lon = srcCoor.lon;
				raw.lat = srcCoor.lat;
				final int reqRadius = radius;
				final long reqTime = locationTime;
				final OffsetCallback target = observer;
				HttpFetcher.getInstance().fetch(url, new HttpCallback() {
					@Override
					public void onHttpResult(int errCode, StringBuffer returnData) {
						// Before the shared handler runs, the wrapper restores this request's raw
						// point, radius, time and observer, so a later correct call cannot change
						// what this reply works on.
						synchronized (lock) {
							result.radius = reqRadius;
							result.locationTime = reqTime;
							result.coor.lon = raw.lon;
							result.coor.lat = raw.lat;
							callback = target;
							OffsetCorrector.this.onHttpResult(errCode, returnData);
						}
					}
				});
			}
		}
	}

	@Override
	public void onHttpResult(int errCode, StringBuffer returnData) {
		if (errCode != 0) {
			// On a failed request the raw coordinate is still reported with code 0, and the radius
			// is widened by 600, so 100 becomes 700. The cached offset is left unchanged.
			result.radius += OFFSET_STEP;
			callback.onOffsetResult(0, result);
		} else {
			GeoCoord coor = OffsetApi.parseResult(returnData);
			if (coor == null) {
				// A reply that cannot be parsed reports code 2 with no result and keeps the old
				// offset.
				callback.onOffsetResult(2, null);
			} else {
				// 设置偏差
				offset.lon = coor.lon - result.coor.lon;
				offset.lat = coor.lat - result.coor.lat;
				// 设置上次坐标
				lastCoor.lon = result.coor.lon;
				lastCoor.lat = result.coor.lat;
				// 返回修正后的坐标
				result.coor.lon = coor.lon;
				result.coor.lat = coor.lat;
				callback.onOffsetResult(0, result);
			}
		}
	}
}
