/*
 * Runs an Android background service that owns a playlist and an audio player and accepts commands
 * through a bound binder interface, start intents and broadcast actions. All three routes lead to
 * play, pause, stop, next and seek, which move the playlist cursor, reload the player and
 * broadcast the new state with the current song attached. Player callbacks arrive in notifyEvent,
 * and some are posted to main-thread handlers that advance to the next track or report errors.
 * Phone calls pause and later resume playback, storage mount and eject events reload or clear the
 * local list, and an idle timer stops the service once nothing is bound or playing.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.db.MediaLib;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;
import com.tencent.miniqqmusic.basic.util.Util;

import java.io.File;

/**
 * Receives player and playlist events through notifyEvent from PlayerListener; the unqualified
 * PLAY_EVENT_* constants used below come from the implemented interfaces.
 */
public class QQPlayerService extends Service implements PlayerListener,
		PlayerState {
	private static final String TAG = "QQPlayerService";
	/**
	 * Appended to every action string below, so each build of the app gets its own set of
	 * broadcast action names.
	 */
	private static final String MINI_PRODUCT_NAME = MiniQQMusicConfig
			.getAppName();

	/**
	 * Extra keys that sendBroadcast attaches to every player broadcast: the current song, the
	 * download flag, the play state and an optional message string.
	 */
	public static final String KEY_SONGINFO = "songinfo";
	public static final String KEY_DOWNLOAD_ICON = "downloadIconFlag";
	public static final String KEY_PLAY_STATE = "playState";
	public static final String KEY_MSG = "mediaData";
	public static final String KEY_PLAY_TIPS = "tipsType";
	/**
	 * Extra key read by onStart and the command receiver; its values, the CMD* strings, are
	 * matched in processCmd.
	 */
	public static final String CMDNAME = "command";
	public static final String CMDTOGGLEPAUSE = "togglepause";
	public static final String CMDPAUSE = "pause";
	public static final String CMDSTOP = "stop";
	public static final String CMDPREVIOUS = "previous";
	public static final String CMDNEXT = "next";

	// for player view
	public static final String ACTION_PLAYER_VIEWER = "com.tencent.miniqqmusic.PLAYER_VIEWER"
			+ MINI_PRODUCT_NAME;
	// for playlist view
	public static final String ACTION_PLAYLIST_VIEWER = "com.tencent.miniqqmusic.PLAYLIST_VIEWER"
			+ MINI_PRODUCT_NAME;
	// meta changed
	public static final String META_CHANGED = "com.tencent.miniqqmusic.metachanged"
			+ MINI_PRODUCT_NAME;
	// playlist changed
	public static final String PLAYLIST_CHANGED = "com.tencent.miniqqmusic.queuechanged"
			+ MINI_PRODUCT_NAME;
	// play state changed
	public static final String PLAYSTATE_CHANGED = "com.tencent.miniqqmusic.playstatechanged"
			+ MINI_PRODUCT_NAME;
	public static final String ERR_CHANGED = "com.tencent.miniqqmusic.errchanged"
			+ MINI_PRODUCT_NAME;
	// play error message
	public static final String SERVICE_PLAY_ERROR = "com.tencent.miniqqmusic.filenoterrchanged"
			+ MINI_PRODUCT_NAME;
	// file exist changed
	public static final String FILE_EXIST_CHANGED = "com.tencent.miniqqmusic.filexistchanged"
			+ MINI_PRODUCT_NAME;
	// conn err
	public static final String CONN_ERROR = "com.tencent.miniqqmusic.connerror"
			+ MINI_PRODUCT_NAME;
	// song deleted
	public static final String FILE_SONG_DELETE = "com.tencent.miniqqmusic.deletesong"
			+ MINI_PRODUCT_NAME;
	// song inserted
	public static final String FILE_SONG_INSERT = "com.tencent.miniqqmusic.insertsong"
			+ MINI_PRODUCT_NAME;
	// clear playlist
	public static final String CLEAR_PLAYLIST = "com.tencent.miniqqmusic.clearplaylist"
			+ MINI_PRODUCT_NAME;
	// full store space
	public static final String FULL_STORE_SPACE = "com.tencent.miniqqmusic.fullstorespace"
			+ MINI_PRODUCT_NAME;
	// download flag change
	public static final String DOWN_LOAD_FLAG_CHANGE = "com.tencent.miniqqmusic.dlflagchange"
			+ MINI_PRODUCT_NAME;
	// download flag change action
	public static final String DOWN_LOAD_FLAG_CHANGE_ACTION = "com.tencent.miniqqmusic.dlflagchangeaction"
			+ MINI_PRODUCT_NAME;
	// service exit
	public static final String SERVICE_EXIT = "com.tencent.miniqqmusic.exit"
			+ MINI_PRODUCT_NAME;
	// play error tips
	public static final String SERVICE_PLAY_TIPS = "com.tencent.miniqqmusic.tips"
			+ MINI_PRODUCT_NAME;
	public static final String ADD_NOTIFICATION = "com.tencent.miniqqmusic.addnotification"
			+ MINI_PRODUCT_NAME;
	public static final String DEl_NOTIFICATION = "com.tencent.miniqqmusic.delnotification"
			+ MINI_PRODUCT_NAME;
	public static final String PLAYBACK_COMPLETE = "com.tencent.miniqqmusic.playbackcomplete"
			+ MINI_PRODUCT_NAME;

	/**
	 * Notification id passed to startForeground while a song is playing.
	 */
	private static final int PLAYBACK_SERVICE_STATUS = 1;
	/**
	 * Message code that mNextHandler handles to reopen the next/previous gate.
	 */
	private static final int NEXT_SAFE = 0;
	private static final int RENAME_SERVICE_STATUS = 211;
	/**
	 * Idle period of 60000 ms, one minute, before the delayed-stop handler may stop the service.
	 */
	private static final int IDLE_DELAY = 60000;
	// play error max count
	private static final int MAX_PLAY_ERROR_COUNT = 4;
	/**
	 * Counts consecutive failed songs; it is reset when a song starts and by user-driven play,
	 * next, previous and playPos. On the init-failure path in play it is incremented before the
	 * check against 4, so failures one to three each skip ahead and the fourth stops playback and
	 * resets the count.
	 */
	private static int mPlayErrorCount = 0;

	// service commands
	public static final String SERVICECMD = "com.tencent.miniqqmusic.musicservicecommand"
			+ MINI_PRODUCT_NAME;
	public static final String TOGGLEPAUSE_ACTION = "com.tencent.miniqqmusic.musicservicecommand.togglepause"
			+ MINI_PRODUCT_NAME;
	public static final String PAUSE_ACTION = "com.tencent.miniqqmusic.qqmusicservicecommand.pause"
			+ MINI_PRODUCT_NAME;
	public static final String PREVIOUS_ACTION = "com.tencent.miniqqmusic.musicservicecommand.previous"
			+ MINI_PRODUCT_NAME;
	public static final String NEXT_ACTION = "com.tencent.miniqqmusic.musicservicecommand.next"
			+ MINI_PRODUCT_NAME;

	private AudioPlayer mPlayer = null;
	private PlayList mPlayList = null;
	private SharedPreferences mPreferences;
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Hash of the external storage path, compared with the hash of an ejected path to tell whether
	 * the card itself is leaving.
	 */
	private int mCardId;
	private BroadcastReceiver mUnmountReceiver = null;
	/**
	 * Bundle from the last accepted setList; its "playListType" int (1 when absent) and
	 * "playAction" int decide how errors and track ends are handled.
	 */
	private Bundle mPlayListFlagKey = null;
	/**
	 * Latest start id from onStart; stopSelf(int) only stops the service when given the most
	 * recent id.
	 */
	private int mServiceStartId = -1;
	/**
	 * True while a client is bound; the delayed-stop handler won't stop the service while it is
	 * set.
	 */
	private boolean mServiceInUse = false;

	public QQPlayerService() {
		// Created in the constructor so the playlist exists before onCreate registers this service
		// as its change listener.
		mPlayList = new PlayList();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		MusicLog.i(TAG, "[" + TAG + "]onCreate");

		// Listen for the call state
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Call state changes go to mPsir, which pauses around calls and resumes afterwards.
		telephonyManager.listen(mPsir, PhoneStateListener.LISTEN_CALL_STATE);
		// Initialize the preferences
		mPreferences = QQPlayerPreferences.getPreferences(this);
		// The mount receiver replaces this value when a card is mounted again.
		mCardId = Environment.getExternalStorageDirectory().getPath().hashCode();
		registerExternalStorageListener();// 注册外部映射监听

		mPlayer = new AudioPlayer(this);

		// Cancels notification id 1, the same id used by startForeground, in case one was left
		// from an earlier run.
		delNotififationIcon();
		mPlayList.setOnNotifyChangeListener(this);

		// Initialize the intent filter and each action
		IntentFilter commandFilter = new IntentFilter();
		// Every action in this filter is handled by mIntentReceiver.
		commandFilter.addAction(SERVICECMD);
		commandFilter.addAction(TOGGLEPAUSE_ACTION);
		commandFilter.addAction(PAUSE_ACTION);
		commandFilter.addAction(NEXT_ACTION);
		commandFilter.addAction(PREVIOUS_ACTION);
		// playlist change events
		commandFilter.addAction(FILE_SONG_DELETE);
		commandFilter.addAction(FILE_SONG_INSERT);
		commandFilter.addAction(CLEAR_PLAYLIST);
		commandFilter.addAction(FULL_STORE_SPACE);
		commandFilter.addAction(DOWN_LOAD_FLAG_CHANGE);
		commandFilter.addAction(SERVICE_EXIT);

		// Attach the broadcast listener
		registerReceiver(mIntentReceiver, commandFilter);

		// Initialize the wake lock
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen is off.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				getClass().getName());
		// With reference counting off, a single release frees the lock however many times it was
		// acquired.
		mWakeLock.setReferenceCounted(false);

		// Starts the idle timer at once, so a service that nothing binds to or plays through stops
		// after a minute.
		setDelayStopTimer();

		MusicLog.i(TAG, "[" + TAG + "]onCreate over");

		// default setting
		loadLocalList();
		// mPlayMode starts at -1, so this always applies shuffle mode 14; loadData then sets the
		// saved mode, and because setPlayMode ignores a value equal to the current one, a saved 14
		// changes nothing.
		setPlayMode(14);
		loadData();// 读取配置
	}

	/**
	 * Builds the local playlist from the media store, tags it as list type 1 and points the cursor
	 * at the start. It runs on the calling thread, which is the main thread when called from
	 * onCreate.
	 */
	public void loadLocalList() {
		mPlayErrorCount = 0;
		Bundle key = new Bundle();
		key.putInt("playListType", 1);
		SongInfo[] songs = null;
		int count = 0;
		if (Util.hasSdcard()) {
			// the media store may not be ready yet, so retry for a while
			while (songs == null) {
				songs = MediaLib.getSongArrayFromMediaStoreExcluded(
						this.getApplicationContext(), null);
				if (songs != null) {
					break;
				}
				if (count > 20) {
					break;
				}
				try {
					Thread.sleep(100);
					count++;
					MusicLog.i(TAG, "repeat count:" + count);
				} catch (Exception e) {
				}
			}
		}

		// With no card, or when every retry failed, songs is null and goes to replaceList just as
		// it does in clearList. Action 0 positions the cursor without starting playback.
		setList(songs, 0, key);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		MusicLog.i(TAG, "[" + TAG + "]onStart startId=" + startId);
		// The system may pass a null intent when it restarts the service, and no command is run in
		// that case.
		if (intent != null) {
			mServiceStartId = startId;
			String action = intent.getAction();
			String cmd = intent.getStringExtra("command");
			processCmd(action, cmd);
		}
	}

	@Override
	public void onDestroy() {
		// The whole teardown is wrapped so that super.onDestroy always runs; saveData comes first
		// so the play mode is stored even if a later step throws.
		try {
			MusicLog.i(TAG, "[" + TAG + "]onDestroy");
			// 保存配置信息
			saveData();
			// Check that we're not being destroyed while something is still
			// playing.
			if (isPlaying()) {
				MusicLog.e("MediaPlaybackService",
						"Service being destroyed while still playing.");
			}

			stop();
			mPlayer.stop();

			// Stop listening for the call state
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(mPsir, PhoneStateListener.LISTEN_NONE);

			// Unregister the command and mount listeners
			unregisterReceiver(mIntentReceiver);
			// The storage receiver may have been cleared already, so it is unregistered only while
			// it is still held.
			if (mUnmountReceiver != null) {
				unregisterReceiver(mUnmountReceiver);
				mUnmountReceiver = null;
			}

			// Release the wake lock
			mWakeLock.release();
		} catch (Exception e) {
			MusicLog.e(TAG, e);
		}

		super.onDestroy();
	}

	private void loadData() {
		// Keeps the current mode when no saved value exists.
		int tmpPlayMode = mPlayMode;
		// read the play mode saved at the last shutdown
		if (mPreferences.contains("playmode")) {
			tmpPlayMode = mPreferences.getInt("playmode", mPlayMode);
		}
		setPlayMode(tmpPlayMode);
	}

	private void saveData() {
		SharedPreferences.Editor ed = mPreferences.edit();
		// save the current play mode for next startup
		ed.putInt("playmode", mPlayMode);
		// commit writes synchronously, which matters here because this runs during onDestroy.
		ed.commit();
	}

	private void addNotificationIcon() {
		if (mPlayList.currentPosValid() == false) {
			return;
		}
	}

	private void addDownloadFinishNotificationIcon(String name) {
	}

	private void delNotififationIcon() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(1);
	}

	/**
	 * Takes a string resource id. Any exception from building or showing the toast is logged
	 * rather than thrown.
	 */
	private void showTips(int textStr) {
		try {
			Toast t = Toast.makeText(getApplicationContext(), "",
					Toast.LENGTH_SHORT);
			t.setText(textStr);
			t.show();
		} catch (Exception e) {
			MusicLog.e(TAG, e.toString());
		}
	}

	private void showTips(String strText) {
		showTips(strText, false);
	}

	/**
	 * aLittleLong selects LENGTH_LONG instead of LENGTH_SHORT.
	 */
	private void showTips(String textStr, boolean aLittleLong) {
		try {
			Toast t = Toast.makeText(getApplicationContext(), "",
					aLittleLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			t.setText(textStr);
			t.show();
		} catch (Exception e) {
			MusicLog.e(TAG, e.toString());
		}
	}

	/**
	 * Handles commands from start intents and from the command receiver; either the "command"
	 * extra or the intent action can select a branch, and the first match in this order wins.
	 * Unknown values do nothing.
	 */
	private void processCmd(String action, String cmd) {
		MusicLog.i(TAG, "[" + TAG + "]processCmd action=" + action + " cmd="
				+ cmd);

		if (CMDNEXT.equals(cmd) || NEXT_ACTION.equals(action)) {
			next(false);
		} else if (CMDPREVIOUS.equals(cmd) || PREVIOUS_ACTION.equals(action)) {
			final boolean queued = true;
			next(queued);
		} else if (CMDTOGGLEPAUSE.equals(cmd)
				|| TOGGLEPAUSE_ACTION.equals(action)) {
			// Toggle: playing leads to pause, state 1 from the player leads to resume, and any
			// other state calls play, which reloads the current playlist song.
			if (isPlaying()) {
				pause();
			} else {
				if (getPlayState() == 1) {
					resume();
				} else {
					play(false);
				}
			}

		} else if (CMDPAUSE.equals(cmd) || PAUSE_ACTION.equals(action)) {
			pause();
		} else if (CMDSTOP.equals(cmd)) {
			pause();
			seek(0);
		}
	}

	/**
	 * Called when we receive a ACTION_MEDIA_EJECT notification.
	 * 
	 * @param storagePath
	 *            path to mount point for the removed media
	 */
	public void closeExternalStorageFiles(String storagePath) {
		MusicLog.i(TAG, "[" + TAG + "]closeExternalStorageFiles");
		// stop playback if the SD card is going to be unmounted.
		stop();
	}

	/**
	 * The null check keeps more than one storage receiver from being registered.
	 */
	public void registerExternalStorageListener() {
		if (mUnmountReceiver == null) {
			mUnmountReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();

					if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
						MusicLog.i(TAG,
								"[" + TAG
										+ "]BroadcastReceiver.onReceive ACTION_MEDIA_EJECT");
						// Playback is stopped only when the ejected path hashes to the stored card
						// id, but a local list (type 1) is cleared on any eject.
						if (mCardId == intent.getData().getPath().hashCode()) {// 只有外存卡剥离才做处理
							closeExternalStorageFiles(intent.getData()
									.getPath());
						}

						if (getPlayListType() == 1) {
							// playlist is from local
							if (isPlaying()) {
								stop();
							}
							clearList();
						}
						sendPlayerBroadcast(META_CHANGED);
					} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
						// reload the local playlist from the mounted card
						if (getPlayListType() == 1) {
							// playlist is from local
							if (isPlaying()) {
								stop();
							}
							clearList();
							loadLocalList();
						}

						MusicLog.i(TAG, "[" + TAG
								+ "]BroadcastReceiver.onReceive ACTION_MEDIA_MOUNTED");
						mCardId = intent.getData().getPath().hashCode();
						sendPlayerBroadcast(PLAYLIST_CHANGED);
						sendPlayerBroadcast(META_CHANGED);

					}
				}
			};
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			// Media mount and eject intents carry a file URI, and a filter without this data
			// scheme would not match them.
			iFilter.addDataScheme("file");
			registerReceiver(mUnmountReceiver, iFilter);
		}
	}

	private void sendPlayerBroadcast(String brdIntent) {
		sendBroadcast(brdIntent, null);
	}

	/**
	 * Attaches the current song only while the cursor is valid; listeners always get the download
	 * flag and play state, and get KEY_MSG only when msg is non-null.
	 */
	private void sendBroadcast(String brdIntent, String msg) {
		Intent i = new Intent(brdIntent);
		if (mPlayList.currentPosValid()) {
			i.putExtra(KEY_SONGINFO, mPlayList.getCurrent());
		}
		i.putExtra(KEY_DOWNLOAD_ICON, getDownloadIconFlag());
		i.putExtra(KEY_PLAY_STATE, getPlayState());
		if (msg != null) {
			i.putExtra(KEY_MSG, msg);
		}
		sendBroadcast(i);
	}

	/**
	 * A null key, or one without "playListType", is rejected, and setList then changes nothing.
	 */
	private boolean checkAppType(Bundle key) {
		return key == null ? false : key.containsKey("playListType");
	}

	public void clearList() {
		mPlayList.replaceList(null);
	}

	/**
	 * An action of -1 replaces the list but keeps playback going: if replaceList returns true
	 * while the player is playing, the new current song is played, or playback stops when the
	 * cursor is no longer valid. Any other action is a start index that only positions the cursor;
	 * in shuffle mode it becomes -1, so setList(songs, 3, key) calls playPos(-1).
	 */
	public void setList(SongInfo[] list, int action, Bundle key) {
		if (checkAppType(key)) {
			mPlayListFlagKey = key;
			MusicLog.i(TAG, "[" + TAG + "]setList");
			boolean bgotonext = mPlayList.replaceList(list);
			if (action == -1) {
				if (bgotonext && mPlayer.isPlaying()) {
					if (mPlayList.currentPosValid()) {
						play(true);
					} else {
						stop();
					}
				}
			} else {
				int pos = action;
				if (mPlayList.getShuffleMode()) {
					pos = -1;
				}
				mPlayList.playPos(pos);
			}
		}
	}

	/**
	 * Returns false, doing nothing more than the error mark, for list types other than 1 and 3,
	 * which lets play go on with its own fallback. For those two types it broadcasts an error tip
	 * and either skips ahead or gives up.
	 */
	private boolean dealWithFileNotExist(SongInfo song, boolean needCheck) {
		if (needCheck && song.getErr() >= 0) {
			song.setErr(-1);
		}
		int playListType = getPlayListType();
		if (playListType != 1 && playListType != 3) {
			return false;
		}
		Intent i = new Intent(SERVICE_PLAY_TIPS);
		i.putExtra(KEY_PLAY_TIPS, PLAY_EVENT_PLAY_ERROR);
		sendBroadcast(i);
		// Skips only with a card present, more than one song, a mode other than 11, and fewer than
		// 4 failures counted before this one; here the check comes before the increment, so four
		// skips happen before it gives up. The skip is posted as message 1, so endToNext runs
		// after the current play call returns.
		if (Util.hasSdcard() && getListSize() > 1 && getPlayMode() != 11
				&& mPlayErrorCount < MAX_PLAY_ERROR_COUNT) {
			// skip to the next song
			mPlayErrorCount++;
			mMediaplayerHandler.sendEmptyMessage(1);
		} else {
			sendPlayerBroadcast(META_CHANGED);
			mPlayErrorCount = 0;
			delNotififationIcon();
		}
		return true;
	}

	/**
	 * Main-thread handler: message 1 advances to the next track and message 3 releases the wake
	 * lock. onUnbind and the delayed-stop handler treat a pending message 1 as a track change in
	 * progress.
	 */
	private Handler mMediaplayerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					MusicLog.i(TAG, "[" + TAG
							+ "]mMediaplayerHandler.handleMessage "
							+ "TRACK_ENDED");
					endToNext();
					break;
				case 3:
					MusicLog.i(TAG, "[" + TAG
							+ "]mMediaplayerHandler.handleMessage "
							+ "RELEASE_WAKELOCK");
					mWakeLock.release();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				MusicLog.e(TAG, e);
			}
		}
	};

	/**
	 * Playlist edit broadcasts act only when their "playListType" extra matches the current list
	 * type. The extra defaults to 0 and the list type to 1, so a broadcast without the extra never
	 * matches.
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (FILE_SONG_DELETE.equalsIgnoreCase(action)) {
				int playListType = intent.getIntExtra("playListType", 0);
				if (playListType == getPlayListType()) {
					SongInfo song = (SongInfo) intent
							.getParcelableExtra(KEY_SONGINFO);
					if (song != null) {
						erease(song);
					}
				}
			} else if (FILE_SONG_INSERT.equalsIgnoreCase(action)) {
				int playListType = intent.getIntExtra("playListType", 0);
				if (playListType == getPlayListType()) {
					SongInfo song = (SongInfo) intent
							.getParcelableExtra(KEY_SONGINFO);
					if (song != null) {
						addToList(song);
					}
				}
			} else if (CLEAR_PLAYLIST.equalsIgnoreCase(action)) {
				int playListType = intent.getIntExtra("playListType", 0);
				if (playListType == getPlayListType()) {
					stop();
					mPlayList.clear();
				}
			} else if (FULL_STORE_SPACE.equalsIgnoreCase(action)) {
			} else if (DOWN_LOAD_FLAG_CHANGE.equalsIgnoreCase(action)) {
				Intent i = new Intent(DOWN_LOAD_FLAG_CHANGE_ACTION);
				if (mPlayList.currentPosValid()) {
					i.putExtra(KEY_SONGINFO, mPlayList.getCurrent());
				}
				i.putExtra(KEY_DOWNLOAD_ICON, getDownloadIconFlag());
				sendBroadcast(i);
			} else if (action.equalsIgnoreCase(QQPlayerService.SERVICE_EXIT)) {
				stop();
				stopSelf(mServiceStartId);
			} else {
				String cmd = intent.getStringExtra("command");
				processCmd(action, cmd);
			}
		}
	};

	/**
	 * Remembers whether playback should resume once a call ends.
	 */
	private boolean mResumeAfterCall = false;
	PhoneStateListener mPsir = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				MusicLog.i(TAG, "[" + TAG
						+ "]PhoneStateListener.onCallStateChanged "
						+ "CALL_STATE_RINGING");
				AudioManager vm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int vol = vm.getStreamVolume(AudioManager.STREAM_RING);
				// On a ringing call, playback pauses only when the ringer volume is above zero, so
				// a silent ring leaves music playing.
				if (vol > 0) {
					mResumeAfterCall = (isPlaying() || mResumeAfterCall)
							&& mPlayList.currentPosValid();
					pause();
				}

				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				MusicLog.i(TAG, "[" + TAG
						+ "]PhoneStateListener.onCallStateChanged "
						+ "CALL_STATE_OFFHOOK");
				// OR-ing with the old value keeps the flag through ringing followed by off-hook:
				// ringing while playing sets it and pauses; at off-hook isPlaying is false but the
				// flag stays true; at idle playback resumes and the flag is cleared.
				mResumeAfterCall = (isPlaying() || mResumeAfterCall)
						&& mPlayList.currentPosValid();
				pause();
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				MusicLog.i(TAG, "[" + TAG
						+ "]PhoneStateListener.onCallStateChanged "
						+ "CALL_STATE_IDLE");
				if (mResumeAfterCall) {
					resume();
					mResumeAfterCall = false;
				}
				break;
			default:
				break;
			}
		}
	};

	// Service stub
	private final IQQPlayerService.Stub mBinder = new IQQPlayerService.Stub() {
		public boolean isPlaying() {
			return QQPlayerService.this.isPlaying();
		}

		public void stop() {
			QQPlayerService.this.stop();
		}

		public void pause() {
			QQPlayerService.this.pause();
		}

		public void play() {
			mPlayErrorCount = 0;
			QQPlayerService.this.play(false);
		}

		public void prev() {
			mPlayErrorCount = 0;
			QQPlayerService.this.next(true);
		}

		public void next() {
			mPlayErrorCount = 0;
			QQPlayerService.this.next(false);
		}

		public void resume() throws RemoteException {
			QQPlayerService.this.resume();
		}

		public long getCurrTime() {
			return QQPlayerService.this.getCurrTime();
		}

		public long getDuration() {
			return QQPlayerService.this.duration();
		}

		public long seek(long pos) {
			return QQPlayerService.this.seek(pos);
		}

		public SongInfo getCurrent() {
			return QQPlayerService.this.getCurrent();
		}

		public void clearList() {
			QQPlayerService.this.clearList();
		}

		public void setList(SongInfo[] list, int listpos, Bundle key)
				throws RemoteException {
			QQPlayerService.this.setList(list, listpos, key);
		}

		public SongInfo[] getList() {
			return QQPlayerService.this.getList();
		}

		public void loadLocalList() {
			QQPlayerService.this.loadLocalList();
		}

		public void setPlayMode(int playMode) {
			QQPlayerService.this.setPlayMode(playMode);
		}

		public int getPlayMode() {
			return QQPlayerService.this.getPlayMode();
		}

		public int size() {
			return QQPlayerService.this.getListSize();
		}

		public int getCurPos() {
			return QQPlayerService.this.getCurPos();
		}

		public void playPos(int pos) {
			QQPlayerService.this.playPos(pos);
		}

		public void add(SongInfo[] list, int index) {
			QQPlayerService.this.addToList(list, index);
		}

		public void erase(int pos) {
			QQPlayerService.this.erease(pos);
		}

		public int getPlayState() throws RemoteException {
			return QQPlayerService.this.getPlayState();
		}

		public long getBufferLength() throws RemoteException {
			return QQPlayerService.this.getBufferLength();
		}

		public long getTotalLength() throws RemoteException {
			return QQPlayerService.this.getTotalLength();
		}

		public String getBufferPercent() throws RemoteException {
			return QQPlayerService.this.getBufferPercent();
		}

		public Bundle getPlayListFlagKey() throws RemoteException {
			return mPlayListFlagKey;
		}

	};

	/**
	 * Service connection
	 */
	@Override
	public IBinder onBind(Intent intent) {
		MusicLog.i(TAG, "[" + TAG + "]onBind");
		mServiceInUse = true;
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		MusicLog.i(TAG, "[" + TAG + "]onRebind");
		// Cancels the idle timer because a client is bound again.
		killDelayStopTimer();
		mServiceInUse = true;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		MusicLog.i(TAG, "[" + TAG + "]onUnbind");
		mServiceInUse = false;

		if (isPlaying() || mResumeAfterCall) {
			// something is currently playing, or will be playing once
			// the call ends, so don't stop the service now.
			return true;
		}

		// If there is a playlist but playback is paused, then wait a while
		// before stopping the service, so that pause/resume isn't slow.
		// Also delay stopping the service if we're transitioning between
		// tracks.
		if (getListSize() > 0 || mMediaplayerHandler.hasMessages(1)) {
			setDelayStopTimer();
			return true;
		}

		// No active playlist, OK to stop the service right now
		stopSelf(mServiceStartId);
		return true;
	}

	/**
	 * Fires after IDLE_DELAY and checks the conditions again, since playback or a binding may have
	 * started during the wait.
	 */
	private Handler mDelayedStopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				MusicLog.i(TAG, "[" + TAG
						+ "]mDelayedStopHandler.handleMessage");
				// Check again to make sure nothing is playing right now
				if (isPlaying() || mResumeAfterCall || mServiceInUse
						|| mMediaplayerHandler.hasMessages(1)) {
					return;
				}

				stopSelf(mServiceStartId);
			} catch (Exception e) {
				MusicLog.e(TAG, e);
			}
		}
	};

	/**
	 * Gate for next and previous; it is false for 1001 ms after an accepted request.
	 */
	private boolean nextSafe = true;
	private final Handler mNextHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case NEXT_SAFE:
					nextSafe = true;
					break;
				default:
					break;
				}
			} catch (Exception e) {
				MusicLog.e(TAG, e);
			}
		}
	};

	private void setDelayStopTimer() {
		// Removes any pending message first, so each call restarts the full minute instead of
		// queuing several timers.
		mDelayedStopHandler.removeCallbacksAndMessages(null);
		Message msg = mDelayedStopHandler.obtainMessage();
		mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);
	}

	private void killDelayStopTimer() {
		mDelayedStopHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Also arms the idle timer, so an unbound service stops a minute after playback stops.
	 */
	public void stop() {
		MusicLog.i(TAG, "[" + TAG + "]stop");
		mPlayer.stop();
		delNotififationIcon();
		// stop foreground
		stopForeground(true);
		setDelayStopTimer();
	}

	public void pause() {
		MusicLog.i(TAG, "[" + TAG + "]pause");
		mPlayer.pause();
		delNotififationIcon();
		sendPlayerBroadcast(PLAYSTATE_CHANGED);
		// stop foreground
		stopForeground(true);
	}

	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	/**
	 * Requests that arrive while the gate is closed are dropped, not queued: with taps at 0 ms and
	 * 500 ms only the first moves the cursor, and a tap at 1100 ms is accepted. endToNext does not
	 * use this gate.
	 */
	public void next(boolean pre) {
		MusicLog.i(TAG, "[" + TAG + "]" + (pre ? "pre" : "next"));
		synchronized (this) {
			// ignore repeated requests within about one second
			if (nextSafe) {
				MusicLog.i(TAG, "[" + TAG + "] safe:" + (pre ? "pre" : "next"));
				nextSafe = false;
				mNextHandler.sendEmptyMessageDelayed(NEXT_SAFE, 1001);
				nextWithSafe(pre);
			}
		}
	}

	private void nextWithSafe(boolean pre) {
		if (pre) {
			mPlayList.moveToPre();
		} else {
			// Passes false, where endToNext passes true, for a move the user asked for.
			mPlayList.moveToNext(false);
		}
		// Running off either end of the list stops playback and broadcasts PLAYBACK_COMPLETE.
		if (mPlayList.currentPosValid()) {
			play(true);
		} else {
			stop();
			sendPlayerBroadcast(PLAYBACK_COMPLETE);
		}
	}

	/**
	 * Advances after a track ends or a song is skipped on error, without the one-second gate, and
	 * holds the service lock like play.
	 */
	public void endToNext() {
		MusicLog.i(TAG, "[" + TAG + "]endToNext");
		synchronized (this) {
			mPlayList.moveToNext(true);
			if (mPlayList.currentPosValid()) {
				play(true);
			} else {
				stop();
				sendPlayerBroadcast(PLAYBACK_COMPLETE);
			}
		}
	}

	public int getPlayState() {
		if (mPlayer != null) {
			return mPlayer.getPlayState();
		}
		// Reports state 2 when there is no player.
		return 2;
	}

	private void resume() {
		if (mPlayer != null) {
			mPlayer.resume();
			addNotificationIcon();
		}
		sendPlayerBroadcast(PLAYSTATE_CHANGED);
	}

	public SongInfo[] getList() {
		return mPlayList.getList();
	}

	public long getBufferLength() {
		if (mPlayer != null) {
			return mPlayer.getBufferLen();
		}
		return 0;
	}

	public long getTotalLength() {
		if (mPlayer != null) {
			return mPlayer.getTotalLen();
		}
		return 0;
	}

	public void addToList(SongInfo song) {
		// Appends at index getListSize(), the end of the list.
		addToList(new SongInfo[] { song }, mPlayList.getListSize());
	}

	public void addToList(SongInfo[] songs, int index) {
		MusicLog.i(TAG, "[" + TAG + "]addToList size=" + songs.length
				+ " index=" + index);
		mPlayList.addToPlayList(songs, index);
	}

	public void erease(SongInfo song) {
		// Passes whatever index getSongInfo returns straight to erease(int).
		int index = mPlayList.getSongInfo(song);
		erease(index);
	}

	public void erease(int index) {
		// stop when the erased song was the one playing
		boolean gotonext = mPlayList.erase(index);
		if (gotonext) {
			stop();
			// META_CHANGED tells listeners the current song is no longer playing.
			sendPlayerBroadcast(META_CHANGED);
		}
	}

	/**
	 * -1 matches none of the modes, so the first setPlayMode call always applies.
	 */
	private int mPlayMode = -1;

	/**
	 * Maps modes to playlist flags: 10 is one-shot, 11 is one-shot with repeat, 12 plays in order,
	 * 13 repeats in order, 14 shuffles and 15 shuffles with repeat. Modes 10 and 11 leave shuffle
	 * as it was, so after 14 and then 10 shuffle stays on. Other values are stored but change no
	 * flag.
	 */
	public void setPlayMode(int playMode) {
		MusicLog.i(TAG, "[" + TAG + "]setPlayMode playMode=" + playMode);
		if (mPlayMode == playMode) {
			return;
		}
		mPlayMode = playMode;
		switch (playMode) {
		case 10:
			mPlayList.setOneShotMode(true);
			mPlayList.setRepeatMode(false);
			break;
		case 11:
			mPlayList.setOneShotMode(true);
			mPlayList.setRepeatMode(true);
			break;
		case 12:
			mPlayList.setOneShotMode(false);
			mPlayList.setRepeatMode(false);
			mPlayList.setShuffleMode(false);
			break;
		case 13:
			mPlayList.setOneShotMode(false);
			mPlayList.setRepeatMode(true);
			mPlayList.setShuffleMode(false);
			break;
		case 14:
			mPlayList.setOneShotMode(false);
			mPlayList.setRepeatMode(false);
			mPlayList.setShuffleMode(true);
			break;
		case 15:
			mPlayList.setOneShotMode(false);
			mPlayList.setRepeatMode(true);
			mPlayList.setShuffleMode(true);
			break;
		default:
			break;
		}
	}

	public int getPlayMode() {
		return mPlayMode;
	}

	public int getCurPos() {
		synchronized (this) {
			return mPlayList.getCurrIndex();
		}
	}

	/**
	 * A user choice, so the failure count starts over; a position the playlist rejects stops
	 * playback with PLAYBACK_COMPLETE.
	 */
	public void playPos(int pos) {
		MusicLog.i(TAG, "[" + TAG + "]playPos pos=" + pos);
		mPlayErrorCount = 0;
		synchronized (this) {
			mPlayList.playPos(pos);
			if (mPlayList.currentPosValid()) {
				play(true);
			} else {
				stop();
				sendPlayerBroadcast(PLAYBACK_COMPLETE);
			}
		}
	}

	public int getListSize() {
		return mPlayList != null ? mPlayList.getListSize() : 0;
	}

	public SongInfo getCurrent() {
		synchronized (this) {
			return mPlayList.getCurrent();
		}
	}

	/**
	 * Plays the playlist's current song while holding the service lock. Type 0 songs must have an
	 * existing file; other types use the stored file when it exists and otherwise fall back to
	 * dealWithFileNotExist. On success the service enters the foreground and sends META_CHANGED
	 * unless the player reported state 1 before initialisation.
	 */
	private void play(boolean autoStart) {
		synchronized (this) {
			MusicLog.i(TAG, "[" + TAG + "]play");
			if (mPlayList.currentPosValid() == false) {
				return;
			}
			SongInfo song = mPlayList.getCurrent();
			MusicLog.i(TAG, "[" + TAG + "]play song id=" + song.getId()
					+ " name=" + song.getName());
			boolean newStart = true;
			int playListType = getPlayListType();
			// Closes the previous song before the new one is set up.
			mPlayer.close();
			if (song.getType() == 0) {
				String filePath = song.getFilePath();
				// A null path, an empty path and a path with no file all count as a missing file.
				if (filePath == null
						|| (filePath != null && (filePath.length() == 0 || !(new File(
								filePath)).exists()))) {
					// file not exists
					dealWithFileNotExist(song, true);
					return;
				}
				if (mPlayer.getPlayState() != 1) {
					newStart = true;
				} else {
					newStart = false;
				}
				boolean initOk = mPlayer.initPlay(getApplicationContext(),
						song, playListType);
				// A failed init broadcasts an error tip, marks the song with err -1, then either
				// posts a skip or, once the limit is reached, resets the count and stops.
				if (!initOk) {
					// player error, try the next song
					mPlayErrorCount++;
					MusicLog.e(TAG, "player error!!--mPlayErrorCount="
							+ mPlayErrorCount);
					Intent i = new Intent(QQPlayerService.SERVICE_PLAY_TIPS);
					i.putExtra("tipsType", PLAY_EVENT_PLAY_ERROR);
					sendBroadcast(i);
					if (null != song) {
						if (song.getErr() >= 0) {
							song.setErr(-1);
						}
					}
					if (Util.hasSdcard()
							&& getListSize() > 1
							&& getPlayMode() != 11
							&& mPlayErrorCount < MAX_PLAY_ERROR_COUNT) {
						MusicLog.e(TAG, "player error!!---->next()");
						mMediaplayerHandler.sendEmptyMessage(1);
					} else {
						mPlayErrorCount = 0;
						MusicLog.e(TAG, "player error!!---->stop");
						stop();
						sendPlayerBroadcast(META_CHANGED);
					}
					return;
				}
				mPlayer.play();
				mPlayErrorCount = 0; // play success set 0
				// A negative err marks a song that failed before; clearing it and broadcasting
				// FILE_EXIST_CHANGED tells listeners the file plays again.
				if (song.getErr() < 0) {
					song.setErr(0); // 播放成功,清err flag;
					sendPlayerBroadcast(FILE_EXIST_CHANGED);
				}
			} else {
				SongInfo dbSong = song;
				boolean isExistLocalFile = false;
				if (dbSong != null) {
					String filePath = dbSong.getFilePath();
					if (filePath != null && (new File(filePath)).exists()) {
						isExistLocalFile = true;
						if (song.getErr() < 0) {// err file exists again
							dbSong.setErr(0);
							sendPlayerBroadcast(FILE_EXIST_CHANGED);
						}
					} else {
						// file not exists
						if (dealWithFileNotExist(dbSong, false)) {
							return;
						}
					}
				}
				mPlayErrorCount = 0; // play success set 0
				if (mPlayer.getPlayState() != 1) {
					newStart = true;
				} else {
					newStart = false;
				}
				mPlayer.initPlay(getApplicationContext(), isExistLocalFile ? dbSong
						: song, playListType);
				mPlayer.play();
			}

			// Foreground state keeps the service alive during playback; stop and pause leave it
			// again.
			startForeground(PLAYBACK_SERVICE_STATUS, new Notification());
			if (newStart) {
				sendPlayerBroadcast(META_CHANGED);
			}
			addNotificationIcon();
		}
	}

	public long duration() {
		return mPlayer != null ? mPlayer.getDuration() : 0;
	}

	public long getCurrTime() {
		if (mPlayer != null) {
			return mPlayer.getCurrTime();
		} else {
			return 0;
		}
	}

	public String getBufferPercent() {
		return mPlayer != null ? mPlayer.getBufferPercent() : "0%";
	}

	/**
	 * Clamps the target to the range from 0 to the duration before casting to int: with a duration
	 * of 200000, seek(250000) goes to 200000 and seek(-5) goes to 0.
	 */
	public long seek(long whereto) {
		if (mPlayer != null) {
			if (whereto < 0) {
				whereto = 0;
			}
			if (whereto > mPlayer.getDuration()) {
				whereto = mPlayer.getDuration();
			}
			return mPlayer.seek((int) whereto);
		} else {
			return 0;
		}
	}

	private int getPlayListType() {
		// Type 1 is the local list, and it is the default when no key is stored or the key lacks
		// the entry.
		int type = 1;
		if (mPlayListFlagKey != null) {
			type = mPlayListFlagKey.getInt("playListType", 1);
		}
		return type;
	}

	private boolean getDownloadIconFlag() {
		// Always false, so every broadcast and the flag-change reply carry false.
		return false;
	}

	@Override
	public void notifyEvent(int event, int extra) {
		switch (event) {
		case PLAY_EVENT_END:
			if (getPlayListType() == 4) {
				int action = 11;
				if (mPlayListFlagKey != null) {
					action = mPlayListFlagKey.getInt("playAction", 11);
				}
				if (action == 10) {
					// play one song, then stop
					stop();
					sendPlayerBroadcast(PLAYBACK_COMPLETE);
					return;
				}
			}
			endToNext();
			break;
		case PLAY_EVENT_RELEASE_WAKELOCK:
			mWakeLock.release();
			break;
		case PLAY_EVENT_STATE_CHANGED:
			sendPlayerBroadcast(PLAYSTATE_CHANGED);
			break;
		case PLAY_EVENT_ERROR: {
			Message msg = mEventHandler.obtainMessage();
			msg.what = 2;
			mEventHandler.sendMessage(msg);
		}
			break;
		case PLAY_EVENT_RENAME_FINISH: {
			Message fmessage = mEventHandler.obtainMessage();
			fmessage.what = 9;
			mEventHandler.sendMessage(fmessage);
		}
			break;
		case PLAY_EVENT_CONN_ERROR:
			stop();
			sendPlayerBroadcast(CONN_ERROR);
			Intent i = new Intent(QQPlayerService.SERVICE_PLAY_TIPS);
			i.putExtra("tipsType", extra);
			sendBroadcast(i);
			break;
		case PLAY_EVENT_PLAYLISTCHANGED:
			if (getListSize() == 0) {
				stop();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Main-thread handler for deferred events: code 2 reports a playback error and advances, 9
	 * handles a finished download name, 7 broadcasts a string as SERVICE_PLAY_ERROR's message, and
	 * 10 shows a long toast.
	 */
	private Handler mEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 2:
					MusicLog.e(TAG, "playing error");
					Intent i = new Intent(QQPlayerService.SERVICE_PLAY_TIPS);
					i.putExtra("tipsType", PLAY_EVENT_PLAY_ERROR);
					sendBroadcast(i);
					if (getPlayListType() == 1) {
						SongInfo song = getCurrent();
						if (null != song) {
							if (song.getErr() >= 0) {
								song.setErr(-1);
							}
						}
						// With one song or none, skipping would only come back to the same song,
						// so playback stops and completes.
						if (getListSize() <= 1) {
							stop();
							sendPlayerBroadcast(PLAYBACK_COMPLETE);
							return;
						}
					} else if (getPlayListType() == 4) {
						stop();// 停止播放并通知UI改变playstop按钮状态为"playstart"
						sendPlayerBroadcast(PLAYBACK_COMPLETE);
						return;
					}
					// next honours the 1001 ms gate, so an error soon after another skip does not
					// advance.
					next(false);// player next
					break;
				case 9:
					if (msg.obj != null) {
						String name = (String) msg.obj;
						addDownloadFinishNotificationIcon(name);
					}
					break;
				case 7:
					String string = (String) msg.obj;
					sendBroadcast(SERVICE_PLAY_ERROR, string);
					break;
				case 10:
					if (msg.obj != null) {
						String url = (String) msg.obj;
						showTips(url, true);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				MusicLog.e(TAG, e);
			}
		}
	};

}
