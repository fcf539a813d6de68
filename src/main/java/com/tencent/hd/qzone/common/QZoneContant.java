package com.tencent.hd.qzone.common;

/**
 * Constants of the data service.
 */
public class QZoneContant {
	/**
	 * Key under which a reply's "cannon" bytes are decrypted (Cryptor.a uses its first 16 bytes).
	 */
	public static final byte[] responseKey = "QZoneResponseKey".getBytes();
}
