/*
 * Builds the request for one page of an album's photo list and merges each reply into the local
 * photo cache, keeping a row whose photoId is "More" at the tail while pages remain.
 * handlePhotoList saves the page, re-queries the cache, tests the last row with isPhotoLoaded
 * through readPhoto, then adds or deletes that row before sending message 401. countPhotos uses
 * the same last-row test so that row is not counted.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cannon.Photo;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.database.PhotoData;
import com.tencent.qqservice.sub.qzone.localCache.PhotoManager;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class updatePhotoList
{
  /**
   * Cleared on each reply, so it holds at most one entry: the replying handler's hashCode mapped
   * to the bundle's pageNum.
   */
  static HashMap pageNumByHandler = new HashMap();

  public static Cursor queryPhotos(Long paramLong1, Long paramLong2, String paramString)
  {
    PhotoManager localPhotoManager = PhotoManager.getInstance();
    return localPhotoManager.queryPhotos(String.valueOf(paramLong1), String.valueOf(paramLong2), paramString);
  }

  /**
   * Returns the decoded photo at zero-based row paramInt, or null for a null cursor, a failed read
   * or a placeholder row. Columns are read by position, so the cache query must return them in the
   * order read below.
   */
  public static Photo readPhoto(Cursor paramCursor, int paramInt)
  {
    PhotoData localPhotoData = new PhotoData();
    if (paramCursor == null)
      return null;
    try
    {
      if (paramCursor.getCount() < paramInt)
        return null;
      // moveToFirst followed by move(paramInt) lands on row paramInt: for paramInt 2 the cursor
      // goes to row 0, then forward two rows to row 2.
      paramCursor.moveToFirst();
      paramCursor.move(paramInt);
      localPhotoData.id = paramCursor.getInt(0);
      localPhotoData.photoIndex = paramCursor.getString(1);
      localPhotoData.uin = paramCursor.getString(2);
      localPhotoData.ownerUin = paramCursor.getString(3);
      localPhotoData.pubDate = paramCursor.getInt(4);
      localPhotoData.moreFlag = paramCursor.getInt(5);
      localPhotoData.size = paramCursor.getInt(6);
      localPhotoData.photoData = paramCursor.getBlob(7);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return null;
    }
    // Rows flagged as the "More" placeholder carry no photo
    if (localPhotoData.moreFlag == 1)
      return null;
    return PhotoManager.getInstance().decodePhoto(localPhotoData.photoData);
  }

  /**
   * Needs uin, ownerUin, ablumId and pageNum in the bundle and a total in the reply. A missing
   * total throws on unboxing before the try block, so the handler gets no message.
   */
  public static void handlePhotoList(Handler paramHandler, Bundle paramBundle, UniAttribute paramUniAttribute)
  {
    List localList = (List)paramUniAttribute.get("photolist");
    if (localList == null)
      return;
    int i = localList.size();
    Log.d("", "photoList......size = " + i);
    for (int m = 0; m < i; m++)
    {
      Photo localPhoto1 = (Photo)localList.get(m);
      if ((localPhoto1 != null) && ((localPhoto1.desc == null) || (localPhoto1.desc.equalsIgnoreCase(""))))
        localPhoto1.desc = "空";
    }
    int j = ((Integer)paramUniAttribute.get("total")).intValue();
    StatusManager localStatusManager = StatusManager.getInstance();
    localStatusManager.saveStatusType10(String.valueOf(paramBundle.getLong("uin")), String.valueOf(paramBundle.getLong("ownerUin")), paramBundle.getString("ablumId"), j);
    long l = System.currentTimeMillis() / 1000L;
    // Compares each upload time with a three-day window; the result is not used
    for (int n = 0; n < localList.size(); n++)
    {
      Photo localPhoto2 = (Photo)localList.get(n);
      if (l - localPhoto2.uploadTime < 259200L) {}
    }
    pageNumByHandler.clear();
    pageNumByHandler.put(Integer.valueOf(paramHandler.hashCode()), Integer.valueOf(paramBundle.getInt("pageNum")));
    i = paramBundle.getInt("photoCount", 30);
    Log.d("", "photoCount = " + i);
    // k is the page count rounded up: a total of 65 at 30 per page gives 65 / 30 = 2 with
    // remainder 5, so k becomes 3.
    int k = j / i;
    if (j % i != 0)
      k++;
    // Append a "More" placeholder while further pages remain
    if (paramBundle.getInt("pageNum") < k)
    {
      Photo localPhoto3 = new Photo();
      localPhoto3.photoId = "More";
      // The placeholder's uploadTime is one less than the page's last photo, so 1000 gives 999.
      // This needs a non-empty page, because an empty list would ask for index -1.
      localPhoto3.uploadTime = (-1 + ((Photo)localList.get(-1 + localList.size())).uploadTime);
      localList.add(localPhoto3);
    }
    boolean bool2 = paramBundle.getInt("pageNum") <= 1;
    boolean bool3;
    if (paramBundle.getInt("pageNum") >= k)
      bool3 = true;
    else
      bool3 = false;
    PhotoManager.getInstance().savePhotos(localList, String.valueOf(paramBundle.getLong("uin")), String.valueOf(paramBundle.getLong("ownerUin")), bool2, bool3);
    Cursor localCursor = null;
    try
    {
      localCursor = queryPhotos(Long.valueOf(paramBundle.getLong("uin")), Long.valueOf(paramBundle.getLong("ownerUin")), paramBundle.getString("ablumId"));
      // If the last cached row is a real photo and the cache holds some rows but fewer than total,
      // a placeholder is appended while pages remain. If the last row is already a placeholder and
      // this was the final page, that row is deleted.
      if ((!isPhotoLoaded(localCursor)) && (localCursor != null) && (localCursor.getCount() > 0) && (localCursor.getCount() < j))
      {
        if (paramBundle.getInt("pageNum") < k)
        {
          localCursor.moveToLast();
          int i2 = localCursor.getInt(4);
          ArrayList localArrayList = new ArrayList();
          Photo localPhoto4 = new Photo();
          localPhoto4.albumId = paramBundle.getString("ablumId");
          localPhoto4.photoId = "More";
          localPhoto4.uploadTime = (i2 - 1);
          localArrayList.add(localPhoto4);
          PhotoManager.getInstance().savePhotos(localArrayList, String.valueOf(paramBundle.getLong("uin")), String.valueOf(paramBundle.getLong("ownerUin")), false, bool3);
        }
      }
      else if ((isPhotoLoaded(localCursor)) && (localCursor != null) && (paramBundle.getInt("pageNum") >= k))
      {
        PhotoManager localPhotoManager2 = PhotoManager.getInstance();
        String str3 = String.valueOf(paramBundle.getLong("uin"));
        String str4 = String.valueOf(paramBundle.getLong("ownerUin"));
        String str = paramBundle.getString("ablumId");
        localPhotoManager2.deletePhoto(str3, str4, str, "More");
      }
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
    finally
    {
      // The finally block closes the cursor and sends 401 to the handler and through
      // QZRequest.notifyHandlersEmpty, even when the cache work above threw.
      if (localCursor != null)
      {
        try
        {
          localCursor.close();
        }
        catch (Exception localException3)
        {
          localException3.printStackTrace();
        }
      }
      if (paramHandler != null)
        paramHandler.sendEmptyMessage(401);
      QZRequest.notifyHandlersEmpty(paramHandler, 401, "QzoneService.FSgetPhotoIdList");
    }
  }

  /**
   * True when the cursor has rows and its last row does not decode to a photo, meaning a
   * placeholder or an unreadable row. A null or empty cursor gives false. With 5 rows it reads row
   * 4.
   */
  public static boolean isPhotoLoaded(Cursor paramCursor)
  {
    boolean bool = false;
    if ((paramCursor != null) && (paramCursor.getCount() != 0) && (readPhoto(paramCursor, -1 + paramCursor.getCount()) == null))
      bool = true;
    return bool;
  }

  /**
   * paramLong1 sets the packet's uin and paramLong2 the uin field. paramInt1 is sent as pn and
   * paramInt2 as ps. The attribute is encoded under cannon, and the encoded packet goes through
   * QZRequest.wrapWithLength.
   */
  public static byte[] buildPhotoListRequest(long paramLong1, long paramLong2, String paramString, int paramInt1, int paramInt2)
  {
    UniPacket localUniPacket = QZRequest.createPacket(String.valueOf(paramLong1));
    new UniAttribute();
    localUniPacket.setServantName("AlbumServer");
    localUniPacket.setFuncName("getPhotoList");
    UniAttribute localUniAttribute = new UniAttribute();
    localUniAttribute.setEncodeName("utf8");
    localUniAttribute.put("uin", Long.valueOf(paramLong2));
    localUniAttribute.put("albumid", paramString);
    localUniAttribute.put("ps", Integer.valueOf(paramInt2));
    localUniAttribute.put("pn", Integer.valueOf(paramInt1));
    localUniAttribute.put("st", Boolean.valueOf(true));
    localUniAttribute.put("sort", Integer.valueOf(2));
    localUniPacket.put("mask", Integer.valueOf(4));
    localUniPacket.put("cannon", localUniAttribute.encode());
    return QZRequest.wrapWithLength(localUniPacket.encode());
  }

  /**
   * Counts the cursor's rows, less one when the last row is the placeholder. 31 rows ending in a
   * placeholder give 30, and a null or empty cursor gives 0.
   */
  public static int countPhotos(Cursor paramCursor)
  {
    int i = 0;
    if ((paramCursor != null) && (paramCursor.getCount() != 0))
    {
      i = paramCursor.getCount();
      if (isPhotoLoaded(paramCursor))
        i--;
    }
    return i;
  }
}
