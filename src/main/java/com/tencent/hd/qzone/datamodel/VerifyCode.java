/*
 * Static holder for image bytes and text, initially null and empty.
 */
package com.tencent.hd.qzone.datamodel;

public class VerifyCode {

	public static byte[] imageData = null;
	public static String verifyText = "";
}
