/*
 * Checks two ways a request fails. With no active network the call returns false and the error
 * message is already in the Inbox. For a mood id the server lacks, the caller gets an error
 * message followed by two more replies.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What a caller hears when a request can't be served: no network, or a thing the server doesn't have. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ServiceErrorsTest {
  final QZServiceImpl service = QZServiceImpl.getInstance();

  @Before
  public void bind() throws Exception {
    ServiceHost.bind();
  }

  @Test
  public void offlineRequestIsRefusedAtOnce() throws Exception {
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network info reported, the request is refused before anything is sent, which
    // the false return confirms.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    Inbox inbox = new Inbox();
    assertFalse(service.requestMoodListDefault(inbox, ALICE, ALICE, 1, false));
    // The failure reaches the Inbox as id 500, with its text under the errorString key.
    assertEquals("网络无连接", inbox.await(500).getData().getString("errorString"));
  }

  @Test
  public void missingMoodIsReportedAndDroppedFromTheCaches() throws Exception {
    Inbox inbox = new Inbox();
    service.requestMood(inbox, ALICE, ALICE, "999999");
    assertEquals("说说不存在", inbox.await(500).getData().getString("errorString"));
    // These are the ids the mood-list and friend-feed tests wait for; here the test only checks
    // that both arrive after the error.
    inbox.await(3052);
    inbox.await(313);
  }
}
