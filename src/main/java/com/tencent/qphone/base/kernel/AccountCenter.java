package com.tencent.qphone.base.kernel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The accounts the kernel knows in this process, by uin, and their sync with other apps. An
 * account travels as one string: its uin, then "&name=value" for each attribute, each part
 * encoded as in a URI, so that accounts join with ";".
 */
public class AccountCenter {
	private static final ConcurrentHashMap<String, SimpleAccount> accounts = new ConcurrentHashMap<String, SimpleAccount>();

	public static SimpleAccount getAccount(String uin) {
		return uin == null ? null : accounts.get(uin);
	}

	public static void putAccount(SimpleAccount account) {
		accounts.put(account.getUin(), account);
	}

	public static ArrayList<SimpleAccount> getUserList() {
		return new ArrayList<SimpleAccount>(accounts.values());
	}

	/** Tells the other apps (broadcast "sync") to fetch the stored account; -1 when there is none. */
	public static int syncAccount(String uin) {
		if (getAccount(uin) == null) {
			return -1;
		}
		sendSyncBroadcast(uin, "sync");
		return 0;
	}

	/** Forgets the account; with sendBroadcast the other apps are told (broadcast "del") to fetch it, and so forget it too. */
	public static void removeUser(String uin, boolean sendBroadcast) {
		accounts.remove(uin);
		if (sendBroadcast) {
			sendSyncBroadcast(uin, "del");
		}
	}

	private static void sendSyncBroadcast(String uin, String action) {
		Context context = BaseApplication.getContext();
		Intent intent = new Intent("com.tencent.msf.intent.account.sync");
		intent.putExtra("uin", uin);
		intent.putExtra("service", BaseApplication.getSyncServiceName());
		intent.putExtra("package", context.getPackageName());
		intent.putExtra("action", action);
		context.sendBroadcast(intent);
	}

	/**
	 * Answers another app's "cmd_sync_syncuser": the stored account of its uin (uin "0": every
	 * logged-in account), joined by ";", "" when there is none, with this app's sync service name,
	 * where the other app reports back.
	 */
	public static void handlerAccountSyncReq(ToServiceMsg msg) {
		StringBuilder found = new StringBuilder();
		for (SimpleAccount account : accounts.values()) {
			if (account.getUin().equals(msg.getUin()) || ("0".equals(msg.getUin()) && account.isLogined())) {
				found.append(found.length() == 0 ? "" : ";").append(storeString(account));
			}
		}
		FromServiceMsg reply = new FromServiceMsg(msg.getAppId(), msg.getRequestSsoSeq(), msg.getUin(), msg.serviceCmd);
		reply.setMsgSuccess();
		reply.addAttribute(msg.serviceCmd, found.toString());
		reply.addAttribute("cmd_sync_syncuser_service", BaseApplication.getSyncServiceName());
		try {
			msg.actionListener.onRecvFromMsg(reply);
		} catch (RemoteException e) {
			QLog.e("AccountCenter", "sync answer to " + msg + " failed", e);
		}
	}

	/** Stores the account that another app's sync answer carries and gives its uin. */
	public static String parseAndStroreAccount(String account) {
		String[] parts = account.split("&");
		SimpleAccount parsed = new SimpleAccount(Uri.decode(parts[0]));
		for (int i = 1; i < parts.length; i++) {
			String[] attribute = parts[i].split("=", 2);
			parsed.setAttribute(Uri.decode(attribute[0]), Uri.decode(attribute[1]));
		}
		putAccount(parsed);
		return parsed.getUin();
	}

	private static String storeString(SimpleAccount account) {
		StringBuilder text = new StringBuilder(Uri.encode(account.getUin()));
		for (Map.Entry<String, String> attribute : account.getAttributes().entrySet()) {
			if (attribute.getValue() != null) {
				text.append('&').append(Uri.encode(attribute.getKey())).append('=').append(Uri.encode(attribute.getValue()));
			}
		}
		return text.toString();
	}
}
