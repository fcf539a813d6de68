/*
 * Singleton that resolves a uin to a portrait URL, memoizing it in portraitCache, and gets the
 * bitmap through ResLoader. loadPortrait requests an update from the service when no URL is known
 * and otherwise loads asynchronously with this object as notifier. onPortraitTask broadcasts 303
 * to the handlers list while enabled.
 */
package com.tencent.hd.qzone.datamodel;

import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.hd.qzone.datamodel.resmodel.ResLoader;
import com.tencent.hd.qzone.datamodel.resmodel.ResNotifier;
import com.tencent.hd.qzone.datamodel.resmodel.ResTask;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.util.HashMap;

public class QZonePortraitData extends QZoneBaseData implements ResNotifier {
	static QZonePortraitData instance = null;
	String portraitUrl = null;
	boolean enabled = true;
	
	/**
	 * Keyed by the boxed Long uin; getPortrait reads it, but only loadPortrait adds entries.
	 */
	HashMap portraitCache = new HashMap();

	public static QZonePortraitData getInstance() {
		if (instance == null) {
			instance = new QZonePortraitData();
		}
		return instance;
	}

	public QZonePortraitData() {
	}

	/**
	 * Returns only a bitmap already held locally and starts no load; null when no URL is found.
	 */
	public Bitmap getPortrait(long uin) {
		
		String u = (String) portraitCache.get(uin);
		if(u == null){
			u = QZServiceImpl.getInstance().getPortraitUrl(uin, uin);
		}
		
		return u!=null?ResLoader.getInstance().getLocalBitmap(u):null;
	}

	public Bitmap loadPortrait(Handler handler, long uin) {
		Bitmap bmp = null;
		if(isEnabled() == false){
			return null;
		}
		String u = (String)portraitCache.get(uin);
		
		if(u == null){
			u = QZServiceImpl.getInstance().getPortraitUrl(LoginData.getInstance().getUin(), uin);
			// With no URL yet, an update request goes out on the caller's handler and null is
			// returned; a later call may find the URL.
			if(u == null) {
				QZServiceImpl.getInstance().requestUpdatePortrait(handler, LoginData.getInstance().getUin(), ""+uin);	
			}
			else portraitCache.put(uin, u);
		}

		if (u != null) {
			bmp = ResLoader.getInstance().loadBitmapAsync(u, this);
		}
		
		return bmp;
	}

	// ~ ~~~~~~~~~~~~~~~~~~~~~~~~~~~Callback methods~~~~~~~~~~~~~~~~~~~~~~~~~~~
	public boolean onPortraitTask(ResTask task) {
		// When disabled, the callback still returns true but notifies no handlers.
		if (isEnabled() == false) {
			return true;
		}
		if (task != null && task.serial == LoginData.getInstance().getUin()) {

		}
		dispatchEmptyMessage(303);
		return true;
	}

	@Override
	public void onLoadException(ResTask task, Exception ex) {

	}

	public boolean isEnabled() {
		return enabled;
	}
}
