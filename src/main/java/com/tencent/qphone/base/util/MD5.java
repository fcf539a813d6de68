/*
 * Computes the MD5 digest of a string's UTF-8 bytes, either as raw bytes or as 32 upper-case hex
 * digits.
 */
package com.tencent.qphone.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static byte[] toMD5Byte(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/** The digest in upper-case hex. */
	public static String toMD5(String text) {
		StringBuilder hex = new StringBuilder();
		for (byte b : toMD5Byte(text)) {
			// Masking keeps each byte to two digits, so -1 becomes FF.
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}
}
