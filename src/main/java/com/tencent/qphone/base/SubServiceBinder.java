package com.tencent.qphone.base;

import android.os.Binder;

import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * The binder a sub-service returns from onBind: requests go to its onToServiceMsg, another app's
 * account-sync commands ("cmd_sync_...") to its handleAccountSyncRequest with the caller's uid.
 */
public class SubServiceBinder extends IBaseService.Stub {
	final BaseSubService service;

	public SubServiceBinder(BaseSubService service) {
		this.service = service;
	}

	@Override
	public void sendToServiceMsg(ToServiceMsg msg) {
		if (msg.serviceCmd.startsWith("cmd_sync_")) {
			service.handleAccountSyncRequest(msg, Binder.getCallingUid());
		} else {
			service.onToServiceMsg(msg);
		}
	}
}
