/*
 * Process-wide memory cache of decoded bitmaps, keyed by a string such as a URL or a portrait
 * serial. Each value is a SoftReference inside a synchronized WeakHashMap. Bitmaps can be
 * reclaimed under memory pressure, and an entry can vanish once its key string is no longer
 * referenced elsewhere. getBitmap then returns null and callers fall back to the file cache.
 * recycleAll frees pixel memory; clear only drops the references.
 */
package com.tencent.hd.qzone.datamodel.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageCache extends ResCache
{
  private static volatile ImageCache instance = null;
  private static BitmapFactory.Options decodeOptions = null;

  private Map cache = null;

  private ImageCache()
  {
    super();

    cache = Collections.synchronizedMap(new WeakHashMap());
  }

  /**
   * Lazy singleton: the volatile field with a second check inside the class lock lets only one
   * thread construct the cache.
   */
  public static ImageCache getInstance()
  {
    if (instance == null)
    {
      synchronized (ImageCache.class)
      {
        if (instance == null)
        {
          instance = new ImageCache();
        }
      }
    }

    return instance;
  }

  public Bitmap getBitmap(String key)
  {
    SoftReference ref = (SoftReference)getCacheMap().get(key);
    Bitmap bitmap=null;

    if (ref!=null && ref.get()!=null)
    {
      bitmap = (Bitmap)ref.get();
    }
    

    return bitmap;
  }

  public boolean put2(String key, Object obj)
  {
    getCacheMap().put(key, new SoftReference(obj));
    return true;
  }

  /**
   * Iterates while holding the map's own lock, which a synchronizedMap needs for walking its key
   * set; any view still drawing a recycled bitmap can no longer use it.
   */
  public void recycleAll()
  {
    synchronized (cache)
    {
      Iterator it = cache.keySet().iterator();

      while (it.hasNext())
      {
        Object key = it.next();
        SoftReference ref = (SoftReference)(getCacheMap().get(key));
        if (ref != null && ref.get()!=null)
        {
          Bitmap bitmap = (Bitmap)(ref.get());
          if (bitmap != null)
          {
            bitmap.recycle();
          }
        }
      }

      getCacheMap().clear();
    }
  }

  /**
   * Drops every entry and leaves the bitmaps to the collector, as views may still be drawing them.
   */
  public void clear()
  {
    getCacheMap().clear();
  }

  protected Map getCacheMap()
  {
    return cache;
  }
}
