/*
 * Saves the visitor-list reply for the requesting and owner uins through VisitorManager, then
 * sends message 90325 to the handler.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import cannon.Visitor;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.VisitorManager;

import java.util.ArrayList;
import java.util.List;

public class updateVisitWhoList
{
  public static void handleVisitWhoList(Handler paramHandler, Bundle paramBundle, UniAttribute paramUniAttribute)
  {
    String str1 = String.valueOf(paramBundle.getLong("uin"));
    String str2 = String.valueOf(paramBundle.getLong("ownerUin"));
    List localList;
    // A negative total discards the list. In either case an empty list replaces null.
    if (((Integer)paramUniAttribute.get("total")).intValue() >= 0)
      localList = (List)paramUniAttribute.get("visitedlist");
    else
      localList = null;
    if (localList == null)
      localList = new ArrayList();
    VisitorManager localVisitorManager = VisitorManager.getInstance();
    // The whole reply is re-encoded and stored as bytes, so the stored copy does not depend on the
    // total check above.
    byte[] arrayOfByte = paramUniAttribute.encode();
    localVisitorManager.saveVisitorList(str1, str2, arrayOfByte, 1);
    if (paramHandler != null)
      paramHandler.sendEmptyMessage(90325);
    if (localList != null)
    {
      // Visitor uins followed by the owner's uin; not used further
      long[] arrayOfLong = new long[1 + localList.size()];
      int i;
      for (i = 0; i < localList.size(); i++)
        arrayOfLong[i] = ((Visitor)localList.get(i)).uin;
      // After the loop i equals the list size, which is the array's last slot.
      arrayOfLong[i] = paramBundle.getLong("ownerUin");
    }
  }
}
