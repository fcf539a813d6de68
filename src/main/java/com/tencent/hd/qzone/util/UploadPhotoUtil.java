/*
 * Holds a static instance slot, an upload command and an upload key, all starting empty or null.
 */
package com.tencent.hd.qzone.util;

import com.tencent.hd.qzone.command.QZonePhotoUploadCMD;

public class UploadPhotoUtil {
	static UploadPhotoUtil instance = null;
	private QZonePhotoUploadCMD uploadCmd = null;
	private String uploadKey = "";
	public UploadPhotoUtil() {
	}
	
}
