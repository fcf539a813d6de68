/*
 * Exposes ConnectionServiceHelper's singleton through a bound service. Each binder call is passed
 * straight on, and ranged downloads use the service itself as their Context.
 */
package com.tencent.miniqqmusic.basic.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that makes the player's http requests (HttpEngine binds it).
 */
public class ConnectionService extends Service {

	private final IConnectionService.Stub binder = new IConnectionService.Stub() {
		public void sendMsg(RequestMsg msg, ICallbackListener listener) {
			ConnectionServiceHelper.getInstance().sendMsg(msg, listener);
		}

		public int sendSplitMsg(RequestMsg msg, String path, ISplitCallbackListener listener) {
			return ConnectionServiceHelper.getInstance().sendSplitMsg(ConnectionService.this, msg, path, listener);
		}

		public void cancel(int msgId) {
			ConnectionServiceHelper.getInstance().cancel(msgId);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns the same Stub, created once per service instance.
		return binder;
	}
}
