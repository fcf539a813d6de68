/*
 * Sends a page request for one online list through the bound connection service. The xml answer is
 * parsed into SongInfos on the connection task's thread, and the result is then handed to the
 * loader on the main thread. getList returns false until HttpEngine's service is bound, and it
 * asks SessionManager for a session before sending. Only the latest loader is kept and every
 * answer goes to it; the list code carried in the answer's extra tells which list arrived.
 */
package com.tencent.miniqqmusic.basic.online;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.controller.QQController;
import com.tencent.miniqqmusic.basic.net.HttpEngine;
import com.tencent.miniqqmusic.basic.net.ICallbackListener;
import com.tencent.miniqqmusic.basic.net.RequestMsg;
import com.tencent.miniqqmusic.basic.net.ResponseMsg;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.protocol.NetPageXmlRequest;
import com.tencent.miniqqmusic.basic.protocol.XmlResponse;
import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.util.Vector;

/**
 * Loads the online lists (MiniQQMusicConfig.ONLINE_LISTS) from the music server: a page request
 * (cid 105) for the list's group id, with the account for list 0 (my favourites), answered by
 * root.body.item elements whose name, singer and album are Base64 text.
 */
public class OnlineLoadManager {
	private static final String TAG = "OnlineLoadManager";
	private static final String LIST_CID = "105";
	/**
	 * Start 0 and end PAGE_SIZE - 1 ask for items 0 through 19.
	 */
	private static final int PAGE_SIZE = 20;
	private static final String LIST_KEY = "listCode";
	/**
	 * The order here is the order the parse paths are set in, so getMultiResult(i) returns field
	 * i. For example, 0 is id, 1 is type and 10 is size.
	 */
	private static final String[] FIELDS = { "id", "type", "name", "singer", "album", "interval", "wifiurl",
			"lowurl", "highurl", "dir", "size" };
	private static OnlineLoadManager instance;
	private OnlineLoader loader;

	/**
	 * Drops the singleton, so the next getInstance builds a fresh one with no loader.
	 */
	public static void programStart() {
		instance = null;
	}

	public static synchronized OnlineLoadManager getInstance() {
		if (instance == null) {
			instance = new OnlineLoadManager();
		}
		return instance;
	}

	/** Asks for list index for the loader; false when the request can't be sent. */
	public boolean getList(int index, OnlineLoader loader) {
		if (HttpEngine.sService == null) {
			return false;
		}
		// This returns at once if a uid is held; otherwise it only sends a request and does not
		// wait for the answer.
		SessionManager.getInstance().requestSession();
		NetPageXmlRequest request = new NetPageXmlRequest(LIST_CID);
		request.setGroupListId(MiniQQMusicConfig.ONLINE_LISTS[index]);
		// Only list 0, the favourites list, carries the account number, which is "0" while no
		// account is set.
		if (index == 0) {
			request.setFavor(String.valueOf(QQController.getInstance().getQQNum()));
		}
		request.setStart(0);
		request.setEnd(PAGE_SIZE - 1);
		// Because the xml body is non-null, RequestMsg makes this a POST.
		RequestMsg msg = new RequestMsg(SessionManager.getInstance().session.getProtocolUrl(), request.getRequestXml());
		Bundle extra = new Bundle();
		// The helper copies the request's extra into the response, which is how the list index
		// comes back in onResult.
		extra.putInt(LIST_KEY, index);
		msg.setExtra(extra);
		// The loader is stored before sending so that the callback finds it when the answer
		// arrives.
		this.loader = loader;
		try {
			HttpEngine.sService.sendMsg(msg, callback);
			return true;
		} catch (RemoteException e) {
			MusicLog.e(TAG, e);
			return false;
		}
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Hands the list to the loader on the main thread, where loadList runs and its songs are played. */
	private final ICallbackListener callback = new ICallbackListener.Stub() {
		public void onResult(int status, final ResponseMsg msg) {
			Vector<SongInfo> songs = null;
			// A timeout (-1), a failure (-2), a missing body or a parse exception all leave songs
			// null. An answer with no items gives an empty Vector instead.
			if (status == 0 && msg.getResponseData() != null) {
				try {
					songs = new SongListResponse(msg.getResponseData()).songs();
				} catch (Exception e) {
					MusicLog.e(TAG, e);
				}
			}
			final Vector<SongInfo> list = songs;
			mainHandler.post(new Runnable() {
				public void run() {
					loader.setSongs(list, msg.getExtra().getInt(LIST_KEY));
				}
			});
		}

		public void handleState(int state) {
		}
	};

	private static class SongListResponse extends XmlResponse {

		SongListResponse(byte[] data) {
			for (String field : FIELDS) {
				reader.setParsePath("root.body.item." + field);
			}
			parse(data);
		}

		private String get(int field, int i) {
			String value = reader.getMultiResult(field).elementAt(i);
			// Field indexes 2 to 4 (name, singer, album) arrive as Base64 text and are decoded;
			// all other fields are used as they are.
			return field >= 2 && field <= 4 ? decodeBase64(value) : value;
		}

		Vector<SongInfo> songs() {
			Vector<SongInfo> songs = new Vector<SongInfo>();
			Vector<String> ids = reader.getMultiResult(0);
			// When the answer has no id elements, getMultiResult is null, and the loop returns an
			// empty list.
			for (int i = 0; ids != null && i < ids.size(); i++) {
				// A number that fails to parse throws out of songs(), so onResult drops the whole
				// list to null.
				SongInfo song = new SongInfo(Integer.parseInt(get(1, i)), Long.parseLong(get(0, i)));
				song.setName(get(2, i));
				song.setSinger(get(3, i));
				song.setAlbum(get(4, i));
				song.setInterval(Integer.parseInt(get(5, i)));
				song.setWifiUrl(get(6, i));
				song.setWapLowRateUrl(get(7, i));
				song.setWapHighRateUrl(get(8, i));
				song.setDir(get(9, i));
				song.setHSize(Long.parseLong(get(10, i)));
				songs.add(song);
			}
			return songs;
		}
	}
}
