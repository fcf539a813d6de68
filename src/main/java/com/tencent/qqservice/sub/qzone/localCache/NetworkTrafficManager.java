/*
 * Records network traffic through NetworkTrafficDAO. saveTraffic forwards one entry and ignores
 * any exception, while resetTraffic calls fillDefaultRows with no catch, so its failures reach the
 * caller.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import com.tencent.qqservice.sub.qzone.database.NetworkTrafficDAO;

public class NetworkTrafficManager {

	private static NetworkTrafficManager instance = null;

	private final String simpleName = getClass().getSimpleName();

	/**
	 * 获取单例对象
	 * @return 单例对象实例
	 */
	public static NetworkTrafficManager getInstance() {
		if (instance == null) {
			instance = new NetworkTrafficManager();
		}

		return instance;
	}

	/**
	 * 保存流量
	 * @param iMode
	 * @param isIn
	 * @param isSure
	 */
	public void saveTraffic(int iMode, boolean isIn, boolean isSure) {
		try {
			NetworkTrafficDAO.getInstance().addTraffic(iMode, isIn, isSure);
		}
		catch (Exception e) {
		}
	}

	/**
	 * 重置流量
	 */
	public void resetTraffic() {
		NetworkTrafficDAO.getInstance().fillDefaultRows();
	}
}
