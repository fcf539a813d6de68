/*
 * A singleton that connects the mini play bar view to the remote player service. It turns service
 * state into the title text, the remaining time, the play icon and the mode label, and it starts
 * local or online lists. The expected order of calls is setPlayerService when the service binds,
 * then setPlayBar, which builds the icons, then init, which registers the receivers and handlers.
 * After that come pauseUpdates or resumeUpdates while the bar is hidden or shown, and finally
 * release. Every method first checks for a null bar or service, so a call made too early does
 * nothing.
 */
package com.tencent.miniqqmusic.ui;

import com.tencent.miniqqmusic.basic.audio.PlayerListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

import com.tencent.miniqqmusic.basic.audio.IQQPlayerService;
import com.tencent.miniqqmusic.basic.audio.QQPlayerService;
import com.tencent.miniqqmusic.basic.controller.QQController;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;
import com.tencent.miniqqmusic.basic.util.Util;
import com.tencent.hd.qzone.R;

public class MiniPlayBarManager
{
  private static MiniPlayBarManager sInstance = null;
  MiniPlayBar playBar;
  private boolean paused;
  IQQPlayerService playerService = null;
  /**
   * Mode 10 plays local songs; modes 0, 1 and 2 are the online lists, matching the ids of the
   * icons built in initIcons.
   */
  int playMode;
  public String displayText = null;

  /**
   * Holds the last title that was set, or the resource id as a decimal string, so that repeating
   * the same title is skipped.
   */
  private String currentText = null;
  private Handler albumHandler;
  private Handler onlineHandler;
  final Object lockObject = new Object();
  private View.OnClickListener iconClickListener;
  private BroadcastReceiver playbackReceiver;
  final Handler progressHandler;
  private final Handler updateHandler;
  final Object tipLock = true;
  boolean active;
  private View.OnClickListener playClickListener;
  private View.OnClickListener nextClickListener;
  private View.OnClickListener modeClickListener;

  private MiniPlayBarManager()
  {
     playMode = 10;
    albumHandler = new AlbumHandler(this);
     onlineHandler = new OnlineHandler(this);
     iconClickListener = new IconClickListener(this);
     playbackReceiver = new PlayStateReceiver(this);
     progressHandler = new PlayBarUpdateHandler(this);
     updateHandler = new ProgressUpdateHandler(this);
     active = true;
     nextClickListener = new NextClickListener(this);
     playClickListener = new PlayPauseClickListener(this);
     modeClickListener = new OptionsToggleClickListener(this);
  }

  public static MiniPlayBarManager getInstance()
  {
    if (sInstance == null) {
      sInstance = new MiniPlayBarManager();
    }
    return sInstance;
  }

  /**
   * Any pending message 1 is removed before the new one is sent, so at most one progress update is
   * queued; while paused, nothing is scheduled.
   */
  synchronized void scheduleUpdate(long delay)
  {
    if (!paused)
    {
      Message message = updateHandler.obtainMessage(1);
      updateHandler.removeMessages(1);
      updateHandler.sendMessageDelayed(message, delay);
    }
  }

  private void registerReceivers(Context context)
  {
    this.paused = false;
    IntentFilter filter = new IntentFilter();
    filter.addAction(QQPlayerService.PLAYSTATE_CHANGED);
    filter.addAction(QQPlayerService.META_CHANGED);
    filter.addAction(QQPlayerService.PLAYBACK_COMPLETE);
    // The receiver is registered on the bar's context, and unregisterReceivers later uses that
    // same context.
    context.registerReceiver(playbackReceiver, new IntentFilter(filter));

    updateSongTitle();
    // updateProgress both draws the progress now and returns the 500 ms delay for the next update.
    scheduleUpdate(updateProgress());
  }

  final void setIconState(int mode)
  {
    switch (mode)
    {
    case 10:
      this.playBar.setActionText(R.string.music_mode_local);
      break;
    case 0:
      this.playBar.setActionText(R.string.music_mode_favorite);
      break;
    case 1:
      this.playBar.setActionText(R.string.music_mode_hot);
      break;
    case 2:
      this.playBar.setActionText(R.string.music_mode_new);
      break;
    default:
      break;
    }
  }

