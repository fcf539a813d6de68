/*
 * Logs in, switches the main window to the friend-list tab and checks the expandable list built
 * from the service's groups and friends. It checks the group count, a group label with its member
 * count, and a row's name, avatar and profile line. Clicking a friend must send the hub a 400
 * message carrying that friend's uin; close destroys the window after the test.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.BOB;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.hd.qzone.friendlist.Friend2ItemView;
import com.tencent.hd.qzone.friendlist.FriendListWindow;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J21: the friend list from the stand-in's groups and friends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FriendListTest {

  @After
  public void close() {
    FriendScreens.close();
  }

  @Test
  public void groupsAndFriendsShowWithAvatarsAndAFriendOpensTheirHome() throws Exception {
    FriendScreens.open("10001", "qzone-pass");
    FriendScreens.main.findViewById(R.id.bottom_tab_show_img).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    FriendListWindow window = MainWindowTest.shown(FriendListWindow.class, FriendScreens.main.findViewById(R.id.qzone_container));
    // The hub's 66013 is awaited before the list is read, then settle lets the adapter lay out its
    // rows.
    FriendScreens.await(66013);
    Host.settle();
    ExpandableListView list = (ExpandableListView) window.findViewById(R.id.friendlist);
    assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    list.expandGroup(0);
    Host.settle();
    assertEquals("Classmates(5)", ((TextView) list.getChildAt(0).findViewById(R.id.grouplabel)).getText().toString());
    // With group 0 expanded, child 0 is its label and child 1 the first friend row, read through
    // its topItem.
    Friend2ItemView pair = (Friend2ItemView) list.getChildAt(1);
    TextView name = (TextView) pair.findViewById(R.id.topItem).findViewById(R.id.name);
    assertEquals("Bobby", name.getText().toString());
    ImageView avatar = (ImageView) pair.findViewById(R.id.topItem).findViewById(R.id.avatar);
    // Waits until the avatar holds a bitmap wider than 24 pixels; width gives 0 while it is not a
    // BitmapDrawable.
    Host.await(() -> FriendTrendsTest.width(avatar) > 24);
    // the info comes with the profile, which a row without one asks for (the list redraws on 900)
    Host.await(() -> "男，26岁，白羊座".equals(((TextView) list.getChildAt(1).findViewById(R.id.topItem).findViewById(R.id.info)).getText().toString()));
    ((android.view.ViewGroup) list.getChildAt(1).findViewById(R.id.topItem)).getChildAt(0).performClick();
    // A friend click reaches the hub as 400 with the friend's uin, the same request the
    // friend-home grid sends.
    assertEquals(BOB, FriendScreens.await(400).getData().getLong("uin"));
  }
}
