/*
 * Stacks plain PadQzoneWindow subclasses in a PadQzoneContainer through PadQzoneWindowManager and
 * checks which ones are visible. Showing tab window 1 hides tab 0 and the weather view, and
 * showing the detail at index 5 hides the tab beneath it. Showing tab 0 again closes the detail
 * and brings back the weather view. A dispatch registered on PadBase's handler records the message
 * ids seen on the way, filtered to 406 and 422.
 */
package com.tencent.hd.qzone.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the main screen's windows are stacked: tabs one at a time, the detail above them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class PadQzoneWindowManagerTest {

  /**
   * Counts calls to onShowContentView and inflates no content, so only the manager's own
   * visibility handling is exercised.
   */
  private static class Window extends PadQzoneWindow {
    int shown;

    Window(Context context) {
      super(context);
    }

    @Override
    public void setContentView() {}

    @Override
    public void onShowContentView() {
      shown++;
    }
  }

  @Test
  public void tabsShowOneAtATimeAndTheDetailClosesWhenATabShows() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PadQzoneContainer container = new PadQzoneContainer(activity);
    activity.setContentView(container);
    View weather = new View(activity);
    PadQzoneWindowManager manager = new PadQzoneWindowManager(activity);
    manager.setContainer(container);
    manager.setWeatherMusicWidget(weather);
    // By this point PadBase holds the activity, so the handler used below belongs to this screen.
    assertSame(activity, PadBase.getInstance().getActivity());
    List<Integer> hub = new ArrayList<>();
    // Dispatchers left over from earlier tests are cleared, so hub records only what arrives from
    // here on.
    PadBase.getInstance().getHandler().clearDispatchers();
    PadBase.getInstance().getHandler().registerDispatch(new ImMsgDispatch() {
      @Override
      public Bundle dispatchMessage(Message msg) {
        hub.add(msg.what);
        return null;
      }
    });

    Window trends = new Window(activity);
    Window home = new Window(activity);
    Window detail = new Window(activity);
    manager.showWindow(0, trends);
    manager.showWindow(1, home);
    assertEquals(View.GONE, trends.getVisibility());
    assertEquals(View.VISIBLE, home.getVisibility());
    assertEquals(View.GONE, weather.getVisibility());

    manager.showWindow(5, detail);
    assertEquals(View.VISIBLE, detail.getVisibility());
    assertEquals(View.GONE, home.getVisibility());

    manager.showWindow(0, trends);
    // The detail is checked only after idling, since its closing finishes in posted work.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(View.GONE, detail.getVisibility());
    assertEquals(View.VISIBLE, trends.getVisibility());
    assertEquals(View.VISIBLE, weather.getVisibility());
    // shown is 2 because trends was shown on the first call and again now.
    assertEquals(2, trends.shown);
    // (an answer that an earlier test's request gets late may come through the hub too)
    hub.removeIf(what -> what != 406 && what != 422);
    assertEquals(Arrays.asList(406, 422), hub);
    // the picture of the closed detail is gone again: the tab windows and the layer remain
    assertEquals(3, container.getChildCount());
  }
}
