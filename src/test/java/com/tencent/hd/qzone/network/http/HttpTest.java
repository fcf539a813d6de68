/*
 * Starts Backend before each test and stops it after, then calls Http.request with hosts named in
 * the app's code. A GET to the map offset url returns the backend's plain-text body. A POST to a
 * path the backend lacks makes Http.request throw HttpResponseException carrying the 404 status
 * instead of returning a body.
 */
package com.tencent.hd.qzone.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import backend.Backend;
import java.nio.charset.StandardCharsets;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's http helper reaches the servers the code names at the settings' addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTest {

  private Backend backend;

  @Before
  public void start() throws Exception {
    backend = Backend.start();
  }

  @After
  public void stop() {
    backend.stop();
  }

  @Test
  public void aNamedServerAnswersAndAFailureCarriesItsStatus() throws Exception {
    Header[] headers = {new BasicHeader("Content-Type", "text/plain")};
    // The body is null for the GET. The answer comes back as raw bytes and is decoded here as
    // UTF-8.
    byte[] answer = Http.request("http://map.qq.com/offset?lon=0&lat=0", null, "GET", headers);
    assertEquals("0.006000,0.002000", new String(answer, StandardCharsets.UTF_8));
    try {
      Http.request("http://api-gateway.example/nothing-here", new byte[] {1}, "POST", headers);
      // fail() is reached only if the unknown path throws no exception.
      fail();
    } catch (HttpResponseException e) {
      assertEquals(404, e.getStatusCode());
    }
  }
}
