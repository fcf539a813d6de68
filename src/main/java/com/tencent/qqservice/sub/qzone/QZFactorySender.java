/*
 * Sends a QZone request's prepared buffer and reports a failed hand-off back to the requester.
 * dispatch forwards only when the request's paraBundle has requestType "fromNet" and a wupBuffer.
 * sendPacket wraps the buffer in a ToServiceMsg whose replies go to a QZServiceActionListener for
 * the packet. It then passes the message to the packet's send handler. If that call throws,
 * sendError answers the request's own listener with result code 1005 and error type -5600001.
 */
package com.tencent.qqservice.sub.qzone;

import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.hd.qzone.network.http.Http;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.qzone.localCache.NetworkTrafficManager;

public class QZFactorySender{

	/**
	 * The reply reuses the request's command, app id and uin so the listener can match it. A
	 * RemoteException from the listener is only printed.
	 */
	private void sendError(QZPacket packet, Exception error, int errorType) {
		FromServiceMsg msg = new FromServiceMsg();
		msg.serviceCmd = packet.request.serviceCmd;
		msg.appId = packet.request.getAppId();
		msg.uin = packet.request.getUin();
		msg.resultCode = 1005;
		msg.setBusinessFail(errorType, error.getMessage());

		try {
			packet.request.actionListener.onActionResult(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void sendPacket(byte[] buff, QZPacket packet) {
		// 发送
		ToServiceMsg msg = new ToServiceMsg("", packet.request.getUin(), packet.request.serviceCmd);
		msg.actionListener = new QZServiceActionListener(packet);
		msg.putWupBuffer(buff);

		boolean isWiFi = Http.isWifi();
		if (!isWiFi) {
			// Off Wi-Fi, the buffer size is recorded before sending, so the bytes count even if
			// the send then fails.
			NetworkTrafficManager.getInstance().saveTraffic(buff.length, false, false);
		}

		try {
			packet.sendHandler.sendMsg(msg);
		} catch (RemoteException e) {
			sendError(packet, e, -5600001);
			e.printStackTrace();
		} catch (Exception e) {
			sendError(packet, e, -5600001);
			e.printStackTrace();
		}
	}

	public void dispatch(QZPacket packet) {
		Bundle para = packet.request.extraData.getBundle("paraBundle");
		if (para == null) {
			return;
		}

		String flag = para.getString("requestType");
		// Requests of any other type get no response from this class.
		if (!flag.contentEquals("fromNet")) {
			return;
		}

		byte[] buff = para.getByteArray("wupBuffer");
		if (buff != null) {
			sendPacket(buff, packet);
		}
	}
}
