package com.tencent.hd.qzone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.PadQzoneContainer;
import com.tencent.hd.qzone.framework.PadQzoneNavigationBar;
import com.tencent.hd.qzone.framework.PadQzoneWindowManager;
import com.tencent.hd.qzone.friendtrend.FriendTrendFeedView;
import com.tencent.hd.qzone.friendtrend.FriendTrendsWindow;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen as QZoneMainActivity.initUi puts it together (layout main, the trends window from
 * it with the navigation bar, the window manager), on a plain activity, for a logged-in user; the
 * host's part: the data service bound, a mounted card; the messages that reach the hub.
 */
final class FriendScreens {
  static Activity activity;
  static PadQzoneWindowManager manager;
  static FriendTrendsWindow trends;
  static final List<Message> hub = new ArrayList<>();

  static void open(long uin) throws Exception {
    // the screen of the test before goes, as the app's does when it is left
    if (activity != null) {
      activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
    }
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    LoginData.getInstance().setUin(uin);
    ServiceHost.bind();
    PadBase.getInstance().getHandler().clearDispatchers();
    hub.clear();
    PadBase.getInstance().getHandler().registerDispatch(new ImMsgDispatch() {
      @Override
      public Bundle dispatchMessage(Message msg) {
        Message copy = Message.obtain();
        copy.copyFrom(msg);
        hub.add(copy);
        return null;
      }
    });
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    activity.setContentView(R.layout.main);
    trends = (FriendTrendsWindow) activity.findViewById(R.id.feed_main);
    trends.setNavigationBar((PadQzoneNavigationBar) activity.findViewById(R.id.qzone_topbar));
    manager = new PadQzoneWindowManager(activity);
    manager.setContainer((PadQzoneContainer) activity.findViewById(R.id.qzone_container));
    manager.setWeatherMusicWidget(activity.findViewById(R.id.weather_music));
  }

  /** The hub's last message with this id, once it came. */
  static Message await(int what) throws InterruptedException {
    Host.await(() -> last(what) != null);
    return last(what);
  }

  static Message last(int what) {
    for (int i = hub.size() - 1; i >= 0; i--) {
      if (hub.get(i).what == what) {
        return hub.get(i);
      }
    }
    return null;
  }

  /** The trends list scrolled to a feed's row (position among the feeds), and the row. */
  static FriendTrendFeedView row(int position) throws InterruptedException {
    ListView list = (ListView) activity.findViewById(R.id.friendtrends_list);
    list.setSelection(position + list.getHeaderViewsCount());
    Host.settle();
    for (int i = 0; i < list.getChildCount(); i++) {
      if (list.getChildAt(i) instanceof FriendTrendFeedView && Integer.valueOf(position).equals(list.getChildAt(i).getTag())) {
        return (FriendTrendFeedView) list.getChildAt(i);
      }
    }
    throw new AssertionError("no row " + position);
  }

  static String toast() {
    return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
  }
}
