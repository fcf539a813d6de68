package com.tencent.qphone.base.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.qphone.base.kernel.MessageSender;
import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.Iterator;
import java.util.List;

public class BaseServiceProxyFactory {
	/**
	 * Hands a message to the kernel, which sends it on for its service: a message without a service
	 * name goes to the server; one for a named service (another app's sync service) goes to that
	 * sub-service's binder: the first service signed as this app that declares the name as an
	 * action, bound for the one message.
	 */
	public static int sendToServiceMsg(final ToServiceMsg msg) {
		if (msg.getServiceName() == null || msg.getServiceName().length() == 0) {
			return MessageSender.sendMsg(msg);
		}
		final Context context = BaseApplication.getContext();
		Intent intent = new Intent(msg.getServiceName());
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
		for (Iterator<ResolveInfo> it = services.iterator(); it.hasNext();) {
			if (context.getPackageManager().checkSignatures(context.getPackageName(), it.next().serviceInfo.packageName) != PackageManager.SIGNATURE_MATCH) {
				it.remove();
			}
		}
		if (services.isEmpty()) {
			QLog.w("BaseServiceProxyFactory", "no service " + msg.getServiceName() + " signed as this app for " + msg);
			return -1;
		}
		intent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
		if (!context.bindService(intent, new ServiceConnection() {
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
		}, Context.BIND_AUTO_CREATE)) {
			QLog.w("BaseServiceProxyFactory", "cannot bind " + msg.getServiceName() + " for " + msg);
			return -1;
		}
		return msg.getRequestSsoSeq();
	}
}
