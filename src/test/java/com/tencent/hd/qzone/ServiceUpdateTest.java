/*
 * Checks both answers of the update check by changing the latest version reported by ServiceHost's
 * store. With the default latest value, the service answers with an errorString. With a newer
 * latest value, it answers with a download url and a message. The After hook sets latest back to
 * B1_03, so a changed value never carries over into later tests that share the store.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Update check: "already the latest" while the client's version is the stand-in's latest, the url once it is older. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ServiceUpdateTest {
  final QZServiceImpl service = QZServiceImpl.getInstance();

  @Before
  public void bind() throws Exception {
    ServiceHost.bind();
  }

  @After
  public void latestAgain() throws Exception {
    ServiceHost.store().update.setProperty("latest", "B1_03");
  }

  @Test
  public void noUpdate() throws Exception {
    Inbox inbox = new Inbox();
    service.requestCheckUpdate(inbox, ALICE);
    assertEquals("当前版本为最新，不需要更新", inbox.await(500).getData().getString("errorString"));
  }

  @Test
  public void update() throws Exception {
    // B1_04 is newer than the B1_03 restored after each test, and only with it does the answer
    // carry upUrl and upMsg.
    ServiceHost.store().update.setProperty("latest", "B1_04");
    Inbox inbox = new Inbox();
    service.requestCheckUpdate(inbox, ALICE);
    Message answer = inbox.await(950);
    assertEquals("http://" + ServiceHost.http() + "/update/qzonehd.apk", answer.getData().getString("upUrl"));
    assertEquals("A new version is out.", answer.getData().getString("upMsg"));
  }
}
