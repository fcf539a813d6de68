/*
 * Holds a static QauthDataDao instance obtained once, when the class loads.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import com.tencent.qqservice.sub.qzone.database.QauthDataDao;

public class QauthManager {

	private static QauthDataDao dao = QauthDataDao.getInstance();

}
