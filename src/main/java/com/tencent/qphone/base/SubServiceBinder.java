package com.tencent.qphone.base;

import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.ToServiceMsg;

/** The binder a sub-service returns from onBind: requests go to its onToServiceMsg. */
public class SubServiceBinder extends IBaseService.Stub {
	final BaseSubService service;

	public SubServiceBinder(BaseSubService service) {
		this.service = service;
	}

	@Override
	public void sendToServiceMsg(ToServiceMsg msg) {
		service.onToServiceMsg(msg);
	}
}
