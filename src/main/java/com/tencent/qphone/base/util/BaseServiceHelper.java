package com.tencent.qphone.base.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.qphone.base.kernel.AccountCenter;
import com.tencent.qphone.base.kernel.MessageSender;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * An app's way into the kernel: it sends for one app id and hands the replies to its listener.
 * The login commands: "login.auth" (uin and MD5 password), "login.chgTok" (a phone number in place
 * of the uin), "login.submitCode" and "login.refreshCode" (the verification code a login was
 * answered with), "login.getSid" (the session id, against the login's token "A2").
 */
public class BaseServiceHelper {
	final int appId;
	final BaseActionListener listener;

	BaseServiceHelper(int appId, BaseActionListener listener) {
		this.appId = appId;
		this.listener = listener;
	}

	public static BaseServiceHelper getBaseServiceHelper(int appId, BaseActionListener listener) {
		return new BaseServiceHelper(appId, listener);
	}

	/** The login token of a logged-in uin, or null. */
	public static byte[] getA2(String uin) {
		SimpleAccount account = AccountCenter.getAccount(uin);
		String a2 = account == null ? null : account.getAttribute("A2");
		return a2 == null ? null : a2.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Sends the message; a message without a listener of its own answers to this helper's. A
	 * message addressed to the application's sync service goes to that sub-service instead.
	 */
	public int sendMsg(ToServiceMsg msg) {
		if (msg.getAppId() == -1) {
			msg.setAppId(appId);
		}
		if (msg.actionListener == null) {
			msg.actionListener = listener;
		}
		String syncServiceName = BaseApplication.getSyncServiceName();
		if (syncServiceName != null && syncServiceName.equals(msg.getServiceName())) {
			sendToSyncService(msg);
			return msg.getRequestSsoSeq();
		}
		return MessageSender.sendMsg(msg);
	}

	private static IBaseService syncService;
	private static final ArrayList<ToServiceMsg> waitingForSyncService = new ArrayList<ToServiceMsg>();

	/**
	 * Hands the message to the sync sub-service through its binder, binding it (action
	 * "com.tencent.qphone.base.subservice") on first use; until it is connected messages wait. When
	 * it can't be bound, each waiting message is answered with result code 1004.
	 */
	private static synchronized void sendToSyncService(ToServiceMsg msg) {
		if (syncService != null) {
			deliverToSyncService(msg);
			return;
		}
		waitingForSyncService.add(msg);
		if (waitingForSyncService.size() > 1) {
			return;
		}
		Context context = BaseApplication.getContext();
		Intent intent = new Intent("com.tencent.qphone.base.subservice").setPackage(context.getPackageName());
		boolean bound = context.bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				synchronized (BaseServiceHelper.class) {
					syncService = IBaseService.Stub.asInterface(binder);
					for (ToServiceMsg waiting : waitingForSyncService) {
						deliverToSyncService(waiting);
					}
					waitingForSyncService.clear();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				synchronized (BaseServiceHelper.class) {
					syncService = null;
				}
			}
		}, Context.BIND_AUTO_CREATE);
		if (!bound) {
			for (ToServiceMsg waiting : waitingForSyncService) {
				FromServiceMsg reply = new FromServiceMsg(waiting.getAppId(), waiting.getRequestSsoSeq(), waiting.getUin(), waiting.serviceCmd);
				reply.resultCode = 1004;
				try {
					waiting.actionListener.onActionResult(reply);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			waitingForSyncService.clear();
		}
	}

	private static void deliverToSyncService(ToServiceMsg msg) {
		try {
			syncService.sendToServiceMsg(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void login(String uin, byte[] passwordMd5, boolean force) {
		ToServiceMsg msg = new ToServiceMsg("", uin, "login.auth");
		msg.extraData.putByteArray("pwd", passwordMd5);
		sendLogin(msg);
	}

	/** Logs in with a phone number, which the server changes for its uin. */
	public void changeUinAndLogin(String phone, byte[] passwordMd5, int timeout, boolean force, int type) {
		ToServiceMsg msg = new ToServiceMsg("", phone, "login.chgTok");
		msg.extraData.putByteArray("pwd", passwordMd5);
		msg.setTimeout(timeout);
		sendLogin(msg);
	}

	public void sendLoginVerifyCode(String uin, String code) {
		ToServiceMsg msg = new ToServiceMsg("", uin, "login.submitCode");
		msg.extraData.putString("code", code);
		sendLogin(msg);
	}

	public void refreshLoginVerifyCode(String uin) {
		sendLogin(new ToServiceMsg("", uin, "login.refreshCode"));
	}

	/**
	 * A login's success makes its uin a logged-in account, holding the token, and starts the push
	 * center, before the listener hears of it.
	 */
	private void sendLogin(ToServiceMsg msg) {
		msg.actionListener = new BaseActionListener() {
			@Override
			public void onActionResult(FromServiceMsg reply) throws RemoteException {
				if (reply.isSuccess()) {
					SimpleAccount account = AccountCenter.getAccount(reply.uin);
					if (account == null) {
						account = new SimpleAccount(reply.uin);
					}
					account.setAttribute("A2", (String) reply.getAttribute("A2"));
					account.setAttribute("logined", "true");
					AccountCenter.putAccount(account);
					BaseApplication.startPushCenter();
				}
				listener.onRecvFromMsg(reply);
			}
		};
		sendMsg(msg);
	}

	/** The kernel's account for the uin, as attribute "baseSdk.auth.getSimpleUser" (null when it has none). */
	public FromServiceMsg getSimpleUser(String uin) {
		FromServiceMsg msg = new FromServiceMsg(appId, 0, uin, "baseSdk.auth.getSimpleUser");
		msg.addAttribute("baseSdk.auth.getSimpleUser", AccountCenter.getAccount(uin));
		msg.setMsgSuccess();
		return msg;
	}

	public void setSimpleUser(SimpleAccount account) {
		AccountCenter.putAccount(account);
	}

	/** Asks the server for the uin's session id and waits for the answer (attribute "login.getSid"). */
	public FromServiceMsg getSID(String uin) throws InterruptedException {
		final ArrayBlockingQueue<FromServiceMsg> reply = new ArrayBlockingQueue<FromServiceMsg>(1);
		ToServiceMsg msg = new ToServiceMsg("", uin, "login.getSid");
		byte[] a2 = getA2(uin);
		if (a2 != null) {
			msg.extraData.putByteArray("A2", a2);
		}
		msg.actionListener = new BaseActionListener() {
			@Override
			public void onActionResult(FromServiceMsg msg) {
				reply.offer(msg);
			}
		};
		sendMsg(msg);
		return reply.take();
	}
}
