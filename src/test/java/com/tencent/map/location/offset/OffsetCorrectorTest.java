/*
 * Exercises the OffsetCorrector singleton against a local backend. correct sends a coordinate and
 * a radius, then blocks until the callback fills an Answer; the Answer's thread shows whether the
 * result came from a request or was given at once. MapHandler.corrected supplies the backend's own
 * corrected point for comparison. The backend must be started and NetworkState given a context
 * before the first call. Stopping the backend makes requests fail.
 */
package com.tencent.map.location.offset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import backend.Backend;
import backend.MapHandler;
import com.tencent.map.location.model.GeoCoord;
import com.tencent.map.location.network.NetworkState;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The manifest's Application does not compile yet, so the tests run on a plain one.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OffsetCorrectorTest {

  /**
   * Started for each test and stopped after it; one test stops it early to make its request fail.
   */
  private Backend backend;

  /** What one call gave: code, lon, lat, radius and the thread it came on. */
  private static class Answer {
    int code;
    double lon;
    double lat;
    int radius;
    Thread thread;
    /**
     * The callback releases it, so correct can wait for an answer that may arrive on another
     * thread.
     */
    final CountDownLatch done = new CountDownLatch(1);
  }

  @Before
  public void start() throws Exception {
    backend = Backend.start();
    // Set before any correct call is made.
    NetworkState.setContext(RuntimeEnvironment.getApplication());
  }

  @After
  public void stop() {
    backend.stop();
  }

  private static Answer correct(double lon, double lat, int radius) throws InterruptedException {
    GeoCoord coor = new GeoCoord();
    coor.lon = lon;
    coor.lat = lat;
    Answer answer = new Answer();
    // countDown comes after the field writes, which gives the waiting thread a happens-before
    // edge, so it reads every field as set.
    OffsetCorrector.getInstance().correct(coor, radius, 1000L, (code, result) -> {
      answer.code = code;
      answer.lon = result.coor.lon;
      answer.lat = result.coor.lat;
      answer.radius = result.radius;
      answer.thread = Thread.currentThread();
      answer.done.countDown();
    });
    // Fails the test instead of hanging when no answer comes within 10 s.
    assertTrue(answer.done.await(10, TimeUnit.SECONDS));
    return answer;
  }

  @Test
  public void correctsFromTheServerAndReusesTheOffsetWithin500m() throws Exception {
    Answer first = correct(116.30, 39.98, 50);
    double[] expected = MapHandler.corrected(116.30, 39.98);
    assertEquals(0, first.code);
    assertEquals(expected[0], first.lon, 1e-6);
    assertEquals(expected[1], first.lat, 1e-6);
    assertEquals(50, first.radius);

    // 200 m away: the stored offset is applied at once, on the caller's thread, with no request
    Answer near = correct(116.302, 39.981, 40);
    assertSame(Thread.currentThread(), near.thread);
    // The offset from the first answer is reused as is: for example, longitude 116.302 plus
    // (first.lon − 116.30).
    assertEquals(116.302 + first.lon - 116.30, near.lon, 1e-9);
    assertEquals(39.981 + first.lat - 39.98, near.lat, 1e-9);
    assertEquals(40, near.radius);
  }

  @Test
  public void aPointBeyond500mAsksTheServerAgain() throws Exception {
    // Moving 0.007° of longitude near latitude 23° is about 717 m, past the 500 m reuse range, so
    // the second call must go to the server on another thread.
    correct(113.30, 23.10, 50);
    Answer far = correct(113.307, 23.10, 50);
    assertNotSame(Thread.currentThread(), far.thread);
    assertEquals(MapHandler.corrected(113.307, 23.10)[0], far.lon, 1e-6);
  }

  @Test
  public void aFailedRequestGivesTheRawCoordinateWithAWiderRadius() throws Exception {
    // With the backend down the request fails, yet the callback still reports code 0 with the
    // input point unchanged and the radius raised from 50 to 650.
    backend.stop();
    Answer answer = correct(121.47, 31.23, 50);
    assertEquals(0, answer.code);
    assertEquals(121.47, answer.lon, 0);
    assertEquals(31.23, answer.lat, 0);
    assertEquals(650, answer.radius);
  }
}
