/*
 * Builds the sign-info request and turns its reply into a SignInfo record saved through
 * SignManager, then sends message 30833. Reply fields that are missing fall back to 0 or to an
 * empty string.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.database.SignInfo;
import com.tencent.qqservice.sub.qzone.localCache.SignManager;

public class updateSignInfo
{
  public static void handleSignInfo(Handler paramHandler, Bundle paramBundle, UniAttribute paramUniAttribute)
  {
    SignInfo localSignInfo = new SignInfo();
    localSignInfo.count = ((Integer)paramUniAttribute.get("count", Integer.valueOf(0))).intValue();
    localSignInfo.isToday = ((Integer)paramUniAttribute.get("istoday", Integer.valueOf(0))).intValue();
    localSignInfo.signDays = ((Integer)paramUniAttribute.get("sdays", Integer.valueOf(0))).intValue();
    localSignInfo.signIndex = ((String)paramUniAttribute.get("sindex", ""));
    // updateTime holds seconds since the epoch, cast to int.
    localSignInfo.updateTime = ((int)(System.currentTimeMillis() / 1000L));
    SignManager localSignManager = SignManager.getInstance();
    String str1 = String.valueOf(paramBundle.getLong("uin"));
    // Both key arguments come from the bundle's uin entry, so ownerUin is never read here.
    String str2 = String.valueOf(paramBundle.getLong("uin"));
    localSignManager.saveSignInfo(str1, str2, localSignInfo);
    if (paramHandler != null)
      paramHandler.sendEmptyMessage(30833);
  }

  /**
   * Uses paramLong both as the packet's uin and as the only attribute field, with mask 2. The
   * attribute is encoded under cannon, and the encoded packet goes through
   * QZRequest.wrapWithLength.
   */
  public static byte[] buildSignInfoRequest(long paramLong)
  {
    UniPacket localUniPacket = QZRequest.createPacket(String.valueOf(paramLong));
    UniAttribute localUniAttribute = new UniAttribute();
    localUniPacket.setServantName("SignServer");
    localUniPacket.setFuncName("getSignInfo");
    localUniPacket.put("mask", Integer.valueOf(2));
    localUniAttribute.setEncodeName("utf8");
    localUniAttribute.put("uin", Long.valueOf(paramLong));
    localUniPacket.put("cannon", localUniAttribute.encode());
    return QZRequest.wrapWithLength(localUniPacket.encode());
  }
}
