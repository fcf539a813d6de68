/*
 * Keeps one account's push subscription alive through static state that every caller shares.
 * registerPush records a listener per push id, ORs the id into a mask, starts the background
 * thread once and sends a register request. The thread wakes at nextQueryMillis and either queries
 * or registers again, depending on whether the socket address has changed since the last register.
 * Replies are decoded, pushes are acknowledged, and each item goes to the listener whose id equals
 * its key. setQueryPeriod and pushLock let reply handlers move the next wake-up and wake the
 * waiting thread.
 */
package com.tencent.qphone.base.push;

import pushsvc.AckPushReq;
import pushsvc.PushMsgItem;
import pushsvc.PushMsgResp;
import pushsvc.QueryPushReq;
import pushsvc.QueryPushResp;
import pushsvc.RegisterPushReq;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.RemoteException;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.kernel.GlobalManager;
import com.tencent.qphone.base.kernel.IPushCenter;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushCenterImpl
  implements IPushCenter
{
  /**
   * Both are set to fixed values in setupAlarms (120000 and 60000 ms).
   */
  static int wakeupInterval = 0;
  static int suspendInterval = 0;
  private static final String WAKEUP_ACTION = "com.tencent.qphone.minisdk.action.DEVICE_TO_WAKEUP";
  private static final String SUSPEND_ACTION = "com.tencent.qphone.minisdk.action.DEVICE_TO_SUSPAND";
  static PendingIntent wakeupIntent = null;
  static PendingIntent suspendIntent = null;
  static int pushType = 0;
  static String pushUin = null;
  /**
   * Bitwise OR of every registered push id. 0 means nothing is registered: sendRegisterPush and
   * onConnClosed then return early, and queryPush sends only while the mask is above 0.
   */
  static long pushIdMask = 0L;
  private static final String LOG_TAG = "PushCenterImpl";
  private static String queryFuncName = "SvcReqGet";
  private static String servantName = "PushSvc";
  private static String pushFuncName = "SvcRespPush";
  private static String pushCommand = "PushService.push";
  public static String registerFuncName = "SvcReqRegister";
  public static String registerCmd = "StatSvc.register";
  public static String queryCmd = "StatSvc.get";
  static byte kindZero = 0;
  static byte kindOne = 1;
  /**
   * Starts at -1, so the first refreshPush always passes the 10-minute gap check.
   */
  static long lastRefreshTime = -1L;
  /**
   * Maps each push id (Long) to the listener that receives items with that key.
   */
  static ConcurrentHashMap listenersById = new ConcurrentHashMap();
  static PushQueryThread pushThread = new PushQueryThread();
  static boolean threadStarted = false;
  static int registerRetryCount = 0;
  /**
   * Default query gap in seconds (180 gives 180000 ms); a positive server interval replaces it,
   * and error paths fall back to it.
   */
  static int queryIntervalSec = 180;
  static BaseActionListener registerListener = new RegisterPushListener();
  /**
   * Socket address recorded at the last register; the thread compares it with the current one to
   * choose between a query and a new register.
   */
  static String lastSocketAddr = null;
  private static BaseActionListener queryListener = new PushQueryListener();
  /**
   * Maps a command name to an inner map from app id to listener.
   */
  static ConcurrentHashMap commandListeners = new ConcurrentHashMap(1);
  static AlarmManager alarmManager = null;
  static PowerManager.WakeLock wakeLock = null;
  private static final BroadcastReceiver alarmReceiver = new WakeLockReceiver();
  /**
   * lastQueryMillis is set only by the thread after each run; queryPush compares against it for
   * its 30 s skip.
   */
  static long lastQueryMillis = 0L;
  /**
   * 1800000 ms is 30 minutes, so the first run comes 30 minutes after class load unless
   * setQueryPeriod moves it.
   */
  static long queryPeriodMs = 1800000L;
  static long nextQueryMillis = System.currentTimeMillis() + queryPeriodMs;
  /**
   * Guards the wait in the thread and the notify in setQueryPeriod.
   */
  static Object pushLock = new Object();

  /**
   * Delivers only for the registered uin, and only to the listener stored under pushId: an item
   * keyed 4 reaches the listener added with id 4. A RemoteException from a listener is logged
   * without stopping the loop.
   */
  public static void dispatchPushMsg(int resultCode, String uin, byte[] pushMsgs, long pushId)
  {
    if ((pushUin == null) || (!pushUin.equals(uin)))
      return;
    Iterator iterator = listenersById.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if (((Long)entry.getKey()).longValue() != pushId)
        continue;
      IBaseActionListener listener = (IBaseActionListener)entry.getValue();
      if (listener == null)
        continue;
      try
      {
        listener.onRecvFromMsg(buildPushMsg(BaseApplication.getApplicationAppid(), resultCode, uin, pushMsgs, pushId));
      }
      catch (RemoteException e)
      {
        QLog.e("PushCenterImpl", e.toString(), e);
      }
    }
  }

  /**
   * Failed replies, or replies of 5 bytes or fewer, are dropped. A packet with no SvcReqPush entry
   * is treated as a query reply. Otherwise the ack is sent before the items are dispatched.
   */
  public static void handlePushResponse(FromServiceMsg msg)
  {
    if ((!msg.isSuccess()) || (msg.getWupBuffer() == null) || (msg.getWupBuffer().length <= 5))
    {
      QLog.d("PushCenterImpl", "recv error onRecvPushMsg FromServiceMsg  " + msg);
      return;
    }
    UniPacket packet = new UniPacket(true);
    try
    {
      packet.decode(msg.getWupBuffer());
      PushMsgResp pushMsgResp = packet.getByClass("SvcReqPush", new PushMsgResp());
      if (pushMsgResp == null)
      {
        handleQueryResponse(msg);
        return;
      }
      Map pushMsgs = pushMsgResp.getPushMsgs();
      // The ack carries the reply's own request sequence number, which sendPushAck sets on the
      // outgoing message.
      sendPushAck(msg.uin, msg.getRequestSsoSeq());
      Iterator iterator = pushMsgs.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        long pushId = ((Long)entry.getKey()).longValue();
        PushMsgItem pushMsgItem = (PushMsgItem)entry.getValue();
        dispatchPushMsg(msg.getResultCode(), msg.getUin(), pushMsgItem.toByteArray(), pushId);
      }
    }
    catch (Throwable e)
    {
      QLog.e("PushCenterImpl", "decodeRegisterPushResp error", e);
    }
  }

  /**
   * On a failed or short reply, or on a decode error, the next run moves queryIntervalSec seconds
   * out. A reRegister flag of 1 leads to refreshPush in place of delivery. A positive interval
   * becomes both the new fallback and the period: 300 gives 300000 ms.
   */
  public static void handleQueryResponse(FromServiceMsg msg)
  {
    if ((!msg.isSuccess()) || (msg.getWupBuffer() == null) || (msg.getWupBuffer().length <= 5))
    {
      setQueryPeriod(1000 * queryIntervalSec);
      QLog.d("PushCenterImpl", "recv error FromServiceMsg " + msg);
      return;
    }
    UniPacket packet = new UniPacket(true);
    try
    {
      packet.decode(msg.getWupBuffer());
      QueryPushResp queryPushResp = packet.getByClass("SvcRespGet", new QueryPushResp());
      if (queryPushResp.getReRegister() == 1)
      {
        refreshPush(msg.getUin());
        return;
      }
      QLog.d("PushCenterImpl", "num..............recv query push resp, next query time is " + new Date(System.currentTimeMillis() + 1000 * queryPushResp.getQueryInterval()));
      if (queryPushResp.getQueryInterval() > 0)
      {
        queryIntervalSec = queryPushResp.getQueryInterval();
        setQueryPeriod(1000 * queryPushResp.getQueryInterval());
      }
      Map pushMsgs = queryPushResp.getPushMsgs();
      Iterator iterator = pushMsgs.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        long pushId = ((Long)entry.getKey()).longValue();
        PushMsgItem pushMsgItem = (PushMsgItem)entry.getValue();
        dispatchPushMsg(msg.getResultCode(), msg.getUin(), pushMsgItem.toByteArray(), pushId);
      }
    }
    catch (Throwable e)
    {
      setQueryPeriod(1000 * queryIntervalSec);
      QLog.e("PushCenterImpl", "decodeRegisterPushResp error", e);
    }
  }

  /**
   * Unless forced, a call within 30 s of the thread's last run is skipped. Parse or send errors
   * are caught and logged. The reply comes back to queryListener.
   */
  public static void queryPush(boolean force)
  {
    long now = System.currentTimeMillis();
    if ((force) || (now - lastQueryMillis > 30000L))
      try
      {
        if (pushIdMask > 0L)
        {
          UniPacket packet = new UniPacket(true);
          packet.setServantName(servantName);
          packet.setFuncName(queryFuncName);
          QueryPushReq queryPushReq = new QueryPushReq();
          queryPushReq.setPushIds(pushIdMask);
          queryPushReq.setUin(Long.parseLong(pushUin));
          queryPushReq.setPushType(pushType);
          packet.put(queryFuncName, queryPushReq);
          ToServiceMsg msg = new ToServiceMsg("", pushUin, queryCmd);
          msg.setAppId(BaseApplication.getApplicationAppid());
          msg.setTimeout(30000L);
          msg.setRequestSsoSeq(GlobalManager.getSeqFactory().incrementAndGet());
          msg.actionListener = queryListener;
          msg.putWupBuffer(packet.encode());
          GlobalManager.sendSsoMsg(msg);
          QLog.d("PushCenterImpl", "num..............send " + pushUin + " query push id " + pushIdMask);
        }
        return;
      }
      catch (Throwable e)
      {
        QLog.e("PushCenterImpl", "query push error " + e, e);
        return;
      }
    QLog.d("PushCenterImpl", "last query push time less than 30000 , skiped.");
  }

  /**
   * Sends a kind-0 ack with no listener and no callback; a send failure is logged and not retried.
   */
  private static void sendPushAck(String uin, int ssoSeq)
  {
    UniPacket packet = new UniPacket(true);
    packet.setServantName(servantName);
    packet.setFuncName(pushFuncName);
    AckPushReq ackPushReq = new AckPushReq();
    ackPushReq.setKind((byte)0);
    ackPushReq.setUin(Long.parseLong(uin));
    packet.put(pushFuncName, ackPushReq);
    ToServiceMsg msg = new ToServiceMsg("", uin, pushCommand);
    msg.actionListener = null;
    msg.setNeedCallback(false);
    msg.putWupBuffer(packet.encode());
    msg.setRequestSsoSeq(ssoSeq);
    try
    {
      GlobalManager.sendSsoMsg(msg);
      return;
    }
    catch (Throwable e)
    {
      QLog.e("PushCenterImpl", "queryPush error", e);
    }
  }

  /**
   * Registers again for the current uin at most once per 600000 ms (10 minutes); calls for any
   * other uin do nothing.
   */
  public static void refreshPush(String uin)
    throws Exception
  {
    if (pushUin.equals(uin))
    {
      long now = System.currentTimeMillis();
      if (now - lastRefreshTime > 600000L)
      {
        lastRefreshTime = now;
        sendRegisterPush();
      }
    }
  }

  /**
   * Two racing first calls share one inner map through putIfAbsent. The listener is stored under
   * this app's id, so a second call by the same app for the same command replaces the first.
   */
  public static void registerCommandListener(String cmd, IBaseActionListener listener)
  {
    int appId = BaseApplication.getApplicationAppid();
    if (!commandListeners.containsKey(cmd))
      commandListeners.putIfAbsent(cmd, new ConcurrentHashMap(1));
    ((ConcurrentHashMap)commandListeners.get(cmd)).put(appId, listener);
  }

  /**
   * Synchronized so that the mask, the listener map and the single thread start change together.
   * Ids add up in the mask, so ids 1 then 4 give 5; a call with a new uin replaces pushUin but
   * keeps the earlier ids.
   */
  public static synchronized void registerPush(String uin, long pushId, int type, IBaseActionListener listener)
    throws Exception
  {
    pushUin = uin;
    listenersById.put(pushId, listener);
    pushIdMask |= pushId;
    pushType = type;
    if (!threadStarted)
    {
      pushThread.start();
      threadStarted = true;
    }
    sendRegisterPush();
  }

  /**
   * Sends the whole mask in one request and stores it in extraData under registerCmd. It records
   * the current socket address so the thread can see a later change of connection.
   */
  public static void sendRegisterPush()
    throws Exception
  {
    if ((pushIdMask == 0L) || (pushUin == null) || (pushUin.length() == 0))
      return;
    UniPacket packet = new UniPacket(true);
    packet.setServantName(servantName);
    packet.setFuncName(registerFuncName);
    RegisterPushReq registerPushReq = new RegisterPushReq();
    registerPushReq.setKind(kindZero);
    registerPushReq.setPushIds(pushIdMask);
    registerPushReq.setUin(Long.parseLong(pushUin));
    registerPushReq.setPushType(pushType);
    packet.put(registerFuncName, registerPushReq);
    byte[] buffer = packet.encode();
    ToServiceMsg msg = new ToServiceMsg("", pushUin, registerCmd);
    msg.setAppId(BaseApplication.getApplicationAppid());
    msg.setRequestSsoSeq(GlobalManager.getSeqFactory().incrementAndGet());
    msg.extraData.putLong(registerCmd, pushIdMask);
    msg.actionListener = registerListener;
    msg.putWupBuffer(buffer);
    msg.setTimeout(30000L);
    GlobalManager.sendSsoMsg(msg);
    lastSocketAddr = GlobalManager.nowSocketConnAdd;
    QLog.d("PushCenterImpl", "send " + pushUin + " register push id " + pushIdMask);
  }

  /**
   * Resets both the period and the next deadline from now, then notify wakes the thread so it
   * re-reads the deadline instead of sleeping out its old wait. For example, 60000 moves the next
   * run to one minute from now even with 30 minutes left.
   */
  public static void setQueryPeriod(int periodMs)
  {
    synchronized (pushLock)
    {
      queryPeriodMs = periodMs;
      nextQueryMillis = System.currentTimeMillis() + periodMs;
      pushLock.notify();
      return;
    }
  }

  /**
   * The alarm manager and the two pending intents are created only once. The receiver is
   * registered on the application context on each call.
   */
  static void setupAlarms(Context context)
  {
    wakeupInterval = 120000;
    suspendInterval = 60000;
    if (alarmManager == null)
    {
      alarmManager = (AlarmManager)context.getSystemService("alarm");
      Intent wakeupActionIntent = new Intent("com.tencent.qphone.minisdk.action.DEVICE_TO_WAKEUP", null);
      wakeupIntent = PendingIntent.getBroadcast(context, 0, wakeupActionIntent, 0);
      Intent suspendActionIntent = new Intent("com.tencent.qphone.minisdk.action.DEVICE_TO_SUSPAND", null);
      suspendIntent = PendingIntent.getBroadcast(context, 0, suspendActionIntent, 0);
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.SCREEN_ON");
    filter.addAction("android.intent.action.SCREEN_OFF");
    filter.addAction("com.tencent.qphone.minisdk.action.DEVICE_TO_WAKEUP");
    filter.addAction("com.tencent.qphone.minisdk.action.DEVICE_TO_SUSPAND");
    context.getApplicationContext().registerReceiver(alarmReceiver, filter);
  }

  /**
   * Synchronized together with registerPush. If no ids remain, the mask is 0, so sendRegisterPush
   * sends nothing and pushUin is cleared.
   */
  public static synchronized boolean unregisterPush(String uin, long pushId)
    throws Exception
  {
    if ((pushUin != null) && (uin != null) && (pushUin.equals(uin)))
    {
      listenersById.remove(Long.valueOf(pushId));
      // The mask is rebuilt from the ids still registered: removing 4 from {1, 4} gives 1.
      pushIdMask = 0L;
      for (Object key : listenersById.keySet())
        pushIdMask |= ((Long)key).longValue();
      sendRegisterPush();
      if (listenersById.size() == 0)
        pushUin = null;
      return true;
    }
    QLog.d("PushCenterImpl", "unRegisterUinPush error ,pushUin is " + pushUin + ",uin is " + uin);
    return false;
  }

  /**
   * Removes by the boxed Integer app id, which matches the key that registerCommandListener
   * autoboxed.
   */
  public static void unregisterCommandListener(String cmd)
  {
    int appId = BaseApplication.getApplicationAppid();
    ConcurrentHashMap listeners = (ConcurrentHashMap)commandListeners.get(cmd);
    if (listeners != null)
      listeners.remove(Integer.valueOf(appId));
  }

  /**
   * Packs the raw item bytes and its id into extraData under "pushMsgs" and "pushId" of a message
   * with command baseSdk.Msf.PushResp.
   */
  private static FromServiceMsg buildPushMsg(int appId, int resultCode, String uin, byte[] pushMsgs, long pushId)
    throws RemoteException
  {
    FromServiceMsg msg = new FromServiceMsg(appId, 0, uin, "baseSdk.Msf.PushResp");
    msg.resultCode = resultCode;
    msg.extraData.putByteArray("pushMsgs", pushMsgs);
    msg.extraData.putLong("pushId", pushId);
    return msg;
  }

  static Map getCommandListeners(String cmd)
  {
    return (Map)commandListeners.get(cmd);
  }

  public void init()
  {
    setupAlarms(BaseApplication.getContext());
  }

  /**
   * Runs only while something is registered, and starts a new RegisterThread on each closed
   * connection.
   */
  public void onConnClosed()
  {
    if ((pushIdMask == 0L) || (pushUin == null) || (pushUin.length() == 0))
      return;
    QLog.d("PushCenterImpl", "found pushInfo queryPushId:" + pushIdMask + " pushUin:" + pushUin + ", try reopen conn");
    new RegisterThread(this).start();
  }

  /**
   * Replies to queryCmd go to handlePushResponse, which falls back to handleQueryResponse. Any
   * other command goes to every app listener registered for it, and a RemoteException from one
   * listener is logged without stopping the rest.
   */
  public void onFromServiceMsg(FromServiceMsg msg)
  {
    if (msg.serviceCmd.equals(queryCmd))
    {
      handlePushResponse(msg);
      return;
    }
    Map listeners = getCommandListeners(msg.serviceCmd);
    if (listeners == null)
    {
      QLog.w("PushCenterImpl", "not handled fromServiceMsg:" + msg);
      return;
    }
    Iterator iterator = listeners.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      try
      {
        ((IBaseActionListener)entry.getValue()).onRecvFromMsg(msg);
      }
      catch (RemoteException e)
      {
        QLog.w("PushCenterImpl", entry.getKey() + " handle pushMsg " + msg + " error " + e);
      }
    }
  }

  /**
   * Loops forever, running a query or register at each deadline and waiting on pushLock in
   * between; errors and interrupts are logged and the loop goes on.
   */
  static class PushQueryThread extends Thread
  {
    public void run()
    {
      while (true)
      {
        long now = System.currentTimeMillis();
        if (now >= PushCenterImpl.nextQueryMillis)
        {
          try
          {
            // Same connection as at registration: query only; otherwise register again.
            if ((PushCenterImpl.lastSocketAddr != null) && (GlobalManager.nowSocketConnAdd != null) && (PushCenterImpl.lastSocketAddr.equals(GlobalManager.nowSocketConnAdd)))
              PushCenterImpl.queryPush(false);
            else
              PushCenterImpl.sendRegisterPush();
          }
          catch (Exception e)
          {
            QLog.e("PushCenterImpl", e.toString(), e);
          }
          PushCenterImpl.lastQueryMillis = System.currentTimeMillis();
          // The thread sets the next deadline one full period after the work it just did.
          PushCenterImpl.nextQueryMillis = PushCenterImpl.lastQueryMillis + PushCenterImpl.queryPeriodMs;
        }
        // now is read before the work, so after a run the wait is roughly one period. The check is
        // repeated under the lock so that a deadline moved by setQueryPeriod before the wait is
        // seen; a wait below 1 ms loops again at once.
        long waitMillis = PushCenterImpl.nextQueryMillis - now;
        if (waitMillis >= 1L)
        {
          synchronized (PushCenterImpl.pushLock)
          {
            try
            {
              waitMillis = PushCenterImpl.nextQueryMillis - now;
              if (waitMillis >= 1L)
                PushCenterImpl.pushLock.wait(waitMillis);
            }
            catch (InterruptedException e)
            {
              QLog.e("PushCenterImpl", e.toString(), e);
            }
          }
        }
      }
    }
  }
}
