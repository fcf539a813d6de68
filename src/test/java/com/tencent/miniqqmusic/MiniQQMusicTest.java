/*
 * Tests the main window's music bar under Robolectric. setUp first builds the device state: a
 * mounted card holding two 100-byte files, a MediaStore provider that lists them, Wi-Fi, and a
 * media player that reports 3-minute files. It then creates the player and connection services and
 * registers their binders, and only after that logs in and opens the main window, so the bar finds
 * everything in place when it starts. Tests click the bar's buttons, advance the main looper with
 * step or until, and read the player service's state and the bar's views.
 */
package com.tencent.miniqqmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.tencent.hd.qzone.Host;
import com.tencent.hd.qzone.LoginJobsTest;
import com.tencent.hd.qzone.QZoneMainActivity;
import com.tencent.hd.qzone.R;
import com.tencent.miniqqmusic.basic.audio.QQPlayerService;
import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.net.ConnectionService;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.miniqqmusic.ui.MiniPlayBar;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * J33, the music bar of the main window after a login. The host's part, done before the main
 * window starts: the card, Wi-Fi, MediaStore's songs, the media player's knowledge of the files, and
 * the two services built and bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MiniQQMusicTest {

  private Application app;
  /**
   * Kept so tests can reach the service, send it start commands and unbind it.
   */
  private ServiceController<QQPlayerService> player;
  private ActivityController<QZoneMainActivity> main;
  private MiniPlayBar bar;

  /** MediaStore's audio table: two songs on the card (the music server knows them too). */
  public static class MediaStoreSongs extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // Each row points at a file that setUp writes in the card's Music folder.
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "artist", "album", "duration", "_data"});
      String dir = Environment.getExternalStorageDirectory() + "/Music/";
      // The 180,000 ms durations match what the media player shadow reports for every file.
      cursor.addRow(new Object[] {1L, "River Song", "Chen Yu", "Waters", 180000L, dir + "river.mp3"});
      cursor.addRow(new Object[] {2L, "Paper Boats", "Zhou Min", "Harbour", 180000L, dir + "boats.mp3"});
      return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // Marked mounted so the external storage paths used below count as available.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File music = new File(Environment.getExternalStorageDirectory(), "Music");
    music.mkdirs();
    // The files only need to exist; their content is not audio, and the player's duration comes
    // from the info provider set below.
    Files.write(new File(music, "river.mp3").toPath(), new byte[100]);
    Files.write(new File(music, "boats.mp3").toPath(), new byte[100]);
    // The authority "media" is MediaStore's, so audio queries reach MediaStoreSongs.
    Robolectric.buildContentProvider(MediaStoreSongs.class).create("media");
    // Wi-Fi is the active network; one test swaps in mobile data instead.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    // Every data source the player opens gets a 180,000 ms duration and no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));

    player = Robolectric.buildService(QQPlayerService.class).create();
    ServiceController<ConnectionService> connection = Robolectric.buildService(ConnectionService.class).create();
    // The binders are registered before the window opens, so the bar's bind calls are answered
    // with these service instances.
    bind(QQPlayerService.class, player.get().onBind(null));
    bind(ConnectionService.class, connection.get().onBind(null));

    main = LoginJobsTest.openMain("10001", "qzone-pass");
    bar = main.get().findViewById(R.id.miniplaybar);
    // One step lets the posts queued while the bar starts up run before a test begins.
    step();
  }

  private void bind(Class<?> service, IBinder binder) {
    ComponentName name = new ComponentName(app, service);
    // Any bindService with an intent naming this component receives the given binder.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, binder);
  }

  @After
  public void tearDown() {
    main.destroy();
  }

  /** Runs the main looper 100 ms on. */
  private static void step() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  /** Steps until done holds (answers come on the connection threads); fails after 15 s. */
  private static void until(BooleanSupplier done) throws InterruptedException {
    Host.await(() -> {
      step();
      return done.getAsBoolean();
    });
  }

  private View view(int id) {
    return bar.findViewById(id);
  }

  private String text(int id) {
    return ((TextView) view(id)).getText().toString();
  }

  private SongInfo current() {
    return player.get().getCurrent();
  }

  /** Opens the mode grid with the action button and taps the icon of the mode. */
  private void tapMode(int mode) throws InterruptedException {
    // The grid is shown through a looper-driven change, so it is awaited before its children are
    // read.
    view(R.id.xxaction_button).performClick();
    until(() -> view(R.id.xxoptions_panel).getVisibility() == View.VISIBLE);
    TableLayout grid = (TableLayout) view(R.id.xxoptions_panel);
    // Icons are matched by view id, which equals the mode number passed in, across every row of
    // the grid.
    for (int row = 0; row < grid.getChildCount(); row++) {
      TableRow icons = (TableRow) grid.getChildAt(row);
      for (int i = 0; i < icons.getChildCount(); i++) {
        if (icons.getChildAt(i).getId() == mode) {
          icons.getChildAt(i).performClick();
          return;
        }
      }
    }
    fail("no icon for mode " + mode);
  }

  @Test
  public void playButtonPlaysAndPauses() throws Exception {
    // The click starts playback at once; only the button's image waits on the looper.
    view(R.id.xxplay_button).performClick();
    assertTrue(player.get().isPlaying());
    assertEquals("River Song", current().getName());
    until(() -> shadowOf(view(R.id.xxplay_button).getBackground()).getCreatedFromResId() == R.drawable.music_pause);

    view(R.id.xxplay_button).performClick();
    assertFalse(player.get().isPlaying());
    // 1 is the state value the service reports after this pause.
    assertEquals(1, player.get().getPlayState());
    until(() -> shadowOf(view(R.id.xxplay_button).getBackground()).getCreatedFromResId() == R.drawable.music_play);
  }

  @Test
  public void nextButtonPlaysTheNextSong() throws Exception {
    // The mode is set before playback starts; next must then give the second row of the provider's
    // table.
    player.get().setPlayMode(13);
    view(R.id.xxplay_button).performClick();
    view(R.id.xxnext_button).performClick();
    assertEquals("Paper Boats", current().getName());
    assertTrue(player.get().isPlaying());
  }

  @Test
  public void actionButtonOpensTheModeGridWhichClosesAgain() throws Exception {
    assertEquals(View.INVISIBLE, view(R.id.xxoptions_panel).getVisibility());
    // No second click is made: the grid hides the controls while open, then closes by itself as
    // time passes and brings them back.
    view(R.id.xxaction_button).performClick();
    until(() -> view(R.id.xxoptions_panel).getVisibility() == View.VISIBLE);
    assertEquals(View.INVISIBLE, view(R.id.xxcontrols_panel).getVisibility());
    until(() -> view(R.id.xxoptions_panel).getVisibility() == View.INVISIBLE);
    assertEquals(View.VISIBLE, view(R.id.xxcontrols_panel).getVisibility());
  }

  @Test
  public void localIconPlaysTheCardsSongs() throws Exception {
    // Hits the icon whose id is 10; playback is awaited because it starts through the looper.
    tapMode(10);
    until(() -> player.get().isPlaying());
    assertEquals(SongInfo.SONGTYPE_LOCAL, current().getType());
    assertEquals("本地音乐", text(R.id.xxaction_button));
  }

  @Test
  public void onlineIconLoadsTheListAndStreamsItsFirstSong() throws Exception {
    tapMode(1);
    // The song comes from a list fetched on connection threads, so its presence, playing and state
    // 0 are awaited together.
    until(() -> current() != null && player.get().isPlaying() && player.get().getPlayState() == 0);
    assertEquals("hot", current().getDir());
    // Buffering is complete once the buffer length reaches the song's size, which must also equal
    // the reported total and the buffer file's size on disk.
    until(() -> player.get().getBufferLength() == current().getHSize());
    assertEquals(current().getHSize(), player.get().getTotalLength());
    assertEquals(current().getHSize(), new File(MiniQQMusicConfig.getSongPath(), "QQPlayerbuffer.mp3").length());
  }

  @Test
  public void progressTitleAndAlbumArtFollowTheSong() throws Exception {
    view(R.id.xxplay_button).performClick();
    // Sixty seconds into the 180 s song leaves 120 s; updates every half second explain the 1 s
    // tolerance here, and 28 on the progress scale, since 0.5 / 180 × 10,000 ≈ 28.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    // the time left, as of the last update (every half second)
    String[] left = text(R.id.xxmusic_artist).split(":");
    assertEquals(120, Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1]), 1);
    // a third of the song, as of the last update (every half second)
    assertEquals(3333, ((ProgressBar) view(R.id.xxmusic_progress)).getProgress(), 28);
    // Title and album art come from network answers, so both are awaited rather than read at once.
    until(() -> text(R.id.xxmusic_title).equals("River Song-Chen Yu"));
    until(() -> ((ImageView) view(R.id.xxmusic_album)).getDrawable() instanceof BitmapDrawable);
    assertEquals(82, ((BitmapDrawable) ((ImageView) view(R.id.xxmusic_album)).getDrawable()).getBitmap().getWidth());
  }

  @Test
  public void serviceObeysCommandsCallsAndUnbinding() throws Exception {
    // A toggle-pause broadcast carrying the command extra starts playback when nothing is playing.
    app.sendBroadcast(new Intent(QQPlayerService.TOGGLEPAUSE_ACTION).putExtra("command", "togglepause"));
    step();
    assertTrue(player.get().isPlaying());

    TelephonyManager phone = app.getSystemService(TelephonyManager.class);
    // The call state is followed without any looper step: off-hook pauses at once and idle resumes
    // at once.
    shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    assertFalse(player.get().isPlaying());
    shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
    assertTrue(player.get().isPlaying());

    // Once paused and unbound, the service must stop itself within 61 s of idle time.
    player.withIntent(new Intent().putExtra("command", "pause")).startCommand(0, 1);
    assertFalse(player.get().isPlaying());
    player.unbind();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    assertTrue(shadowOf(player.get()).isStoppedBySelf());
  }

  @Test
  public void songsPlayOnInOrderAndTheListStartsAgainAtItsEnd() throws Exception {
    player.get().setPlayMode(12);
    view(R.id.xxplay_button).performClick();
    // Each 181 s step passes the end of a 180 s song: the first step moves to the second song, the
    // second wraps back to the first and playback goes on.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
    assertEquals("Paper Boats", current().getName());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
    assertEquals("River Song", current().getName());
    assertTrue(player.get().isPlaying());
  }

  @Test
  public void favouritesNeedAnAccount() throws Exception {
    // With "0" given to playSong, the favourites icon shows the toast and broadcasts a login
    // request instead of playing.
    MiniQQMusic.getInstance().playSong("0");
    tapMode(0);
    step();
    assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
    assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "qqMusicRequestLogin".equals(i.getAction())));

    // With the logged-in number, favourites load and play their song.
    MiniQQMusic.getInstance().playSong("10001");
    tapMode(0);
    until(() -> current() != null && "Old Street".equals(current().getName()) && player.get().isPlaying());
    MiniQQMusic.getInstance().playSong("0");
  }

  @Test
  public void unreachableServerShowsTheNetworkFailure() throws Exception {
    System.setProperty("http.music", "127.0.0.1:1"); // nothing listens there
    // Config.init runs after the property is set; the mode 2 fetch that follows must end with the
    // failure title and no playback.
    com.tencent.sc.config.Config.init();
    tapMode(2);
    until(() -> text(R.id.xxmusic_title).equals("网络连接失败"));
    assertFalse(player.get().isPlaying());
  }

  @Test
  public void onMobileDataTheSongStreamsWithTheSessionAndWithoutAlbumArt() throws Exception {
    // Mobile data replaces Wi-Fi before the mode is tapped.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    tapMode(2);
    // The song still streams in full on mobile data.
    until(() -> current() != null && player.get().getBufferLength() == current().getHSize() && player.get().isPlaying());
    // the session's answer comes on a connection thread of its own
    until(() -> SessionManager.getInstance().session.getUID().startsWith("u"));
    // The art is checked only after the session's answer, so a late image would already have had
    // time to appear.
    assertFalse(((ImageView) view(R.id.xxmusic_album)).getDrawable() instanceof BitmapDrawable);
  }
}
