package com.tencent.hd.qzone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqservice.sub.qzone.QZService;
import com.tencent.qqservice.sub.qzone.database.DataBase;

import backend.ServiceStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part for the data service: its sub-service built and its binder registered for
 * bindService, and the tablet's card mounted; a handler that keeps what it is sent.
 */
final class ServiceHost {
  static final long ALICE = 10001;
  static final long BOB = 10002;
  /** Posts as Zoe, who is nobody's friend, leave the others' feeds as the seed data has them. */
  static final long ZOE = 30001;

  /** The stand-in's http side, as the urls it hands out name it. */
  static String http() throws Exception {
    return "127.0.0.1:" + Host.backend().http.port();
  }

  static ServiceStore store() throws Exception {
    return Host.backend().service.store;
  }

  /** Builds QZService and registers its binder, as the system would for the app's bindService. */
  static void bind() throws Exception {
    Host.backend().service.reseed(); // each test starts from the seeded data
    Application app = RuntimeEnvironment.getApplication();
    QZService service = Robolectric.buildService(QZService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QZService.class), service.onBind(new Intent()));
    // each test starts from empty caches, as the login screen leaves them
    DataBase.getInstance(app).refreshTables();
    // a tablet's card is mounted: the picture caches live on it
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // the image loaders decode the cached files on their threads; Robolectric's native graphics
    // aborts the run when such a thread opens the first file, so the first is opened here
    BitmapFactory.decodeFile("src/main/res/drawable/portrait_default.png");
  }

  /** A caller's handler: keeps every message it is sent. */
  static final class Inbox extends Handler {
    final List<Message> got = new ArrayList<>();

    Inbox() {
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      Message copy = Message.obtain();
      copy.copyFrom(msg);
      got.add(copy);
    }

    Message find(int what) {
      for (Message msg : got) {
        if (msg.what == what) {
          return msg;
        }
      }
      return null;
    }

    /** Idles the main looper until a message with this id came; fails after 15 s. */
    Message await(int what) throws InterruptedException {
      Host.await(() -> find(what) != null);
      return find(what);
    }
  }
}
