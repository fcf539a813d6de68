/*
 * Checks that profile, visitor and sign-in requests made through QZServiceImpl fill the local
 * caches that its getters then read. Each test binds ServiceHost first and sends a request with an
 * Inbox as its callback target. It then blocks on inbox.await and asserts only after that, because
 * the getters read what the reply stored.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static com.tencent.hd.qzone.ServiceHost.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cannon.Visitor;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.database.SignDataDAO;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Profile and visitors: a user's profile and portrait, the visitor list, the sign-in count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ServiceProfileTest {
  final QZServiceImpl service = QZServiceImpl.getInstance();

  @Before
  public void bind() throws Exception {
    ServiceHost.bind();
  }

  @Test
  public void profile() throws Exception {
    Inbox inbox = new Inbox();
    service.requestExtraData(inbox, ALICE, BOB);
    inbox.await(900);
    assertEquals("Bob", service.getProfile(inbox, ALICE, BOB).nickname);
    assertEquals("Bob", service.getProfileName(inbox, ALICE, BOB));
    assertEquals("http://" + ServiceHost.http() + "/img/portrait/10002/100", service.getPortraitUrl(ALICE, BOB));
  }

  @Test
  public void visitorsAreFetchedWhenNotCached() throws Exception {
    Inbox inbox = new Inbox();
    // The first call returns null while nothing is cached. The repeat call after the await reads
    // the list the reply stored, which holds 8 visitors with Bob first.
    assertNull(service.getVisitorListAsync(inbox, ALICE, ALICE));
    inbox.await(90324);
    List visitors = service.getVisitorListAsync(inbox, ALICE, ALICE);
    assertEquals(8, visitors.size());
    assertEquals("Bob", ((Visitor) visitors.get(0)).nickname);
  }

  @Test
  public void signInfo() throws Exception {
    Inbox inbox = new Inbox();
    service.requestSignInfo(inbox, ALICE);
    inbox.await(30833);
    // The sign count is read back from SignDataDAO rather than through the service, so this checks
    // what the reply wrote to storage.
    assertEquals(35, SignDataDAO.getInstance().getSignInfo("10001", "10001").count);
  }
}
