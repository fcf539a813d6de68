/*
 * Stores the reply's list entry through CertManager under the requesting and owner uins with a
 * fixed 0 argument. It then sends message 30521 to the handler and passes the same code to
 * QZRequest.notifyHandlersEmpty.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.CertManager;

import java.util.HashMap;
import java.util.List;

public class updateReCertList
{
  static HashMap certListCache = new HashMap();

  public static void handleCertListReply(Handler paramHandler, Bundle paramBundle, UniAttribute paramUniAttribute)
  {
    CertManager.getInstance().saveCerts((List)paramUniAttribute.get("list"), String.valueOf(paramBundle.getLong("uin")), String.valueOf(paramBundle.getLong("ownerUin")), 0);
    if (paramHandler != null)
      paramHandler.sendEmptyMessage(30521);
    QZRequest.notifyHandlersEmpty(paramHandler, 30521, "QzoneService.FSupdateReCertList");
  }
}
