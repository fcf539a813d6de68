package com.tencent.qqservice.sub.qzone;

import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * One request that QZService handles: the message from QZServiceImpl and the handler that sends
 * for it. execute hands it to the sender factory, which sends its WUP buffer to the server.
 */
public class QZPacket {
	public ToServiceMsg request;
	public SendHandler sendHandler;
	private QZFactorySender sender;
	private QZFactoryReceiver receiver;

	public QZPacket(ToServiceMsg request, SendHandler sendHandler, QZFactorySender sender,
			QZFactoryReceiver receiver) {
		this.request = request;
		this.sendHandler = sendHandler;
		this.sender = sender;
		this.receiver = receiver;
	}

	public void execute() {
		sender.dispatch(this);
	}
}
