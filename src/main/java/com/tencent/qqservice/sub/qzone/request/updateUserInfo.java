/*
 * Builds the user-info request and saves the reply's profile through ProfileManager under the
 * requesting uin. It then records a portrait address for the owner uin through ProtraitUrlDAO. The
 * handler gets 800 after the profile is saved and 900 at the end; a reply without a profile sends
 * neither message.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.Profile;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.database.ProtraitUrlDAO;
import com.tencent.qqservice.sub.qzone.database.ProtraitUrlData;
import com.tencent.qqservice.sub.qzone.localCache.ProfileManager;

public class updateUserInfo
{
  public static void handleUserInfo(Handler paramHandler, Bundle paramBundle, UniAttribute paramUniAttribute)
  {
    Profile localProfile = (Profile)paramUniAttribute.get("profile");
    if (localProfile != null)
    {
      long l1 = paramBundle.getLong("uin");
      long l2 = paramBundle.getLong("ownerUin");
      ProfileManager.getInstance().saveProfile(String.valueOf(l1), localProfile);
      if (paramHandler != null)
        paramHandler.sendEmptyMessage(800);
      // A portrait is recorded only for a non-empty address and a positive requesting uin. The
      // record is keyed by ownerUin.
      if ((localProfile.Portrait != null) && (localProfile.Portrait.length() > 0) && (l1 > 0L))
      {
        ProtraitUrlData localProtraitUrlData = new ProtraitUrlData();
        localProtraitUrlData.uin = l2;
        String str = localProfile.Portrait;
        // Cuts at the last slash and appends "/100", so "a/b/40" becomes "a/b/100". With no slash
        // the address is stored unchanged.
        int i = str.lastIndexOf("/");
        // Replace the last path segment with the 100px size
        if (i != -1)
        {
          localProtraitUrlData.url = str.substring(0, i);
          localProtraitUrlData.url = (localProtraitUrlData.url + "/100");
        }
        else
        {
          localProtraitUrlData.url = str;
        }
        ProtraitUrlDAO.getInstance().save(localProtraitUrlData);
      }
      if (paramHandler != null)
        paramHandler.sendEmptyMessage(900);
    }
  }

  /**
   * paramLong1 sets the packet's uin and paramLong2 the uin field of the request.
   */
  public static byte[] buildUserInfoRequest(long paramLong1, long paramLong2)
  {
    UniPacket localUniPacket = QZRequest.createPacket(String.valueOf(paramLong1));
    UniAttribute localUniAttribute = new UniAttribute();
    localUniPacket.setServantName("QzoneServer");
    localUniPacket.setFuncName("getUserInfo");
    localUniAttribute.setEncodeName("utf8");
    localUniAttribute.put("uin", Long.valueOf(paramLong2));
    localUniPacket.put("cannon", localUniAttribute.encode());
    return QZRequest.wrapWithLength(localUniPacket.encode());
  }
}
