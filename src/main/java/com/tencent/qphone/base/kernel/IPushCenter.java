package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.FromServiceMsg;

/** Takes what the server sends by itself (frames that answer no request) and the connection's end. */
public interface IPushCenter {
	void init();

	void onConnClosed();

	void onFromServiceMsg(FromServiceMsg msg);
}
