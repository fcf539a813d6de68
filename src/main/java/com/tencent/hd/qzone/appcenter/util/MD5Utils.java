/*
 * Computes MD5 digests as lowercase or uppercase hex via HexUtil.bytes2HexStr for strings, files
 * and whole folder trees. encodeFolder hashes each entry, recursing into subfolders, sorts the hex
 * strings, joins them and hashes the joined text. The folder hash therefore depends only on the
 * contents, not on file names or listing order.
 */
package com.tencent.hd.qzone.appcenter.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MD5Utils {
	
	@SuppressWarnings("rawtypes")
	private static Comparator strComparator = new StringComparator();

	/**
	 * Returns null if the digest cannot be made, since any exception is swallowed.
	 */
	private static byte[] encode(byte[] str) {
		byte[] ret = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(str);
			ret = md5.digest(); // 加密后的值
		} catch (Exception e) {
		}
		return ret;
	}
	
	// 参数为文件的绝对路径
	private static byte[] encodeFile(String fileName) {
		byte[] ret = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			File file = new File(fileName);
			// A missing file gives null, and a read error also leaves the result null after
			// printing the trace.
			if (!file.exists()) {
				return null;
			}
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			try {
				while ((len = in.read(buffer)) != -1) {
					md5.update(buffer, 0, len);
				}
				ret = md5.digest();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 参数为文件的绝对路径
	public static String encodeFileHexStr(String fileName) {
		return HexUtil.bytes2HexStr(encodeFile(fileName));
	}
	
	@SuppressWarnings("unchecked")
	// 将文件夹下的文件的md5按照字典顺序排序，对排序后的md5的字符串再进行md5加密
	public static String encodeFolder(String folderPath) {
		@SuppressWarnings("rawtypes")
		List list = new ArrayList();
		File folder = new File(folderPath);
		// null when the path is not a directory or cannot be listed; that null also flows up from
		// nested folders into the list.
		File[] fileStr = folder.listFiles();
		if (fileStr == null) {
			return null;
		}
		for (File file : fileStr) {
			list.add(file.isDirectory() ? encodeFolder(file.getAbsolutePath()) : encodeFileHexStr(file.getAbsolutePath()));
		}
		// Sorting by String.compareTo fixes the order, for example "b1..." and "0f..." become
		// "0f...", "b1...", so the listing order of the file system does not matter.
		Collections.sort(list, strComparator);
		StringBuilder sb = new StringBuilder();
		for (String temp : (List<String>) list) {
			System.out.println(temp);
			sb.append(temp);
		}
		return encodeHexStr(sb.toString());
	}

	public static String encodeHexStr(String str) {
		String ret = null;
		try {
			// The fixed UTF-8 encoding gives the same digest on every platform.
			ret = HexUtil.bytes2HexStr(encode(str.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void main(String args[]) {
		// Manual check that prints the folder hash for a fixed local path.
		System.out.println(MD5Utils.encodeFolder("E:\\test_project\\app_server_test\\WebContent\\system"));
	}

	private static class StringComparator implements Comparator<String> {
		public int compare(String str1, String str2) {
			return str1.compareTo(str2);
		}
	}
}
