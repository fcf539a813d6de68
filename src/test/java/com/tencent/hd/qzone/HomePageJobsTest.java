/*
 * Tests the own home tab of the main window, and one friend home inside it, against ServiceHost's
 * store. ownHome logs in through LoginJobsTest.openMain, switches tab, pauses the Choreographer
 * and finds the PersonHomeWindow. From then on the local await moves the main looper's clock 50 ms
 * per poll, so frames and loads advance only while a test waits. Tests click tabs, rows and dialog
 * buttons and type into EditTexts. They check the adapters' contents and the replies and posts
 * that land in the store; end destroys the activity after each test.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.friendhome.FriendHomeWindow;
import com.tencent.hd.qzone.homepage.HomePageView;
import com.tencent.hd.qzone.homepage.PersonHomeWindow;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

import cannon.Mood;

import backend.ServiceStore;
import backend.ServiceStore.Item;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J23-J24: the own home tab as the main window opens it, for the user the login left in LoginData. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class HomePageJobsTest {
  /** The user of the tests that post: the stand-in keeps what they post for the other tests. */
  static final long CAROL = 10003;
  /**
   * Set by ownHome and destroyed in end after each test.
   */
  ActivityController<QZoneMainActivity> controller;
  ServiceStore store;

  @After
  public void end() {
    controller.destroy();
  }

  /** The own home tab of the main window that a login from the launcher opened. */
  PersonHomeWindow ownHome(String account, String password) throws Exception {
    controller = LoginJobsTest.openMain(account, password);
    store = ServiceHost.store();
    // Switches to the own home tab; one second of looper time lets the switch finish before frames
    // are paused.
    controller.get().findViewById(R.id.bottom_tab_study_img).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // frames only as await moves the clock: the lists' loading animations never stop
    ShadowChoreographer.setPaused(true);
    return MainWindowTest.shown(PersonHomeWindow.class, controller.get().findViewById(R.id.qzone_container));
  }

  PersonHomeWindow ownHome() throws Exception {
    return ownHome("10001", "qzone-pass");
  }

  /** Host.await with the clock moved on, so that frames (layout, animations) run but end. */
  static void await(BooleanSupplier done) throws InterruptedException {
    Host.await(() -> {
      // Each poll moves the main looper 50 ms, so with the Choreographer paused, layout, loads and
      // animations step on only while a test waits.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      return done.getAsBoolean();
    });
  }

  static Adapter rows(ListView list) {
    // The list's adapter wraps the rows with its headers and footers; the wrapped one counts rows
    // only, so 30 means 30 items.
    return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
  }

  static void type(View view, int input, String text) {
    ((EditText) view.findViewById(input)).setText(text);
  }

  static String toast() {
    return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
  }

  @Test
  public void j23_ownHomeShowsProfileVisitorsAndFiveTabsThatLoadMore() throws Exception {
    PersonHomeWindow home = ownHome();
    TextView nickname = home.findViewById(R.id.personal_nickname);
    await(() -> "Alice".contentEquals(nickname.getText()));
    GridView visitors = home.findViewById(R.id.homepage_visitors_grid);
    await(() -> visitors.getAdapter().getCount() == 8);
    // Pairs of a tab button and the list it shows; each list must load 30 rows, be shown, and grow
    // past 30 once scrolled to its last row.
    int[][] tabs = {{R.id.mood_tab_id, R.id.aboutMeListView}, {R.id.feed_tab_id, R.id.home_page_mood_list},
        {R.id.msg_tab_id, R.id.blogListView}, {R.id.mood_friend_id, R.id.home_page_message_list}};
    for (int[] tab : tabs) {
      home.findViewById(tab[0]).performClick();
      ListView list = home.findViewById(tab[1]);
      await(() -> rows(list).getCount() == 30);
      assertTrue(list.isShown());
      list.setSelection(list.getCount() - 1);
      await(() -> rows(list).getCount() > 30);
    }
    // Clicking about_meTab_id shows albumGrid, whose first load holds 30 items.
    home.findViewById(R.id.about_meTab_id).performClick();
    GridView albums = home.findViewById(R.id.albumGrid);
    await(() -> albums.getAdapter().getCount() == 30);
  }

  @Test
  public void j24_aboutMeRepliesSendTheRequestOfTheirFeedType() throws Exception {
    ListView aboutMe = ownHome().findViewById(R.id.aboutMeListView);
    await(() -> rows(aboutMe).getCount() == 30);
    // The store items a reply should land on: a message, a blog's first comment, a photo's first
    // comment and a mood; rowsOf.get(t) finds the row for targets[t] by feedType and ids.
    Item[] targets = {store.find("message", ALICE, "1"), store.find("blog", ALICE, "1").replies.get(0),
        store.find("photo", ALICE, "p1").replies.get(0), store.find("mood", ALICE, "1035")};
    List<Predicate<QZoneViewFeed>> rowsOf = List.of(feed -> feed.feedType == 2 && feed.messageFeed.messageId == 1,
        feed -> feed.feedType == 6 && feed.commentFeed.targetId == 1 && feed.commentFeed.commentId == 1,
        feed -> feed.feedType == 5 && feed.photoCommentFeed.photoId.equals("p1") && feed.photoCommentFeed.commentId == 1,
        // a comment on the user's own mood: the reply comments on the mood
        feed -> feed.feedType == 3 && feed.moodFeed.moodId.equals("1035"));
    for (int t = 0; t < targets.length; t++) {
      int position = 0;
      // Walks from row 0 to the first row the predicate matches.
      while (!rowsOf.get(t).test((QZoneViewFeed) rows(aboutMe).getItem(position))) {
        position++;
      }
      // Without a convertView the adapter builds a new view for the row, whose buttons are then
      // clicked directly.
      View row = rows(aboutMe).getView(position, null, aboutMe);
      if (t == 3) { // the row shows the comment it answers
        // The mood row's title shows the mood's first reply after the comment prefix.
        assertEquals("评论:" + targets[t].replies.get(0).text, ((TextView) row.findViewById(R.id.item_title)).getText().toString());
      }
      row.findViewById(R.id.item_more).performClick();
      Dialog dialog = ShadowDialog.getLatestDialog();
      type(dialog.getWindow().getDecorView(), R.id.replybox_replybox, "reply " + t);
      dialog.findViewById(R.id.button_submit).performClick();
      Item target = targets[t];
      // The dialog closes once the reply is sent; the new reply must then be the target's last.
      await(() -> !dialog.isShowing());
      assertEquals("reply " + t, target.replies.get(target.replies.size() - 1).text);
    }
  }

  @Test
  public void j24_inlineMoodCommentAndForwardReachTheStandIn() throws Exception {
    // Carol's account, so the posts made here stay out of Alice's data that other tests count.
    PersonHomeWindow home = ownHome("10003", "third-pass");
    home.findViewById(R.id.feed_tab_id).performClick();
    ListView moods = home.findViewById(R.id.home_page_mood_list);
    await(() -> rows(moods).getCount() > 0);
    View row = rows(moods).getView(0, null, moods);
    // The store item for the first mood row, looked up by the moodId the adapter holds.
    Item mood = store.find("mood", CAROL, ((Mood) rows(moods).getItem(0)).moodId);
    int comments = mood.replies.size();
    row.findViewById(R.id.mood_action_comment).performClick();
    type(row, R.id.comment_edit_text, "nice");
    row.findViewById(R.id.comment_send).performClick();
    // The new reply sits at the old count's index; for example, with 2 replies before, it is
    // replies.get(2).
    await(() -> mood.replies.size() > comments);
    assertEquals(CAROL, mood.replies.get(comments).writer);
    assertEquals("nice", mood.replies.get(comments).text);
    // After mood_action_like, the same edit box and send button post a forward: a mood of Carol's
    // reading "look // Carol: " plus the mood's text.
    row.findViewById(R.id.mood_action_like).performClick();
    type(row, R.id.comment_edit_text, "look");
    row.findViewById(R.id.comment_send).performClick();
    await(() -> !store.list(it -> it.owner == CAROL && it.text.equals("look // Carol: " + mood.text)).isEmpty());
  }

  @Test
  public void theRefreshButtonReloadsTheTabOnScreen() throws Exception {
    PersonHomeWindow home = ownHome("10003", "third-pass");
    home.findViewById(R.id.feed_tab_id).performClick();
    ListView moods = home.findViewById(R.id.home_page_mood_list);
    await(() -> rows(moods).getCount() > 0);
    // Posted straight into the store after the first load, so only a reload can put it at row 0.
    store.post("mood", CAROL, CAROL, null).text = "fresh";
    // homepage_navbar is clicked to refresh; the newest mood must then lead the list.
    home.findViewById(R.id.homepage_navbar).performClick();
    await(() -> "fresh".equals(((Mood) rows(moods).getItem(0)).content));
  }

  @Test
  public void theAlbumEmptyTipShowsOnTheAlbumTabOnly() throws Exception {
    ownHome();
    // Dave, a friend without albums, in the main window's friend home
    Message msg = PadBase.getInstance().getHandler().obtainMessage(400);
    msg.getData().putLong("uin", 20001);
    msg.sendToTarget();
    View screen = controller.get().findViewById(R.id.qzone_container);
    await(() -> MainWindowTest.shown(FriendHomeWindow.class, screen) != null);
    // The HomePageView inside the friend home holds the tabs and the album tip.
    HomePageView home = MainWindowTest.shown(HomePageView.class, MainWindowTest.shown(FriendHomeWindow.class, screen));
    View tip = home.findViewById(R.id.albumEmptyLayout);
    home.findViewById(R.id.about_meTab_id).performClick();
    await(() -> tip.getVisibility() == View.VISIBLE);
    home.findViewById(R.id.feed_tab_id).performClick();
    await(() -> tip.getVisibility() == View.GONE);
  }

  @Test
  public void emptyOrTooLongTextIsRefusedWithTheCodesTips() throws Exception {
    PersonHomeWindow home = ownHome();
    ListView aboutMe = home.findViewById(R.id.aboutMeListView);
    await(() -> rows(aboutMe).getCount() == 30);
    rows(aboutMe).getView(0, null, aboutMe).findViewById(R.id.item_more).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Two spaces are refused as empty, with the reply box's own tip.
    type(dialog.getWindow().getDecorView(), R.id.replybox_replybox, "  ");
    dialog.findViewById(R.id.button_submit).performClick();
    assertEquals("请输入回复内容!", toast());
    dialog.dismiss();
    home.findViewById(R.id.feed_tab_id).performClick();
    ListView moods = home.findViewById(R.id.home_page_mood_list);
    await(() -> rows(moods).getCount() > 0);
    View row = rows(moods).getView(0, null, moods);
    Item mood = store.find("mood", ALICE, ((Mood) rows(moods).getItem(0)).moodId);
    int comments = mood.replies.size();
    row.findViewById(R.id.mood_action_comment).performClick();
    // Send with nothing typed.
    row.findViewById(R.id.comment_send).performClick();
    assertEquals("输入内容不能为空!", toast());
    type(row, R.id.comment_edit_text, new String(new char[141]).replace('\0', 'x'));
    row.findViewById(R.id.comment_send).performClick();
    assertEquals("输入内容不能超过140个字符!", toast());
    // Settle lets any send that got through reach the store before the reply count is compared.
    Host.settle();
    assertEquals(comments, mood.replies.size());
  }
}
