/*
 * Exercises the friend-trends list that opens first after a login, against the items ServiceHost's
 * store holds. It covers loading, paging, pull-to-refresh, the empty view, quick comments,
 * forwards, quotes, shares, and clicks on avatars and headers. Feeds are found by predicates over
 * the adapter's QZoneViewFeed items rather than fixed positions, because reloads reorder the list.
 * position waits for a match and FriendScreens.row scrolls it into view. Writes are checked in the
 * store's items and in the hub messages FriendScreens records; close destroys the main window
 * after each test.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.FriendScreens.main;
import static com.tencent.hd.qzone.FriendScreens.hub;
import static com.tencent.hd.qzone.FriendScreens.row;
import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static com.tencent.hd.qzone.ServiceHost.ZOE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hd.qzone.friendtrend.FriendTrendFeedView;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

import backend.ServiceStore.Item;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J17-J20: the friend-trends window against the stand-in (Zoe posts; she is Dave's friend and nobody's). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FriendTrendsTest {
  /**
   * Uin of Dave, whose moods and blogs Zoe comments on, forwards, quotes and shares.
   */
  static final long DAVE = 20001;

  @After
  public void close() {
    FriendScreens.close();
  }

  ListView list() {
    return (ListView) main.findViewById(R.id.friendtrends_list);
  }

  int feeds() {
    // Adapter count less headers and footers; for example 32 items with one header and one footer
    // give 30 feeds.
    return list().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
  }

  /** The position of the first feed listed that matches, once one is. */
  int position(Predicate<QZoneViewFeed> which) throws InterruptedException {
    // Polls because loads arrive asynchronously, then searches once more, so the index returned is
    // the one in the list as it is after the wait.
    Host.await(() -> find(which) >= 0);
    return find(which);
  }

  int find(Predicate<QZoneViewFeed> which) {
    for (int i = 0; i < feeds(); i++) {
      // Adapter positions count the headers first, so feed index i is shifted by their number; the
      // returned value is the feed index that FriendScreens.row takes.
      if (which.test((QZoneViewFeed) list().getAdapter().getItem(i + list().getHeaderViewsCount()))) {
        return i;
      }
    }
    return -1;
  }

  static Predicate<QZoneViewFeed> mood(String id) {
    // The null check lets the predicate run over rows of any kind without throwing.
    return feed -> feed.moodFeed != null && feed.moodFeed.moodId.equals(id);
  }

  static Predicate<QZoneViewFeed> blog(int id) {
    return feed -> feed.blogFeed != null && feed.blogFeed.blogId == id;
  }

  static int width(ImageView view) {
    // 0 while the view holds no BitmapDrawable, so waits on the width stay false until a picture
    // is set.
    return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
  }

  /** Opens the row's quick comment with one of its buttons, types, sends. */
  static void send(FriendTrendFeedView row, View button, String text) {
    assertTrue(button.isShown());
    button.performClick();
    // Reply, forward and share buttons all open the same quickComment editor on the row, whose
    // text and send button are then used.
    assertEquals(View.VISIBLE, row.quickComment.getVisibility());
    row.quickComment.getEditText().setText(text);
    row.quickComment.getSendButton().performClick();
  }

  @Test
  public void feedsShowWithTheirImagesAvatarsAndTheUnreadBadge() throws Exception {
    FriendScreens.open("10001", "qzone-pass");
    FriendScreens.await(313);
    // The first page holds 30 feeds; paging beyond it is tested separately.
    assertEquals(30, feeds());
    FriendTrendFeedView first = row(position(feed -> feed.photoUploadFeed != null && feed.photoUploadFeed.albumId.equals("a1")));
    assertEquals("Alice", first.profileView.getNameView().getText().toString());
    assertEquals("上传了新照片到相册 <<Holiday>>", first.contentText.getText().toString());
    assertTrue(first.contentText.isShown());
    // the stand-in's pictures, cut to the three-image grid, and the avatar, both over http
    Host.await(() -> width(first.firstImage) == 200 && width(first.thirdImage) == 200 && width(first.profileView.getAvatarView()) > 24);
    // an emoticon code in a mood's text shows as an image
    TextView text = row(position(mood("1039"))).contentText;
    // The text keeps the emoticon code as written; only an ImageSpan over it draws the image, so
    // exactly one span is expected.
    assertEquals("Carol says hello #1 [em]e100[/em]", text.getText().toString());
    assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length);
    TextView badge = (TextView) main.findViewById(R.id.unread_feed_count);
    // The badge must match the service's own unread count for Alice, so the number is read from it
    // rather than fixed.
    int unread = QZServiceImpl.getInstance().getUnreadFeedCount(ALICE);
    assertTrue(unread > 0);
    assertEquals(String.valueOf(unread), badge.getText().toString());
    assertEquals(View.VISIBLE, badge.getVisibility());
    assertEquals(View.INVISIBLE, main.findViewById(R.id.unread_who_visit).getVisibility()); // no count yet
  }

  @Test
  public void theEndOfTheListLoadsTheNextPage() throws Exception {
    FriendScreens.open("10001", "qzone-pass");
    FriendScreens.await(313);
    // Clearing the hub makes the next await wait for the 313 that scrolling to the last row sends,
    // not the one of the first load.
    hub.clear();
    list().setSelection(list().getCount() - 1);
    FriendScreens.await(313);
    Host.settle();
    assertTrue(feeds() > 30);
  }

  @Test
  public void pullingTheListDownRefreshesIt() throws Exception {
    FriendScreens.open("10001", "qzone-pass");
    FriendScreens.await(313);
    Host.settle();
    hub.clear();
    long t = SystemClock.uptimeMillis();
    // A down at y 10, then a move batch through y 200, 500 and 600 sent twice, drags the list far
    // down; settle lets the header update before the up.
    list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
    MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0);
    move.addBatch(t + 20, 100, 500, 1, 1, 0);
    move.addBatch(t + 30, 100, 600, 1, 1, 0);
    list().dispatchTouchEvent(move);
    list().dispatchTouchEvent(move);
    Host.settle();
    list().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 600, 0));
    // Right after the up, the header shows the refreshing text, and a new 313 follows for the
    // reload.
    assertEquals("正在刷新…", ((TextView) main.findViewById(R.id.pull_down_text)).getText().toString());
    FriendScreens.await(313);
  }

  @Test
  public void anEmptyListShowsNoContentWhoseRefreshWorksMoreThanOnce() throws Exception {
    // Uin of a user with no feeds, so the first load leaves the no-content view shown.
    long loner = 30002;
    FriendScreens.open("30002", "loner-pass");
    FriendScreens.await(313);
    Host.settle();
    View noContent = main.findViewById(R.id.friendtrends_no_content);
    assertEquals(View.VISIBLE, noContent.getVisibility());
    View refresh = main.findViewById(R.id.no_content_refresh_image);
    hub.clear();
    refresh.performClick();
    FriendScreens.await(313);
    assertEquals(View.VISIBLE, noContent.getVisibility());
    // The second refresh comes ten seconds of looper time after the first; by then the mood posted
    // straight into the store must replace the no-content view with row 0.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    ServiceHost.store().post("mood", loner, loner, null).text = "First words";
    hub.clear();
    refresh.performClick();
    FriendScreens.await(313);
    Host.settle();
    assertEquals(View.GONE, noContent.getVisibility());
    assertEquals("First words", row(0).contentText.getText().toString());
  }

  @Test
  public void quickCommentsOnAMoodAndABlogReachTheStandInAndTheListRefreshes() throws Exception {
    FriendScreens.open("30001", "zoe-pass");
    FriendScreens.await(313);
    FriendTrendFeedView mood = row(position(mood("1043")));
    send(mood, mood.replyIcon, "Nice mood");
    // After 909 the store holds Zoe's words as the mood's first reply.
    FriendScreens.await(909);
    Item comment = ServiceHost.store().find("mood", DAVE, "1043").replies.get(0);
    assertEquals(ZOE, comment.writer);
    assertEquals("Nice mood", comment.text);
    // the list reloads with the comment under the mood
    mood = row(position(mood("1043").and(feed -> feed.moodFeed.commentCount == 1)));
    // The reply line shows the text after a leading space.
    assertEquals(" Nice mood", mood.replyContentText.getText().toString());

    FriendTrendFeedView blog = row(position(blog(38)));
    send(blog, blog.replyIcon, "Good blog");
    FriendScreens.await(904);
    assertEquals("Good blog", ServiceHost.store().find("blog", DAVE, "38").replies.get(0).text);
    position(blog(38).and(feed -> feed.blogFeed.commentCount == 1));
    assertEquals("发表成功!", FriendScreens.toast());
  }

  @Test
  public void anEmptyOrTooLongCommentIsRefused() throws Exception {
    FriendScreens.open("30001", "zoe-pass");
    FriendScreens.await(313);
    FriendTrendFeedView mood = row(position(mood("1042")));
    // The reply count before the refused sends, compared at the end.
    int comments = ServiceHost.store().find("mood", DAVE, "1042").replies.size();
    hub.clear();
    send(mood, mood.replyIcon, "");
    assertEquals("输入内容不能为空!", FriendScreens.toast());
    // 141 x's, one over the 140-character limit the toast names.
    send(mood, mood.replyIcon, new String(new char[141]).replace('\0', 'x'));
    assertEquals("输入内容不能超过140个字符!", FriendScreens.toast());
    Host.settle();
    // No 909 reached the hub and the store kept its count, so neither refused text was sent.
    assertNull(FriendScreens.last(909));
    assertEquals(comments, ServiceHost.store().find("mood", DAVE, "1042").replies.size());
  }

  @Test
  public void aMoodIsForwardedAndABlogQuotedAndShared() throws Exception {
    FriendScreens.open("30001", "zoe-pass");
    FriendScreens.await(313);
    FriendTrendFeedView mood = row(position(mood("1042")));
    // The icon is clicked once and 913 awaited before send clicks it again to type the forward.
    mood.repostIcon.performClick();
    FriendScreens.await(913);
    send(mood, mood.repostIcon, "Look");
    FriendScreens.await(922);
    // A forward is stored as a new mood of Zoe's: the typed words, then " // Dave: ", then the
    // original text.
    assertEquals(1, ServiceHost.store().list(it -> it.owner == ZOE && it.text.equals("Look // Dave: Dave says hello #1")).size());
    position(feed -> feed.uin == ZOE && feed.moodFeed != null && feed.moodFeed.content.startsWith("Look //"));

    FriendTrendFeedView blog = row(position(blog(39)));
    blog.repostIcon.performClick();
    // A blog forward opens a dialog; its view with id 0 is clicked, and after 924 Zoe owns a blog
    // with the same title.
    ShadowDialog.getLatestDialog().findViewById(0).performClick();
    FriendScreens.await(924);
    assertEquals(1, ServiceHost.store().list(it -> it.owner == ZOE && it.kind.equals("blog") && it.title.equals("Dave blog 2")).size());
    position(feed -> feed.uin == ZOE && feed.blogFeed != null && feed.blogFeed.title.equals("Dave blog 2"));

    blog = row(position(blog(38)));
    send(blog, blog.shareIcon, "Worth it");
    FriendScreens.await(920);
    assertEquals(1, ServiceHost.store().list(it -> it.owner == ZOE && it.kind.equals("share") && it.title.equals("Dave blog 1") && it.text.equals("Worth it")).size());
    // the share row names the blog, and sharing the row shares the blog again
    FriendTrendFeedView share = row(position(feed -> feed.uin == ZOE && feed.shareFeed != null));
    // The share row names its source blog's title, shows the blog's text as content and the typed
    // words as the quote.
    assertEquals("分享自: Dave blog 1", share.nameText.getText().toString());
    assertEquals("Blog 1 by Dave: a few lines of text.", share.contentText.getText().toString());
    assertEquals("Worth it", share.quoteText.getText().toString());
    // Cleared so the next await gets the second share's 920, not the first's.
    hub.clear();
    send(share, share.shareIcon, "Again");
    FriendScreens.await(920);
    assertEquals(1, ServiceHost.store().list(it -> it.owner == ZOE && it.kind.equals("share") && it.title.equals("Dave blog 1") && it.text.equals("Again")).size());
  }

  @Test
  public void aSharedLinkIsSharedAgainAndSoIsThatShare() throws Exception {
    FriendScreens.open("10001", "qzone-pass");
    FriendScreens.await(313);
    FriendTrendFeedView link = row(position(feed -> feed.shareFeed != null && feed.shareFeed.title.equals("Shared link 1")));
    send(link, link.shareIcon, "Have a look");
    FriendScreens.await(920);
    // the new share by Alice, with the link's picture, is the newest row
    Host.await(() -> find(feed -> feed.uin == ALICE && feed.shareFeed != null) == 0);
    FriendTrendFeedView share = row(0);
    // The link's picture must reach the new share row before that row is shared again.
    Host.await(() -> width(share.firstImage) > 0);
    hub.clear();
    send(share, share.shareIcon, "Again");
    FriendScreens.await(920);
    // Both shares keep the link's title, so sharing the link and then that share leaves two of
    // Alice's.
    assertEquals(2, ServiceHost.store().list(it -> it.owner == ALICE && it.kind.equals("share") && it.title.equals("Shared link 1")).size());
  }

  @Test
  public void avatarsAskForTheUsersHomeAndTheRowForItsDetail() throws Exception {
    FriendScreens.open("10001", "qzone-pass");
    FriendScreens.await(313);
    // The feed index is kept to compare with the position the header click sends in 44402.
    int position = position(mood("1001"));
    FriendTrendFeedView mood = row(position);
    mood.profileView.getAvatarView().performClick();
    assertEquals(ALICE, FriendScreens.await(400).getData().getLong("uin"));
    hub.clear();
    mood.replyAvatar.performClick();
    // The reply shown under Alice's mood is Dave's, so its avatar asks the hub for his home.
    assertEquals(DAVE, FriendScreens.await(400).getData().getLong("uin"));
    mood.findViewById(R.id.com_tencent_hd_friendtrend_user_header).performClick();
    assertEquals(position, FriendScreens.await(44402).getData().getInt("position"));
  }
}
