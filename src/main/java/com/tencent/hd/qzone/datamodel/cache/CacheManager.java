package com.tencent.hd.qzone.datamodel.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.hd.qzone.util.CacheBmp;

import java.io.File;

public class CacheManager
{
  /**
   * Checks memory first, then the file cache; the decoded bitmap enters memory only when
   * putInMemory is set. Exceptions are printed and swallowed.
   */
  public static Bitmap loadBitmap(String path, boolean putInMemory)
  {
    if (path==null)
      return null;

    Bitmap bitmap = null;
    try
    {
      bitmap = ImageCache.getInstance().getBitmap(path);
      if (bitmap == null)
      {
        bitmap = BitmapFactory.decodeFile(FileCache.getCachePath(path), null);
        if (bitmap!=null && putInMemory)
        {
          ImageCache.getInstance().put2(path, bitmap);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    //解码出宽或高为0的图片时，删除本地缓存文件
    if ((bitmap) != null && ((bitmap.getWidth() <= 0) || (bitmap.getHeight() <= 0)))
    {
      // The zero-sized bitmap is still returned to the caller.
      FileCache.deleteFile(path);
    }

    return bitmap;
  }

  /**
   * Empties the image caches: the files of the file cache (feed images and albums) and the
   * scaled bitmaps in memory. Bitmaps that may be on screen are not recycled.
   */
  public void clearCache()
  {
    for (String dir : new String[] { FileCache.FILE_CACHE_PATH, FileCache.ALBUMS_CACHE_PATH })
    {
      File[] files = new File(dir).listFiles();
      if (files != null)
      {
        for (File file : files)
        {
          file.delete();
        }
      }
    }
    CacheBmp.getInstance().clear();
  }
}
