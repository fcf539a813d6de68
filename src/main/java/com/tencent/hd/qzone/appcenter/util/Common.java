/*
 * Holds app-wide constants and static helpers for a storage layout rooted in a hidden folder on
 * external storage. Each path getter joins SDCARD_PATH, the root folder name and subfolder names
 * with File.separator. The file helpers delete folder trees, copy an InputStream into a file and
 * read a file into one string. getSystemFolderFileJson pairs each system-folder file name with its
 * MD5 hash from MD5Utils. lastUpdateTime is shared static state that loadUserData and saveUserData
 * move between memory and a private SharedPreferences file, and both of those methods need
 * mContext to be set first.
 */
package com.tencent.hd.qzone.appcenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common {

	public static final String UPDATE_SYSTEMFOLDER_URL = "http://app-server.example/html5/update.jsp";

	public static final String CHECK_UPDATE_URL = "http://app-server.example/html5/check_update.jsp?md5=";

	public static final String DEFAULT_USER_DATA_URL = "http://app-server.example/html5/get_data.jsp?last_update=";

	/**
	 * Read once when the class loads, so every path getter builds on the storage root known at
	 * that moment.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static final String SDCARD_FOLDER_ROOT = ".WebBuffer";

	public static final String ASSETS_FOLDER_ROOT = "Page";

	public static final String UpdateZipFileName = "update.zip";

	public static final String HomePageFileName = "index.htm";

	public static final String SystemFolderFileName = "system";

	public static final String UserFolderFileName = "user";

	public static final String UserDataFolderFileName = "data";

	public static final String UserImagesFolderFileName = "qzoneappicon";

	public static final String WallpaperFolderFileName = "wallpaper";

	public static final String jsInstanceName = "qqZoneAppList";

	public static final int PLATFORM = 3;

	public static final String SHARE_PERFERENCE_DATA = "qzoneapplist";

	public static final String DeleteSystemListFile = "_items_";

	// 最后一次更新的时间
	public static long lastUpdateTime = 0;

	/**
	 * Must be assigned before loadUserData or saveUserData is called, or getSharedPreferences
	 * throws a NullPointerException.
	 */
	public static Context mContext;

	/**
	 * Closes c if it is there; a failure to close is ignored.
	 */
	public static void closeQuietly(Closeable c) {
		// A null argument is allowed and does nothing.
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	// 删除文件夹
	public static boolean deleteDir(File dir) {
		// Children go depth-first before the folder itself, because File.delete does not remove a
		// non-empty directory; the method returns true whatever the individual deletes report.
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			// listFiles returns null on an I/O error, and the null check then skips the loop.
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDir(files[i]);
				} else if (files[i].isFile()) {
					deleteFile(files[i]);
				}
			}
		}
		// Also reached for a plain file, which this call deletes directly.
		dir.delete();
		return true;
	}

	// 删除文件夹及文件夹内的文件
	public static boolean deleteDirAndFiles(String dirPath) {
		File file = new File(dirPath);
		return deleteDir(file);
	}

	// 删除文件
	private static boolean deleteFile(File file) {
		// Calls deleteDir for a directory, so the two helpers recurse through each other; it
		// always returns true.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			deleteDir(file);
		}
		return true;
	}

	// 删除文件
	public static boolean deleteFile(String filePath) {
		boolean ret = true;
		File file = new File(filePath);
		// A path that does not exist counts as success and returns true.
		if (file.exists()) {
			ret = file.delete();
		}
		return ret;
	}

	public static void destroyApplication() {
		// Ends the current process at once, with no further lifecycle callbacks.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static String getHomePath() {
		return SDCARD_PATH + File.separator + SDCARD_FOLDER_ROOT;
	}

	public static String getIndexPagePath() {
		return getSystemFolderPath() + File.separator + HomePageFileName;
	}

	// 获取SDCard剩余容量(bytes)
	public static long getSDCardAvailableCount() {
		StatFs fs = new StatFs(SDCARD_PATH);
		// Casting before multiplying keeps the product from overflowing int: 1,000,000 blocks of
		// 4096 bytes is 4,096,000,000, which is above Integer.MAX_VALUE.
		return (long) fs.getAvailableBlocks() * fs.getBlockSize();
	}

	// 将SystemFolder内的文件名及其文件MD5(每个文件)以json字符串的形式作为参数返回
	public static String getSystemFolderFileJson() {
		JSONArray array = new JSONArray();
		try {
			File dir = new File(getSystemFolderPath());
			// A missing or non-directory folder leaves the array empty, so the method returns
			// "[]".
			if (dir.isDirectory() && dir.exists()) {
				String[] fileStr = dir.list();
				// Lists only the top level; the result looks like
				// [{"name":"index.htm","md5":"..."}].
				for (int i = 0; i < fileStr.length; ++i) {
					JSONObject obj = new JSONObject();
					String md5 = MD5Utils.encodeFileHexStr(getSystemFolderPath() + File.separator + fileStr[i]);
					obj.put("name", fileStr[i]);
					obj.put("md5", md5);
					array.put(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	public static String getSystemFolderPath() {
		return SDCARD_PATH + File.separator + SDCARD_FOLDER_ROOT + File.separator + SystemFolderFileName;
	}

	public static String getUpdateZipFilePath() {
		return getHomePath() + File.separator + UpdateZipFileName;
	}

	public static String getUserDataFolderPath() {
		return SDCARD_PATH + File.separator + SDCARD_FOLDER_ROOT + File.separator + UserFolderFileName + File.separator
				+ UserDataFolderFileName;
	}

	public static String getUserFolderPath() {
		return SDCARD_PATH + File.separator + SDCARD_FOLDER_ROOT + File.separator + UserFolderFileName;
	}

	public static String getUserImagesFolderPath() {
		return SDCARD_PATH + File.separator + SDCARD_FOLDER_ROOT + File.separator + UserFolderFileName + File.separator
				+ UserImagesFolderFileName;
	}

	public static String getWallpaperPath() {
		return SDCARD_PATH + File.separator + SDCARD_FOLDER_ROOT + File.separator + WallpaperFolderFileName
				+ File.separator;
	}

	public static String get_items_FilePath() {
		return getSystemFolderPath() + File.separator + DeleteSystemListFile;
	}

	// SDCard是否存在
	public static boolean hasSDCardAcessed() {
		// MEDIA_SHARED means the storage is exported over USB and not usable here; otherwise the
		// result is true only for MEDIA_MOUNTED, so a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
			return false;
		}
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	// 加载用户数据，比如最后一次更新的时间等
	public static void loadUserData() {
		SharedPreferences data = mContext.getSharedPreferences(Common.SHARE_PERFERENCE_DATA, Context.MODE_PRIVATE);
		// Falls back to 0 when the key has never been saved.
		lastUpdateTime = data.getLong("lastUpdateTime", 0);
	}

	/**
	 * 用本机环境编码方式读取文件
	 * 
	 * @param FilePath
	 */
	public static String readFileByLines(String FilePath) {
		String str = "";
		StringBuffer sb = new StringBuffer();
		File file = new File(FilePath);
		// A missing file gives an empty string instead of an exception.
		if (!file.exists()) {
			Logger.debug("Mira", "readFileByLines file is not found!!, path = " + FilePath);
			return str;
		}
		try {
			InputStream in = new FileInputStream(file);
			// No charset is passed, so the platform default encoding decodes the bytes.
			Reader reader = new InputStreamReader(in);
			try {
				int tempchar;
				while ((tempchar = reader.read()) != -1) {
					// Drops CR, LF and tab, so lines are joined with nothing between them:
					// "a\r\nb" becomes "ab"; each kept character is also echoed to standard
					// output.
					if (((char) tempchar) != '\r' && ((char) tempchar) != '\n' && ((char) tempchar) != '\t') {
						sb.append((char) tempchar);
						System.out.print((char) tempchar);
					}
				}
			} finally {
				// Closing the reader also closes the FileInputStream under it.
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a read error the characters read so far are still returned.
		str = sb.toString();
		return str;
	}

	// 保存当前用户数据
	public static void saveUserData() {
		SharedPreferences data = mContext.getSharedPreferences(Common.SHARE_PERFERENCE_DATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();
		editor.putLong("lastUpdateTime", lastUpdateTime);
		// commit writes synchronously before returning.
		editor.commit();
	}

	// InputStream写入文件
	public static boolean writeFile(InputStream inputStream, File file) throws IOException {
		// Creates or truncates the file; its parent folder must already exist.
		FileOutputStream outputStream = new FileOutputStream(file);
		try {
			byte[] data = new byte[1024 * 4];
			int size = 0;
			// Copies in 4 KB chunks until read returns -1.
			while (-1 != (size = inputStream.read(data))) {
				outputStream.write(data, 0, size);
			}
		} finally {
			try {
				if (null != outputStream) {
					outputStream.flush();
					outputStream.close();
				}
			} finally {
				// The input stream is closed here too, so the caller hands it over and must not
				// use it again.
				if (null != inputStream) {
					inputStream.close();
				}
			}
		}
		// Returns true on success; every failure surfaces as an IOException instead.
		return true;
	}

}
