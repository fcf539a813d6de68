/*
 * Keeps a single TCP connection to a server shared by every instance and passes received bytes to
 * the codec base class. openConn picks an endpoint from the static list that setSso fills and
 * calls doConn on it. doConn opens the socket and starts a SocketReader thread, which polls the
 * input stream and hands each chunk to onReceData. sendData opens the connection on demand before
 * writing. closeConn tears down the socket, streams, reader flag and simple-head state, then
 * notifies listeners. The socket, streams, connected flag and reader lock are static, so all
 * instances share them.
 */
package com.tencent.qphone.base.kernel;

import android.net.Proxy;

import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.CodecWarpper;
import com.tencent.qphone.base.util.QLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NetConnWrapper extends CodecWarpper {
	public static final String tag = "NetConnWrapper";
	public static final int CODE_A3_Error = 210;
	public static final int CODE_ConnFull = 302;
	public static final int CODE_D2Expired = -10001;
	public static final int CODE_InvalidD2 = -10003;
	public static final int CODE_D2Key2NotExisted = -10004;
	public static final int CODE_D2Required = -10005;
	public static final int CODE_UinNoMatch = -10006;
	public static final int CODE_NEEDA2ANDIMEI = -10008;
	public static final int CODE_USER_EXPIRED = -12003;
	ServerEndpoint validateModeServerEndpointKey = ServerEndpoint
			.parse("socket://203.0.113.1:14000#46000_46002_46001_46003:1:1");
	ServerEndpoint testModeServerEndpointKey = ServerEndpoint
			.parse("socket://203.0.113.2:62000"); // 联调测试环境IP
	/**
	 * Built-in endpoints, copied into socketEndpointKeys when the class loads.
	 */
	static ArrayList<ServerEndpoint> defaultSocketSso = new ArrayList<ServerEndpoint>();
	static {
		defaultSocketSso.add(ServerEndpoint
				.parse("socket://203.0.113.3:14000#46000_46002:0:1"));
		defaultSocketSso.add(ServerEndpoint
				.parse("socket://203.0.113.4:14000#46003:0:1"));
		defaultSocketSso.add(ServerEndpoint
				.parse("socket://203.0.113.5:14000#46001:0:1"));
		defaultSocketSso.add(ServerEndpoint
				.parse("socket://sso.example:8080#00000:0:1"));
		defaultSocketSso.add(ServerEndpoint
				.parse("socket://203.0.113.6:8080#00001:1:1"));

	}
	static ArrayList<ServerEndpoint> socketEndpointKeys = new ArrayList<ServerEndpoint>();
	static {
		socketEndpointKeys.addAll(defaultSocketSso);
	}
	
	/**
	 * Only KIND_EXCLUDED entries are inserted; KIND_PREFERRED entries are skipped. New entries go
	 * to the head of the list in their given order. For input [A, B], A lands at index 0 and B at
	 * index 1, ahead of the existing entries. Any entry for which contains already reports true is
	 * skipped and does not advance the insert position.
	 */
	public static void setSso(ArrayList<ServerEndpoint> serverListToAdd) {
		int preferredStart = 0;
		for (ServerEndpoint e : serverListToAdd) {
			// 是否优先试的服务器IP列表
			if (e.getKind().equals(ServerEndpoint.KIND_PREFERRED)) {
				// preferred endpoints are not added here
			} else if (e.getKind().equals(ServerEndpoint.KIND_EXCLUDED)) {
				// 检查重复
				if (!socketEndpointKeys.contains(e)) {
					socketEndpointKeys.add(preferredStart, e);
					preferredStart++;
				}
			}
		}
	}

	/**
	 * Replaces the whole endpoint list with the given one and drops the current connection, so the
	 * next send reconnects using the new list.
	 */
	public void setTestSso(ArrayList<ServerEndpoint> serverListToAdd) {
		socketEndpointKeys.clear();
		setSso(serverListToAdd);
		closeConn();
	}

	SocketReader socketReader;
	static AtomicBoolean isConned = new AtomicBoolean();
	static Socket socket;
	static OutputStream out = null;
	static BufferedInputStream in = null;
	static Object socketReaderLock = new Object();
	static String nowUsedAdd = "";

	static long lastCheckTime = -1;
	static AtomicInteger threadNum = new AtomicInteger();

	/**
	 * Returns true at once if already connected; otherwise returns on the first endpoint whose
	 * doConn succeeds. In testMode the test endpoint is tried first, and a failure falls through
	 * to the normal search. In validateMode only the validate endpoint is tried in the second
	 * stage; otherwise endpoints are filtered by connection type. The last stage tries every entry
	 * with isBackup == 1. Returns false only when every attempt threw.
	 */
	public synchronized boolean openConn(int timeout) {
		if (!isConned.get()) {
			if (BaseApplication.testMode) {
				try {
					doConn(timeout, testModeServerEndpointKey);
					return true;
				} catch (Exception e) {
					QLog.e(tag, e.toString(), e);
				}
			}
			
			if (!BaseApplication.validateMode ) {// 验证服务器
				ArrayList<ServerEndpoint> tmp = socketEndpointKeys;
				for (ServerEndpoint key : tmp) {
					boolean netTypeMatch;
					// When getConnInfo() is 1, only endpoints whose url contains "00000" qualify.
					// Otherwise an endpoint qualifies if no default proxy host is set, or if its
					// netType is 1.
					if (BaseApplication.getConnInfo() == 1) {
						netTypeMatch = key.url.indexOf("00000") > -1;
					} else {
						netTypeMatch = (Proxy.getDefaultHost() == null)||(key.netType == 1);
					}
					
					if (netTypeMatch) {
						try {
							doConn(timeout, key);
							return true;
						} catch (Exception e) {
							QLog.e(tag, e.toString(), e);
						}
					}
					
				}
			}else {
				try {
					doConn(timeout, validateModeServerEndpointKey);
					return true;
				} catch (Exception e) {
					QLog.e(tag, e.toString(), e);
				}
			}
			// 迭代ipList 进行尝试链接
			ArrayList<ServerEndpoint> tmp = socketEndpointKeys;
			for (ServerEndpoint key : tmp) {
				if(key.isBackup == 1){
					try {
						doConn(timeout, key);
						return true;
					} catch (Exception e) {
						QLog.e(tag, e.toString(), e);
					}
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * The order matters: the streams are assigned before the reader starts, because the reader
	 * reads the static in field. isConned is set only after connect succeeded and the reader is
	 * running. Any failure throws to openConn, which moves on to the next endpoint.
	 */
	private void doConn(int timeout, ServerEndpoint key)
			throws SocketException, IOException {
		InetSocketAddress isa = new InetSocketAddress(key.getHost(),
				key.getPort());
		socket = new Socket();
		socket.setSoTimeout(timeout);
		socket.setTcpNoDelay(true);
		socket.setKeepAlive(true);
		QLog.d(tag, "try conn " + key);
		socket.connect(isa, timeout);
		GlobalManager.nowSocketConnAdd = socket.getLocalAddress()
				.getHostAddress()
				+ ":" + socket.getLocalPort();
		nowUsedAdd = key.toString();

		out = socket.getOutputStream();
		in = new BufferedInputStream(socket.getInputStream());
		socketReader = new SocketReader();
		socketReader.start();
		isConned.set(true);
		QLog.d(tag, "conn " + key + " succ");

		BaseApplication.getApplicationHelperCallbacker().onConnOpened(
				key.toString(), GlobalManager.nowSocketConnAdd);
	}

	/**
	 * Polls rather than blocking on read. When no bytes are available it waits up to 500 ms on
	 * socketReaderLock; sendData and closeConn notify that lock to wake it early.
	 */
	class SocketReader extends Thread {
		boolean running;
		long lastReceiveTime;

		public SocketReader() {
			lastReceiveTime = System.currentTimeMillis();
			running = true;
		}

		@Override
		public void run() {
			while (running) {
				try {
					int newByte = 0;
					while (running && in != null) {
						newByte = in.available();
						if (newByte == 0) {
							synchronized (socketReaderLock) {
								socketReaderLock.wait(500);
							}
							// Idle timeout. With waitDataIntervTime = 60000, a connection that has
							// received nothing for more than 60 s is closed on the next wake-up. A
							// value of -1 disables the check.
							if (BaseConstants.waitDataIntervTime != -1) {
								long intv = System.currentTimeMillis()
										- lastReceiveTime;
								if (intv > BaseConstants.waitDataIntervTime) {
									closeConn();
								}
							}
						} else {
							break;
						}
					}

					if (!running) {
						break;
					}
					// Reads up to the count that available() reported. Only the bytes actually
					// read are copied out, counted as incoming traffic and passed to onReceData.
					byte[] bytes = new byte[newByte];
					int bytesNum = in.read(bytes);
					if (bytesNum > 0) {
						lastReceiveTime = System.currentTimeMillis();
						byte[] recvBytes = new byte[bytesNum];
						System.arraycopy(bytes, 0, recvBytes, 0, bytesNum);
						NetFlowMonitor.addBytes(false, recvBytes.length);
						onReceData(recvBytes);
						// While the flow monitor is unchecked, check runs at most once every 3000
						// ms.
						if (!NetFlowMonitor.isChecked()) {
							if (lastCheckTime == -1
									|| (System.currentTimeMillis() - lastCheckTime) > 3000) {
								lastCheckTime = System.currentTimeMillis();
								NetFlowMonitor.check(BaseApplication.getContext());
							}
						}
					}
				} catch (Throwable e) {
					QLog.e(tag, e.toString(), e);
					closeConn();
				}
			}
		}
	}

	/**
	 * Synchronized with openConn, and returns early when the socket is already null, so repeated
	 * calls are harmless. Setting running to false and then notifying the lock wakes the reader so
	 * it can leave its loop. After the sockets close, simple-head users are reset and the push
	 * center and callbacks are told. A failure in onConnClose is logged and not propagated.
	 */
	public synchronized void closeConn() {
		if (socket == null) {
			QLog.d(tag, "socket also closed, return.");
			return;
		}
		QLog.d(tag, "try " + socket + " close");
		GlobalManager.nowSocketConnAdd = null;
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
		if (socketReader != null) {
			socketReader.running = false;
		}
		synchronized (socketReaderLock) {
			socketReaderLock.notify();
		}
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		socketReader = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		socket = null;
		isConned.set(false);
		QLog.d(tag, "close socket finished");
		resetUserSimpleHead();
		if (BaseApplication.getPushCenter() != null) {
			BaseApplication.getPushCenter().onConnClosed();
		}
		BaseApplication.getApplicationHelperCallbacker().onConnClose();
		try {
			onConnClose();
		} catch (Exception e) {
			QLog.e(tag, "onConnClose ", e);
		}
	}

	/**
	 * Returns false when no connection could be opened. For login.chgTok and login.auth the uin is
	 * first taken off the simple-head set. Any write failure closes the connection and rethrows to
	 * the caller.
	 */
	public boolean sendData(String cmd, String uin, int seq, byte[] bytes,
			int timeout) throws Exception {
		openConn(timeout);
		try {
			if (isConned.get()) {
				if (cmd.equals("login.chgTok") || cmd.equals("login.auth")) {
					this.setUinUseSimpleHead(uin, false);
				}
				out.write(bytes);
				out.flush();
				NetFlowMonitor.addBytes(true, bytes.length);
				// Wakes the reader so that it polls for the reply without waiting out its 500 ms
				// timeout.
				synchronized (socketReaderLock) {
					socketReaderLock.notify();
				}
				QLog.d(tag, "send msg " + cmd + " seq:" + seq + " at "
						+ nowUsedAdd + " succ. bytes:" + bytes.length);
				return true;
			}
		} catch (Exception e) {
			closeConn();
			throw e;
		}
		return false;
	}

	/**
	 * Uins currently switched to the simple header, tracked so that resetUserSimpleHead can switch
	 * all of them off when the connection closes.
	 */
	HashSet<String> simpleHeadUsers = new HashSet<String>();

	synchronized void setUinUseSimpleHead(String uin, boolean useSimpleHead) {
		if (useSimpleHead) {
			simpleHeadUsers.add(uin);
		} else {
			simpleHeadUsers.remove(uin);
		}
		this.setUseSimpleHead(uin, useSimpleHead);
	}

	synchronized void resetUserSimpleHead() {
		Iterator<String> itr = simpleHeadUsers.iterator();
		while (itr.hasNext()) {
			String uin = itr.next();
			this.setUseSimpleHead(uin, false);
		}
		simpleHeadUsers.clear();
	}

	@Override
	public void onResponse(Object msgRecved) {
		MessageSender.getInstance().getCallbackerThreadPool()
				.submit(new ResponseTask(this, msgRecved));
	}

	@Override
	public void onInvalidSign() {
		GlobalManager.getHelperCallbacker().onInvalidSign();
	}

	@Override
	public void onInvalidData(int bytesNum) {
		QLog.d(tag, "found inVaildData, size is " + bytesNum
				+ ", try to closeConn");
		closeConn();
	}
}
