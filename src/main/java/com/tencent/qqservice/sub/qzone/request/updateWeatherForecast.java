/*
 * Stores each forecast reply as encoded bytes per uin. getWeatherForecast reads them back by
 * decoding the bytes and returning the wlist entry.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.localCache.ForcastManager;

import java.util.ArrayList;

public class updateWeatherForecast
{
  /**
   * Returns null when nothing is stored for the uin. Otherwise it returns the decoded wlist, which
   * is null if the stored bytes lack it.
   */
  public static ArrayList getWeatherForecast(long paramLong)
  {
    ArrayList localObject = null;
    byte[] arrayOfByte = ForcastManager.getInstance().loadForcast(String.valueOf(paramLong));
    if (arrayOfByte != null)
    {
      UniAttribute localUniAttribute = new UniAttribute();
      localUniAttribute.setEncodeName("utf-8");
      localUniAttribute.decode(arrayOfByte);
      localObject = (ArrayList)localUniAttribute.get("wlist");
    }
    return localObject;
  }

  public static void handleWeatherForecast(Handler paramHandler, Bundle paramBundle, UniAttribute paramUniAttribute)
  {
    ArrayList localArrayList = (ArrayList)paramUniAttribute.get("wlist");
    String str = (String)paramUniAttribute.get("city");
    // A missing or empty list is ignored and the handler is not notified. The city string is saved
    // together with the encoded reply.
    if ((localArrayList != null) && (localArrayList.size() > 0))
    {
      ForcastManager localForcastManager = ForcastManager.getInstance();
      String str2 = String.valueOf(paramBundle.getLong("uin"));
      byte[] arrayOfByte = paramUniAttribute.encode();
      localForcastManager.saveForcast(str2, arrayOfByte, str);
      getWeatherForecast(paramBundle.getLong("uin"));
      if (paramHandler != null)
        paramHandler.sendEmptyMessage(30523);
    }
  }
}
