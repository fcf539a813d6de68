/*
 * Runs RouteRequestTask against a local backend and checks what its callback receives. request
 * executes one task, waits for its background part, then idles the main looper so the callback has
 * run and filled got with the code, the success flag, the raw bytes and the charset. The driving
 * plan is then parsed from those bytes with RoutePlanParser and checked point by point, while a
 * bad path and an answer without segments show the failure results.
 */
package com.tencent.mapapi.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import backend.Backend;
import com.tencent.map.location.network.NetworkState;
import com.tencent.mapapi.service.routeplan.DrivingPlan;
import com.tencent.mapapi.tiles.GeoPoint;
import org.json.JSONObject;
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
public class RouteRequestTaskTest {

  private Backend backend;
  private Object[] got;

  @Before
  public void start() throws Exception {
    backend = Backend.start();
    // Set before any task runs, so each task sees the application as its context.
    MapNetworkState.appContext = RuntimeEnvironment.getApplication();
  }

  @After
  public void stop() {
    backend.stop();
  }

  private void request(String path) throws Exception {
    // 7 is an arbitrary request code that must come back as got[0].
    RouteRequestTask task = new RouteRequestTask(7, (code, result, data, charset) ->
        got = new Object[] {code, result, data, charset});
    // get waits only for the background work; the task delivers its result on the main looper,
    // which has to be idled before got can be read.
    task.execute("http://" + NetworkState.MAP_HOST + path).get();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void assertAt(double lat, double lon, GeoPoint p) {
    // Points hold millionths of a degree, so a tolerance of 20 allows 0.00002° of rounding.
    assertEquals(lat * 1e6, p.latE6, 20);
    assertEquals(lon * 1e6, p.lonE6, 20);
  }

  @Test
  public void givesTheParsedDrivingPlan() throws Exception {
    request("/route?start=116.30,39.98&end=116.40,39.90");
    assertEquals(7, got[0]);
    assertEquals(true, got[1]);
    DrivingPlan plan = RoutePlanParser.parseDrivingPlan(
        new JSONObject(new String((byte[]) got[2], (String) got[3])));
    assertAt(39.98, 116.30, plan.start);
    assertAt(39.90, 116.40, plan.end);
    assertEquals(3, plan.points.size());
    assertAt(39.98, 116.30, plan.points.get(0));
    assertAt(39.98, 116.40, plan.points.get(1));
    assertAt(39.90, 116.40, plan.points.get(2));
    assertEquals(2, plan.sections.size());
    assertEquals("Drive south 8905 m", plan.sections.get(1).content);
    // Section 1 starts at point index 1 and spans 2 points, the leg from the corner to the end.
    assertArrayEquals(new int[] {1, 2}, new int[] {plan.sections.get(1).startPoint, plan.sections.get(1).pointNum});
  }

  @Test
  public void aFailedRequestGivesFalseAndNoData() throws Exception {
    request("/no-such-path");
    // An unknown path gives a false success flag and no data.
    assertFalse((Boolean) got[1]);
    assertNull(got[2]);
  }

  @Test
  public void anAnswerWithoutSegmentsGivesNoPlan() throws Exception {
    assertNull(RoutePlanParser.parseDrivingPlan(new JSONObject("{\"error\":1}")));
  }
}
