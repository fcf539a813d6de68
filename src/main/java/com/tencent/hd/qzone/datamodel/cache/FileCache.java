/*
 * Maps image URLs to files on external storage and reads, writes and deletes those files.
 * getCachePath turns a network URL into a file under FILE_CACHE_PATH named by the URL's hash, or
 * strips the prefix from a file URL; the other methods go through it, except where a fullPath flag
 * says a ready path was passed. saveStream copies a download into its file, gives up on slow
 * transfers, and deletes abandoned or empty results. On mobile data it reports the bytes written
 * to NetworkTrafficManager.
 */
package com.tencent.hd.qzone.datamodel.cache;

import android.os.Environment;
import android.webkit.URLUtil;

import com.tencent.hd.qzone.network.http.Http;
import com.tencent.qqservice.sub.qzone.localCache.NetworkTrafficManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCache
{
  public static final String FILE_PREFIX = "file:" + File.separator + File.separator;
  
  public static final String STORAGE_ROOT = Environment.getExternalStorageDirectory() + File.separator;
  public static final String QZONE_DIR =  "Qzone" + File.separator;
  public static final String FILE_CACHE_DIR =  "FileCache" + File.separator;
  public static final String ALBUMS_CACHE_DIR = "AlbumsFileCache" + File.separator; 
  public static final String THUMBNAIL_DIR = "Thumbnail" + File.separator;
  /**
   * Resolves to <external storage>/Qzone/FileCache/; CacheManager.clearCache empties this folder
   * and ALBUMS_CACHE_PATH.
   */
  public static final String FILE_CACHE_PATH = STORAGE_ROOT + QZONE_DIR + FILE_CACHE_DIR;  
  public static final String ALBUMS_CACHE_PATH = STORAGE_ROOT + QZONE_DIR + ALBUMS_CACHE_DIR;  

  public static final String QZONE_PIC_DIR = STORAGE_ROOT + "QzonePic" + File.separator; 

  /**
   * With fullPath false, path is a URL mapped by getCachePath; a missing file, or any exception
   * such as the null path a non-URL produces, gives 0.
   */
  public static long getFileSize(String path, boolean fullPath)
  {
    long size=0;

    try
    {
      String cachePath = fullPath ? path : getCachePath(path);
      File file = new File(cachePath);
      if (file.exists())
      {
        FileInputStream fis = new FileInputStream(file);
        size = fis.available();
        fis.close();
      }
    }
    catch (Exception e)
    {
    }

    return size;
  }

  public static FileInputStream openCachedFile(String url)
  {
    String path = getCachePath(url);
    FileInputStream fis0 = null;
    try
    {
      File file = new File(path);
      fis0 = file.exists() ? new FileInputStream(file) : null;
    }
    catch (FileNotFoundException e)
    {
    }
    catch (Exception e)
    {
    }
    
    return fis0;
  }

  /**
   * Returns false only when an exception is thrown; a transfer abandoned as too slow still returns
   * true, but its file is deleted in finally, so a later decode finds nothing.
   */
  public static boolean saveStream(String url, InputStream input, int contentLength)
  {
    boolean good = true;

    String cachePath = getCachePath(url);
    byte[] buf = new byte[32 * 1024];

    boolean dropped = false;
    File newFile=null; FileOutputStream fos=null;

    try
    {
      newFile = new File(cachePath);
      if (!newFile.exists())
      {
        // Parent folders are made first; if mkdirs fails the FileOutputStream below throws and the
        // catch marks the save as failed.
        if (!newFile.getParentFile().exists())
        {
          if (newFile.getParentFile().mkdirs())
            newFile.createNewFile();
        }
        else
        {
          newFile.createNewFile();
        }
      }

      fos = new FileOutputStream(newFile);

      long startTime = System.currentTimeMillis();
      
      int n = input.read(buf);
      
      boolean isWifiType=Http.isWifi();
      
      int traffic=0;
      
      // trafficReal counts every read, including the first, and drives the progress check; traffic
      // counts only bytes written and is what gets reported.
      long trafficReal=0;

      trafficReal += n;

      int rounds=0;

      while (n != -1)
      {
    	traffic+=n;
    	
        fos.write(buf, 0, n);

        n = input.read(buf);
        
        trafficReal += n;
        
        // Example: 24.5 s after the start timeSpan is 24 + 1 = 25; with contentLength 1,000,000
        // and 400,000 bytes read bytesSpan is 40, below 25 * 2 = 50, so from the fifth loop pass
        // on the download is dropped.
        long timeSpan=((System.currentTimeMillis() - startTime)/1000)+1;
        long bytesSpan=100*trafficReal/contentLength;
        
        //下载超过20秒，且进度百分比低于每秒2%时，主动放弃本次下载
        if(rounds>3&&timeSpan>20&&bytesSpan<timeSpan*2)
        {
        	dropped=true;
        	break;
        }
        rounds++;
      }

      // Runs after a slow-download break too, so the bytes already written are still reported when
      // the transfer began off Wi-Fi.
      if(!isWifiType)
    	  NetworkTrafficManager.getInstance().saveTraffic(traffic, true, true);
      
      fos.flush();
    }
    catch (Exception e)
    {
      dropped=true;
      good = false;
    }
    finally
    {
      if (fos != null)
      {
        try{ fos.close(); }
        catch (IOException e){ e.printStackTrace(); }
      }
      // Removes the file after an exception, an abandoned transfer or a zero-length result, so no
      // partial image is left for BitmapFactory to decode.
      if ((dropped || (newFile!=null && newFile.length()<=0)) && newFile.exists())
      {
        newFile.delete();
      }
    }

    return good;
  }
  
  /**
   * Without fullPath the target is STORAGE_ROOT + url + ".png", so url is a relative name here,
   * not a URL; on an exception the partial file is removed and false is returned.
   */
  public static boolean saveBytes(String url, byte[] data, boolean fullPath)
  {
    boolean good = true;

    String cachePath = fullPath ? url : STORAGE_ROOT + url + ".png";
    boolean failed = false;
    FileOutputStream fos=null;

    try
    {
      File newFile = new File(cachePath);
      if (newFile.exists())
          newFile.delete();
      
      // The data is written only inside this block, that is, only once no file is left at the
      // target path.
      if (!newFile.exists())
      {
        if (!newFile.getParentFile().exists())
        {
          if (newFile.getParentFile().mkdirs())
            newFile.createNewFile();
        }
        else
        {
          newFile.createNewFile();
        }

        fos = new FileOutputStream(newFile);

        fos.write(data);
        fos.flush();
      }
    }
    catch (Exception e)
    {
      failed = true;
      good = false;
    }
    finally
    {
      if (fos != null)
      {
        try{ fos.close(); }
        catch (IOException e){ }
      }
      if (failed)
      {
        File newFile = new File(cachePath);
        if (newFile.exists())
          newFile.delete();
      }
    }

    return good;
  }

  /**
   * A URL that getCachePath cannot map yields null, new File(null) throws, and the catch turns the
   * call into a no-op.
   */
  public static void deleteFile(String url)
  {
	  String cachePath = getCachePath(url);;
	try
	{
	  File file = new File(cachePath);
	  if (file.exists())
	    file.delete();
	}
	catch (Exception e)
	{
	}
  }
  
  /**
   * Network URLs map to FILE_CACHE_PATH plus url.hashCode(), e.g. a hash of -123 gives
   * ".../FileCache/-123"; file URLs give their path, after FILE_PREFIX; anything else gives null.
   */
  public static String getCachePath(String url)
  {
	// Any other scheme returns null, so callers that build a File from it throw and fall into
	// their own catch blocks.
	if (URLUtil.isNetworkUrl(url))
	  return FILE_CACHE_PATH + url.hashCode();
	else if (URLUtil.isFileUrl(url))
	  return url.substring(FILE_PREFIX.length());
	else
	  return null;
  }
  

}
