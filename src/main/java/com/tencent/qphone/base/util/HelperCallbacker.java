package com.tencent.qphone.base.util;

/**
 * What the kernel tells the application about: the connection, the network type, account sync.
 * The application's own callbacker overrides what it wants to hear.
 */
public class HelperCallbacker {
	public void onInvalidSign() {
	}

	public void onSyncUserSucc(String uin) {
	}

	public void onRecvSyncUserSuccReport(String packageName, String uin) {
	}

	public void onNetNone2Mobile() {
	}

	public void onNetWifi2None() {
	}

	public void onNetWifi2Mobile() {
	}

	public void onConnOpened(String serverAddress, String localAddress) {
	}

	public void onConnClose() {
	}
}
