package com.tencent.qphone.base.util;

import com.tencent.qphone.base.kernel.GlobalManager;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class BusinessHelper {
	/** Sends a message the caller has numbered and addressed itself straight to the server. */
	public static int sendSsoMsg(ToServiceMsg msg) {
		return GlobalManager.sendSsoMsg(msg);
	}
}
