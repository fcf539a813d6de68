package com.tencent.qqservice.sub.qzone;

import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;

/**
 * Listens for the server's reply to a packet QZService sent and hands it to the listener of the
 * request that QZServiceImpl made (a QZServiceListener).
 */
public class QZServiceActionListener extends BaseActionListener {
	private final QZPacket packet;

	public QZServiceActionListener(QZPacket packet) {
		this.packet = packet;
	}

	@Override
	public void onActionResult(FromServiceMsg reply) throws RemoteException {
		if (packet.request.actionListener != null) {
			packet.request.actionListener.onActionResult(reply);
		}
	}
}
