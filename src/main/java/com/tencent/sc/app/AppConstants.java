/*
 * Builds the app's storage paths once, each ending in a slash; logDir is the external storage root
 * plus /Tencent/PersonalCenter/log/.
 */
package com.tencent.sc.app;

import android.os.Environment;

public interface AppConstants {
	public static String  externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String  personalCenterDir  = externalStorageDir+"/Tencent/PersonalCenter/";
	public static String  logDir             = personalCenterDir + "log/";
}
