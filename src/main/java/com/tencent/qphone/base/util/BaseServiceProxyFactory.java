package com.tencent.qphone.base.util;

import com.tencent.qphone.base.kernel.MessageSender;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class BaseServiceProxyFactory {
	/** Hands a message to the kernel, which sends it on for its service. */
	public static int sendToServiceMsg(ToServiceMsg msg) {
		return MessageSender.sendMsg(msg);
	}
}
