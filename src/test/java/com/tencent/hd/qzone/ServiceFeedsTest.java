/*
 * Requests each feed kind (friends', the account's own, one person's) and checks the counts and
 * decoded fields read from the cached rows, along with paging and the unread count. Each test
 * reads only after the Inbox has the reply id. The last test changes one cached feed's like count
 * and reads the feed again to see that its other fields survive.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Feeds: request → stand-in → reply decoded → rows in tbl_feed → message id at the caller's handler. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ServiceFeedsTest {
  final QZServiceImpl service = QZServiceImpl.getInstance();

  @Before
  public void bind() throws Exception {
    ServiceHost.bind();
  }

  @Test
  public void friendFeeds() throws Exception {
    Inbox inbox = new Inbox();
    service.requestMainData(inbox, ALICE, ALICE);
    inbox.await(313);
    Cursor cursor = service.getFriendFeedCursor(ALICE);
    assertEquals(30, service.getFriendFeedCount(cursor));
    // A fresh cursor is taken for this read. Index 0 is a photo-upload feed from Alice's album a1,
    // and index 1 is a shared link with one image.
    QZoneViewFeed first = service.getFriendFeed(service.getFriendFeedCursor(ALICE), 0);
    assertEquals("PhotoUploadFeed", first.feedName);
    assertEquals(ALICE, first.uin);
    assertEquals("a1", first.photoUploadFeed.albumId);
    assertEquals("Holiday", first.photoUploadFeed.albumName);
    QZoneViewFeed share = service.getFriendFeed(cursor, 1);
    assertEquals("Shared link 1", share.shareFeed.title);
    assertEquals(1, share.shareFeed.imagesList.size());
  }

  @Test
  public void friendFeedsNextPage() throws Exception {
    Inbox inbox = new Inbox();
    service.requestFriendFeed(inbox, ALICE, 0, 0, true);
    inbox.await(313);
    inbox.got.clear();
    // The next page is asked for with the first page's cursor. With the Inbox cleared, the await
    // waits for the second reply, and the count must then exceed the first page's 30.
    service.requestFriendFeedPage(inbox, ALICE, service.getFriendFeedCursor(ALICE));
    inbox.await(313);
    assertTrue(service.getFriendFeedCount(service.getFriendFeedCursor(ALICE)) > 30);
  }

  @Test
  public void unreadCount() throws Exception {
    Inbox inbox = new Inbox();
    // The time is in seconds: now minus 6000, so 100 minutes back, and the count expected since
    // then is 2.
    service.requestUnreadFeedCountAt(inbox, ALICE, (int) (System.currentTimeMillis() / 1000) - 6000);
    inbox.await(902);
    assertEquals(2, service.getUnreadFeedCount(ALICE));
  }

  @Test
  public void myFeeds() throws Exception {
    Inbox inbox = new Inbox();
    service.requestMyFeedList(inbox, ALICE, 0);
    inbox.await(314);
    Cursor cursor = service.getMyFeedCursor(ALICE);
    assertEquals(30, service.getMyFeedCount(cursor));
    List<String> messages = new ArrayList<>();
    for (int i = 0; i < 30; i++) {
      QZoneViewFeed feed = service.getMyFeed(cursor, i);
      // Only feeds with a messageFeed are collected, so messages.get(0) is the first message feed
      // among the 30 rows, not necessarily row 0.
      if (feed.messageFeed != null) {
        messages.add(feed.messageFeed.content);
      }
    }
    assertEquals("Message 1 for Alice", messages.get(0));
  }

  @Test
  public void personFeedsAndTheNextPage() throws Exception {
    Inbox inbox = new Inbox();
    service.requestPersonFeed(inbox, ALICE, ALICE, 0);
    inbox.await(315);
    Cursor cursor = service.getPersonFeedCursor(ALICE, ALICE);
    assertEquals(30, service.getPersonFeedCount(cursor));
    assertTrue(service.hasPersonFeedNext(cursor));
    inbox.got.clear();
    service.requestPersonFeedNext(inbox, ALICE, ALICE, cursor);
    inbox.await(315);
    cursor = service.getPersonFeedCursor(ALICE, ALICE);
    // After requestPersonFeedNext the list holds both pages, 30 + 30 = 60, so index 59 is the last
    // row of the second page.
    assertEquals(60, service.getPersonFeedCount(cursor));
    assertEquals("BlogFeed", service.getPersonFeed(service.getPersonFeedCursor(ALICE, ALICE), 59).feedName);
  }

  /** QZServiceUtil's conversion: a cached QZoneViewFeed back to its QzoneFeed (setFeedLikeCount) and in again. */
  @Test
  public void feedFlagGoesThroughTheConversion() throws Exception {
    Inbox inbox = new Inbox();
    service.requestFriendFeed(inbox, ALICE, 0, 0, true);
    inbox.await(313);
    QZoneViewFeed mood = service.getFriendFeed(service.getFriendFeedCursor(ALICE), 3);
    assertEquals("MoodFeed", mood.feedName);
    // The like count is set by feedKey on the cached row. Reading index 3 again through a new
    // cursor shows 7, while content and uin must come back unchanged.
    service.setFeedLikeCount(ALICE, ALICE, mood.feedKey, 7);
    QZoneViewFeed again = service.getFriendFeed(service.getFriendFeedCursor(ALICE), 3);
    assertEquals(7, again.moodFeed.likeCount);
    assertEquals(mood.moodFeed.content, again.moodFeed.content);
    assertEquals(mood.uin, again.uin);
  }
}
