package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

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
    service.requestFriendFeed(inbox, ALICE, 0, 0, true);
    inbox.await(313);
    Cursor cursor = service.getFriendFeedCursor(ALICE);
    assertEquals(30, service.getFriendFeedCount(cursor));
    QZoneViewFeed first = service.getFriendFeed(cursor, 0);
    assertEquals("PhotoUploadFeed", first.content);
    assertEquals(ALICE, first.time);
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
    service.requestFriendFeedPage(inbox, ALICE, service.getFriendFeedCursor(ALICE));
    inbox.await(313);
    assertTrue(service.getFriendFeedCount(service.getFriendFeedCursor(ALICE)) > 30);
  }
}
