/*
 * Singleton that queues image downloads and reports their outcome. A bitmap request tries
 * ImageCache, then the file cache through CacheManager.loadBitmap, and on a miss puts a ResTask on
 * a priority queue, deduplicated through pendingTasks. Worker loops (ResLoaderCustomer) pull tasks
 * with take() and call back onLoadSuccess, onLoadError or onLoadException. Each callback drops the
 * task from both collections and posts a message to the Handler given to init, if it is still
 * reachable. A request that misses thus returns null now, and the result arrives later as a
 * message.
 */
package com.tencent.hd.qzone.datamodel.resmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.datamodel.cache.CacheManager;
import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.util.SDCardUtil;
import com.tencent.qq.ui.EmoWindow;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.PriorityBlockingQueue;

public class ResLoader implements ResLoadListener
{
  private static volatile ResLoader instance = null;
  private static ResLoaderPool dispatcher = null;

  /**
   * Requires ResTask to be comparable; tasks come out in their natural order, which the id passed
   * to boostPriority feeds into.
   */
  private PriorityBlockingQueue taskQueue;
  /**
   * Holds tasks queued or in progress; enqueue refuses a task equal to one already here, so a
   * repeated request while the first is pending gives one download.
   */
  private Set pendingTasks;
  private Vector notifiers = null;
  private SharedPreferences prefs;
  /**
   * Stays null until init, in which case completion messages are skipped.
   */
  private SoftReference handlerRef;
  
  private int nextId=0;

  private ResLoader()
  {
	taskQueue = new PriorityBlockingQueue();
    pendingTasks = Collections.synchronizedSet(new HashSet());
    dispatcher = new ResLoaderPool(2, this);
    notifiers = new Vector(3);
    
    nextId = 0;
  }

  /**
   * Tries memory, then the file cache without storing the result in memory; on a miss it queues a
   * task with no image view and the given callback and returns null. Without a mounted card it
   * returns null and queues nothing.
   */
  private Bitmap fetchOrCache(String url, boolean finish, Drawable.Callback callback)
  {
    if (!SDCardUtil.isSdCardMounted())
      return null;

    Bitmap localBitmap = ImageCache.getInstance().getBitmap(url);

    if (localBitmap == null)
    {
      localBitmap = CacheManager.loadBitmap(url, false);
      if (localBitmap == null)
      {
        ResTask localResTask = new ResTask(url);//后台加载
        localResTask.imageView = null;
        localResTask.callback = callback;
        localResTask.setFinished(finish);
        enqueue(localResTask);
      }
    }

    return localBitmap;
  }

  /**
   * Public counterpart of fetchOrCache with the same steps and the same return rules.
   */
  public Bitmap fetchOrCacheWithContext(Context context, String url, boolean finish, Drawable.Callback callback)
  {
    if (!SDCardUtil.isSdCardMounted())
      return null;

    Bitmap localBitmap = ImageCache.getInstance().getBitmap(url);

    if (localBitmap == null)
    {
      localBitmap = CacheManager.loadBitmap(url, false);
      if (localBitmap == null)
      {
        ResTask localResTask = new ResTask(url);
        localResTask.imageView = null;
        localResTask.callback = callback;
        localResTask.setFinished(finish);

        enqueue(localResTask);
      }
    }

    return localBitmap;
  }

  /**
   * CacheManager.loadBitmap checks ImageCache first and, when finish is true, keeps the decoded
   * file in memory; a task is queued only on a miss with a writable card.
   */
  private Bitmap loadOrQueue(String url, boolean finish, int kind)
  {
    if (!SDCardUtil.isSdCardMounted())
      return null;

    Bitmap localBitmap = CacheManager.loadBitmap(url, finish);
    if (!SDCardUtil.isSdCardWritable() || localBitmap != null)
      return localBitmap;

    ResTask localResTask = new ResTask(url);
    localResTask.setFinished(finish);
    localResTask.kind = kind;

    enqueue(localResTask);

    return localBitmap;
  }

  public Bitmap getLocalBitmap(String url)
  {
    return CacheManager.loadBitmap(url, false);
  }

  /**
   * instance is set before startDispatcher, so worker loops calling getInstance() get this object
   * at once instead of waiting on the lock.
   */
  public static ResLoader getInstance()
  {
    if (instance == null)
    {
      synchronized (ResLoader.class)
      {
        if (instance == null)
        {
          instance = new ResLoader();
          instance.startDispatcher();
        }
      }
    }
    return instance;
  }

  //不登记通知者
  public void addNotifier(ResNotifier listener)
  {
  }

  /**
   * Must be called before completion messages can be delivered; the Handler is held softly.
   */
  public void init(Handler handler, SharedPreferences pref){
    handlerRef = new SoftReference(handler);
    prefs = pref;
  }

  /**
   * Null or empty URLs give null; other requests are ordinary pictures (kind 1) with finish true,
   * so a decoded result also enters the memory cache.
   */
  public Bitmap loadBitmapAsync(String url, ResNotifier listener)
  {
    if (url ==null || url.equals(""))
      return null;

    //先检查本地缓存，如有则直接从本地读入内存层并返回
    Bitmap localBitmap = loadOrQueue(url, true, 1);
    if (localBitmap == null)
      addNotifier(listener);

    return localBitmap;
  }
  
