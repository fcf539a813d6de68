/*
 * Builds a PadQzoneTabWidget from five plain views with ids 100 to 104 in a bare Activity and
 * checks how taps become selections. Tapping the same tab twice reports it to the
 * selected-listener only once. A listener registered for id 104 receives that item's clicks.
 * setItemSelected selects by view id, and with false as its second argument it still reports the
 * selection to the listener.
 */
package com.tencent.hd.qzone.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class PadQzoneTabWidgetTest {

  @Test
  public void aTappedTabIsSelectedAndAnnouncedOnce() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PadQzoneTabWidget tabs = new PadQzoneTabWidget(activity);
    View[] items = new View[5];
    for (int i = 0; i < items.length; i++) {
      items[i] = new View(activity);
      items[i].setId(100 + i);
      tabs.addView(items[i], 60, 60);
    }
    activity.setContentView(tabs);
    List<View> selected = new ArrayList<>();
    List<View> clicked = new ArrayList<>();
    tabs.setOnTabItemSelectedListener(selected::add);
    tabs.setOnItemClickListener(104, clicked::add);

    items[2].performClick();
    // The looper is idled after each tap so that any work the widget posts runs before the next
    // tap and before the asserts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    items[2].performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(List.of(items[2]), selected);
    // getSelectedIndex is the child position: 2 for the view with id 102.
    assertEquals(2, tabs.getSelectedIndex());
    assertTrue(items[2].isSelected());
    assertFalse(items[0].isSelected());

    items[4].performClick();
    assertEquals(List.of(items[4]), clicked);

    // 101 is a view id, not an index; it selects items[1], at position 1.
    tabs.setItemSelected(101, false);
    assertEquals(items[1], selected.get(selected.size() - 1));
    assertEquals(1, tabs.getSelectedIndex());
  }
}
