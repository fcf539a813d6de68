/*
 * Stores and loads one byte payload per key through ForcastDataDAO, with the memo written to the
 * record's city field. saveForcast and loadForcast must be given the same key string.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import com.tencent.qqservice.sub.qzone.database.ForcastData;
import com.tencent.qqservice.sub.qzone.database.ForcastDataDAO;

public class ForcastManager {
	private static ForcastManager instance = null;
	private final String className = getClass().getSimpleName();

	public static ForcastManager getInstance() {
		if (instance == null) {
			instance = new ForcastManager();
		}
		return instance;
	}

	public void saveForcast(String phoneNumber, byte[] forecastData, String memo) {
		ForcastData forcastData2 = new ForcastData();
		forcastData2.uin = phoneNumber;
		forcastData2.data = forecastData;
		forcastData2.city=memo;

		ForcastDataDAO.getInstance().upsertData(forcastData2);
	}

	/**
	 * Returns null when no record exists for the key or the record holds no data.
	 */
	public byte[] loadForcast(String phoneNumber) {
		ForcastData forcastData = ForcastDataDAO.getInstance().findByUin(phoneNumber);
		byte[] forecastData = null;
		if(forcastData!=null && forcastData.data!=null)
			forecastData=forcastData.data;
		return forecastData;
	}

}
