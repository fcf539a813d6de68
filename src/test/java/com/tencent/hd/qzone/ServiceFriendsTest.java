/*
 * Walks the stepwise friend-group load. Each call to requestFriendGroups returns null and is
 * followed by new message ids until groups, members and names are cached; then the call returns
 * the list. It also checks the portrait url, that another account's groups are kept beside these,
 * and the visit-right check.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static com.tencent.hd.qzone.ServiceHost.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.Friend;
import com.tencent.qqservice.sub.qzone.dataModel.FriendGroup;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Friends: groups, members and names fetched in turn as the list asks for them; the visit right. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ServiceFriendsTest {
  final QZServiceImpl service = QZServiceImpl.getInstance();

  @Before
  public void bind() throws Exception {
    ServiceHost.bind();
  }

  @Test
  public void groupsFriendsAndNames() throws Exception {
    Inbox inbox = new Inbox();
    assertNull(service.requestFriendGroups(inbox, ALICE, ALICE));
    inbox.await(66011);
    service.requestFriendGroups(inbox, ALICE, ALICE);
    inbox.await(66012);
    inbox.await(66303);
    // The third call is followed by one more id. Only the fourth call returns the list: 3 groups
    // holding 14 friends in all.
    service.requestFriendGroups(inbox, ALICE, ALICE);
    inbox.await(66013);
    List groups = service.requestFriendGroups(inbox, ALICE, ALICE);
    assertEquals(3, groups.size());
    FriendGroup classmates = (FriendGroup) groups.get(0);
    assertEquals("Classmates", classmates.name);
    assertEquals("Bobby", ((Friend) classmates.friends.get(0)).name);
    assertEquals(14, ((FriendGroup) groups.get(0)).friends.size() + ((FriendGroup) groups.get(1)).friends.size()
        + ((FriendGroup) groups.get(2)).friends.size());
    // The url is built from the backend's http host and port, then /img/portrait/, the uin 10002
    // and 100.
    assertEquals("http://" + ServiceHost.http() + "/img/portrait/10002/100", service.getPortraitUrl(ALICE, 10002));
    // another account's groups are cached beside Alice's, which stay
    Inbox bobs = new Inbox();
    service.requestFriendGroups(bobs, BOB, BOB);
    bobs.await(66011);
    // The list comes back at once from the cache, with no await, so BOB's load has not replaced
    // ALICE's groups.
    assertEquals(3, service.requestFriendGroups(inbox, ALICE, ALICE).size());
  }

  @Test
  public void visitRight() throws Exception {
    Inbox inbox = new Inbox();
    service.requestVisitRightCheck(inbox, ALICE, "20001,99999");
    // The reply lists each asked uin as uin|flag; pairs, here 1 for 20001 and 0 for 99999.
    assertEquals("20001|1;99999|0;", inbox.await(30529).getData().getString("userright"));
  }
}
