package com.tencent.qphone.base;

import com.tencent.qphone.base.remote.ToServiceMsg;

/** What a sub-service offers its binder: its name, its version and the requests it takes. */
public interface SubServiceInterface {
	String getSubServiceName();

	int getVersion();

	void onToServiceMsg(ToServiceMsg msg);
}
