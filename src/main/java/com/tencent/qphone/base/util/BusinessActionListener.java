/*
 * Splits the replies of a BaseActionListener into business callbacks. A reply that arrives with
 * its request either becomes onWaiteRespTimeout (result code 1002) or goes to onRecvBusinResp, and
 * a result that arrives alone also goes to onRecvBusinResp.
 */
package com.tencent.qphone.base.util;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/** A listener that gets each reply together with its request; a timeout comes as its own call. */
public abstract class BusinessActionListener extends BaseActionListener {
	public abstract void onRecvBusinResp(ToServiceMsg request, FromServiceMsg response);

	public abstract void onRecvBusinCodeTimeout(FromServiceMsg from);

	public abstract void onRecvBusinCode(int ssoSeq, int wupRequestID, String vpicSid, int svrSeqNo, byte[] image, String noteString);

	public abstract void onSendMsgError(ToServiceMsg to, int errorCode, String erroMsg);

	public abstract void onUserNoLogin(String uin, ToServiceMsg to, FromServiceMsg from);

	public abstract void onWaiteRespTimeout(ToServiceMsg to);

	@Override
	public void onRecvResp(ToServiceMsg request, FromServiceMsg reply) {
		// Replies coming through here with code 1002 never reach onRecvBusinResp.
		if (reply.resultCode == 1002) {
			onWaiteRespTimeout(request);
		} else {
			onRecvBusinResp(request, reply);
		}
	}

	@Override
	public void onActionResult(FromServiceMsg msg) {
		// This path has no request, so implementations of onRecvBusinResp must accept a null
		// request.
		onRecvBusinResp(null, msg);
	}
}
