package com.tencent.miniqqmusic.basic.net;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The connection service's binder interface: plain messages, ranged downloads into a file (whose id
 * is the message's id) and their cancelling. The service runs in the app's own process, so Stub
 * hands its callers the service's binder object itself.
 */
public interface IConnectionService extends IInterface {

	void sendMsg(RequestMsg msg, ICallbackListener listener) throws RemoteException;

	int sendSplitMsg(RequestMsg msg, String path, ISplitCallbackListener listener) throws RemoteException;

	void cancel(int msgId) throws RemoteException;

	abstract class Stub extends Binder implements IConnectionService {
		private static final String DESCRIPTOR = "com.tencent.miniqqmusic.basic.net.IConnectionService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IConnectionService asInterface(IBinder binder) {
			return binder == null ? null : (IConnectionService) binder.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
