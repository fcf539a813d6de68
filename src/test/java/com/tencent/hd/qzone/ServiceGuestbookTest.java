/*
 * Loads a guestbook page and its next page, then writes a reply and reads it back with its
 * message. Each step waits on the Inbox for the reply id before reading the cursor, and the Inbox
 * is cleared before a second request with the same reply id.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static com.tencent.hd.qzone.ServiceHost.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cannon.GuestMessage;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Guestbook: the messages and their next page, a reply to a message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ServiceGuestbookTest {
  final QZServiceImpl service = QZServiceImpl.getInstance();

  @Before
  public void bind() throws Exception {
    ServiceHost.bind();
  }

  @Test
  public void messagesAndNextPage() throws Exception {
    Inbox inbox = new Inbox();
    service.requestMessageListDefault(inbox, ALICE, ALICE, 1, false);
    inbox.await(3082);
    Cursor cursor = service.getMessageListCursor(ALICE, ALICE);
    assertEquals(30, service.getMessageCount(cursor));
    // The first page has 30 messages with more to come. The next page, asked for with the current
    // cursor, brings the total to 34 and leaves no further page.
    assertTrue(service.hasMessageNext(cursor));
    assertEquals("Message 1 for Alice", service.getGuestMessage(cursor, 0).content);
    inbox.got.clear();
    service.requestMessageListNext(inbox, ALICE, ALICE, cursor);
    inbox.await(3082);
    cursor = service.getMessageListCursor(ALICE, ALICE);
    assertEquals(34, service.getMessageCount(cursor));
    assertFalse(service.hasMessageNext(cursor));
  }

  @Test
  public void replyComesBackWithTheMessage() throws Exception {
    Inbox inbox = new Inbox();
    // Bob's list is loaded first so that the cursor has row 0, the message that later carries the
    // reply.
    service.requestMessageListDefault(inbox, BOB, BOB, 1, false);
    inbox.await(3082);
    service.requestAddMessageReply(inbox, BOB, BOB, 1, 0, "Hi Alice");
    inbox.await(907);
    // Both ids must arrive before row 0 is read; it keeps its content and now has one reply.
    inbox.await(916);
    GuestMessage message = service.getGuestMessage(service.getMessageListCursor(BOB, BOB), 0);
    assertEquals("Hi Bob", message.content);
    assertEquals(1, message.replyList.size());
  }
}
