/*
 * Worker that fetches one image task into the file cache and decodes it. It registers itself as
 * both taskHandler and cacheHandler, so the inherited run loop calls downloadImage for each
 * ResTask it takes. downloadImage first tries the cached file; otherwise it downloads over HTTP,
 * stores the body with FileCache.saveStream, decodes it again and queues an access record. It
 * returns 0 on success or a negative code, which the loop passes to onLoadError.
 */
package com.tencent.hd.qzone.datamodel.resmodel;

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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class BitmapLoaderCustomer extends ResLoaderCustomer implements CacheHandler, Taskhandler
{
  private static String TAG = "BitmapLoaderCustomer";

  public BitmapLoaderCustomer(ResLoadListener l)
  {
      super(l);

      taskHandler = this;
      cacheHandler = this;
  }

  /**
   * For portraits (kind 0) the URL comes from QZServiceImpl by the logged-in uin and task.serial.
   * The bitmap goes into ImageCache only when the task is finished, keyed by serial for portraits
   * and by URL otherwise. A missing file, a zero-sized image or an exception gives null.
   */
  Bitmap loadLocalBitmap(ResTask task)
  {
	//kind: 0 头像, 1 普通图片
	if(task.kind==0)
	{
		if(QZServiceImpl.getInstance().getPortraitUrl(LoginData.getInstance().getUin(), task.serial)==null)
		{
		}

		// The portrait URL is written back into the task, so the download and the file-cache key
		// below use it.
		task.setUrl(QZServiceImpl.getInstance().getPortraitUrl(LoginData.getInstance().getUin(), task.serial));
	}
	  
    if (task.getUrl()==null)
      return null;

    Bitmap bitmap = null;

    try
    {
      bitmap = BitmapFactory.decodeFile(FileCache.getCachePath(task.getUrl()), null);
      if(bitmap!=null)
      {
    	  //解码出宽或高为0的图片时，删除本地文件并返回空
    	  if((bitmap) != null && ((bitmap.getWidth() <= 0) || (bitmap.getHeight() <= 0)))
    	  {
    	    FileCache.deleteFile(task.getUrl());
    	    return null;
    	  }
    	  
	      if (task.isFinished())
	      {
	        if (task.kind == 1)
	          ImageCache.getInstance().put2(task.getUrl(), bitmap);
	        else if (task.kind == 0)
	          ImageCache.getInstance().put2(String.valueOf(task.serial), bitmap);
	      }
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
      bitmap = null;
    }
    return bitmap;
  }

  /**
   * Codes: 0 when the local decode succeeds or the saved download is stored; -1 above 2,097,152
   * bytes; -2 without a connection; -3 when saveStream fails; -4 on any exception, including a
   * missing or non-numeric Content-length. After a successful save, 0 stands even if the second
   * decode yields null.
   */
  @Override
  public int downloadImage(ResTask task) throws IOException
  {
    int errorCode = 0;

    if (loadLocalBitmap(task) != null)
      errorCode = 0;
    
    else
    {
	    Bundle bundle = new Bundle();
	    
	    // Only sampled requests fill these fields; finally still formats the bundle and enqueues
	    // it only if formatRecord returns a non-empty string.
	    if(startRepAccess.shouldSample())
	    {
		    bundle.putString("OWNER_UIN", ""+LoginData.getInstance().getUin());
		    bundle.putString("B_UID", ""+LoginData.getInstance().getUin());
		    bundle.putString("ServantName", "S download image");
		    bundle.putString("FuncName", "F download image");
		    bundle.putString("Url", task.getUrl());
		    bundle.putString("BeginTimes", DateUtil.currentTimeMillisString());
	    }
	    
	    HttpURLConnection connection = null;
	    
	    InputStream input = null; 
	    
	    try
	    {
	      // On mobile data the URL's length is counted as outgoing traffic before connecting.
	      if(!Http.isWifi())
	        NetworkTrafficManager.getInstance().saveTraffic(task.getUrl().length(), true, false);
	      
	    	connection = Http.openConnection(task.getUrl()); 
	    	
			if (connection != null)
			{
				
				//传输长度
			    int length= Integer.valueOf(connection.getHeaderField("Content-length"));
			    
		    	// 2,097,152 is 2 * 1024 * 1024; returning here still runs finally, which
		    	// disconnects and records the access.
		    	if(length>2097152)
		    	{
		    		errorCode  = -1;//无效下载
				    return errorCode;
		    	}
			
				input = connection.getInputStream();
				if(!FileCache.saveStream(task.getUrl(), input, length))
				{
				  FileCache.deleteFile(task.getUrl());
				  errorCode = -3;
				}
				else
				{
				  // Decodes the new file so that finished tasks land in ImageCache; the bitmap
				  // itself is not kept here.
				  loadLocalBitmap(task);
				}
			}
			else
			{
			  errorCode = -2;
			  bundle.putString("Exception", "conntion == null");
			}
	    }
      catch (Exception e)
      {
        errorCode = -4;
        bundle.putString("Exception", "Exception");
      }
      catch (Throwable e)
      {
        errorCode = -4;
        bundle.putString("Exception", "Exception");
      }
	    finally
	    {
	      //close current session
	      if(input!=null)
	        input.close();
	      
	      if(connection!=null)
	        connection.disconnect();
	      
	      bundle.putString("EndTimes", String.valueOf(DateUtil.currentTimeMillisString()));
			String curPacket = startRepAccess.formatRecord(bundle);
			if (curPacket != null && curPacket.length() > 0) {
				startRepAccess.enqueue(curPacket);
				QZServiceImpl.getInstance().requestRepAccess(LoginData.getInstance().getUin());
			}
	    }
	    
    }
    
    return errorCode;
  }
}
