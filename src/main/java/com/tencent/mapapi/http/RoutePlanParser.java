/*
 * Turns a driving-route JSON reply into a DrivingPlan holding the start and end points, the
 * decoded path, the distance string and one DrivingSection per segment. Projected integer
 * coordinates are converted to degrees through MapProjection and stored in GeoPoint as
 * microdegrees, with latitude first. parseCoors decodes the compact point list, in which only the
 * first pair is absolute.
 */
package com.tencent.mapapi.http;

import com.tencent.mapapi.service.routeplan.DrivingPlan;
import com.tencent.mapapi.service.routeplan.DrivingSection;
import com.tencent.mapapi.tiles.GeoPoint;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路线规划结果解析器
 * 
 *
 */
public class RoutePlanParser {
	
	/**
	 * 解析驾车路线规划结果
	 * 
	 * @param json json对象
	 * @return 路线规划信息
	 * @throws Exception 结果异常
	 */
	public static DrivingPlan parseDrivingPlan(JSONObject json) throws Exception {
		
		// Without a segmentList the result is null rather than an empty plan.
		if (!json.has("segmentList")) {
			return null;
		}
		
		JSONArray segmentList = json.getJSONArray("segmentList");
		int segmentCount = segmentList.length();
		
		DrivingPlan result = new DrivingPlan();
		
		// An empty segmentList returns a new plan with nothing filled in from the reply.
		if (segmentList != null && segmentCount > 0) {
			
			// 解析起终点信息
			JSONObject start = json.getJSONObject("info").getJSONObject("start");
			JSONObject dest = json.getJSONObject("info").getJSONObject("dest");
			// Each value is scaled by 1e6 and truncated to int, so 39.9 degrees becomes 39900000.
			result.start = new GeoPoint((int)(1e6 * MapProjection.toLatitude(MapProjection.convertY(start.getInt("pointy")))),
					(int)(1e6 * MapProjection.toLongitude(MapProjection.convertX(start.getInt("pointx")))));
			result.end = new GeoPoint((int)(1e6 * MapProjection.toLatitude(MapProjection.convertY(dest.getInt("pointy")))),
					(int)(1e6 * MapProjection.toLongitude(MapProjection.convertX(dest.getInt("pointx")))));
			
			// 解析coors坐标点集字段
			parseCoors(json.getString("coors"), result);
			
			// 解析distance
			result.distance = json.getString("distance");
			
			// 解析各部分
			for (int i = 0; i < segmentCount; i++) {
				JSONObject so = segmentList.getJSONObject(i);
				
				DrivingSection section = new DrivingSection();
				section.content = so.getString("textInfo");
				section.startPoint = so.getInt("coorStart");
				section.pointNum = so.getInt("coorNum");
				section.feeType = so.getInt("fee");
				
				result.sections.add(section);
			}
		}
		return result;
	}
	
	/**
	 * 解析坐标点集字段coors
	 * 
	 * @param coors coors字符串
	 * @param plan 解析出的点集写入此路线
	 */
	private static void parseCoors(String coors, DrivingPlan plan) {
		String[] xys = coors.split(",");
		// An odd number of fields drops the last one. An empty string splits into one field, which
		// gives length 0, and the read of xs[0] below then throws ArrayIndexOutOfBoundsException.
		double[] xs = new double[xys.length / 2];
		double[] ys = new double[xys.length / 2];
		int coorsLen = xs.length;
		for (int i = 0; i < coorsLen; i++) {
			xs[i] = Double.valueOf(xys[i * 2]);
			ys[i] = Double.valueOf(xys[i * 2 + 1]);
		}
		
		plan.points.add(new GeoPoint((int)(1e6 * MapProjection.toLatitude(MapProjection.convertY((int)ys[0]))),
				(int)(1e6 * MapProjection.toLongitude(MapProjection.convertX((int)xs[0])))));
		
		// 后续点为相对前一点的增量（除以100）
		for (int i = 1; i < coorsLen; i++) {
			// Each later pair is a delta in hundredths, added to the previous decoded value. For
			// example, 1000,2000 followed by 250,-100 gives 1002.5,1999. The running value stays a
			// double, so fractions carry forward and are only truncated when converted.
			xs[i] = xs[i - 1] + xs[i] / 100;
			ys[i] = ys[i - 1] + ys[i] / 100;
			plan.points.add(new GeoPoint((int)(1e6 * MapProjection.toLatitude(MapProjection.convertY((int)ys[i]))),
					(int)(1e6 * MapProjection.toLongitude(MapProjection.convertX((int)xs[i])))));
		}		
	}
}
