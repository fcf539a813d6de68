/*
 * Exercises the album service against the backend that ServiceHost reseeds before each test. Each
 * test sends a request with an Inbox as the reply handler, waits on Inbox.await for the message
 * ids that follow, then reads the cached rows back through cursors and model objects. A photo
 * comment and its reply are each checked by loading the photo detail again after the write.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static com.tencent.hd.qzone.ServiceHost.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import cannon.PhotoCmt;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.PhotoWithComment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Albums and photos: the album list, an album's photos, a photo with its comments, commenting and replying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ServiceAlbumsTest {
  final QZServiceImpl service = QZServiceImpl.getInstance();

  @Before
  public void bind() throws Exception {
    ServiceHost.bind();
  }

  @Test
  public void albumList() throws Exception {
    Inbox inbox = new Inbox();
    service.requestAlbumListDefault(inbox, ALICE, ALICE, 1, false);
    inbox.await(3083);
    Cursor cursor = service.getAlbumListCursor(ALICE, ALICE);
    assertEquals(30, service.getAlbumCount(cursor));
    assertEquals("Holiday", service.getAlbum(cursor, 0).name);
    assertEquals(35, service.getAlbum(service.getAlbumListCursor(ALICE, ALICE), 0).photoCount);
  }

  /** A page of an album with more photos ends with a "More" row, which is no photo. */
  @Test
  public void photoListEndsWithItsMoreRow() throws Exception {
    Inbox inbox = new Inbox();
    service.requestPhotoList(inbox, ALICE, ALICE, "a1", 1, 30);
    inbox.await(401);
    Cursor cursor = service.getPhotoListCursor(ALICE, ALICE, "a1");
    // A 30-photo page gives a cursor of 31 rows. getPhotoCount leaves out the trailing More row,
    // and getPhoto at index 30, that row, yields null.
    assertEquals(31, cursor.getCount());
    assertEquals(30, service.getPhotoCount(cursor));
    assertEquals("Holiday photo 1", service.getPhoto(cursor, 0).name);
    assertNull(service.getPhoto(cursor, 30));
    // another album's page keeps this album's rows
    inbox.got.clear();
    service.requestPhotoList(inbox, ALICE, ALICE, "a2", 1, 30);
    inbox.await(401);
    assertEquals(31, service.getPhotoListCursor(ALICE, ALICE, "a1").getCount());
  }

  @Test
  public void photoCommentThenReply() throws Exception {
    Inbox inbox = new Inbox();
    service.requestAddPhotoComment(inbox, BOB, ALICE, "a1", "Lovely", "p2");
    inbox.await(911);
    // Both ids must arrive before getPhotoDetail reads the comment list; the Inbox is cleared
    // before the reply so these waits are not met by old messages.
    inbox.await(403);
    PhotoWithComment photo = service.getPhotoDetail(inbox, BOB, ALICE, "a1", "p2");
    assertEquals("Holiday photo 2", photo.photo.name);
    PhotoCmt comment = (PhotoCmt) photo.commentList.get(0);
    assertEquals("Lovely", comment.content);
    inbox.got.clear();
    service.requestAddPhotoReply(inbox, BOB, ALICE, "a1", comment.commentId, "Thanks", "p2");
    inbox.await(912);
    inbox.await(403);
    comment = (PhotoCmt) service.getPhotoDetail(inbox, BOB, ALICE, "a1", "p2").commentList.get(0);
    assertEquals(1, comment.replyList.size());
  }
}
