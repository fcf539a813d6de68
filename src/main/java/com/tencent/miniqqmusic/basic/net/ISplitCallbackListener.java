package com.tencent.miniqqmusic.basic.net;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Hears a ranged download (IConnectionService.sendSplitMsg): its state (12 connected, 13
 * receiving), the bytes so far, and its end, finished (status 0) or not (the error state).
 */
public interface ISplitCallbackListener extends IInterface {

	void onUnFinish(int status, Bundle key) throws RemoteException;

	void onFinish(int status, Bundle key) throws RemoteException;

	void handleState(int state) throws RemoteException;

	void onDownloading(Bundle key, long downloaded, long total) throws RemoteException;

	abstract class Stub extends Binder implements ISplitCallbackListener {
		public IBinder asBinder() {
			return this;
		}
	}
}