  public Bitmap loadEmoticon(Context context, String url, boolean finish, Drawable.Callback callback)
  {
	    
	  //检查一下是不是系统自带的表情
    int i = url.lastIndexOf("eb");
    
    // Example: for "face/eb12.jpg" i is 5 and j is 9, so substring(7, 9) gives "12"; without
    // ".jpg" j is -1 and the substring throws IndexOutOfBoundsException.
    int j = url.lastIndexOf(".jpg");
    
    Bitmap localBitmap = null;
    
    try
    {
      // Built-in emoticons are named like "eb12.jpg": the number between the last "eb" and the
      // last ".jpg" keys EmoWindow.emoResIds. An address that does not fit this pattern falls
      // through to the download path.
      int set = Integer.valueOf(url.substring(i+2,j));

      if(EmoWindow.emoResIds.containsKey(set))
      {
          int iconId= (Integer)EmoWindow.emoResIds.get(set);
          localBitmap=BitmapFactory.decodeResource(context.getResources(), iconId);
          if(localBitmap!=null)
          	return localBitmap;
      }
    }
    catch(NumberFormatException e)
    {
    }
    catch(IndexOutOfBoundsException e)
    {
    }
    
    //如果不属于系统自带的表情，则需要走下载，加载逻辑
    localBitmap = fetchOrCache(url, finish, callback);
    
    //表情有手机dpi缩放
	if(localBitmap!=null)
	{
		 // Scales by screen density, so at 1.5 a 40x40 bitmap becomes 60x60; the bitmap held in
		 // the cache is left as it was.
		 float sacle=context.getResources().getDisplayMetrics().density;
		 
		 Matrix matrix=new Matrix();
		 
		 matrix.postScale(sacle, sacle);
		 localBitmap=Bitmap.createBitmap(localBitmap, 0, 0, localBitmap.getWidth(), localBitmap.getHeight(), matrix,true);
			
		 if(localBitmap!=null)
			 return localBitmap;
	}
	
    return null;
  }

  /**
   * Returns false for a task already pending; otherwise the task gets the next id through
   * boostPriority before it is offered, so it takes part in the queue's ordering.
   */
  public boolean enqueue(ResTask task)
  {
    if(!pendingTasks.contains(task)){
      pendingTasks.add(task);
      
      task.boostPriority(this.nextTaskId());
      taskQueue.offer(task);
      return true;
    }
    return false;
  }

  private boolean startDispatcher()
  {
    dispatcher.startLoaders();
    return true;
  }

  /**
   * Blocks until a task is available; each worker loop calls this once per pass.
   */
  public ResTask take() throws InterruptedException
  {
    return (ResTask)taskQueue.take();
  }

  /**
   * The return value tells whether the task was still pending; portrait tasks go to
   * QZonePortraitData before message 303 is posted with the task.
   */
  @Override
  public boolean onLoadSuccess(ResTask task)
  {
    boolean removed = removeTask(task);

    task.enabled = true;

    //头像任务
    if (task.kind == 0)
    {
      QZonePortraitData.getInstance().onPortraitTask(task);
      
    }

    Handler handler = (handlerRef == null) ? null : (Handler)handlerRef.get();
    if (handler != null)
    {
      Message msg = Message.obtain();
      msg.what = 303;
      msg.obj = task;
      handler.sendMessage(msg);
    }

    return removed;
  }

  /**
   * Tells each registered notifier, then removes the task, disables it and posts message 303022.
   */
  private void notifyFailure(ResTask task, Exception exp)
  {
    Enumeration it = notifiers.elements();
    while (it.hasMoreElements())
    {
      ResNotifier notifier = (ResNotifier)it.nextElement();
      notifier.onLoadException(task, exp);
    }

    removeTask(task);
    task.enabled = false;

    Handler handler = (handlerRef == null) ? null : (Handler)handlerRef.get();
    if (handler != null)
    {
      Message msg = Message.obtain();
      msg.what = 303022;
      msg.obj = task;
      handler.sendMessage(msg);
    }
  }

  private void notifyCompleted(ResTask task)
  {
    removeTask(task);
    task.enabled = false;

    Handler handler = (handlerRef == null) ? null : (Handler)handlerRef.get();
    if (handler != null)
    {
      Message msg = Message.obtain();
      msg.what = 303011;
      msg.obj = task;
      handler.sendMessage(msg);
    }
  }

  /**
   * Also reached with code -100 when the card is not writable; notifyCompleted removes the task
   * again, so the result comes from the first removal, and it posts message 303011.
   */
  @Override
  public boolean onLoadError(ResTask task, int errorCode)
  {
    boolean removed = removeTask(task);

    notifyCompleted(task);

    return removed;
  }

  @Override
  public void onLoadException(ResTask task, Exception exp)
  {
    removeTask(task);
    notifyFailure(task, exp);
  }

  /**
   * Also takes the task out of the queue in case an equal one is still waiting; returns whether it
   * was pending.
   */
  private boolean removeTask(ResTask task)
  {
    taskQueue.remove(task);
    return pendingTasks.remove(task);
  }

  /**
   * Synchronized so that concurrent enqueues get distinct, increasing ids starting at 0.
   */
  private synchronized int nextTaskId(){
    return nextId++;
  }
}
