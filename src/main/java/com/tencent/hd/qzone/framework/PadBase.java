package com.tencent.hd.qzone.framework;

import android.app.Activity;


/**
 * The one place that holds the app's message hub (a single UIMsgHandler, handed out under every
 * name its callers use), the main activity and the current user.
 */
public class PadBase {
	private static PadBase instance = null;

	private final UIMsgHandler msgHandler = new UIMsgHandler();

	private Activity activity;

	public static synchronized PadBase getInstance() {
		if (instance == null) {
			instance = new PadBase();
		}
		return instance;
	}

	public UIMsgHandler getHandler() {
		return msgHandler;
	}

	public UIMsgHandler getMsgHandler() {
		return msgHandler;
	}

	public UIMsgHandler getUIMsgHandler() {
		return msgHandler;
	}

	public UIMsgHandler getImMsgManager() {
		return msgHandler;
	}

	public UIMsgHandler getServiceHandler() {
		return msgHandler;
	}

	public Activity getActivity() {
		return activity;
	}

	void setActivity(Activity activity) {
		this.activity = activity;
	}
}
