/*
 * Keeps the unread feed count per uin in a static map. handleUnreadFeedCount fills the map and
 * getUnreadFeedCount reads it. The file also builds the matching request.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;

import java.util.HashMap;

public class updateUnreadFeedCount
{
  static HashMap unreadCounts = new HashMap();

  /**
   * Returns 0 for a uin with no stored reply. The key must be a Long, matching what the handler
   * stores.
   */
  public static int getUnreadFeedCount(Long paramLong)
  {
    int i = 0;
    if (unreadCounts.containsKey(paramLong))
      i = ((Integer)unreadCounts.get(paramLong)).intValue();
    return i;
  }

  public static void handleUnreadFeedCount(Handler paramHandler, Bundle paramBundle, UniAttribute paramUniAttribute)
  {
    // The reply must carry count. A later reply for the same uin overwrites the earlier value.
    int i = ((Integer)paramUniAttribute.get("count")).intValue();
    unreadCounts.put(Long.valueOf(paramBundle.getLong("uin")), Integer.valueOf(i));
    if (paramHandler != null)
      paramHandler.sendEmptyMessage(902);
  }

  /**
   * paramLong sets only the packet's uin, and paramInt is sent as lft. The attribute carries no
   * uin field.
   */
  public static byte[] buildUnreadFeedCountRequest(long paramLong, int paramInt)
  {
    UniPacket localUniPacket = QZRequest.createPacket(String.valueOf(paramLong));
    localUniPacket.setServantName("FeedServer");
    localUniPacket.setFuncName("getUnreadFeedCount");
    UniAttribute localUniAttribute = new UniAttribute();
    localUniAttribute.setEncodeName("utf-8");
    localUniPacket.put("mask", Integer.valueOf(4));
    localUniAttribute.put("f", Boolean.valueOf(true));
    localUniAttribute.put("wf", Boolean.valueOf(true));
    localUniAttribute.put("lft", Integer.valueOf(paramInt));
    localUniPacket.put("cannon", localUniAttribute.encode());
    return QZRequest.wrapWithLength(localUniPacket.encode());
  }
}
