package com.tencent.qphone.base;

import com.tencent.qphone.base.remote.ToServiceMsg;

/** Sends, for one request a sub-service handles, the messages that request needs. */
public class SendHandler {
	final int appId;
	final BaseSubService service;

	public SendHandler(int appId, BaseSubService service) {
		this.appId = appId;
		this.service = service;
	}

	public int sendMsg(ToServiceMsg msg) throws Exception {
		return service.sendSubServiceMsg(msg);
	}
}
