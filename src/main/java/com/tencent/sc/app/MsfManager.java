/*
 * Owns the app's main service helper and the login flow as a single instance. login,
 * sendVerifyCode and refreshVerifyCode each create a new LoginListener bound to the caller's
 * Handler and fetch a helper with it, so replies reach that Handler. refreshAccount fetches the
 * sid synchronously, then requests the profile, whose reply MsfListener handles, and then
 * registers pushes. Pushed messages return through MsfListener to dispatchResult, which passes
 * them to the listeners added by addListener. Errors from service calls are printed and not
 * rethrown.
 */
package com.tencent.sc.app;

import android.os.Handler;
import android.os.RemoteException;

import com.tencent.qphone.base.push.PushCenterImpl;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.BaseServiceHelper;
import com.tencent.qphone.base.util.HelperCallbacker;
import com.tencent.qphone.base.util.MD5;
import com.tencent.sc.activity.LoginListener;

import java.util.Iterator;
import java.util.WeakHashMap;

public class MsfManager extends BaseApplication implements AppConstants{
	private boolean initialized = false;
	private BaseServiceHelper serviceHelper;
	/**
	 * Replaced on every login or verify-code call; initHelper reuses the latest one.
	 */
	private LoginListener loginListener;
	private static MsfManager instance = new MsfManager();
	
	/**
	 * Keys are listener names; the values are cast to BaseActionListener on dispatch.
	 */
	private WeakHashMap listenerMap = new WeakHashMap();
	public static MsfManager getInstance()
	{
		return instance;
	}
	final String tag = getClass().getSimpleName();
	private MsfManager()
	{
		// Registering MsfListener here makes it receive the replies to this helper's requests,
		// such as the profile request.
		serviceHelper = BaseServiceHelper.getBaseServiceHelper(537032274, MsfListener.getInstance());
	}

	public void login(Handler handler,String uin,String psw){
		loginListener = new LoginListener(handler,true);
        BaseServiceHelper helper = BaseServiceHelper.getBaseServiceHelper(537032274, loginListener);
        try
        {
        	// A uin of 10 characters takes the plain login, while 11 or more takes
        	// changeUinAndLogin. The password is sent only as MD5 bytes.
        	if(uin.length() < 11)
        	{
        		helper.login(uin, MD5.toMD5Byte(psw), false);
        	} else
        	helper.changeUinAndLogin(uin, MD5.toMD5Byte(psw), 20000, true, 0);
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	public void sendVerifyCode(Handler handler,String uin,String code,boolean isLoginMode){
		loginListener = new LoginListener(handler,isLoginMode);
		BaseServiceHelper helper = BaseServiceHelper.getBaseServiceHelper(537032274, loginListener);
		try
		{
			helper.sendLoginVerifyCode(uin, code);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public void refreshVerifyCode(Handler handler,String uin,boolean isLoginMode){
		loginListener = new LoginListener(handler,isLoginMode);
		BaseServiceHelper helper = BaseServiceHelper.getBaseServiceHelper(537032274, loginListener);
		try
		{
			helper.refreshLoginVerifyCode(uin);
		}catch(Exception ex){
		  ex.printStackTrace();	
		}
	}
	/** Adds a listener that dispatchResult hands the pushed messages to; the key holds it (weakly). */
	public void addListener(String key, BaseActionListener listener)
	{
		listenerMap.put(key, listener);
	}
	public void dispatchResult(FromServiceMsg msg)
	{
         {
         	try
         	{
         		// Each live listener gets the same message in key iteration order. A
         		// RemoteException ends the loop for the listeners still to come.
         		Iterator iterator = listenerMap.keySet().iterator();
         		while(iterator.hasNext())
         		{
              		String key = (String) iterator.next();
              	 	BaseActionListener listener = (BaseActionListener)listenerMap.get(key);
                  	if(listener != null)
                  	{
                  		listener.onActionResult(msg);
                  	}
         		}
         	}catch(RemoteException e)
         	{
         		e.printStackTrace();
         	}
         }
	}
	 public void requestSimpleInfo(String uin)
	 {
		 try
		 {
			 // The reply comes later to MsfListener under this command, which loads it into
			 // AccountInfo.
			 ToServiceMsg toServiceMsg = new ToServiceMsg("profile.service",uin,"ProfileService.GetSimpleInfo");
			 toServiceMsg.extraData.putString("uin", uin);
			 serviceHelper.sendMsg(toServiceMsg);
		 }catch(Exception e){
			e.printStackTrace(); 
		 }
	 }
	/**
	 * Fetches what a session of the uin needs after its login: the sid, which is waited for, then
	 * the simple profile, which MsfListener takes when it comes, and registers its pushes.
	 */
	public void refreshAccount(String uin)
	{
		// requestSid blocks until the sid reply arrives, so the profile request and push
		// registration wait for it. Its boolean result is not checked here.
		requestSid(uin);
		requestSimpleInfo(uin);
		registerPush(uin);
	}
	/**
	 * Registers the uin's pushes (push id 1) and the message notifications with the kernel's push
	 * center: both come to MsfListener, which hands them to the listeners of listenerMap.
	 */
	void registerPush(String uin)
	{
		try
		{
			PushCenterImpl.registerCommandListener("MessageSvc.PushNotify", MsfListener.getInstance());
			PushCenterImpl.registerPush(uin, 1, 0, MsfListener.getInstance());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public boolean isOnline(String uin)
	{
		// Online means a stored account exists for the uin and reports itself logged in.
		SimpleAccount account = (SimpleAccount) serviceHelper.getSimpleUser(uin).getAttribute("baseSdk.auth.getSimpleUser");
		return account != null && account.isLogined();
	}
	/**
	 * Fetches the app's helper again, bound to the latest LoginListener, which is null before any
	 * login call.
	 */
	public void initHelper(String uin,boolean resetTgt)
	{
		BaseServiceHelper.getBaseServiceHelper(537032274,loginListener);
	}
	@Override
	public int getAppid() {
		return 537032274;
	}
	@Override
	public HelperCallbacker getHelpCallbacker() {
		// Each call returns a new callbacker bound to this manager.
		return new MsfManagerCallbacker(this);
	}
	public BaseServiceHelper getServiceHelper()
	{
		return serviceHelper;
	}
	public boolean requestSid(String uin){
		// The elapsed time of the blocking call is printed in every case, including exceptions.
		long startTime = System.currentTimeMillis();
		try
		{
			FromServiceMsg serviceMsg = serviceHelper.getSID(uin);
			int resultCode;
			// Any result other than 1000 clears AccountInfo.sid, so a failed reply leaves no old
			// sid behind.
			if((resultCode = serviceMsg.resultCode) != 1000){
				AccountInfo.sid = null;
				return false;
			}else{
				AccountInfo.sid = (String) serviceMsg.getAttribute("login.getSid");
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			long endTime = System.currentTimeMillis();
			System.out.println("--requestSid:"+(endTime-startTime));
		}
	}
}
