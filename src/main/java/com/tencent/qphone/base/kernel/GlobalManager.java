package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.HelperCallbacker;

import java.util.concurrent.atomic.AtomicInteger;

public class GlobalManager {
	/** The local address of the open connection, or null when there is none. */
	public static String nowSocketConnAdd;
	private static final AtomicInteger seqFactory = new AtomicInteger();

	/** Numbers the requests: every sso sequence number is taken from here. */
	public static AtomicInteger getSeqFactory() {
		return seqFactory;
	}

	public static int sendSsoMsg(ToServiceMsg msg) {
		return MessageSender.sendMsg(msg);
	}

	public static HelperCallbacker getHelperCallbacker() {
		return BaseApplication.getApplicationHelperCallbacker();
	}
}
