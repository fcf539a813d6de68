package com.tencent.hd.qzone.appcenter.util;

public class HexUtil {

	/**
	 * Two lower-case hex digits a byte; null for null (a digest that could not be made).
	 */
	public static String bytes2HexStr(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}
