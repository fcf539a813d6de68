package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The kernel's one way to the server. A message is numbered, encoded and written to the one
 * connection on the sender thread; until its reply comes (the frame with its sequence number and
 * command) it waits here, and the timeout detector answers it with result code 1002 when its
 * timeout passes first. A frame that answers no waiting request goes to the push center.
 */
public class MessageSender implements TimeoutHandler {
	private static MessageSender instance;
	final NetConnWrapper conn = new NetConnWrapper();
	final TimeoutDetector timeouts = new TimeoutDetector();
	final ConcurrentHashMap<Integer, ToServiceMsg> waiting = new ConcurrentHashMap<Integer, ToServiceMsg>();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private final ExecutorService callbackerPool = Executors.newFixedThreadPool(2);

	private MessageSender() {
		timeouts.startDefaultWorker(this);
	}

	public static synchronized MessageSender getInstance() {
		if (instance == null) {
			instance = new MessageSender();
		}
		return instance;
	}

	public ExecutorService getCallbackerThreadPool() {
		return callbackerPool;
	}

	/** Sends the message and returns its sequence number. */
	public static int sendMsg(final ToServiceMsg msg) {
		final MessageSender self = getInstance();
		if (msg.getRequestSsoSeq() == -1) {
			msg.setRequestSsoSeq(GlobalManager.getSeqFactory().incrementAndGet());
		}
		if (msg.getAppId() == -1) {
			msg.setAppId(BaseApplication.getApplicationAppid());
		}
		final int seq = msg.getRequestSsoSeq();
		if (msg.isNeedCallback()) {
			self.waiting.put(seq, msg);
			self.timeouts.enqueueAfter(seq, msg.getTimeout());
		}
		self.sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					self.conn.sendData(msg.serviceCmd, msg.getUin(), seq, self.conn.encodeRequest(msg), (int) msg.getTimeout());
				} catch (Exception e) {
					// The request keeps waiting: its timeout answers it.
					QLog.e(NetConnWrapper.tag, "send " + msg + " failed", e);
				}
			}
		});
		return seq;
	}

	@Override
	public void onTimeout(Object seq, long expireTime) {
		ToServiceMsg request = waiting.remove(seq);
		if (request != null) {
			FromServiceMsg reply = new FromServiceMsg(request.getAppId(), request.getRequestSsoSeq(), request.getUin(), request.serviceCmd);
			reply.resultCode = 1002;
			deliver(request, reply);
		}
	}

	void onReply(FromServiceMsg reply) {
		ToServiceMsg request = waiting.get(reply.getRequestSsoSeq());
		if (request != null && request.serviceCmd.equals(reply.serviceCmd) && waiting.remove(reply.getRequestSsoSeq(), request)) {
			deliver(request, reply);
		} else if (BaseApplication.getPushCenter() != null) {
			BaseApplication.getPushCenter().onFromServiceMsg(reply);
		} else {
			QLog.w(NetConnWrapper.tag, "no request waits for " + reply);
		}
	}

	private static void deliver(ToServiceMsg request, FromServiceMsg reply) {
		if (request.actionListener == null) {
			return;
		}
		try {
			request.actionListener.onRecvResp(request, reply);
		} catch (Exception e) {
			QLog.e(NetConnWrapper.tag, "listener of " + request + " failed", e);
		}
	}
}
