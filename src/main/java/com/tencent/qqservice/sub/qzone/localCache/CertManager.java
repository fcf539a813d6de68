/*
 * Turns lists of server CertInfo objects into CertData rows and replaces the cached certs of one
 * type for a user and owner through CertDataDAO. Each entry is serialized through UniAttribute in
 * utf8 under the key "certInfo". Entries are not size-checked here, unlike the album and blog
 * caches.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import cannon.CertInfo;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.database.CertData;
import com.tencent.qqservice.sub.qzone.database.CertDataDAO;

import java.util.ArrayList;
import java.util.List;

public class CertManager
{
  private static CertManager instance;
  private final String tag = getClass().getSimpleName();
  
  static
  {
    instance = null;
  }
  
  public static CertManager getInstance()
  {
    if (instance == null) {
      instance = new CertManager();
    }
    return instance;
  }
  
  public byte[] encodeCertInfo(CertInfo paramCertInfo)
  {
    byte[] arrayOfByte = null;
    if (paramCertInfo == null) {
      return arrayOfByte;
    }
    UniAttribute localUniAttribute = new UniAttribute();
    localUniAttribute.setEncodeName("utf8");
    localUniAttribute.put("certInfo", paramCertInfo);
    arrayOfByte = localUniAttribute.encode();
    return arrayOfByte;
  }
  
  /**
   * paramInt is stored as the type on every row and also passed to replaceCerts, so the
   * replacement applies to that type.
   */
  public void saveCerts(List paramList, String paramString1, String paramString2, int paramInt)
  {
    if ((paramList == null) || (paramList.size() <= 0)) {
      return;
    }
    try
    {
      ArrayList localArrayList = new ArrayList();
      for (int i = 0; i < paramList.size(); i++)
      {
        CertData localCertData = new CertData();
        localCertData.uin = paramString1;
        localCertData.ownerUin = paramString2;
        int j = ((CertInfo)paramList.get(i)).time;
        localCertData.pubdate = j;
        long l = ((CertInfo)paramList.get(i)).id;
        String str = String.valueOf(l);
        // The numeric id is first copied as text, and a placeholder later overwrites it with
        // "More".
        localCertData.certId = str;
        localCertData.type = paramInt;
        long l2 = ((CertInfo)paramList.get(i)).id;
        long l3 = -1L;
        // an id of -1 marks the "More" placeholder entry
        if (l2 == l3)
        {
          localCertData.moreFlag = 1;
          localCertData.data = null;
          localCertData.certId = "More";
        }
        else
        {
          localCertData.moreFlag = 0;
          byte[] arrayOfByte = encodeCertInfo((CertInfo)paramList.get(i));
          localCertData.data = arrayOfByte;
        }
        // Every entry, the placeholder included, is added with no size limit.
        localArrayList.add(localCertData);
      }
      CertDataDAO.getInstance().replaceCerts(paramString1, paramString2, localArrayList, paramInt);
    }
    catch (Exception localException)
    {
      // caching failures are ignored
    }
  }
  
  public void deleteCert(String paramString1, String paramString2, String paramString3)
  {
    // Both ids go through String.valueOf, so null ones reach the DAO as the text "null"; the third
    // argument is passed unchanged.
    CertDataDAO.getInstance().deleteByIndex(String.valueOf(paramString1), String.valueOf(paramString2), paramString3);
  }
}
