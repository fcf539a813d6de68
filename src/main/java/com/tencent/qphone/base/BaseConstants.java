package com.tencent.qphone.base;

public class BaseConstants {
	/** The server command that checks a caller's signatures before an account sync. */
	public static final String CMD_REQ_CHECKSIGNATURE = "ConfigService.CheckSignature";
	/**
	 * Longest silence (ms) on the socket before the reader closes it; -1 keeps the connection
	 * open however long it is quiet.
	 */
	public static long waitDataIntervTime = -1;
}
