package com.tencent.qphone.base.util;

import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;
import com.tencent.qphone.base.remote.ToServiceMsg;

/** A listener for the replies to the requests it is set on. */
public abstract class BaseActionListener implements IBaseActionListener {
	public abstract void onActionResult(FromServiceMsg msg) throws RemoteException;

	@Override
	public void onRecvFromMsg(FromServiceMsg msg) throws RemoteException {
		onActionResult(msg);
	}

	/** How the kernel hands over a reply: with the request it answers. */
	public void onRecvResp(ToServiceMsg request, FromServiceMsg reply) throws RemoteException {
		onRecvFromMsg(reply);
	}
}
