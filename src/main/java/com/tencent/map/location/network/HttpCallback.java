package com.tencent.map.location.network;

/**
 * HTTP请求结果回调接口
 *
 */
public interface HttpCallback {

	/**
	 * @param errCode 错误码.0:成功 1:网络不可用或请求失败
	 * @param returnData 网络返回数据, 失败时为null
	 */
	public void onHttpResult(int errCode, StringBuffer returnData);
}
