package com.tencent.qphone.base.remote;

import android.os.RemoteException;

/** Receives the messages that come back for a request, or that the server pushes. */
public interface IBaseActionListener {
	void onRecvFromMsg(FromServiceMsg msg) throws RemoteException;
}
