package com.tencent.hd.qzone.util;

/**
 * The screens the app's windows are laid out for: a landscape tablet screen, at least 960 pixels
 * wide, whose width is at least 5/4 of its height.
 */
public class DeviceAdapterUtil {
	public static boolean isSupported(int width, int height) {
		return width >= 960 && width * 4 >= height * 5;
	}
}
