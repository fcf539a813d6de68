/*
 * Covers mood requests against the reseeded backend: the list with its next page, a detail with
 * its comments, and writes (posting, commenting, replying, forwarding), each checked by fetching
 * again. Every read follows an Inbox await for the reply id. The Inbox is cleared before a request
 * whose reply id it already holds, since await stops at the first match.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static com.tencent.hd.qzone.ServiceHost.BOB;
import static com.tencent.hd.qzone.ServiceHost.ZOE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cannon.Mood;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.MoodWithComment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Moods: the list and its next page, the detail with comments, posting, commenting, replying, forwarding. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ServiceMoodsTest {
  final QZServiceImpl service = QZServiceImpl.getInstance();

  @Before
  public void bind() throws Exception {
    ServiceHost.bind();
  }

  @Test
  public void moodListAndNextPage() throws Exception {
    Inbox inbox = new Inbox();
    service.requestMoodListDefault(inbox, ALICE, ALICE, 1, false);
    inbox.await(3052);
    Cursor cursor = service.getMoodListCursor(ALICE, ALICE);
    assertEquals(30, service.getMoodCount(cursor));
    // The first page has 30 moods with more left; the next page takes the total to at least 35 and
    // ends the list.
    assertTrue(service.hasMoodNext(cursor));
    assertEquals("Alice says hello #1", service.getMood(cursor, 0).content);
    inbox.got.clear();
    service.requestMoodListNext(inbox, ALICE, ALICE, cursor);
    inbox.await(3052);
    cursor = service.getMoodListCursor(ALICE, ALICE);
    assertTrue(service.getMoodCount(cursor) >= 35);
    assertFalse(service.hasMoodNext(cursor));
  }

  @Test
  public void moodDetailWithComments() throws Exception {
    Inbox inbox = new Inbox();
    service.requestMood(inbox, ALICE, ALICE, "1001");
    service.requestMood(inbox, ALICE, ALICE, "1002"); // a request of the same length is sent too
    // Both requests answer with the same id and Inbox.await stops at the first one, so this wait
    // counts until two have come.
    Host.await(() -> inbox.got.stream().filter(msg -> msg.what == 913).count() == 2);
    MoodWithComment detail = service.getMoodDetail(inbox, ALICE, ALICE, "1001");
    assertEquals("Alice says hello #1", detail.mood.content);
    assertEquals("Agreed", ((Mood) detail.comments.get(0)).content);
    // The detail for 1001 is read from the cache and has two comments, with "Agreed" first.
    assertEquals(2, detail.comments.size());
  }

  @Test
  public void postedMoodComesBackFirst() throws Exception {
    Inbox inbox = new Inbox();
    // ZOE is nobody's friend, so the others' feeds stay as seeded; the new mood must then head her
    // own list.
    service.requestAddMood(inbox, ZOE, 0, "Posted from the tablet", false, 0, null, null, false, null, null, null);
    inbox.await(1001);
    inbox.got.clear();
    service.requestMoodListDefault(inbox, ZOE, ZOE, 1, true);
    inbox.await(3052);
    assertEquals("Posted from the tablet", service.getMood(service.getMoodListCursor(ZOE, ZOE), 0).content);
  }

  @Test
  public void commentThenReplyShowInTheDetail() throws Exception {
    Inbox inbox = new Inbox();
    service.requestAddMoodComment(inbox, BOB, "1003", ALICE, "Quick comment");
    inbox.await(909);
    service.requestMood(inbox, BOB, ALICE, "1003");
    // No clear is needed here since no 913 is in the Inbox yet. It is cleared before the second
    // fetch, which waits for 913 again.
    inbox.await(913);
    Mood comment = (Mood) service.getMoodDetail(inbox, BOB, ALICE, "1003").comments.get(0);
    assertEquals("Quick comment", comment.content);
    inbox.got.clear();
    // The reply is written as ALICE to BOB's comment, found by its commentId, and shows up as one
    // entry in that comment's replyList.
    service.requestAddMoodCommentReply(inbox, ALICE, "1003", ALICE, comment.commentId, BOB, "Thanks");
    inbox.await(910);
    service.requestMood(inbox, ALICE, ALICE, "1003");
    inbox.await(913);
    comment = (Mood) service.getMoodDetail(inbox, ALICE, ALICE, "1003").comments.get(0);
    assertEquals(1, comment.replyList.size());
  }

  @Test
  public void forwardedMoodIsInTheForwardersList() throws Exception {
    Inbox inbox = new Inbox();
    Mood original = new Mood();
    // Only moodId and uin are set on the original. Forwarding it as ZOE puts the new mood first in
    // her list, and the test checks only that its content starts with her text.
    original.moodId = "1002";
    original.uin = ALICE;
    service.requestForwardMood(inbox, ZOE, original, "Look at this");
    inbox.await(922);
    inbox.got.clear();
    service.requestMoodListDefault(inbox, ZOE, ZOE, 1, true);
    inbox.await(3052);
    assertTrue(service.getMood(service.getMoodListCursor(ZOE, ZOE), 0).content.startsWith("Look at this"));
  }
}