  // Mode 0 needs a QQ account; a number below 10000 starts the login instead.
  final boolean checkLoginRequired(int mode)
  {
    // Each call that returns true also starts the login request, so callers that check twice
    // request it twice.
    if ((mode == 0) && (QQController.getInstance().getQQNum() < 10000L)) {
      MiniMusicManager.getInstance().requestLogin();
      return true;
    }
    return false;
  }

  public static void reset()
  {
    sInstance = null;
  }

  private void initIcons()
  {
    if (this.playBar == null) {
      return;
    }

    this.playBar.setPlayClickListener(this.playClickListener);
    this.playBar.setNextClickListener(this.nextClickListener);
    this.playBar.setActionClickListener(this.modeClickListener);
    this.playBar.setActionText(R.string.music_mode_local);

    IconItem localItem = new IconItem(this.playBar.getContext(), 10, this.iconClickListener);
    localItem.setIconResource(R.drawable.music_mode_local_icon);
    localItem.setLabelResource(R.string.music_mode_local);
    IconItem firstOnlineItem = new IconItem(this.playBar.getContext(), 0, this.iconClickListener);
    firstOnlineItem.setIconResource(R.drawable.music_mode_favorite_icon);
    firstOnlineItem.setLabelResource(R.string.music_mode_favorite);
    IconItem secondOnlineItem = new IconItem(this.playBar.getContext(), 1, this.iconClickListener);
    secondOnlineItem.setIconResource(R.drawable.music_mode_hot_icon);
    secondOnlineItem.setLabelResource(R.string.music_mode_hot);
    IconItem thirdOnlineItem = new IconItem(this.playBar.getContext(), 2, this.iconClickListener);
    thirdOnlineItem.setIconResource(R.drawable.music_mode_new_icon);
    thirdOnlineItem.setLabelResource(R.string.music_mode_new);

    // The items are added in the order 1, 2, 0, 10.
    this.playBar.addItem(secondOnlineItem);
    this.playBar.addItem(thirdOnlineItem);
    this.playBar.addItem(firstOnlineItem);

    this.playBar.addItem(localItem);
  }

