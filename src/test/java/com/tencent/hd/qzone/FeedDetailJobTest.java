/*
 * Drives the feed detail window end to end under Robolectric on a large landscape screen: each
 * test logs in, fetches a list through QZServiceImpl, opens the window on a cursor row by posting
 * message 44402, then clicks through it and checks the views against ServiceHost's store. The
 * window is found on the activity's decor view after the main looper idles, and Host.await polls
 * for results that arrive later. Mood, blog, photo feed and album each open with their own
 * fromtype value; the last test reaches the window through the main screen's lists instead.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.hd.qzone.feeddetail.FeedDetailTitleView;
import com.tencent.hd.qzone.feeddetail.FeedDetailViewWindow;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import backend.ServiceStore.Item;

import cannon.BlogComment;
import cannon.Mood;
import cannon.PhotoCmt;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FeedDetailJobTest {
  /**
   * One service instance serves every test; ServiceHost.bind runs before each test, ahead of any
   * request made through it.
   */
  final QZServiceImpl service = QZServiceImpl.getInstance();
  ActivityController<QZoneMainActivity> main;
  Activity activity;
  FeedDetailViewWindow window;

  @Before
  public void bind() throws Exception {
    ServiceHost.bind();
  }

  /** The main window after a login from the launcher; it makes the detail window. */
  void openWindow() throws Exception {
    main = LoginJobsTest.openMain("10001", "qzone-pass");
    activity = main.get();
  }

  @After
  public void close() {
    // main is still null when a test fails before openWindow assigns it, so destroy is only called
    // on a controller that exists.
    if (main != null) {
      main.destroy();
    }
  }

  /**
   * Posts the message the lists send, with the cursor as obj and the source type, row position and
   * uin in the bundle, then idles the main looper so the handler has built and shown the window
   * before it is looked up.
   */
  void open(int fromType, int position, Cursor cursor) {
    Message msg = PadBase.getInstance().getHandler().obtainMessage(44402, cursor);
    Bundle data = new Bundle();
    data.putInt("fromtype", fromType);
    data.putInt("position", position);
    data.putLong("mUin", ALICE);
    msg.setData(data);
    PadBase.getInstance().getHandler().sendMessage(msg);
    shadowOf(Looper.getMainLooper()).idle();
    window = MainWindowTest.shown(FeedDetailViewWindow.class, activity.getWindow().getDecorView());
  }

  String text(View root, int id) {
    // Throws ClassCastException when the id is not a TextView and NullPointerException when the
    // root lacks it.
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void mood() throws Exception {
    openWindow();
    Inbox inbox = new Inbox();
    // Fills the local cache with Alice's own moods and waits on the inbox for 3052, so the cursor
    // read next holds the page.
    service.requestMoodListDefault(inbox, ALICE, ALICE, 0, true);
    inbox.await(3052);
    open(243434, 0, service.getMoodListCursor(ALICE, ALICE));
    ListView comments = window.findViewById(R.id.moodcomment_list);
    // Comments load after open returns, so the test polls for the adapter before reading any
    // counts.
    Host.await(() -> comments.getAdapter() != null);
    assertEquals("Alice says hello #1", text(window, R.id.mooddetail_content_text));
    assertEquals("评论(2)", text(window, R.id.moodcomment_count));
    assertEquals(2, comments.getAdapter().getCount());

    // msgDispatch is private, so reflection fetches the first mood's title dispatcher to compare
    // against once the window has moved on.
    Field header = FeedDetailTitleView.class.getDeclaredField("msgDispatch");
    header.setAccessible(true);
    ImMsgDispatch firstHeader = (ImMsgDispatch) header.get(window.findViewById(R.id.mooddetail_title));
    window.findViewById(R.id.iv_thumb).performClick();
    Host.await(() -> text(window, R.id.mooddetail_content_text).equals("Alice says hello #2"));
    // the first mood's header has gone, and the shared handler no longer keeps it
    assertFalse(PadBase.getInstance().getMsgHandler().hasDispatch(firstHeader));
    // The second mood's reply count in the store, read before posting, is the baseline the list
    // must reach and then exceed by one.
    Item mood = ServiceHost.store().find("mood", ALICE, "1002");
    int before = mood.replies.size();
    Host.await(() -> comments.getAdapter().getCount() == before);

    View bar = window.findViewById(R.id.moodcomment_action);
    // Opens the comment dialog from the bottom bar; send then types into it.
    bar.findViewById(R.id.bottom_action_bar_comment).performClick();
    send(R.id.share_input, R.id.share_send, "Nice day");
    Host.await(() -> comments.getAdapter().getCount() == before + 1);
    // The new comment is appended last in the store but shown first in the adapter, as the next
    // assertion checks.
    Item posted = mood.replies.get(before);
    assertEquals("Nice day", posted.text);
    assertEquals("Nice day", ((Mood) comments.getAdapter().getItem(0)).content);

    // A null convertView makes getView build a fresh row, so the reply button clicked belongs to
    // comment 0.
    View row = comments.getAdapter().getView(0, null, comments);
    row.findViewById(R.id.feeddetailcommentitemview_action_button).performClick();
    send(R.id.reply_window_content, R.id.reply_window_send, "Thanks");
    Host.await(() -> ((Mood) comments.getAdapter().getItem(0)).replyList.size() == 1);
    assertEquals("Thanks", posted.replies.get(0).text);
    // Built again because the earlier row was made before the reply existed.
    row = comments.getAdapter().getView(0, null, comments);
    assertEquals("Thanks", text(row, R.id.feeddetailcommentitemview_reply_comment));

    // Message.obtain copies each message, because the original may be recycled once handling ends,
    // which would clear its what and arg1 before the asserts run.
    List<Message> hub = new ArrayList<>();
    PadBase.getInstance().getHandler().registerDispatch(new ImMsgDispatch() {
      @Override
      public Bundle dispatchMessage(Message msg) {
        hub.add(Message.obtain(msg));
        return null;
      }
    });
    window.findViewById(R.id.iv_item_back).performClick();
    Host.settle();
    hub.removeIf(msg -> msg.what != 44403 && msg.what != 419); // the main window's own answers come too
    // Closing must send 44403 before 419, and the 419 must carry 1 in arg1.
    assertEquals(44403, hub.get(0).what);
    assertEquals(419, hub.get(1).what);
    assertEquals(1, hub.get(1).arg1);
  }

  @Test
  public void blog() throws Exception {
    openWindow();
    Inbox inbox = new Inbox();
    service.requestBlogTitleListDefault(inbox, ALICE, ALICE, 1, true);
    inbox.await(3062);
    open(343434, 0, service.getBlogListCursor(ALICE, ALICE));
    WebView page = window.findViewById(R.id.blog_detail_webview);
    // The blog body reaches the WebView through loadDataWithBaseURL, so the shadow's last such
    // call holds the rendered html.
    Host.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
    assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Blog 1 by Alice"));
    ListView comments = window.findViewById(R.id.commentwindow_commentlist);
    Host.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
    assertEquals("Good read", ((BlogComment) comments.getAdapter().getItem(0)).content);
    // Tapping the comment count in the bottom bar must reveal the comment panel.
    window.findViewById(R.id.bottom_action_bar_comment_count).performClick();
    Host.settle();
    assertEquals(View.VISIBLE, window.findViewById(R.id.comment_window).getVisibility());
  }

  @Test
  public void photoFeed() throws Exception {
    openWindow();
    Inbox inbox = new Inbox();
    service.requestFriendFeed(inbox, ALICE, 0, 0, true);
    inbox.await(313);
    Cursor feeds = service.getFriendFeedCursor(ALICE);
    int photo = 0;
    // Walks the feed cursor to the first row whose feed has a photo upload, and opens the window
    // at that position.
    while (service.getFriendFeed(feeds, photo).getPhotoUploadFeed() == null) {
      photo++;
    }
    open(646465, photo, feeds);
    Gallery gallery = window.findViewById(R.id.feed_photo_detail);
    Host.await(() -> gallery.getAdapter() != null);
    // The feed's own photos number 3; the album page view checked next shows 2 pages.
    assertEquals(3, gallery.getAdapter().getCount());
    ListView comments = window.findViewById(R.id.commentwindow_commentlist);
    Host.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
    assertEquals("Great shot", ((PhotoCmt) comments.getAdapter().getItem(0)).content);

    // the whole album of the feed, as pages
    window.findViewById(R.id.iv_btn_view_s).performClick();
    // Two Gallery classes are in play: the framework one shows single photos, the customerview one
    // shows pages of them.
    Host.await(() -> {
      com.tencent.hd.qzone.customerview.Gallery pages = window.findViewById(R.id.feed_photo_list);
      return pages.getVisibility() == View.VISIBLE && pages.getAdapter() != null && pages.getAdapter().getCount() == 2;
    });
  }

  @Test
  public void album() throws Exception {
    openWindow();
    Inbox inbox = new Inbox();
    service.requestAlbumListDefault(inbox, ALICE, ALICE, 1, true);
    inbox.await(3083);
    open(743434, 0, service.getAlbumListCursor(ALICE, ALICE));
    Gallery gallery = window.findViewById(R.id.feed_photo_detail);
    Host.await(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0);
    // The album opened at row 0 has 30 photos, laid out as 2 pages in the page view.
    assertEquals(30, gallery.getAdapter().getCount());
    com.tencent.hd.qzone.customerview.Gallery pages = window.findViewById(R.id.feed_photo_list);
    assertEquals(2, pages.getAdapter().getCount());
    ListView comments = window.findViewById(R.id.commentwindow_commentlist);
    Host.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
    assertEquals("Great shot", ((PhotoCmt) comments.getAdapter().getItem(0)).content);
    window.findViewById(R.id.feed_detail_action).findViewById(R.id.bottom_action_bar_comment).performClick();
    send(R.id.share_input, R.id.share_send, "Lovely");
    Host.await(() -> comments.getAdapter().getCount() == 2);

    // Tapping a photo starts QzoneShowImage with the url held in the photo view's tag as
    // url_intent.
    View photo = gallery.getAdapter().getView(0, null, gallery);
    gallery.performItemClick(photo, 0, 0);
    Intent big = shadowOf(activity).getNextStartedActivity();
    assertEquals(QzoneShowImage.class.getName(), big.getComponent().getClassName());
    assertEquals(photo.getTag(), big.getStringExtra("url_intent"));

    // Switching to the page view hides the single-photo gallery as INVISIBLE, not GONE.
    window.findViewById(R.id.iv_btn_view_s).performClick();
    Host.settle();
    assertEquals(View.VISIBLE, pages.getVisibility());
    assertEquals(View.INVISIBLE, gallery.getVisibility());
    // Takes the third child of the first photo row on the second page; tapping it must return to
    // the single-photo gallery with photo 20 selected.
    View cell = ((ViewGroup) ((ViewGroup) pages.getChildAt(1).findViewById(R.id.details_photo_row_1)).getChildAt(2));
    cell.findViewById(R.id.feeddetailfragment_photolistpart_photoiv).performClick();
    Host.settle();
    assertEquals(View.VISIBLE, gallery.getVisibility());
    assertEquals(20, gallery.getSelectedItemPosition());

    // iv_thumb moves to the next album in the list, whose title is Album 2.
    window.findViewById(R.id.iv_thumb).performClick();
    Host.await(() -> text(window, R.id.feeddetailtitleview_title).equals("Album 2"));
  }

  @Test
  public void previousAndNextStopAtTheEndsOfTheList() throws Exception {
    openWindow();
    Inbox inbox = new Inbox();
    service.requestMoodListDefault(inbox, ALICE, ALICE, 0, true);
    inbox.await(3052);
    Cursor moods = service.getMoodListCursor(ALICE, ALICE);
    open(243434, 0, moods);
    // At position 0 the previous button shows the top-of-list toast and keeps the first mood.
    window.findViewById(R.id.ibtn_mood_comment_more).performClick();
    assertTrue(ShadowToast.showedCustomToast("至最顶页!", R.id.toast_message));
    assertEquals("Alice says hello #1", text(window, R.id.mooddetail_content_text));
    // the last mood of the page, before the list's "more" row
    open(243434, 29, moods);
    // Two clicks on next from the last mood: the window must stay on #30 and show the end-of-list
    // toast.
    window.findViewById(R.id.iv_thumb).performClick();
    window.findViewById(R.id.iv_thumb).performClick();
    assertTrue(ShadowToast.showedCustomToast("至最末页!", R.id.toast_message));
    assertEquals("Alice says hello #30", text(window, R.id.mooddetail_content_text));
  }

  /** From the lists, as a user opens them after a login, and back to them. */
  @Test
  public void opensFromTheListsAndClosesBackToThem() throws Exception {
    openWindow();
    QZoneMainActivity main = this.main.get();
    View screen = main.getWindow().getDecorView();

    // The friend feed list fills after login without any request from the test.
    ListView feeds = main.findViewById(R.id.friendtrends_list);
    Host.await(() -> feeds.getAdapter() != null && feeds.getAdapter().getCount() > 5);
    // the row after the list's header
    feeds.getAdapter().getView(1, null, feeds).findViewById(R.id.com_tencent_hd_friendtrend_user_header).performClick();
    // feed_container must hold exactly one child once the detail opens from this list.
    Host.await(() -> main.findViewById(R.id.feed_container) != null
        && ((ViewGroup) main.findViewById(R.id.feed_container)).getChildCount() == 1);
    View detail = main.findViewById(R.id.fl_detailview_root);
    assertTrue(detail.isShown());
    main.findViewById(R.id.iv_item_back).performClick();
    Host.settle();
    assertTrue(feeds.isShown() && !detail.isShown());

    // Goes to another tab and back to the feed tab, with a second of looper time between, before
    // reading its mood list.
    main.findViewById(R.id.bottom_tab_study_img).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    main.findViewById(R.id.feed_tab_id).performClick();
    ListView moods = main.findViewById(R.id.home_page_mood_list);
    Host.await(() -> moods.getAdapter() != null && moods.getAdapter().getCount() > 2);
    View row = moods.getAdapter().getView(2, null, moods);
    // mood_operation on row 2 opens the detail on that mood, matched by its text.
    row.findViewById(R.id.mood_operation).performClick();
    Host.await(() -> detail.isShown() && text(screen, R.id.mooddetail_content_text).equals(text(row, R.id.mood_content)));
    main.findViewById(R.id.iv_item_back).performClick();
    Host.settle();
    assertTrue(moods.isShown() && !detail.isShown());
    // After closing, the list's selection is 1, one less than the row index 2 that was opened.
    assertEquals(1, moods.getSelectedItemPosition());
  }

  /** Types into the open dialog's input and presses its send button. */
  void send(int input, int button, String words) {
    // Uses the most recently shown dialog, so it must be called right after the click that opens
    // it.
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(input)).setText(words);
    dialog.findViewById(button).performClick();
  }
}
