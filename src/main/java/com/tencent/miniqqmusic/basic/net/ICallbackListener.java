package com.tencent.miniqqmusic.basic.net;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Hears the answer to a message sent through IConnectionService.sendMsg: status 0 with the
 * response, or the error state (-1 timeout, -2 failure) with the request's extra.
 */
public interface ICallbackListener extends IInterface {

	void onResult(int status, ResponseMsg msg) throws RemoteException;

	void handleState(int state) throws RemoteException;

	abstract class Stub extends Binder implements ICallbackListener {
		public IBinder asBinder() {
			return this;
		}
	}
}
