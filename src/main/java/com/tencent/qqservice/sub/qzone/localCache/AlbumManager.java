/*
 * Turns lists of server Album objects into AlbumData cache rows for AlbumDataDAO, and turns cached
 * bytes back into Album objects. Each album is serialized through UniAttribute in utf8 under the
 * key "album", and decodeAlbum reads that same key, so the two must stay in step. Queries and
 * deletes pass straight through to the DAO.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import android.database.Cursor;

import cannon.Album;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qqservice.sub.qzone.database.AlbumData;
import com.tencent.qqservice.sub.qzone.database.AlbumDataDAO;

import java.util.ArrayList;
import java.util.List;

public class AlbumManager
{
  private static AlbumManager instance;
  private final String tag = getClass().getSimpleName();
  
  static
  {
    instance = null;
  }
  
  /**
   * Not synchronized, so concurrent first calls may each create an instance.
   */
  public static AlbumManager getInstance()
  {
    if (instance == null) {
      instance = new AlbumManager();
    }
    return instance;
  }
  
  private byte[] encodeAlbum(Album paramAlbum)
  {
    byte[] arrayOfByte = null;
    if (paramAlbum == null) {
      return arrayOfByte;
    }
    UniAttribute localUniAttribute = new UniAttribute();
    localUniAttribute.setEncodeName("utf8");
    localUniAttribute.put("album", paramAlbum);
    arrayOfByte = localUniAttribute.encode();
    return arrayOfByte;
  }
  
  /**
   * paramString1 becomes uin and paramString2 becomes ownerUin; the two flags are passed to the
   * DAO unchanged.
   */
  public void saveAlbums(List paramList, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2)
  {
    if ((paramList == null) || (paramList.size() <= 0)) {
      return;
    }
    try
    {
      ArrayList localArrayList = new ArrayList();
      for (int i = 0; i < paramList.size(); i++)
      {
        AlbumData localAlbumData = new AlbumData();
        localAlbumData.uin = paramString1;
        localAlbumData.ownerUin = paramString2;
        int j = ((Album)paramList.get(i)).updateTime;
        localAlbumData.time = j;
        String str = ((Album)paramList.get(i)).albumId;
        localAlbumData.albumId = str;
        // the "More" entry is a placeholder without encoded data
        if (0 == localAlbumData.albumId.compareTo("More"))
        {
          localAlbumData.moreFlag = 1;
          localAlbumData.data = null;
          localAlbumData.albumId = "More";
          // A dataLength of -1 always passes the size check below, so the placeholder is always
          // kept.
          localAlbumData.dataLength = -1;
        }
        else
        {
          localAlbumData.moreFlag = 0;
          byte[] arrayOfByte = encodeAlbum((Album)paramList.get(i));
          localAlbumData.data = arrayOfByte;
          // For example, a 30000-byte encoding gives a dataLength of 30000, which exceeds 20480,
          // so that album is skipped while the rest of the list is still saved.
          int k = localAlbumData.data.length;
          localAlbumData.dataLength = k;
        }
        // entries larger than 20 KB are not cached
        if (localAlbumData.dataLength <= 20480) {
          localArrayList.add(localAlbumData);
        }
      }
      AlbumDataDAO.getInstance().saveAlbums(paramString1, paramString2, localArrayList, paramBoolean1, paramBoolean2);
    }
    catch (Exception localException)
    {
      // caching failures are ignored
    }
  }
  
  public Cursor queryAlbums(String paramString1, String paramString2)
  {
    return AlbumDataDAO.getInstance().queryAlbums(paramString1, paramString2);
  }
  
  /**
   * Returns whatever is stored under the "album" key written by encodeAlbum, cast to Album.
   */
  public Album decodeAlbum(byte[] paramArrayOfByte)
  {
    UniAttribute localUniAttribute = new UniAttribute();
    localUniAttribute.setEncodeName("utf8");
    localUniAttribute.decode(paramArrayOfByte);
    return (Album)localUniAttribute.get("album");
  }
  
  public void deleteAlbum(String paramString1, String paramString2, String paramString3)
  {
    AlbumDataDAO.getInstance().deleteAlbum(paramString1, paramString2, paramString3);
  }
}
