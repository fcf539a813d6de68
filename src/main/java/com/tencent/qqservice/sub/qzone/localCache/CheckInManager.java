/*
 * Turns lists of ClientCheckInInfo objects into CheckInData rows and replaces the cached check-ins
 * of one type for a user and owner through CheckInDataDAO. Each entry is serialized through
 * UniAttribute in utf8 under the key "info". deleteCheckIn forwards a single removal to the DAO's
 * deleteByMood.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import cannon.ClientCheckInInfo;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.database.CheckInData;
import com.tencent.qqservice.sub.qzone.database.CheckInDataDAO;

import java.util.ArrayList;
import java.util.List;

public class CheckInManager
{
  private static CheckInManager instance;
  private final String tag = getClass().getSimpleName();
  
  static
  {
    instance = null;
  }
  
  public static CheckInManager getInstance()
  {
    if (instance == null) {
      instance = new CheckInManager();
    }
    return instance;
  }
  
  public byte[] encodeCheckInInfo(ClientCheckInInfo paramClientCheckInInfo)
  {
    byte[] arrayOfByte = null;
    if (paramClientCheckInInfo == null) {
      return arrayOfByte;
    }
    UniAttribute localUniAttribute = new UniAttribute();
    localUniAttribute.setEncodeName("utf8");
    localUniAttribute.put("info", paramClientCheckInInfo);
    arrayOfByte = localUniAttribute.encode();
    return arrayOfByte;
  }
  
  public void deleteCheckIn(String paramString1, String paramString2, String paramString3)
  {
    // Null ids become the text "null" through String.valueOf, while the third argument is passed
    // unchanged.
    CheckInDataDAO.getInstance().deleteByMood(String.valueOf(paramString1), String.valueOf(paramString2), paramString3);
  }
  
  public void saveCheckIns(List paramList, String paramString1, String paramString2, int paramInt)
  {
    if ((paramList == null) || (paramList.size() <= 0)) {
      return;
    }
    try
    {
      ArrayList localArrayList = new ArrayList();
      for (int i = 0; i < paramList.size(); i++)
      {
        CheckInData localCheckInData = new CheckInData();
        localCheckInData.uin = paramString1;
        localCheckInData.ownerUin = paramString2;
        String str1 = ((ClientCheckInInfo)paramList.get(i)).checkInId;
        localCheckInData.checkInId = str1;
        // pubdate holds time divided by 1000, truncated, while strPubdate keeps the full value as
        // text. For example, 1500000000123 gives a pubdate of 1500000000 and a strPubdate of
        // "1500000000123". The int cast keeps only the low 32 bits of any quotient above
        // Integer.MAX_VALUE.
        long l1 = ((ClientCheckInInfo)paramList.get(i)).time / 1000L;
        int j = (int)l1;
        localCheckInData.pubdate = j;
        long l2 = ((ClientCheckInInfo)paramList.get(i)).time;
        String str2 = String.valueOf(l2);
        localCheckInData.strPubdate = str2;
        localCheckInData.type = paramInt;
        long l3 = ((ClientCheckInInfo)paramList.get(i)).id;
        // The placeholder keeps its own checkInId, unlike CertManager, which renames it to "More".
        long l4 = -1L;
        // an id of -1 marks the "more" placeholder entry
        if (l3 == l4)
        {
          localCheckInData.moreFlag = 1;
          localCheckInData.data = null;
        }
        else
        {
          localCheckInData.moreFlag = 0;
          byte[] arrayOfByte = encodeCheckInInfo((ClientCheckInInfo)paramList.get(i));
          localCheckInData.data = arrayOfByte;
        }
        // Every entry is added with no size limit, the placeholder included.
        localArrayList.add(localCheckInData);
      }
      // paramInt, stored on every row, also selects which type the DAO replaces.
      CheckInDataDAO.getInstance().replaceCheckIns(paramString1, paramString2, localArrayList, paramInt);
    }
    catch (Exception localException)
    {
      // caching failures are ignored
    }
  }
}