  /**
   * Returns false when no service is bound or when the remote call fails.
   */
  final boolean isPlayingRemote()
  {
    if (this.playerService != null)
      try {
        return this.playerService.isPlaying();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    return false;
  }

  private void unregisterReceivers()
  {
    // Android's unregisterReceiver throws when the receiver was never registered, for example when
    // init ran without a bar; that exception is logged and ignored.
    try
    {
      if (this.playBar != null)
        this.playBar.getContext().unregisterReceiver(this.playbackReceiver);
    }
    catch (Exception e)
    {
      MusicLog.e("MiniBarManager", e);
    }
  }

  // Shows the remaining time as mm:ss and returns the delay until the next update.
  final long updateProgress()
  {
    if ((this.playerService != null) && (this.playBar != null)) {
      try {
        long currTime = this.playerService.getCurrTime();
        long duration = this.playerService.getDuration();
        // A negative duration is treated as 0, and the current time is capped at the duration, so
        // the remaining time is never negative.
        if (duration < 0L)
          duration = 0L;
        if (currTime > duration) {
          currTime = duration;
        }
        // For example, a duration of 245000 ms and a current time of 60000 ms leave 185000 ms,
        // which gives 3 minutes and 5 seconds and is shown as "03:05". Values of 100 minutes or
        // more are printed in full.
        long minutes = (duration - currTime) / 1000L / 60L;
        long seconds = (duration - currTime) / 1000L % 60L;
        this.playBar.setArtist((minutes < 10L ? "0" + minutes : Long.valueOf(minutes)) + ":" + (seconds < 10L ? "0" + seconds : Long.valueOf(seconds)));
        this.playBar.setProgress(currTime, duration);
      } catch (RemoteException e) {
      }
    }
    // The delay is always 500 ms, even when nothing could be drawn.
    return 500L;
  }

  /**
   * The title is chosen in this order: the loading text, then a message about the mode when no
   * song is current, then "name-singer", or only the name when the singer is blank. A null name
   * leaves the title as it was.
   */
  final synchronized void updateSongTitle()
  {
    if ((this.playerService == null) || (this.playBar == null)) {
      return;
    }

    try
    {
      if (OnlineItemManager.getInstance().isLoading()) {
        setTextResource(R.string.music_loading);
        return;
      }

      SongInfo songInfo = this.playerService.getCurrent();
      if (songInfo == null) {
        if (this.playMode == 10) {
          if (!Util.hasSdcard())
            setTextResource(R.string.music_no_sdcard);
          else {
            setTextResource(R.string.music_no_local_songs);
            this.playBar.getAlbumView().setImageDrawable(null);
            this.playBar.getAlbumView().setBackgroundResource(R.drawable.music_album_default);
          }
        }
        else {
          setTextResource(R.string.music_idle);
        }

        return;
      }

      String name = songInfo.getName();
      if (name == null) {
        return;
      }

      String singer = songInfo.getSinger();
      if ((singer != null) && (!singer.trim().equals("")))
      {
        setDisplayText(name + "-" + singer);
      }
      else
      {
        setDisplayText(name);
      }
    }
    catch (RemoteException e) {
    }
  }

  final void playNext()
  {
    if (this.playerService == null) {
      return;
    }

    try
    {
      if (checkLoginRequired(this.playMode)) {
        return;
      }

      // A missing list, or an empty list while the state is 2 or 3, cannot be advanced, so the
      // current mode is restarted instead.
      if ((this.playerService.getList() == null) || ((this.playerService.getList().length == 0) && ((this.playerService.getPlayState() == 2) || (this.playerService.getPlayState() == 3))))
      {
        playDefault();
        return;
      }
      // After next() the cover is reset to the default icon; it is cleared completely when nothing
      // is playing.
      this.playerService.next();
      if (!this.playerService.isPlaying()) {
        this.playBar.getAlbumView().setImageDrawable(null);
        this.playBar.getAlbumView().setBackgroundResource(R.drawable.music_album_default);
      }
      if (this.playBar != null)
        this.playBar.setAlbumIcon(R.drawable.music_album_default, false);
    }
    catch (RemoteException e)
    {
    }
  }

  final void playLocal()
  {
    try
    {
      if (this.playerService != null) {
        this.playerService.loadLocalList();
        this.playerService.play();
        updateSongTitle();
      }
    }
    catch (RemoteException e)
    {
    }
  }

  final void togglePlayPause()
  {
    try
    {
      if ((this.playerService == null) || (OnlineItemManager.getInstance().isLoading()) || (checkLoginRequired(this.playMode))) {
        return;
      }

      // Uses the same test as playNext: nothing is loaded, so the default list for the current
      // mode is started.
      if ((this.playerService.getList() == null) || ((this.playerService.getList().length == 0) && ((this.playerService.getPlayState() == 2) || (this.playerService.getPlayState() == 3))))
      {
        playDefault();
        return;
      }

      // If playing, pause; if in state 1, resume; in any other state, start over with play().
      if (this.playerService.isPlaying())
      {
        this.playerService.pause();
      } else if (this.playerService.getPlayState() == 1)
      {
        this.playerService.resume();
      } else
      {
        this.playerService.play();
      }

      updatePlayIcon();
      updateSongTitle();
    }
    catch (RemoteException e)
    {
    }
  }

  /**
   * Sets the play button to state 0 when there is no service, to state 2 while a list loads or
   * while the service is in state 4 or 5, to state 1 while playing, and to state 0 otherwise.
   */
  final synchronized void updatePlayIcon()
  {
    try
    {
      if (this.playBar == null)
      {
        return;
      }

      if (this.playerService == null)
      {
        this.playBar.setPlayState(0);
        return;
      }
      if (OnlineItemManager.getInstance().isLoading())
      {
        this.playBar.setPlayState(2);
        return;
      }

      if ((this.playerService.getPlayState() == 4) || (this.playerService.getPlayState() == 5))
      {
        this.playBar.setPlayState(2);
        return;
      }

      if (this.playerService.isPlaying())
      {
        this.playBar.setPlayState(1);
      }
      else
        this.playBar.setPlayState(0);
    }
    catch (RemoteException e)
    {
    }
  }

  public void setPlayMode(int mode) {
    this.playMode = mode;
  }

  public void setPlayerService(IQQPlayerService service) {
    this.playerService = service;
  }

  public void setPlayBar(MiniPlayBar bar) {
    this.playBar = bar;
    initIcons();

    updateSongTitle();
    try
    {
      // The icon is only refreshed when the service already has a position, a current song or
      // active playback.
      if ((this.playerService != null) && ((this.playerService.getCurPos() >= 0) || (this.playerService.isPlaying()) || (this.playerService.getCurrent() != null)))
      {
        updatePlayIcon();
      }
    }
    catch (RemoteException e)
    {
    }
  }

  public void setDisplayText(String text) {
    // A null text matches a null cache, and equal strings match each other; in both cases the bar
    // is left untouched. When there is no bar nothing is cached, so the next call tries again.
    if (((text == null) && (this.currentText == null)) || ((text != null) && (this.currentText != null) && (this.currentText.equals(text))))
    {
      return;
    }
    if (this.playBar != null) {
      // displayText keeps the string that the bar reports it showed.
      this.displayText = this.playBar.setTitle(text);
      this.currentText = this.displayText;
    }
  }

  public int getPlayMode() {
    return this.playMode;
  }

  public void setTextResource(int resId) {
    // For example, after setTextResource(2131) the cache holds "2131", so a second call with the
    // same id does nothing until another title is set.
    if ((this.currentText != null) && (this.currentText.equals(resId + "")))
    {
      return;
    }
    if (this.playBar != null) {
      this.displayText = this.playBar.setTitleResource(resId);
      this.currentText = (resId + "");
    }
  }

  /**
   * Receivers are only registered when a bar is set, but the album and online handlers are always
   * attached.
   */
  public void init() {
    if (this.playBar != null) {
      registerReceivers(this.playBar.getContext());
      this.playBar.layoutItems();
      setIconState(getPlayMode());
    }

    AlbumItemManager.getInstance().setHandler(this.albumHandler);
    OnlineItemManager.getInstance().setHandler(this.onlineHandler);
  }

  public void setOnlineMode(int mode) {
    // Each online mode is passed on as the list index; any other mode is ignored.
    switch (mode)
    {
    case 0:
      OnlineItemManager.getInstance().loadList(0);
      break;
    case 1:
      OnlineItemManager.getInstance().loadList(1);
      break;
    case 2:
      OnlineItemManager.getInstance().loadList(2);
    }
  }

  public void pauseUpdates()
  {
    this.paused = true;
    // paused blocks scheduleUpdate, and removing message 1 cancels the update already queued.
    this.updateHandler.removeMessages(1);
  }

  public void showTip(int tipsType) {
    if (this.playBar == null) {
      return;
    }

    // Tip codes that are not listed leave the current title unchanged.
    switch (tipsType)
    {
    case PlayerListener.PLAY_EVENT_CONN_ERROR_OF_CONN_FAKE_URL:
      setTextResource(R.string.music_bad_url);
      break;
    case 2:
    case 7:
    case PlayerListener.PLAY_EVENT_CONN_ERROR_OF_UNKOWN:
    case PlayerListener.PLAY_EVENT_PLAY_ERROR:
      setTextResource(R.string.music_play_error);
      break;
    case PlayerListener.PLAY_EVENT_CONN_ERROR_CONN_TIMEOUT:
      setTextResource(R.string.music_timeout);
      break;
    case PlayerListener.PLAY_EVENT_CONN_ERROR_OF_FULL_STORAGE:
      setTextResource(R.string.music_storage_full);
      break;
    default:
      break;
    }
  }

  public void resumeUpdates()
  {
    this.paused = false;
    // The update is sent at once rather than through scheduleUpdate, so progress is shown
    // immediately when the bar is shown again.
    this.updateHandler.sendEmptyMessage(1);
    updateSongTitle();
  }

  public void release() {
    // The handlers are detached first so that late album or list results do not reach a released
    // bar. The receivers are unregistered before playBar is cleared, because unregistering needs
    // the bar's context.
    AlbumItemManager.getInstance().setHandler(null);
    OnlineItemManager.getInstance().setHandler(null);

    unregisterReceivers();
    this.playBar = null;
  }

  public void stopPlayback() {
    try {
      if (this.playerService != null) {
        // If stop or clearList throws, the exception is printed and the cover, title and icon are
        // not reset.
        this.playerService.stop();
        this.playerService.clearList();
      }
      if (this.playBar != null) {
        this.playBar.setAlbumIcon(R.drawable.music_album_default, false);
      }
      setTextResource(R.string.music_idle);

      updatePlayIcon();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public void playDefault()
  {
    switch (getPlayMode())
    {
    case 10:
      playLocal();
      break;
    case 0:
    case 1:
    case 2:
      // Online modes reload the last requested list index, which does nothing if no list has been
      // requested yet.
      OnlineItemManager.getInstance().reload();
    }
  }
}
