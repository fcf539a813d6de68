/*
 * Reads and writes one visitor row keyed by viewer uin, owner uin and type, through
 * VisitorDataDao; the single instance, made on first call, holds no state.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import com.tencent.qqservice.sub.qzone.database.VisitorData;
import com.tencent.qqservice.sub.qzone.database.VisitorDataDao;

/**
 * Caches the encoded visitor replies: type 0 who visited the owner, type 1 whom the owner visited.
 */
public class VisitorManager {
	private static VisitorManager instance = null;

	public static VisitorManager getInstance() {
		if (instance == null) {
			instance = new VisitorManager();
		}
		return instance;
	}

	/**
	 * Gives null when no row matches, and also when the row's data is null.
	 */
	public byte[] loadVisitorData(String uin, String ownerUin, int type) {
		VisitorData data = VisitorDataDao.getInstance().getVisitor(uin, ownerUin, type);
		return data == null ? null : data.data;
	}

	public void saveVisitorList(String uin, String ownerUin, byte[] body, int type) {
		VisitorData data = new VisitorData();
		data.userUin = uin;
		data.ownerUin = ownerUin;
		data.type = type;
		data.data = body;
		// A second save for the same uin, owner and type goes to updateVisitor instead of
		// insertVisitor.
		if (VisitorDataDao.getInstance().hasVisitor(uin, ownerUin, type)) {
			VisitorDataDao.getInstance().updateVisitor(data);
		} else {
			VisitorDataDao.getInstance().insertVisitor(data);
		}
	}
}
