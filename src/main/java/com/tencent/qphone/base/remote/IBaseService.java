package com.tencent.qphone.base.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A sub-service as its clients reach it through its binder. Everything runs in the app's own
 * process, so the binder is the local object itself (asInterface gives it back).
 */
public interface IBaseService extends IInterface {
	void sendToServiceMsg(ToServiceMsg msg) throws RemoteException;

	abstract class Stub extends Binder implements IBaseService {
		static final String DESCRIPTOR = "com.tencent.qphone.base.remote.IBaseService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IBaseService asInterface(IBinder binder) {
			return binder == null ? null : (IBaseService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
