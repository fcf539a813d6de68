package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.FromServiceMsg;

/** Delivers one decoded frame, off the socket reader's thread. */
class ResponseTask implements Runnable {
	final NetConnWrapper conn;
	final Object msg;

	ResponseTask(NetConnWrapper conn, Object msg) {
		this.conn = conn;
		this.msg = msg;
	}

	@Override
	public void run() {
		MessageSender.getInstance().onReply((FromServiceMsg) msg);
	}
}
