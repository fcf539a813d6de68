/*
 * Feeds hand-built server replies straight into QZServiceListener, with no network in between, and
 * checks the local tables and caches each reply updates. reply() wraps an answer the way a
 * successful kernel message carries it and hands it to a new listener together with the request
 * bundle. The test then waits on the shared inbox before querying the database through rows() or
 * the cache managers. Some tests first make a real request, so that a cached feed or mood exists
 * for the reply to change.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.os.Bundle;

import cannon.BirthdayInfo;
import cannon.CertInfo;
import cannon.ClientCheckInInfo;
import cannon.WeatherForecast;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.QZServiceListener;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;
import com.tencent.qqservice.sub.qzone.database.DataBase;
import com.tencent.qqservice.sub.qzone.localCache.ForcastManager;
import com.tencent.qqservice.sub.qzone.localCache.MoodManager;
import com.tencent.qqservice.sub.qzone.request.QZRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The replies no screen asks for yet (J36), handed to QZServiceListener as the kernel hands them:
 * each is decoded, stored in its cache table and announced by its message id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ServiceRepliesTest {
  final QZServiceImpl service = QZServiceImpl.getInstance();
  /**
   * Shared by every reply() call within one test. JUnit builds a new test instance for each test
   * method, so no inbox outlives its test.
   */
  final Inbox inbox = new Inbox();

  @Before
  public void bind() throws Exception {
    ServiceHost.bind();
  }

  /** The reply to command as the kernel delivers it: result 1000, the app's wrapped UniPacket with iRet 0. */
  void reply(String command, Bundle request, UniAttribute answer) throws Exception {
    // Both layers carry a success code: ret inside the app's answer and iRet on the outer packet.
    // The answer is encoded and nested as the packet's cannon entry before the packet itself is
    // encoded.
    answer.put("ret", 0);
    UniPacket packet = new UniPacket();
    packet.put("iRet", 0);
    packet.put("cannon", answer.encode());
    // The command gets the QzoneService. prefix it has when delivered. setMsgSuccess and the
    // buffer wrapped by QZRequest.wrapWithLength complete the delivered form.
    FromServiceMsg msg = new FromServiceMsg(100, 1, String.valueOf(ALICE), "QzoneService." + command);
    msg.setMsgSuccess();
    msg.putWupBuffer(QZRequest.wrapWithLength(packet.encode()));
    // uin is set on every request bundle here, so callers only add the command's own fields.
    request.putLong("uin", ALICE);
    new QZServiceListener(inbox, request).onActionResult(msg);
  }

  static UniAttribute with(String name, Object value) {
    UniAttribute attr = new UniAttribute();
    // utf8 is set as the encoding name before any value is put, so every value added to this
    // attribute is encoded with it.
    attr.setEncodeName("utf8");
    attr.put(name, value);
    return attr;
  }

  /**
   * Counts the rows a query returns and closes the cursor before returning, so repeated counts in
   * one test leave no cursor open.
   */
  static int rows(String sql, String... args) {
    Cursor cursor = DataBase.database.rawQuery(sql, args);
    int count = cursor.getCount();
    cursor.close();
    return count;
  }

  @Test
  public void likeAndCancelCountOnTheCachedFeed() throws Exception {
    // A real friend-feed request fills the cached feed first, because the like replies below
    // change a feed that must already exist.
    service.requestFriendFeed(inbox, ALICE, 0, 0, true);
    inbox.await(313);
    QZoneViewFeed mood = service.getFriendFeed(service.getFriendFeedCursor(ALICE), 3);
    Bundle like = new Bundle();
    like.putLong("ownerUin", ALICE);
    like.putString("curkey", "c");
    like.putString("unikey", "u");
    // mKey ties the reply to the feed at position 3 of the cached list, which is the one read back
    // below.
    like.putString("mKey", mood.feedKey);
    // The same bundle serves both replies. With likecnt 4, the like reply leaves the cached count
    // at 5 (4 + 1) and the cancel leaves 3 (4 - 1), so each result derives from the request's
    // value, not from the previous result.
    like.putInt("likecnt", 4);
    reply("FSdoLike", like, new UniAttribute());
    inbox.await(30527);
    assertEquals(5, service.getFriendFeed(service.getFriendFeedCursor(ALICE), 3).moodFeed.likeCount);
    reply("FScancelLike", like, new UniAttribute());
    inbox.await(30528);
    assertEquals(3, service.getFriendFeed(service.getFriendFeedCursor(ALICE), 3).moodFeed.likeCount);
    assertEquals(1, rows("SELECT * FROM tbl_status WHERE status_type = 11 AND status_status = 0"));
  }

  @Test
  public void certsAndCheckIns() throws Exception {
    CertInfo cert = new CertInfo();
    cert.id = 7;
    cert.time = 1000;
    Bundle request = new Bundle();
    request.putLong("ownerUin", ALICE);
    // A single CertInfo is sent, yet tbl_cert is expected to hold 2 rows once the reply is
    // handled.
    reply("FSupdateCertList", request, with("list", new ArrayList<>(List.of(cert))));
    inbox.await(30522);
    assertEquals(2, rows("SELECT * FROM tbl_cert"));
    ClientCheckInInfo checkIn = new ClientCheckInInfo();
    checkIn.id = 9;
    checkIn.checkInId = "k9";
    checkIn.time = 2000000L;
    reply("FSupdateMycheckInList", request, with("list", new ArrayList<>(List.of(checkIn))));
    inbox.await(30524);
    // The check-in is found by checkin_mMoodId matching the checkInId k9 that was sent, not by its
    // numeric id 9.
    assertEquals(1, rows("SELECT * FROM tbl_checkin WHERE checkin_mMoodId = ?", "k9"));
  }

  @Test
  public void giftsAndTodaysBirthdays() throws Exception {
    Bundle gift = new Bundle();
    gift.putLong("receiver", 20001);
    gift.putLong("itemid", 3);
    gift.putString("content", "Happy birthday");
    // The sent gift is stored under the receiver's uin, 20001, in owner_uni, together with the
    // request's content.
    reply("FSsendGift", gift, new UniAttribute());
    inbox.await(926);
    assertEquals(1, rows("SELECT * FROM tbl_gift WHERE owner_uni = ? AND content = ?", "20001", "Happy birthday"));
    BirthdayInfo birthday = new BirthdayInfo();
    birthday.uin = 20002;
    UniAttribute list = with("list", new ArrayList<>(List.of(birthday)));
    // The date is the current time in whole seconds since the epoch, cast to int. With it the
    // reply leaves tbl_gift empty and adds one feed of type 2.
    list.put("date", (int) (System.currentTimeMillis() / 1000));
    reply("FSupdateBrithdayList", new Bundle(), list);
    inbox.await(928);
    assertEquals(0, rows("SELECT * FROM tbl_gift"));
    assertEquals(1, rows("SELECT * FROM tbl_feed WHERE feed_type = 2"));
  }

  @Test
  public void deletedMoodAndBlogLeaveTheCaches() throws Exception {
    // The mood 1002 and the friend feed are both cached first. The feed count is taken before any
    // delete, so each delete can be measured as exactly one fewer.
    service.requestMood(inbox, ALICE, ALICE, "1002");
    inbox.await(913);
    service.requestFriendFeed(inbox, ALICE, 0, 0, true);
    inbox.await(313);
    int feeds = service.getFriendFeedCount(service.getFriendFeedCursor(ALICE));
    Bundle request = new Bundle();
    request.putLong("ownerUin", ALICE);
    // batchmoodid names the mood to drop. Afterwards its cached detail is null and the feed list
    // is one shorter.
    request.putString("batchmoodid", "1002");
    reply("FSdelMood", request, new UniAttribute());
    inbox.await(921);
    assertNull(MoodManager.getInstance().queryMood("10001", "10001", "1002").dataDetail);
    assertEquals(feeds - 1, service.getFriendFeedCount(service.getFriendFeedCursor(ALICE)));
    // The same bundle, still carrying batchmoodid, gains blogid 1 for the blog delete, which takes
    // the count to feeds minus 2.
    request.putInt("blogid", 1);
    reply("FSdelBlogInfo", request, new UniAttribute());
    inbox.await(919);
    assertEquals(feeds - 2, service.getFriendFeedCount(service.getFriendFeedCursor(ALICE)));
  }

  @Test
  public void weatherCityAndAppList() throws Exception {
    WeatherForecast day = new WeatherForecast();
    day.bWea = "Sunny";
    UniAttribute weather = with("wlist", new ArrayList<>(List.of(day)));
    weather.put("city", "Shenzhen");
    reply("FSupdateWeatherForecast", new Bundle(), weather);
    inbox.await(30523);
    assertNotNull(ForcastManager.getInstance().loadForcast("10001"));
    Bundle province = new Bundle();
    province.putString("pro", "Guangdong");
    // The cities arrive as one comma-separated string, and a single tbl_city row is expected for
    // the province.
    reply("FSgetCity", province, with("cities", "Shenzhen,Guangzhou"));
    inbox.await(30835);
    assertEquals(1, rows("SELECT * FROM tbl_city WHERE provice = ?", "Guangdong"));
    // The app list is likewise one string and yields one tbl_applist row for uin 10001.
    reply("FSupdateAppListAP", new Bundle(), with("apps", "music,map"));
    inbox.await(927);
    assertEquals(1, rows("SELECT * FROM tbl_applist WHERE uin = ?", "10001"));
  }
}
