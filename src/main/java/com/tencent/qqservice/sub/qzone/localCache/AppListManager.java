/*
 * Hands a user's encoded app list reply to AppListDataDao through one instance made on first call;
 * it keeps no state of its own.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import com.tencent.qqservice.sub.qzone.database.AppListDataDao;

/**
 * Caches the encoded app list reply of a user.
 */
public class AppListManager {
	private static AppListManager instance = null;

	public static AppListManager getInstance() {
		if (instance == null) {
			instance = new AppListManager();
		}
		return instance;
	}

	/**
	 * Passes the bytes on as given.
	 */
	public void saveAppList(String uin, byte[] body) {
		AppListDataDao.getInstance().replaceAppList(uin, body);
	}
}
