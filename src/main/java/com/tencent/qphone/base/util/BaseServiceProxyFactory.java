package com.tencent.qphone.base.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.qphone.base.kernel.MessageSender;
import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class BaseServiceProxyFactory {
	/**
	 * Hands a message to the kernel, which sends it on for its service: a message without a service
	 * name goes to the server; one for a named service (another app's sync service) goes to that
	 * sub-service's binder, bound by the name as its intent's action for the one message.
	 */
	public static int sendToServiceMsg(final ToServiceMsg msg) {
		if (msg.getServiceName() == null || msg.getServiceName().length() == 0) {
			return MessageSender.sendMsg(msg);
		}
		final Context context = BaseApplication.getContext();
		context.bindService(new Intent(msg.getServiceName()), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				try {
					IBaseService.Stub.asInterface(binder).sendToServiceMsg(msg);
				} catch (RemoteException e) {
					QLog.e("BaseServiceProxyFactory", "send " + msg + " failed", e);
				}
				context.unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		return msg.getRequestSsoSeq();
	}
}
