package com.tencent.hd.qzone;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.friendtrend.FriendTrendFeedView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The main window as a login from the launcher opens it, with a mounted card (the host's part);
 * the messages that reach the app's hub, kept beside the app's own dispatchers.
 */
final class FriendScreens {
  static ActivityController<QZoneMainActivity> controller;
  static QZoneMainActivity main;
  static final List<Message> hub = new ArrayList<>();

  static void open(String account, String password) throws Exception {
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
    controller = LoginJobsTest.openMain(account, password);
    main = controller.get();
  }

  /** The main window goes, as when the app is left (its hub's dispatchers with it). */
  static void close() {
    controller.destroy();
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
    ListView list = (ListView) main.findViewById(R.id.friendtrends_list);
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
