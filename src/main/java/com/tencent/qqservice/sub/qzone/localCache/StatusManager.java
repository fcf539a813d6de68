/*
 * Stores integer status values through StatusDataDAO, keyed by a user pair, a key string and a
 * numeric category. Each save builds a StatusData and passes it to replaceStatus. Categories 1, 10
 * and 11 take the caller's value directly. Category 2 holds bit flags: addFlagBit1 and addFlagBit2
 * read the current value, OR in one bit and write the result back. Category 3 under the key "cert"
 * holds 1 or 0 through enableCert and disableCert.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import com.tencent.qqservice.sub.qzone.database.StatusData;
import com.tencent.qqservice.sub.qzone.database.StatusDataDAO;

public class StatusManager {
	private static StatusManager instance = null;

	private final String simpleName = getClass().getSimpleName();

	/**
	 * 获取单例对象
	 * @return 单例对象实例
	 */
	public static StatusManager getInstance() {
		if (instance == null) {
			instance = new StatusManager();
		}

		return instance;
	}

	/**
	 * 根据type、sUin、pUin返回类别 2 的整型状态，没有则为 0
	 */
	private int queryStatusFlags(String sUin, String pUin, String type) {
		// Reads category 2, the one the flag methods write. A missing row counts as 0, so the
		// first addFlagBit1 for a key stores 1.
		StatusData status = StatusDataDAO.getInstance().getStatus(sUin, pUin, 2, type);
		return status != null ? status.value : 0;
	}

	/**
	 * 按照type、sUin、pUin替换类别 1 的状态
	 */
	public void saveStatusType1(String sUin, String pUin, String type, int status) {
		StatusData statusData = new StatusData();
		statusData.key = type;
		statusData.sUin = sUin;
		statusData.pUin = pUin;
		statusData.category = 1;
		statusData.value = status;
		StatusDataDAO.getInstance().replaceStatus(sUin, pUin, statusData);
	}

	private void saveStatusType2(String sUin, String pUin, String type, int status) {
		StatusData statusData = new StatusData();
		statusData.key = type;
		statusData.sUin = sUin;
		statusData.pUin = pUin;
		statusData.category = 2;
		statusData.value = status;
		StatusDataDAO.getInstance().replaceStatus(sUin, pUin, statusData);
	}

	/**
	 * Takes no type argument, so every cert save uses the key "cert" with category 3.
	 */
	private void saveCertStatus(String sUin, String pUin, int status) {
		StatusData cert = new StatusData();
		cert.key = "cert";
		cert.sUin = sUin;
		cert.pUin = pUin;
		cert.category = 3;
		cert.value = status;
		StatusDataDAO.getInstance().replaceStatus(sUin, pUin, cert);
	}

	/**
	 * 置位bit1
	 * @param sUin
	 * @param pUin
	 * @param type
	 */
	public void addFlagBit1(String sUin, String pUin, String type) {
		// Bits already set are kept: a stored 2 becomes 3, and a stored 1 stays 1 when this is
		// called again.
		int status = queryStatusFlags(sUin, pUin, type);
		status = status | 0x01;
		saveStatusType2(sUin, pUin, type, status);
	}

	/**
	 * 置位bit2
	 * @param sUin
	 * @param pUin
	 * @param type
	 */
	public void addFlagBit2(String sUin, String pUin, String type) {
		int status = queryStatusFlags(sUin, pUin, type);
		// A stored 1 becomes 3 and a stored 0 becomes 2; bit 1 is left as it was.
		status = status | 0x02;
		saveStatusType2(sUin, pUin, type, status);
	}

	/**
	 * 按照type、sUin、pUin替换类别 10 的状态
	 * @param sUin
	 * @param pUin
	 * @param type
	 * @param status
	 */
	public void saveStatusType10(String sUin, String pUin, String type, int status) {
		StatusData data = new StatusData();
		data.key = type;
		data.sUin = sUin;
		data.pUin = pUin;
		data.category = 10;
		data.value = status;
		StatusDataDAO.getInstance().replaceStatus(sUin, pUin, data);
	}

	/**
	 * 按照type、sUin、pUin替换类别 11 的状态
	 * @param sUin
	 * @param pUin
	 * @param type
	 * @param status
	 */
	public void saveStatusType11(String sUin, String pUin, String type, int status) {
		StatusData data = new StatusData();
		data.key = type;
		data.sUin = sUin;
		data.pUin = pUin;
		data.category = 11;
		data.value = status;
		StatusDataDAO.getInstance().replaceStatus(sUin, pUin, data);
	}

	public void enableCert(String sUin, String pUin) {
		saveCertStatus(sUin, pUin, 1);
	}

	public void disableCert(String sUin, String pUin) {
		saveCertStatus(sUin, pUin, 0);
	}
}
