/*
 * Logs in through MsfManager the way the login screen does and checks the push side against the
 * backend's PushCommands. One test covers registration and polling and the query interval they
 * set; the other sends a pushed message and checks that every listener added on MsfManager hears
 * it. login and keepingIn are public and static so other tests reuse them for their own logins and
 * listeners.
 */
package com.tencent.qphone.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.tencent.hd.qzone.Host;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.sc.app.MsfManager;

import backend.PushCommands;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J6 after a login as the login screen makes it, with the manifest's Application, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PushJobsTest {

  /** What the login screen does: MsfManager.login, and on its success what LoginAccountTask does. */
  public static void login(String uin, String password) throws Exception {
    // Called first, so the backend is reachable before the login request goes out.
    Host.backend();
    // A one-slot array lets the handler lambda set a flag that the method reads afterwards.
    boolean[] success = {false};
    // The handler runs on the main looper; message 1000 counts as success, and any other message
    // leaves the flag false.
    MsfManager.getInstance().login(new Handler(Looper.getMainLooper(), msg -> success[0] = msg.what == 1000), uin, password);
    Host.await(() -> success[0]);
    MsfManager.getInstance().refreshAccount(uin);
  }

  public static BaseActionListener keepingIn(List<FromServiceMsg> got) {
    return new BaseActionListener() {
      @Override
      public void onActionResult(FromServiceMsg msg) {
        // May be called from any delivering thread, which is why callers pass a thread-safe list.
        got.add(msg);
      }
    };
  }

  @Test
  public void j6_registrationAndPollingReachTheStandInWhichSetsTheInterval() throws Exception {
    login("10001", "qzone-pass");
    assertTrue(BaseApplication.getPushCenter() instanceof PushCenterImpl);
    PushCommands server = Host.backend().push;
    // The uin must register exactly once and must also have queried the server.
    Host.await(() -> server.registeredIds("10001") == 1 && server.queried("10001"));
    // The server's interval is in seconds and the push center holds milliseconds, so
    // QUERY_INTERVAL is multiplied by 1000.
    Host.await(() -> PushCenterImpl.queryPeriodMs == PushCommands.QUERY_INTERVAL * 1000L);
  }

  @Test
  public void j6_aPushIsAcknowledgedAndEachOfMsfManagersListenersHearsItOnce() throws Exception {
    login("10001", "qzone-pass");
    PushCommands server = Host.backend().push;
    Host.await(() -> server.registeredIds("10001") == 1);
    List<FromServiceMsg> first = new CopyOnWriteArrayList<>();
    List<FromServiceMsg> second = new CopyOnWriteArrayList<>();
    MsfManager.getInstance().addListener("first", keepingIn(first));
    MsfManager.getInstance().addListener("second", keepingIn(second));
    // The returned sequence number identifies the push whose acknowledgement is awaited.
    int seq = server.pushMessage("10001");
    Host.await(() -> server.acked(seq) && first.size() >= 2 && second.size() >= 2);
    // Settling lets late deliveries land, so a duplicate would show up as a third message.
    Host.settle();
    for (List<FromServiceMsg> got : List.of(first, second)) {
      assertEquals(2, got.size());
      // The push response and the notify may arrive in either order, so the push is picked out by
      // its command.
      FromServiceMsg push = got.get(0).serviceCmd.equals("baseSdk.Msf.PushResp") ? got.get(0) : got.get(1);
      assertEquals(1L, push.extraData.getLong("pushId"));
      assertTrue(got.stream().anyMatch(msg -> msg.serviceCmd.equals("MessageSvc.PushNotify")));
    }
  }
}
