/*
 * Singleton that starts and stops the mini music player. init resets the module singletons, reads
 * the saved session, starts the HTTP service if it is not running, binds to the player service and
 * registers a receiver for three player broadcasts. playerService is the remote player that the
 * playback methods call, and while it is null they do nothing or return false. release undoes
 * init: it broadcasts an exit, unregisters the receiver, stops playback, unbinds both services and
 * closes the panel. The remaining methods delegate to MiniPlayBarManager.
 */
package com.tencent.miniqqmusic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.album.AlbumLoadManager;
import com.tencent.miniqqmusic.basic.audio.IQQPlayerService;
import com.tencent.miniqqmusic.basic.audio.QQMusicServiceUtils;
import com.tencent.miniqqmusic.basic.audio.QQPlayerService;
import com.tencent.miniqqmusic.basic.controller.QQController;
import com.tencent.miniqqmusic.basic.net.ApnManager;
import com.tencent.miniqqmusic.basic.net.HttpEngine;
import com.tencent.miniqqmusic.basic.online.OnlineLoadManager;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.session.SessionManager;

import java.util.Vector;

public class MiniMusicManager {

	MiniQQMusicPanel panel;
	private static MiniMusicManager instance;
	private Context context;
	IQQPlayerService playerService = null;

	private ServiceConnection serviceConnection = new MusicServiceConnection(
			MiniMusicManager.this);
	private BroadcastReceiver receiver = new MediaBroadcastReceiver(this);

	private MiniMusicManager() {

	}

	public static synchronized MiniMusicManager getInstance() {

		if (instance == null) {
			instance = new MiniMusicManager();
		}
		return instance;
	}

	/**
	 * The module state is reset before the session is read, so values left over from an earlier
	 * run are not mixed with the new session.
	 */
	private void initModules() {
		SessionManager.programStart();
		AlbumLoadManager.programStart();
		AlbumItemManager.clearInstance();
		OnlineLoadManager.programStart();
		OnlineItemManager.reset();
		MiniPlayBarManager.reset();
	}

	public void init(Context context) {

		this.context = context;

		initModules();

		SessionManager.getInstance().readSessionFromDB(context);

		// The server is started only when HttpEngine.sService is null, so calling init again does
		// not start a second one.
		if (HttpEngine.sService == null) {

			HttpEngine.startServer(context);
		}

		QQMusicServiceUtils.bindToService(context, serviceConnection);

		IntentFilter filter = new IntentFilter();
		filter.addAction(QQPlayerService.META_CHANGED);
		filter.addAction(QQPlayerService.SERVICE_PLAY_TIPS);
		filter.addAction(QQPlayerService.PLAYBACK_COMPLETE);
		this.context.registerReceiver(receiver, filter);
	}

	public void setPlayBar(MiniPlayBar bar) {
		MiniPlayBarManager.getInstance().setPlayBar(bar);
	}

	public void onQQNumChanged(String qqnumStr) {

		long oldQQNum = QQController.getInstance().getQQNum();
		if (QQController.getInstance().changeQQNum(qqnumStr)) {
			long newQQNum = QQController.getInstance().getQQNum();

			// Going from a number below 10000 to one of 10000 or more leaves loading and playback
			// running; any other accepted change stops both. For example, 0 to 123456 keeps
			// playing, while 123456 to 654321 stops. Nothing happens when changeQQNum returns
			// false.
			if (oldQQNum < 10000 && newQQNum >= 10000) {
			} else {
				OnlineItemManager.getInstance().stopLoading();
				MiniPlayBarManager.getInstance().stopPlayback();
			}
		}

	}

	/**
	 * Every element of the Vector must be a SongInfo, or the cast fails. The songs are passed with
	 * start index 0 and play list type 4; a null or empty list only clears the player's list and
	 * does not start playback.
	 */
	public void playList(Vector list, int position) {
		if (playerService != null) {
			Bundle extras = new Bundle();
			extras.putInt("playListType", 4);
			if (list != null && list.size() > 0) {
				SongInfo[] songInfos = new SongInfo[list.size()];
				for (int i = 0; i < list.size(); i++) {
					songInfos[i] = (SongInfo) list.elementAt(i);
				}
				try {
					playerService.setList(songInfos, 0, extras);
					playerService.play();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					playerService.setList(null, 0, extras);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void release() {

		// The exit broadcast goes out before the receiver is unregistered.
		Intent intent = new Intent(QQPlayerService.SERVICE_EXIT);
		this.context.sendBroadcast(intent);

		try {
			// unregisterReceiver throws if the receiver is not registered, for example on a second
			// release, and that exception is ignored.
			this.context.unregisterReceiver(receiver);
		} catch (Exception ee) {

		}

		if (playerService != null) {
			try {
				playerService.stop();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		try {
			if (this.context != null) {
				HttpEngine.unbindFromService(context);
				QQMusicServiceUtils.unbindFromService(context);
			}
		} catch (Exception e) {

		}
		// The panel is dismissed and dropped only when it is showing.
		if (panel != null && panel.isShowing()) {
			panel.dismiss();
			panel = null;
		}
	}

	public void stopPlayback() {
		if (playerService != null) {
			try {
				playerService.stop();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isPlaying() {
		if (playerService != null) {
			try {
				return playerService.isPlaying();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void requestLogin() {

		if (this.context != null) {
			Intent intent = new Intent("qqMusicRequestLogin");
			this.context.sendBroadcast(intent);
		}

	}

	public boolean isWifi() {
		return (ApnManager.getNetWorkType(this.context) == 1);
	}

	public void initBar() {

		MiniPlayBarManager.getInstance().init();
	}

	public void pauseBarUpdates() {
		MiniPlayBarManager.getInstance().pauseUpdates();
	}

	public void resumeBarUpdates() {

		MiniPlayBarManager.getInstance().resumeUpdates();
	}

	public void releaseBar() {
		MiniPlayBarManager.getInstance().release();
	}

}
