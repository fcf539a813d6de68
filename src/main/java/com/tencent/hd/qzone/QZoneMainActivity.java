/*
 * Hosts the main tablet screen: a navigation bar with tabs, a container whose visible window is
 * switched by PadQzoneWindowManager, and a weather and music widget that holds the mini play bar.
 * onCreate registers an IM message dispatcher, builds the UI and, on first login, opens the
 * introduction activity. Tab windows are created lazily by index in showWindow and kept in fields,
 * so returning to a tab reuses its window. onDestroy runs releaseResources, which frees windows,
 * caches, music and skin memory and nulls the view references.
 */
package com.tencent.hd.qzone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.hd.qzone.appcenter.AppCenterWindow;
import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.feeddetail.FeedDetailViewWindow;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.PadQzoneContainer;
import com.tencent.hd.qzone.framework.PadQzoneNavigationBar;
import com.tencent.hd.qzone.framework.PadQzoneTabWidget;
import com.tencent.hd.qzone.framework.PadQzoneWindowManager;
import com.tencent.hd.qzone.framework.SkinSettingManager;
import com.tencent.hd.qzone.framework.SystemSettingManager;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.hd.qzone.framework.UpdateManager;
import com.tencent.hd.qzone.framework.WeatherMusicWidget;
import com.tencent.hd.qzone.framework.WriteManager;
import com.tencent.hd.qzone.friendhome.FriendHomeWindow;
import com.tencent.hd.qzone.friendlist.FriendListWindow;
import com.tencent.hd.qzone.friendtrend.FriendTrendsWindow;
import com.tencent.hd.qzone.homepage.PersonHomeWindow;
import com.tencent.hd.qzone.util.CacheBmp;
import com.tencent.hd.qzone.weather.WeatherWidget;
import com.tencent.miniqqmusic.MiniQQMusic;
import com.tencent.miniqqmusic.ui.MiniPlayBar;

public class QZoneMainActivity extends Activity implements View.OnClickListener
{
    /**
     * Parent view the window manager places tab windows into; it is also the anchor for the
     * settings and write popups.
     */
    private PadQzoneContainer container;

    private PadQzoneNavigationBar navigationBar;

    PadQzoneTabWidget tabWidget;

    private FriendTrendsWindow friendTrendsWindow;

    private PersonHomeWindow personHomeWindow;

    private FriendListWindow friendListWindow;

    public AppCenterWindow appCenterWindow;

    private FriendHomeWindow friendHomeWindow;

    private FeedDetailViewWindow feedDetailWindow;

    private SkinSettingManager skinSettingManager;

    private SystemSettingManager systemSettingManager;

    private PadQzoneWindowManager windowManager;

    private WeatherMusicWidget weatherMusicWidget;

    private MiniPlayBar miniPlayBar;

    private Animation animation;

    private UpdateManager updateManager;

    boolean ready = true;

    /**
     * Receives IM messages once it is registered in onCreate; releaseResources clears all
     * dispatchers.
     */
    private ImMsgDispatch imMsgDispatch = new MainMsgDispatch(this);

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Hardware acceleration is flagged on the window before super.onCreate and before any
        // content view is set.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                  WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);

