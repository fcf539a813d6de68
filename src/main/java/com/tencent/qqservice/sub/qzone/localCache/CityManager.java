/*
 * Wraps a province and its encoded city list in a new CityData row and passes it to CityDataDao,
 * through one instance made on first call and reused after.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import com.tencent.qqservice.sub.qzone.database.CityData;
import com.tencent.qqservice.sub.qzone.database.CityDataDao;

/**
 * Caches the encoded city list of each province.
 */
public class CityManager {
	private static CityManager instance = null;

	public static CityManager getInstance() {
		if (instance == null) {
			instance = new CityManager();
		}
		return instance;
	}

	public void saveCities(String province, byte[] body) {
		CityData data = new CityData();
		data.province = province;
		data.data = body;
		CityDataDao.getInstance().replaceCity(data);
	}
}
