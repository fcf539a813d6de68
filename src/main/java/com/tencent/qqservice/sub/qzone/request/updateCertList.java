/*
 * Saves a page of certificate entries with a trailing placeholder whose id is -1, or on empty
 * replies counts misses in static state shared across calls, then notifies handlers with 30522.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.CertInfo;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.CertManager;

import java.util.HashMap;
import java.util.List;

public class updateCertList {

	static HashMap pendingCertMap = new HashMap();

	static int emptyRetryCount = 0;

	@SuppressWarnings("unchecked")
	public static void handleCertList(Handler aim, Bundle requestBundle,
			UniAttribute uniAttribute) {

		List<CertInfo> list = (List<CertInfo>) uniAttribute.get("list");
		if (list != null && list.size() > 0) {
			emptyRetryCount = 0;
			// The placeholder time is one less than the last entry's, so it sorts after it.
			CertInfo morInfo = new CertInfo();
			morInfo.time = list.get(list.size() - 1).time - 1;
			morInfo.id = -1L;
			list.add(morInfo);

			CertManager.getInstance().saveCerts(list,
					String.valueOf(requestBundle.getLong("uin")),
					String.valueOf(requestBundle.getLong("ownerUin")), 1);

		}
		//empty 
		else {
			emptyRetryCount++;
			// Only the third consecutive empty or null reply deletes the More entry; any non-empty
			// reply resets the count.
			if (emptyRetryCount>=3) {
				CertManager.getInstance().deleteCert(String.valueOf(requestBundle.getLong("uin")),
						String.valueOf(requestBundle.getLong("ownerUin")), "More");
				emptyRetryCount = 0;
			}
		}
		if (aim != null) {
			aim.sendEmptyMessage(30522);
		}
		QZRequest.notifyHandlersEmpty(aim,
				30522,
				"QzoneService.FSupdateCertList");

	}
}