        PadBase.getInstance().getImMsgManager().registerDispatch(imMsgDispatch);
        initUi();
        // Runs after initUi, so the guide activity starts on top of the already built main screen.
        showGuideOnFirstLogin();
    }

    /**
     * Handles tab selection changes. The friend-home tab also gets a click listener, so taps on it
     * are routed to onClick.
     */
    PadQzoneTabWidget.OnTabItemSelectedListener tabSelectedListener = new TabSelectedListener(this);

    private Runnable task = new MainActivityTask(this);

    /**
     * Maps a tab index to its window and creates the window on first use: 0 trends, 1 own home, 2
     * friend list, 3 app center, 4 friend home, 5 feed detail. Any other value does nothing.
     */
    void showWindow(int pos)
    {
        switch (pos)
        {
        case 0:
            if (friendTrendsWindow == null)
            {
                friendTrendsWindow = new FriendTrendsWindow(this);
            }
            windowManager.showWindow(pos, friendTrendsWindow);
            break;
        case 1:
            if (personHomeWindow == null)
            {
                personHomeWindow = new PersonHomeWindow(this);
            }
            windowManager.showWindow(pos, personHomeWindow);
            break;
        case 2:
            if (friendListWindow == null)
            {
                friendListWindow = new FriendListWindow(this);
            }
            windowManager.showWindow(pos, friendListWindow);
            break;
        case 3:
            if (appCenterWindow == null)
            {
                appCenterWindow = new AppCenterWindow(this);
            }
            windowManager.showWindow(pos, appCenterWindow);
            break;
        case 4:
            if (friendHomeWindow == null)
            {
                // A newly created friend-home window is only shown; a reused one is also reset to
                // MODE_VISIT_WHO with uin 0.
                friendHomeWindow = new FriendHomeWindow(this);
                windowManager.showWindow(pos, friendHomeWindow);
            }
            else
            {
                windowManager.showWindow(pos, friendHomeWindow);
                friendHomeWindow.openFriendHome(FriendHomeWindow.MODE_VISIT_WHO, 0);
            }
            break;
        case 5:
            if (feedDetailWindow == null)
            {
                feedDetailWindow = new FeedDetailViewWindow(this);
            }
            windowManager.showWindow(pos, feedDetailWindow);
        default:
        }
    }

    /** set the uin to show the friend home with feedlist */
    void showFeedList(long uin)
    {
        // Highlights the friend-home tab, then switches the friend-home window to home-page mode
        // for the given uin. friendHomeWindow must already exist, because it is used here without
        // a check.
        tabWidget.setItemSelected(R.id.navbar_friendhome, false);
        friendHomeWindow.openFriendHome(FriendHomeWindow.MODE_HOME_PAGE, uin);
    }

    private void showGuideOnFirstLogin()
    {
        SharedPreferences prefs = getSharedPreferences("pre_first_login", MODE_PRIVATE);
        // The flag defaults to true, so a missing preference counts as a first login. It is
        // written false right after the guide starts, so the guide opens only once until the
        // preferences are cleared.
        if (prefs.getBoolean("pre_first_login_value", true))
        {
            Intent intent = new Intent(this, JuniorOperatorActivity.class);
            startActivity(intent);
            Editor editor = prefs.edit();
            editor.putBoolean("pre_first_login_value", false);
            editor.commit();
        }
    }

    private void initUi()
    {
        // Makes the volume keys control music volume while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        MiniQQMusic.getInstance().init(this);
        skinSettingManager = new SkinSettingManager(this);
        // The skin is loaded and the update request is started before setContentView inflates the
        // layout.
        skinSettingManager.loadSkin();

        systemSettingManager = new SystemSettingManager(this);
        updateManager = new UpdateManager(this);
        updateManager.requestUpdate();

        this.setContentView(R.layout.main);

        navigationBar = (PadQzoneNavigationBar) findViewById(R.id.qzone_topbar);

        navigationBar.getWriteButton().setOnClickListener(this);
        navigationBar.getSkinButton().setOnClickListener(this);
        navigationBar.getSettingButton().setOnClickListener(this);
        tabWidget = navigationBar.getTabWidget();
        tabWidget.setOnTabItemSelectedListener(tabSelectedListener);
        tabWidget.setOnItemClickListener(R.id.navbar_friendhome, this);

        container = (PadQzoneContainer) findViewById(R.id.qzone_container);
        // The trends window is taken from the layout rather than constructed, so tab 0 exists
        // before showWindow is first called. Feed detail is created eagerly because
        // restoreVisibility uses it directly.
        friendTrendsWindow = (FriendTrendsWindow) findViewById(R.id.feed_main);
        friendTrendsWindow.setNavigationBar(navigationBar);
        feedDetailWindow = new FeedDetailViewWindow(this);

        weatherMusicWidget = (WeatherMusicWidget) findViewById(R.id.weather_music);
        miniPlayBar = (MiniPlayBar) weatherMusicWidget.findViewById(R.id.miniplaybar);
        MiniQQMusic.getInstance().setPlayBar(miniPlayBar);

        windowManager = new PadQzoneWindowManager(this);
        windowManager.setContainer(container);
        windowManager.setWeatherMusicWidget(weatherMusicWidget);

        // Tab 0, friend trends, is the first window shown.
        windowManager.showWindow(0, friendTrendsWindow);
    }

    /**
     * Fades out and hides the feed-detail window using the diptoclear animation, which is loaded
     * once and reused. It then makes the selected tab's window visible again; only tabs 0, 1 and 4
     * are handled, and tab 0 also brings back the weather and music widget. Finally CacheBmp is
     * cleared.
     */
    final void restoreVisibility()
    {
        if (animation == null)
        {
            animation = AnimationUtils.loadAnimation(this, R.anim.diptoclear);
        }
        feedDetailWindow.startAnimation(animation);

        feedDetailWindow.setVisibility(ViewGroup.INVISIBLE);
        int tabIndex = tabWidget.getSelectedIndex();
        if (tabIndex == 0)
        {
            friendTrendsWindow.setVisibility(ViewGroup.VISIBLE);
            weatherMusicWidget.setVisibility(View.VISIBLE);
        }
        else if (tabIndex == 1)
        {
            personHomeWindow.setVisibility(ViewGroup.VISIBLE);
        }
        else if (tabIndex == 4)
        {
            friendHomeWindow.setVisibility(ViewGroup.VISIBLE);
        }
        CacheBmp.getInstance().clear();
    }

    /**
     * When a tab is hidden, the friend-home window is refreshed if it has been created, and the
     * CacheBmp bitmaps are cleared.
     */
    final void onTabHidden()
    {
        if (friendHomeWindow != null)
        {
            friendHomeWindow.refresh();
        }
        CacheBmp.getInstance().clear();
    }

    // 释放资源
    public void releaseResources()
    {
        // Windows that were never created stay null and are skipped. After caches, music, weather
        // and skin are released, every view field is set to null. windowManager is released before
        // it is nulled, so methods that use these fields must not run afterwards.
        if (friendListWindow != null)
        {
            friendListWindow.release();
        }
        if (friendTrendsWindow != null)
        {
            friendTrendsWindow.release();
        }
        if (personHomeWindow != null)
        {
            personHomeWindow.refresh();
        }

        // Recycles every cached bitmap, whereas onLowMemory only clears the cache.
        ImageCache.getInstance().recycleAll();
        
        PadBase.getInstance().getImMsgManager().clearDispatchers();
        // 停止播放
        MiniQQMusic.getInstance().onPause();
        MiniQQMusic.getInstance().pause();
        WeatherWidget.getInstance().destroy();
        // 释放皮肤所占用内存
        if (skinSettingManager != null)
        {
            skinSettingManager.release();
        }
        System.gc();
        CacheBmp.getInstance().clear();

        navigationBar = null;
        container = null;
        tabWidget = null;
        friendTrendsWindow = null;
        personHomeWindow = null;
        friendListWindow = null;
        appCenterWindow = null;
        friendHomeWindow = null;
        feedDetailWindow = null;
        skinSettingManager = null;
        systemSettingManager = null;
        windowManager.release();
        windowManager = null;
        weatherMusicWidget = null;
        miniPlayBar = null;
        animation = null;
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void finishActivity(int requestCode)
    {
        super.finishActivity(requestCode);
    }

    @Override
    public void onBackPressed()
    {
        // Back shows an exit confirmation instead of finishing directly.
        UIManager.getInstance().showExitConfirm(QZoneMainActivity.this);
    }
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Opening friend home from the tab resets it to MODE_VISIT_WHO if showFeedList left it
            // in home-page mode.
            case R.id.navbar_friendhome:
                showWindow(4);
                if (friendHomeWindow.getMode() == FriendHomeWindow.MODE_HOME_PAGE)
                {
                    friendHomeWindow.openFriendHome(FriendHomeWindow.MODE_VISIT_WHO, 0);
                }
                break;
            case R.id.navbar_setting_barbutton:
                // The settings and write popups are anchored at the container's bottom-left,
                // shifted right by the navigation bar's width.
                systemSettingManager.getPopupWindow().showAtLocation(container, Gravity.BOTTOM | Gravity.LEFT,
                                                        navigationBar.getWidth(), 0);
                break;
            case R.id.navbar_skin_barbutton:
                skinSettingManager.showSkinPanel();
                break;
            case R.id.navbar_write_barbutton:
                // A new WriteManager, and so a new popup, is built on every tap.
                WriteManager writeManager = new WriteManager(this);
                writeManager.getPopupWindow().showAtLocation(container, Gravity.BOTTOM | Gravity.LEFT,
                                                             navigationBar.getWidth(), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        System.gc();
        // The cached bitmaps are dropped, not recycled: the current screen may still be showing them.
        ImageCache.getInstance().clear();
        Log.e("onLowMemory", "onLowMemory?");
    }

    @Override
    protected void onResume()
    {
        // Music resumes before super.onResume. The play bar is shown in onStart and hidden in
        // onStop, so it follows the activity's visibility.
        MiniQQMusic.getInstance().onResume();
        super.onResume();
    }


    @Override
    public void onDestroy()
    {
        releaseResources();
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        MiniQQMusic.getInstance().showPlayBar();
        super.onStart();
    }

    @Override
    public void onStop()
    {
        MiniQQMusic.getInstance().hidePlayBar();
        super.onStop();
    }

}
