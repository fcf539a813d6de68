/*
 * Copies drawable wallpaper resources into JPEG files inside a given folder, one per resource id,
 * and skips files that already exist. copyAllWallpaper starts one background thread that calls
 * copyCurrentWallpaper for each id in turn, while copyCurrentWallpaper can also be called directly
 * and returns the absolute path of the file.
 */
package com.tencent.hd.qzone.appcenter.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WallpaperUtils {

	public static void copyAllWallpaper(Resources res, int[] skins, String dirName) {
		new Thread(new CopyThread(res, skins, dirName), "CopyAllWallpaperThread").start();
	}

	public static String copyCurrentWallpaper(Resources res, int wallpaperResource, String dirName) {
		// dirName is joined with no separator, so it must end with one: id 42 with "/w/" gives
		// "/w/42.jpg".
		File file = new File(dirName + wallpaperResource + ".jpg");
		if (file.exists()) {
			return file.getAbsolutePath();
		} else {
			// The cast needs a bitmap drawable; any other drawable type throws outside the try.
			BitmapDrawable d = (BitmapDrawable) res.getDrawable(wallpaperResource);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			try {
				FileOutputStream fos = new FileOutputStream(file);
				createBitmapFile(d.getBitmap(), fos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The path is returned even if writing failed, so the file may be missing or partial.
			return file.getAbsolutePath();
		}
	}

	private static void createBitmapFile(Bitmap bitmap, OutputStream out) {
		if (bitmap != null) {
			try {
				// JPEG at quality 50 of 100; the stream is flushed and closed here, so callers do
				// not close it.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
				out.flush();
				out.close();
			} catch (IOException e) {
				Log.w("WallpaperUtils", "Could not createBitmapFile");
			}
		}
	}

	static private class CopyThread implements Runnable {
		private final Resources res;
		private final int[] skins;
		private final String path;

		public CopyThread(Resources res, int[] skins, String path) {
			this.res = res;
			this.skins = skins;
			this.path = path;
		}

		public void run() {
			// Runs in array order, one file at a time, on the thread started by copyAllWallpaper.
			for (int wallpaper : skins) {
				WallpaperUtils.copyCurrentWallpaper(res, wallpaper, path);
			}
		}
	}

}
