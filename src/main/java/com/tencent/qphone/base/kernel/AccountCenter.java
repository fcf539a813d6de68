package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.SimpleAccount;

import java.util.concurrent.ConcurrentHashMap;

/** The accounts the kernel knows in this process, by uin. */
public class AccountCenter {
	private static final ConcurrentHashMap<String, SimpleAccount> accounts = new ConcurrentHashMap<String, SimpleAccount>();

	public static SimpleAccount getAccount(String uin) {
		return uin == null ? null : accounts.get(uin);
	}

	public static void putAccount(SimpleAccount account) {
		accounts.put(account.getUin(), account);
	}
}
