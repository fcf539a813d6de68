package com.tencent.map.location.offset;

import com.tencent.map.location.model.OffsetResult;

/**
 * 偏差修正结果回调接口
 * 
 *
 */
public interface OffsetCallback {
	
	/**
	 * 偏差修正结果回调接口
	 * @param errCode 错误码.0:成功 2:修正结果解析失败
	 * @param result 修正结果
	 */
	public void onOffsetResult(int errCode, OffsetResult result);
}
