/*
 * Keeps one Session per program run and fills its uid either from the player preferences or from
 * the server's answer. readSessionFromDB must run before an answer arrives for the uid to be
 * saved. The answer is handled on the connection task's thread, which also sets the static
 * unsupportedIp flag.
 */
package com.tencent.miniqqmusic.basic.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.audio.QQPlayerPreferences;
import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.net.HttpEngine;
import com.tencent.miniqqmusic.basic.net.ICallbackListener;
import com.tencent.miniqqmusic.basic.net.RequestMsg;
import com.tencent.miniqqmusic.basic.net.ResponseMsg;
import com.tencent.miniqqmusic.basic.protocol.SessionRequest;
import com.tencent.miniqqmusic.basic.protocol.XmlResponse;
import com.tencent.miniqqmusic.basic.util.MusicLog;
import com.tencent.miniqqmusic.basic.util.Util;

/**
 * Holds the session: the uid saved by an earlier run, else the one the server gives on a session
 * request (cid 100), which also tells whether the server serves this client's address
 * (unsupportedIp).
 */
public class SessionManager {
	private static final String TAG = "SessionManager";
	private static final String UID_KEY = "uid";
	/**
	 * The flag is static, so it outlives programStart's reset and keeps its value until the next
	 * answer.
	 */
	public static boolean unsupportedIp = false;
	private static SessionManager instance;
	public final Session session = new Session();
	private SharedPreferences preferences;

	public static void programStart() {
		// The next getInstance builds a new Session whose uid stays empty until readSessionFromDB
		// or an answer fills it.
		instance = null;
	}

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public void readSessionFromDB(Context context) {
		preferences = QQPlayerPreferences.getPreferences(context);
		// The default "" means no uid is held, so requestSession will ask the server.
		session.uid = preferences.getString(UID_KEY, "");
	}

	/** Asks the server for a session unless one is held; the answer is saved for later runs. */
	public void requestSession() {
		// The uid is only set when the answer arrives, so every call made before then sends
		// another request.
		if (session.uid.length() > 0 || HttpEngine.sService == null) {
			return;
		}
		SessionRequest request = new SessionRequest();
		request.setMobileInfo(Util.getMobileOS());
		request.setMobileType(Util.getMobileType());
		request.setChannel(MiniQQMusicConfig.getAppName());
		try {
			HttpEngine.sService.sendMsg(new RequestMsg(session.getProtocolUrl(), request.getRequestXml()), callback);
		} catch (RemoteException e) {
			MusicLog.e(TAG, e);
		}
	}

	private final ICallbackListener callback = new ICallbackListener.Stub() {
		public void onResult(int status, ResponseMsg msg) {
			if (status != 0 || msg.getResponseData() == null) {
				return;
			}
			XmlResponse response = new XmlResponse() {
			};
			// In the reader, index 0 is the uid and index 1 is the unsupportedip flag, following
			// the order of the paths given here.
			response.reader.setParsePath(new String[] { "root.body.uid", "root.body.unsupportedip" });
			response.parse(msg.getResponseData());
			// Only the exact text "1" sets the flag; a missing element clears it.
			unsupportedIp = "1".equals(response.reader.getResult(1));
			String uid = response.reader.getResult(0);
			if (uid != null) {
				session.uid = uid;
				// Preferences are null when readSessionFromDB never ran; the uid is then kept for
				// this run only.
				if (preferences != null) {
					// commit writes synchronously on the callback thread, so the uid is stored
					// before onResult returns.
					preferences.edit().putString(UID_KEY, uid).commit();
				}
			}
		}

		public void handleState(int state) {
		}
	};
}
