/*
 * Loads image bitmaps for URLs through three tiers: an in-memory ImageCache, a decoded file in
 * FileCache, and finally an HTTP download. The download is streamed into FileCache and decoded
 * from disk. The three load methods follow one sequence: check memory, decode the cached file,
 * require a writable SD card, open the connection, reject responses with no Content-length or over
 * 2 MB, save, then decode. In finally they close the stream, disconnect, fill the result and hand
 * a timing record to startRepAccess. decodeThumbnail and decodeSampledBitmap subsample large files
 * toward a 160 or 600 pixel short side, while loadFromFile decodes at full size; AsycBitmap
 * carries the bitmap, a status code and a byte length back to callers.
 */
package com.tencent.hd.qzone.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.cache.FileCache;
import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.network.http.Http;
import com.tencent.hd.qzone.view.util.DateUtil;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.localCache.NetworkTrafficManager;
import com.tencent.qqservice.sub.qzone.request.startRepAccess;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ImageLoader
{
  /**
   * Loads a thumbnail keyed by the plain url and decodes it with decodeThumbnail, so cached files
   * over 25,600 bytes are subsampled. A memory hit is used only when useCache is true. With
   * useCache false the method goes straight to the cached file or the network and never stores the
   * bitmap in ImageCache.
   */
  public static AsycBitmap loadThumbnail(String url, boolean useCache,
      boolean isNoClip)
  {
    AsycBitmap result = new AsycBitmap();

    Bitmap bitmap = ImageCache.getInstance().getBitmap(url);

    if (bitmap != null && useCache)
    {
      result.resultCode = AsycBitmap.LOAD_SUCCESS;
      result.bitmap = bitmap;
      // No bytes were fetched, so dataLength comes from the size of the cached file instead of a
      // Content-length.
      result.dataLength = (int) FileCache.getFileSize(url, false);
      return result;
    }

    // local file
    bitmap = decodeThumbnail(url);

    if (bitmap != null)
    {
      result.resultCode = AsycBitmap.LOAD_SUCCESS;
      result.bitmap = bitmap;
      result.dataLength = (int) FileCache.getFileSize(url, false);

      if (useCache)
      {
        ImageCache.getInstance().put2(url, result.bitmap);
      }

      return result;
    }

    // Without a writable SD card the download could not be saved for decoding, so the result is
    // returned with no bitmap.
    if (!SDCardUtil.isSdCardWritable())
      return result;

    // open the connection

    Bundle bundle = new Bundle();
    // Report fields are filled only for sampled requests. The bundle is created either way, so the
    // puts in catch and finally never meet null.
    if (startRepAccess.shouldSample())
    {
      bundle.putString("OWNER_UIN",
          String.valueOf(LoginData.getInstance().getUin()));
      bundle.putString("B_UID",
          String.valueOf(LoginData.getInstance().getUin()));
      bundle.putString("ServantName", "S download image");
      bundle.putString("FuncName", "F download image");
      bundle.putString("Url", url);
      bundle.putString("BeginTimes", DateUtil.currentTimeMillisString());

    }

    InputStream is = null;
    HttpURLConnection connection = null;

    // Declared outside try so the finally block can report it as dataLength; it stays 0 until
    // Content-length is parsed.
    int streamSize = 0;

    try
    {
      // On a non-Wi-Fi connection the url length is recorded with NetworkTrafficManager before
      // connecting.
      if (!Http.isWifi())
        NetworkTrafficManager.getInstance().saveTraffic(url.length(),
            true, false);
      connection = Http.openConnection(url);

      if (connection != null)
      {
        // A missing Content-length leaves nothing to check the size against or pass to saveStream,
        // so it is treated as a network error. The finally block still runs on this return,
        // disconnecting and sending the report.
        String contentLength = connection.getHeaderField("Content-length");

        if (contentLength == null)
        {
          result.resultCode = AsycBitmap.LOAD_NETWORK_ERROR;
          return result;
        }

        // A non-numeric header makes Integer.valueOf throw NumberFormatException, which lands in
        // the Exception catch below and adds an Exception entry to the report. Anything above
        // 2,097,152 bytes (2 MB) is refused before the body is opened.
        streamSize = Integer.valueOf(contentLength);
        if (streamSize > 2 * 1024 * 1024)
        {
          result.resultCode = AsycBitmap.LOAD_STREAM_TOO_BIG;
          return result;
        }
        is = connection.getInputStream();

        // The body is written to the file cache and decoded from disk afterwards, so a later call
        // finds it as a local file. A failed save deletes the partial file so it is not decoded on
        // the next call.
        boolean saveSuccess = FileCache.saveStream(url, is, streamSize);

        if (!saveSuccess)
        {
          FileCache.deleteFile(url);
          return result;
        }

        bitmap = decodeThumbnail(url);
      } else
      {
        result.resultCode = AsycBitmap.LOAD_NETWORK_ERROR;
        return result;
      }

    } catch (Exception e)
    {
      // Only an Exception marks the report; other Throwables are caught without a mark, and both
      // fall through to finally.
      bundle.putString("Exception", "Exception");
      e.printStackTrace();
    } catch (Throwable e)
    {
      // other errors are ignored; the finally block still cleans up
    } finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        } catch (IOException e)
        {
          e.printStackTrace();
        }
      }

      if (connection != null)
      {
        connection.disconnect();
      }

      // Success is decided here, after cleanup. A bitmap decoded from a fresh download is
      // therefore reported with dataLength equal to the parsed Content-length.
      if (bitmap != null)
      {
        result.resultCode = AsycBitmap.LOAD_SUCCESS;
        result.bitmap = bitmap;
        result.dataLength = streamSize;

        if (useCache)
          ImageCache.getInstance().put2(url, result.bitmap);
      }
      // EndTimes is added on every path, including the early returns, because finally runs after
      // each return in the try block. A record is queued and a report request sent only when
      // formatRecord yields non-empty text.
      bundle.putString("EndTimes", String.valueOf(DateUtil
          .currentTimeMillisString()));
      String message = startRepAccess.formatRecord(bundle);
      if (message != null && message.length() > 0)
      {
        startRepAccess.enqueue(message);
        QZServiceImpl.getInstance().requestRepAccess(
            LoginData.getInstance().getUin());
      }
    }

    return result;
  }

  /**
   * Same flow as loadThumbnail, but the memory and file lookups use a key that appends "&isNoClip"
   * when isNoClip is true, while the download still uses the plain url. For example, url "a?id=1"
   * becomes the key "a?id=1&isNoClip". The cached file is decoded at full size by loadFromFile.
   */
  public static AsycBitmap loadBitmapWithOptions(String url,
      String bigThumbnailUrl, boolean useCache, boolean isNoClip)
  {
    AsycBitmap result = new AsycBitmap();
    String thumbnailUrl = isNoClip ? url + "&isNoClip" : url;

    Bitmap bitmap = ImageCache.getInstance().getBitmap(thumbnailUrl);

    if (bitmap != null && useCache)
    {
      result.resultCode = AsycBitmap.LOAD_SUCCESS;
      result.bitmap = bitmap;
      result.dataLength = (int) FileCache.getFileSize(thumbnailUrl, false);
      return result;
    }

    // local file
    bitmap = loadFromFile(thumbnailUrl);

    if (bitmap != null)
    {
      result.resultCode = AsycBitmap.LOAD_SUCCESS;
      result.bitmap = bitmap;
      result.dataLength = (int) FileCache.getFileSize(thumbnailUrl, false);

      if (useCache)
      {
        ImageCache.getInstance().put2(thumbnailUrl, result.bitmap);
      }

      return result;
    }

    if (!SDCardUtil.isSdCardWritable())
    {
      return result;
    }
    // open the connection

    InputStream is = null;
    
    Bundle bundle = new Bundle();


    if (startRepAccess.shouldSample())
    {

      bundle.putString("OWNER_UIN",
          String.valueOf(LoginData.getInstance().getUin()));
      bundle.putString("B_UID",
          String.valueOf(LoginData.getInstance().getUin()));
      bundle.putString("ServantName", "S download image");
      bundle.putString("FuncName", "F download image");
      bundle.putString("Url", url);
      bundle.putString("BeginTimes", DateUtil.currentTimeMillisString());
    }

    int streamSize = 0;
    HttpURLConnection connection = null;
    try
    {
      if (!Http.isWifi())
        NetworkTrafficManager.getInstance().saveTraffic(url.length(),
            true, false);
      connection = Http.openConnection(url);

      if (connection != null)
      {
        String contentLength = connection.getHeaderField("Content-length");
        if (contentLength == null)
        {
          result.resultCode = AsycBitmap.LOAD_NETWORK_ERROR;
          return result;
        }

        streamSize = Integer.valueOf(contentLength);
        if (streamSize > 2 * 1024 * 1024)
        {
          // For an oversized image with a non-empty bigThumbnailUrl, that URL is downloaded
          // instead. The returned result is the same object the finally block then fills. If the
          // fallback decoded a bitmap, the caller gets LOAD_SUCCESS with that bitmap and
          // dataLength set to the oversized stream's Content-length. With useCache set, the bitmap
          // is also cached under thumbnailUrl.
          if (bigThumbnailUrl != null && !bigThumbnailUrl.equalsIgnoreCase(""))
          {
            AsycBitmap bigThumbnail = downloadBitmap(bigThumbnailUrl);
            if (bigThumbnail != null)
            {
              bitmap = bigThumbnail.bitmap;
            }
            return result;
          } else
          {
            result.resultCode = AsycBitmap.LOAD_STREAM_TOO_BIG;
            return result;
          }
        }
        is = connection.getInputStream();

        // Saved under thumbnailUrl rather than url, so the next call's loadFromFile lookup with
        // the same key finds it.
        boolean saveSuccess = FileCache.saveStream(thumbnailUrl, is, streamSize);

        if (!saveSuccess)
        {
          FileCache.deleteFile(thumbnailUrl);
          return result;
        }

        bitmap = loadFromFile(thumbnailUrl);
      } else
      {
        result.resultCode = AsycBitmap.LOAD_NETWORK_ERROR;
        return result;
      }

    } catch (Exception e)
    {
      bundle.putString("Exception", "Exception");
      e.printStackTrace();
    } catch (Throwable e)
    {
      // other errors are ignored; the finally block still cleans up
    } finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        } catch (IOException e)
        {
          e.printStackTrace();
        }
      }

      if (connection != null)
      {
        connection.disconnect();
      }

      if (bitmap != null)
      {
        result.resultCode = AsycBitmap.LOAD_SUCCESS;
        result.bitmap = bitmap;
        result.dataLength = streamSize;

        if (useCache)
          ImageCache.getInstance().put2(thumbnailUrl, result.bitmap);
      }
      bundle.putString("EndTimes", String.valueOf(DateUtil.currentTimeMillisString()));
      String message = startRepAccess.formatRecord(bundle);
      
      if (message != null && message.length() > 0)
      {
        startRepAccess.enqueue(message);
        QZServiceImpl.getInstance().requestRepAccess(LoginData.getInstance().getUin());
      }
    }

    return result;
  }

  /**
   * Like loadBitmapWithOptions without the key suffix: url is the key for memory, file and
   * download. decodeSampledBitmap subsamples cached files over 360,000 bytes toward a 600 pixel
   * short side.
   */
  public static AsycBitmap loadBitmap(String url, String bigThumbnailUrl,
      boolean useCache)
  {
    AsycBitmap result = new AsycBitmap();

    Bitmap bitmap = ImageCache.getInstance().getBitmap(url);

    if (bitmap != null && useCache)
    {
      result.resultCode = AsycBitmap.LOAD_SUCCESS;
      result.bitmap = bitmap;
      result.dataLength = (int) FileCache.getFileSize(url, false);
      return result;
    }

    // local file
    bitmap = decodeSampledBitmap(url);

    if (bitmap != null)
    {
      result.resultCode = AsycBitmap.LOAD_SUCCESS;
      result.bitmap = bitmap;
      result.dataLength = (int) FileCache.getFileSize(url, false);

      if (useCache)
      {
        ImageCache.getInstance().put2(url, result.bitmap);
      }

      return result;
    }

    if (!SDCardUtil.isSdCardWritable())
    {
      return result;
    }

    // open the connection
    InputStream is = null;

    Bundle bundle = new Bundle();
    if (startRepAccess.shouldSample())
    {
      bundle.putString("OWNER_UIN",
          String.valueOf(LoginData.getInstance().getUin()));
      bundle.putString("B_UID",
          String.valueOf(LoginData.getInstance().getUin()));
      bundle.putString("ServantName", "S download image");
      bundle.putString("FuncName", "F download image");
      bundle.putString("Url", url);
      bundle.putString("BeginTimes", DateUtil.currentTimeMillisString());
    }

    int streamSize = 0;
    HttpURLConnection connection = null;
    try
    {
      if (!Http.isWifi())
        NetworkTrafficManager.getInstance().saveTraffic(url.length(), true,
            false);
      connection = Http.openConnection(url);

      if (connection != null)
      {
        String contentLength = connection.getHeaderField("Content-length");
        if (contentLength == null)
        {
          result.resultCode = AsycBitmap.LOAD_NETWORK_ERROR;
          return result;
        }

        streamSize = Integer.valueOf(contentLength);

        if (streamSize > 2 * 1024 * 1024)
        {
          // Same fallback as in loadBitmapWithOptions. The finally block fills result from the
          // fallback bitmap and caches it under url when useCache is set.
          if (bigThumbnailUrl != null && !bigThumbnailUrl.equalsIgnoreCase(""))
          {
            AsycBitmap bigThumbnail = downloadBitmap(bigThumbnailUrl);
            if (bigThumbnail != null)
            {
              bitmap = bigThumbnail.bitmap;
            }
            return result;
          } else
          {
            result.resultCode = AsycBitmap.LOAD_STREAM_TOO_BIG;
            return result;
          }
        }
        is = connection.getInputStream();

        boolean saveSuccess = FileCache.saveStream(url, is, streamSize);

        if (!saveSuccess)
        {
          FileCache.deleteFile(url);
          return result;
        }

        bitmap = decodeSampledBitmap(url);
      } else
      {
        result.resultCode = AsycBitmap.LOAD_NETWORK_ERROR;
        return result;
      }

    } catch (Exception e)
    {
      bundle.putString("Exception", "Exception");
      
      e.printStackTrace();
    } catch (Throwable e)
    {
      // other errors are ignored; the finally block still cleans up
    } finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        } catch (IOException e)
        {
          e.printStackTrace();
        }
      }

      if (connection != null)
      {
        connection.disconnect();
      }

      if (bitmap != null)
      {
        result.resultCode = AsycBitmap.LOAD_SUCCESS;
        result.bitmap = bitmap;
        result.dataLength = streamSize;

        if (useCache)
          ImageCache.getInstance().put2(url, result.bitmap);
      }
      bundle.putString("EndTimes", String.valueOf(DateUtil
          .currentTimeMillisString()));
      String message = startRepAccess.formatRecord(bundle);
      if (message != null && message.length() > 0)
      {
        startRepAccess.enqueue(message);
        QZServiceImpl.getInstance().requestRepAccess(
            LoginData.getInstance().getUin());
      }
    }

    return result;
  }

  /**
   * Decodes the cached file for path. It returns null for a null path, a failed decode or a
   * zero-sized bitmap. Errors are not rethrown; a Throwable such as OutOfMemoryError also triggers
   * System.gc().
   */
  public static Bitmap decodeSampledBitmap(String path)
  {
    Bitmap Bitmap = null;
    try
    {
      if (null == path)
        return null;
      final String bitmapPath = FileCache.getCachePath(path);
      final File file = new File(bitmapPath);
      // Compares the file's byte length with 600*600 = 360,000. Above that, a bounds-only pass
      // reads the dimensions, and the shorter side divided by 600 sets inSampleSize. A 2400x1800
      // image gives 1800/600 = 3; a 500x400 image gives 0, which is raised to 1. If the bounds
      // pass fails, outWidth and outHeight are -1, which also gives 0 and then 1.
      if (file.length() > 600f * 600f)
      {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPath, opts);
        opts.inJustDecodeBounds = false;
        int simpleSize = opts.outHeight > opts.outWidth ? (int) (opts.outWidth / 600f)
            : (int) (opts.outHeight / 600f);
        opts.inSampleSize = simpleSize > 0 ? simpleSize : 1;
        // This branch returns the decoder's result directly, without the zero-size check applied
        // below.
        return BitmapFactory.decodeFile(bitmapPath, opts);
      }

      Bitmap = BitmapFactory.decodeFile(bitmapPath, null);
      if (Bitmap != null)
      {
        if (Bitmap.getWidth() <= 0 || Bitmap.getHeight() <= 0)
        {
          // An image that decodes with no width or height has its cache file deleted, so the next
          // load downloads it again.
          FileCache.deleteFile(path);
          return null;
        }
        return Bitmap;
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    } catch (Throwable e)
    {
      e.printStackTrace();
      System.gc();
    }

    return null;
  }

  /**
   * Same steps as decodeSampledBitmap with 160 in place of 600. Files over 25,600 bytes are
   * sampled; for example, 800x640 gives 640/160 = 4.
   */
  public static Bitmap decodeThumbnail(String path)
  {
    Bitmap Bitmap = null;
    try
    {
      if (null == path)
        return null;
      final String thumbnailPath = FileCache.getCachePath(path);
      final File file = new File(thumbnailPath);
      if (file.length() > 160f * 160f)
      {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbnailPath, opts);
        opts.inJustDecodeBounds = false;
        int simpleSize = opts.outHeight > opts.outWidth ? (int) (opts.outWidth / 160f)
            : (int) (opts.outHeight / 160f);
        opts.inSampleSize = simpleSize > 0 ? simpleSize : 1;
        return BitmapFactory.decodeFile(thumbnailPath, opts);
      }

      Bitmap = BitmapFactory.decodeFile(thumbnailPath, null);
      if (Bitmap != null)
      {
        if (Bitmap.getWidth() <= 0 || Bitmap.getHeight() <= 0)
        {
          FileCache.deleteFile(path);
          return null;
        }
        return Bitmap;
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    } catch (Throwable e)
    {
      e.printStackTrace();
      System.gc();
    }

    return null;
  }

  /**
   * Skips ImageCache and the file check and goes straight to the network. The body is still saved
   * to FileCache and decoded with decodeSampledBitmap. The other loaders call this as their
   * oversize fallback; here an oversized stream simply returns LOAD_STREAM_TOO_BIG.
   */
  public static AsycBitmap downloadBitmap(String thumbnailUrl)
  {
    AsycBitmap result = new AsycBitmap();
    Bundle bundle = new Bundle();
    Bitmap Bitmap = null;
    if (!SDCardUtil.isSdCardWritable())
    {
      return result;
    }
    if (startRepAccess.shouldSample())
    {

      bundle.putString("OWNER_UIN", String.valueOf(LoginData
          .getInstance().getUin()));
      bundle.putString("B_UID", String.valueOf(LoginData
          .getInstance().getUin()));
      bundle.putString("ServantName", "S download image");
      bundle.putString("FuncName", "F download image");
      bundle.putString("Url", thumbnailUrl);
      bundle.putString("BeginTimes", DateUtil.currentTimeMillisString());
    }
    // open the connection
    InputStream is = null;
    HttpURLConnection connection = null;

    int streamSize = 0;
    try
    {
            // Same traffic accounting as the loaders, measured on thumbnailUrl.
            if (!Http.isWifi())
              NetworkTrafficManager.getInstance().saveTraffic(thumbnailUrl.length(),
                  true, false);
            connection = Http.openConnection(thumbnailUrl);

      if (connection != null)
      {
        String contentLength = connection.getHeaderField("Content-length");

        if (contentLength == null)
        {
          result.resultCode = AsycBitmap.LOAD_NETWORK_ERROR;
          return result;
        }

        streamSize = Integer.valueOf(contentLength);
        if (streamSize > 2 * 1024 * 1024)
        {
         
            result.resultCode = AsycBitmap.LOAD_STREAM_TOO_BIG;
            return result;
         
        }
        is = connection.getInputStream();

        boolean saveSuccess = FileCache.saveStream(thumbnailUrl, is, streamSize);

        if (!saveSuccess)
        {
          FileCache.deleteFile(thumbnailUrl);
          return result;
        }

        // Decoded with the 600 pixel sampling even when the result serves a thumbnail loader.
        Bitmap = decodeSampledBitmap(thumbnailUrl);
      } else
      {
        result.resultCode = AsycBitmap.LOAD_NETWORK_ERROR;
        return result;
      }

    } catch (Exception e)
    {
      bundle.putString("Exception", "Exception");
      e.printStackTrace();
    } catch (Throwable e)
    {
      // other errors are ignored; the finally block still cleans up
    } finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        } catch (IOException e)
        {
          e.printStackTrace();
        }
      }

      if (connection != null)
      {
        connection.disconnect();
      }

      // Unlike the loaders, nothing is put into ImageCache here; the calling loader caches the
      // bitmap under its own key.
      if (Bitmap != null)
      {
        result.resultCode = AsycBitmap.LOAD_SUCCESS;
        result.bitmap = Bitmap;
        result.dataLength = streamSize;
      }
      bundle.putString("EndTimes", String.valueOf(DateUtil
          .currentTimeMillisString()));
      String message = startRepAccess.formatRecord(bundle);
      if (message != null && message.length() > 0)
      {
        startRepAccess.enqueue(message);
        QZServiceImpl.getInstance().requestRepAccess(
            LoginData.getInstance().getUin());
      }
    }

    return result;
  }

  /**
   * Decodes the cached file for filePath at full resolution, with no sampling, from the stream
   * FileCache.openCachedFile returns. It returns null for a null path, a failed decode or a
   * zero-sized bitmap, and deletes the file in that last case. The stream is closed in finally on
   * every path.
   */
  public static Bitmap loadFromFile(String filePath)
  {
  	Bitmap Bitmap = null;
    InputStream is = null;
    try
    {
      if (null == filePath)
        return null;
      is = FileCache.openCachedFile(filePath);
      Bitmap = BitmapFactory.decodeStream(is);
      if (Bitmap != null)
      {
        if (Bitmap.getWidth() <= 0 || Bitmap.getHeight() <= 0)
        {
          FileCache.deleteFile(filePath);
          return null;
        }
        return Bitmap;
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    } catch (Throwable e)
    {
      e.printStackTrace();
      // Decoding a full-size image is the likeliest place for an OutOfMemoryError, which is caught
      // here as a Throwable before a collection is requested.
      System.gc();
    } finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        } catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return null;
  }
  
  /** 异步加载图片返回结果 */
  public static class AsycBitmap
  {

    /** 图片对象 */
    public Bitmap bitmap = null;
    /**
     * Status codes stored in resultCode: 0 for success, -1 for a response over 2 MB, -2 for no
     * connection or no Content-length header. dataLength holds the cached file size for local
     * hits, or the Content-length for downloads.
     */
    public static final int LOAD_SUCCESS = 0;
    public static final int LOAD_STREAM_TOO_BIG = -1;
    public static final int LOAD_NETWORK_ERROR = -2;

    /** 加载结果 */
    public int resultCode = -1;

    /** 数据长度 */
    public int dataLength = 0;
  }
}
