/*
 * Base for bound Android sub-services. onBind returns the one binder built from this instance, and
 * onCreate runs the platform setup and then the onCreateService hook. onToServiceMsg hands each
 * incoming message to the subclass's handleRequest, together with a SendHandler bound to the
 * message's app id. sendSubServiceMsg fills in a missing app id and filter before calling
 * MessageSender.sendMsg.
 */
package com.tencent.qphone.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.qphone.base.kernel.MessageSender;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.FilterActionListener;

public abstract class BaseSubService extends Service
  implements SubServiceInterface
{
  FromServiceMsgFilter fromServiceMsgFilter;
  /**
   * A value of -1 means unset; while it is below 0, sendSubServiceMsg throws for any message that
   * lacks its own app id.
   */
  int appID = -1;
  long timeout = 30000L;
  int smartVersion = 0;
  String smartName = "";
  Context smartContext = null;
  /**
   * Built once per instance and returned on every bind, so every client talks to the same binder.
   */
  private IBaseService.Stub binder = new SubServiceBinder(this);

  protected void handleAccountSyncRequest(ToServiceMsg toServiceMsg, int uid)
  {
  }

  public abstract void handleRequest(ToServiceMsg toServiceMsg, SendHandler sendHandler);

  public final IBinder onBind(Intent intent)
  {
    return this.binder;
  }

  /**
   * Final, so subclasses put their setup in onCreateService, which runs only after the superclass
   * setup.
   */
  public final void onCreate()
  {
    super.onCreate();
    onCreateService();
  }

  public void onCreateService()
  {
  }

  public void setSmartContext(Context smartContext)
  {
    this.smartContext = smartContext;
  }

  public Context getSmartContext()
  {
    return this.smartContext;
  }

  public String getSubServiceName()
  {
    return this.smartName;
  }

  public int getVersion()
  {
    return this.smartVersion;
  }

  public void setSubServiceName(String name)
  {
    this.smartName = name;
  }

  public void setVersion(int version)
  {
    this.smartVersion = version;
  }

  public void setAppID(int appID)
  {
    this.appID = appID;
  }

  public void setTimeout(long timeout)
  {
    this.timeout = timeout;
  }

  public abstract FromServiceMsg onSyncRespMsg(ToServiceMsg toServiceMsg);

  public void onToServiceMsg(ToServiceMsg toServiceMsg)
  {
    // A new SendHandler is made per message, tied to that message's app id.
    handleRequest(toServiceMsg, new SendHandler(toServiceMsg.getAppId(), this));
  }

  public int sendSubServiceMsg(ToServiceMsg msg)
    throws Exception
  {
    // A message app id of -1 counts as unset and takes the service's id: with appID 5, -1 becomes
    // 5; with appID still -1, the send throws.
    if (msg.getAppId() == -1)
    {
      if (this.appID < 0)
        throw new RuntimeException("appID is empty");
      msg.setAppId(this.appID);
    }
    if ((msg.getActionListener() != null) && ((msg.getActionListener() instanceof FilterActionListener)))
    {
      FilterActionListener actionListener = (FilterActionListener)msg.getActionListener();
      // A filter already on the listener wins; the service filter fills in only when the listener
      // has none and the service has one.
      if ((actionListener.getFilter() == null) && (this.fromServiceMsgFilter != null))
        actionListener.setFilter(this.fromServiceMsgFilter);
    }
    return MessageSender.sendMsg(msg);
  }

  public FromServiceMsgFilter getFromServiceMsgFilter()
  {
    return this.fromServiceMsgFilter;
  }

  public void setFromServiceMsgFilter(FromServiceMsgFilter fromServiceMsgFilter)
  {
    this.fromServiceMsgFilter = fromServiceMsgFilter;
  }
}
