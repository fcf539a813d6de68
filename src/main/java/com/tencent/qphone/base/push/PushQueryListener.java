/*
 * Handles the server's reply to a push query. If the server asks for re-registration, the listener
 * triggers it for that uin. Otherwise it adopts the new polling interval and dispatches every
 * returned push item through PushCenterImpl. A failed or short reply, or a decode error, re-arms
 * polling with the last stored interval.
 */
package com.tencent.qphone.base.push;

import android.os.RemoteException;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.QLog;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import pushsvc.PushMsgItem;
import pushsvc.QueryPushResp;

final class PushQueryListener extends BaseActionListener {

	@Override
	public void onActionResult(FromServiceMsg msg) throws RemoteException {
		// Only a successful message with a buffer longer than 5 bytes is decoded; anything else
		// takes the retry branch.
		if (msg.isSuccess() && msg.getWupBuffer() != null
				&& msg.getWupBuffer().length > 5) {
			UniPacket packet = new UniPacket(true);
			try {
				packet.decode(msg.getWupBuffer());
				QueryPushResp resp = packet.getByClass(
						"SvcRespGet", new QueryPushResp());
				// 判断是否需要重新注册
				if (resp.getReRegister() == 1) {
					// 通知重新注册
					PushCenterImpl.refreshPush(msg.getUin());
				} else {
					QLog.d(
							"PushCenterImpl",
									"num..............recv query push resp, next query time is "
								+ new Date(System.currentTimeMillis()
										+ resp.getQueryInterval() * 1000));
					// 返回下次轮询间隔；
					if (resp.getQueryInterval() > 0) {
						PushCenterImpl.queryIntervalSec = resp.getQueryInterval();
						PushCenterImpl.setQueryPeriod(resp.getQueryInterval() * 1000);
					}
					// 返回的push内容列表；
					Map<Long, PushMsgItem> pushs = resp.getPushMsgs();
					Iterator<Entry<Long, PushMsgItem>> i = pushs.entrySet()
							.iterator();
					while (i.hasNext()) {
						Entry<Long, PushMsgItem> entry = i.next();
						// The map key is the server sequence number and is passed along with each
						// serialized item.
						long serverSeq = entry.getKey();
						PushMsgItem msgItem = entry.getValue();
						PushCenterImpl.dispatchPushMsg(msg.getResultCode(),
								msg.getUin(), msgItem.toByteArray(), serverSeq);
					}
				}
			} catch (Throwable e) {
				PushCenterImpl.setQueryPeriod(PushCenterImpl.queryIntervalSec
						* 1000);
				QLog.e("PushCenterImpl", "decodeRegisterPushResp error", e);
			}
		} else {
			PushCenterImpl.setQueryPeriod(PushCenterImpl.queryIntervalSec
					* 1000);
			QLog.d("PushCenterImpl", "recv error FromServiceMsg " + msg);
		}
	}

}
