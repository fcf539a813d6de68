/*
 * Drives the blog requests against the reseeded backend and checks what lands in the caches: the
 * title list and its next page, one blog with its comments, and writes that are read back through
 * later fetches. The writes are a new blog, a comment with its reply, a share and a quote. Each
 * step waits on the Inbox for a message id before reading, and clears the Inbox between requests
 * that answer with the same id.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static com.tencent.hd.qzone.ServiceHost.BOB;
import static com.tencent.hd.qzone.ServiceHost.ZOE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cannon.BlogComment;
import cannon.BlogTitle;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Blogs: titles and their next page, a blog with its comments, writing, commenting, replying, sharing, quoting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ServiceBlogsTest {
  final QZServiceImpl service = QZServiceImpl.getInstance();

  @Before
  public void bind() throws Exception {
    ServiceHost.bind();
  }

  @Test
  public void titlesAndNextPage() throws Exception {
    Inbox inbox = new Inbox();
    service.requestBlogTitleListDefault(inbox, ALICE, ALICE, 1, false);
    inbox.await(3062);
    Cursor cursor = service.getBlogListCursor(ALICE, ALICE);
    assertEquals(30, service.getBlogCount(cursor));
    // The first page gives 30 titles and still reports a next page. After requestBlogListNext,
    // which takes the current cursor, the list holds at least 33 and reports none.
    assertTrue(service.hasBlogNext(cursor));
    assertEquals("Alice blog 1", service.getBlogTitle(cursor, 0).title);
    inbox.got.clear();
    service.requestBlogListNext(inbox, ALICE, ALICE, cursor);
    inbox.await(3062);
    cursor = service.getBlogListCursor(ALICE, ALICE);
    assertTrue(service.getBlogCount(cursor) >= 33);
    assertFalse(service.hasBlogNext(cursor));
  }

  @Test
  public void blogWithItsComments() throws Exception {
    Inbox inbox = new Inbox();
    service.requestBlogInfo(inbox, BOB, ALICE, 1, false);
    inbox.await(917);
    // getBlogInfo and getBlogCommentList read what the request cached for viewer BOB and owner
    // ALICE, so they come only after the await.
    assertEquals("Blog 1 by Alice: a few lines of text.", service.getBlogInfo(BOB, ALICE, 1, false).content);
    List comments = service.getBlogCommentList(BOB, ALICE, 1);
    assertEquals("Good read", ((BlogComment) comments.get(0)).content);
  }

  @Test
  public void writtenBlogComesBackFirst() throws Exception {
    Inbox inbox = new Inbox();
    // ZOE is nobody's friend, so her new blog leaves the other accounts' feeds as seeded; her own
    // list then shows it at index 0.
    service.requestAddBlogInfo(inbox, ZOE, "On tablets", "Written on a tablet.");
    inbox.await(903);
    inbox.got.clear();
    service.requestBlogTitleListDefault(inbox, ZOE, ZOE, 1, true);
    inbox.await(3062);
    BlogTitle title = service.getBlogTitle(service.getBlogListCursor(ZOE, ZOE), 0);
    assertEquals("On tablets", title.title);
  }

  @Test
  public void commentThenReply() throws Exception {
    Inbox inbox = new Inbox();
    service.requestAddBlogComment(inbox, BOB, ALICE, 2, "Well put");
    inbox.await(904);
    inbox.await(917);
    BlogComment comment = (BlogComment) service.getBlogCommentList(BOB, ALICE, 2).get(0);
    assertEquals("Well put", comment.content);
    inbox.got.clear();
    // The reply is written as ALICE, the blog's owner, and read back under her uin, where the
    // comment BOB left now has one reply.
    service.requestAddCommentReply(inbox, ALICE, ALICE, comment.commentId, 2, "Thank you");
    inbox.await(905);
    inbox.await(917);
    comment = (BlogComment) service.getBlogCommentList(ALICE, ALICE, 2).get(0);
    assertEquals(1, comment.replyList.size());
  }

  @Test
  public void shareAndQuote() throws Exception {
    Inbox inbox = new Inbox();
    // The share names the blog as the string "3" and the quote as the int 3. Both point at Alice's
    // third blog, whose title then heads Zoe's list.
    service.requestShareBlog(inbox, ZOE, ALICE, "3", "Worth a read");
    inbox.await(920);
    service.requestQuoteBlog(inbox, ZOE, ALICE, 3);
    inbox.await(924);
    inbox.got.clear();
    service.requestBlogTitleListDefault(inbox, ZOE, ZOE, 1, true);
    inbox.await(3062);
    assertEquals("Alice blog 3", service.getBlogTitle(service.getBlogListCursor(ZOE, ZOE), 0).title);
  }
}
