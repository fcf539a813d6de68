/*
 * Drives the friend-home tab of a logged-in main window. Each test first empties the static
 * visited list, logs in through FriendScreens and switches tabs. It then calls openFriendHome in
 * home-page or visit-who mode and checks the visited grid's cells, its edit-mode delete buttons
 * and the empty layout. It also checks the hub messages that FriendScreens records, awaiting them
 * by id; close destroys the window after each test.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.BOB;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.hd.qzone.friendhome.FriendHomeWindow;
import com.tencent.hd.qzone.friendhome.VisitWhoList;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J22: a friend's home page, and the grid of the homes visited lately with its edit and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FriendHomeTest {
  /**
   * Uin of a second friend, so the grid holds two homes; the tests expect the service to name this
   * user Carol.
   */
  static final long CAROL = 10003;

  FriendHomeWindow home;

  GridView grid() {
    return (GridView) home.findViewById(R.id.visitwhoListGridView);
  }

  /**
   * Reads the name in the grid's cell-th child view; only laid-out children exist, so callers
   * settle first.
   */
  String name(int cell) {
    return ((TextView) grid().getChildAt(cell).findViewById(R.id.visitwholistitemTextViewName)).getText().toString();
  }

  /** The friend home tab of the main window after a login. */
  void open() throws Exception {
    // The list is static, so without this the homes opened by an earlier test would show in the
    // grid.
    VisitWhoList.visitors = null; // a new start: nothing visited yet
    FriendScreens.open("10001", "qzone-pass");
    FriendScreens.main.findViewById(R.id.navbar_friendhome).performClick();
    // One second of main-looper time lets the tab switch posted by the click finish before the
    // container is searched.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    home = MainWindowTest.shown(FriendHomeWindow.class, FriendScreens.main.findViewById(R.id.qzone_container));
  }

  @After
  public void close() {
    FriendScreens.close();
  }

  @Test
  public void aFriendsHomeShowsAndJoinsTheRecentlyVisited() throws Exception {
    open();
    home.openFriendHome(FriendHomeWindow.MODE_HOME_PAGE, BOB);
    // Opening a home sends 405, whose visitwho_num is 1 here because the list was emptied in open.
    assertEquals(1, FriendScreens.await(405).getData().getLong("visitwho_num"));
    Host.await(() -> "Bob".equals(((TextView) home.findViewById(R.id.personal_nickname)).getText().toString()));
    home.openFriendHome(FriendHomeWindow.MODE_VISIT_WHO, 0);
    Host.settle();
    assertEquals(1, grid().getChildCount());
    assertEquals("Bob", name(0));
    assertEquals("刚刚访问过", ((TextView) grid().getChildAt(0).findViewById(R.id.visitwholistitemTextViewTime)).getText().toString());
    grid().performItemClick(grid().getChildAt(0), 0, 0);
    // A cell click asks the hub (400) for the home of that cell's uin.
    assertEquals(BOB, FriendScreens.await(400).getData().getLong("uin"));
  }

  @Test
  public void theRecentlyVisitedAreEditedAndDeleted() throws Exception {
    open();
    home.openFriendHome(FriendHomeWindow.MODE_HOME_PAGE, BOB);
    home.openFriendHome(FriendHomeWindow.MODE_HOME_PAGE, CAROL);
    home.openFriendHome(FriendHomeWindow.MODE_VISIT_WHO, 0);
    Host.settle();
    assertEquals("Carol", name(0));
    // Carol, opened last, is cell 0, so Bob is cell 1; its delete button stays hidden until edit
    // is clicked.
    View delete = grid().getChildAt(1).findViewById(R.id.visitwholistitembuttonDelete);
    assertEquals(View.GONE, delete.getVisibility());
    home.findViewById(R.id.visitwhoListButtonEdit).performClick();
    Host.settle();
    delete = grid().getChildAt(1).findViewById(R.id.visitwholistitembuttonDelete);
    assertEquals(View.VISIBLE, delete.getVisibility());
    // Cleared so that the awaits below see only the delete's messages, not the 405s of the two
    // opens.
    FriendScreens.hub.clear();
    delete.performClick();
    assertEquals(1, FriendScreens.await(405).getData().getLong("visitwho_num"));
    FriendScreens.await(401);
    Host.settle();
    assertEquals(1, grid().getChildCount());
    assertEquals("Carol", name(0));
    // After this click the test expects the empty layout rather than a 400 request as in the first
    // test.
    grid().performItemClick(grid().getChildAt(0), 0, 0);
    Host.settle();
    assertEquals(View.VISIBLE, home.findViewById(R.id.emptyVisitWhoListLinearLayout).getVisibility());
  }
}
