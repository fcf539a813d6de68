/*
 * Drives the first-run guide under Robolectric with synthetic swipes and checks three things: the
 * page-indicator dots, the page index the activity keeps, and when it finishes. slideLeft sends
 * one right-to-left gesture across the pager. dotImage reads which drawable resource a dot was
 * built from. The first test follows the dots over two pages and then closes the guide with its
 * button. The second test shows that four swipes leave the guide open and a fifth one finishes it.
 */
package com.tencent.hd.qzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J8: the first-run guide's pages slide, the dots follow, close finishes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class JuniorOperatorActivityTest {

  /**
   * One gesture is a down, two moves and an up, all sharing downTime t and spread over 150 ms. It
   * runs from 50 px inside the right edge to 50 px inside the left. On a 1000 px wide pager that
   * is x = 950, 500, 50, so each call moves the pager one page, as the assertions below expect.
   */
  private static void slideLeft(View pager) {
    long t = SystemClock.uptimeMillis();
    int y = pager.getHeight() / 2;
    int[] xs = {pager.getWidth() - 50, pager.getWidth() / 2, 50};
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, xs[1], y, 0));
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, xs[2], y, 0));
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, xs[2], y, 0));
  }

  /**
   * The test compares resource ids rather than drawables, because the shadow records the id each
   * drawable was created from.
   */
  private static int dotImage(LinearLayout dots, int i) {
    return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
  }

  @Test
  public void pagesSlideDotsFollowAndCloseFinishes() {
    JuniorOperatorActivity guide = Robolectric.setupActivity(JuniorOperatorActivity.class);
    View pager = guide.findViewById(R.id.viewspace);
    LinearLayout dots = guide.findViewById(R.id.viewGroup);

    // After one slide the second dot is selected and the first is unselected again, so only the
    // current page's dot is marked.
    slideLeft(pager);
    assertEquals(R.drawable.guide_page_dot_selected, dotImage(dots, 1));
    assertEquals(R.drawable.guide_page_dot_unselected, dotImage(dots, 0));
    slideLeft(pager);
    assertEquals(R.drawable.guide_page_dot_selected, dotImage(dots, 2));
    // The index counts from 0, so two slides leave it at 2.
    assertEquals(2, guide.cacheIndex);
    assertFalse(guide.isFinishing());

    guide.findViewById(R.id.close).performClick();
    assertTrue(guide.isFinishing());
  }

  @Test
  public void slidingPastTheLastPageFinishes() {
    ActivityController<JuniorOperatorActivity> controller =
        Robolectric.buildActivity(JuniorOperatorActivity.class).setup();
    View pager = controller.get().findViewById(R.id.viewspace);
    // Four slides stay within the pages; only the fifth, past the last page, finishes the guide.
    for (int i = 0; i < 4; i++) {
      slideLeft(pager);
    }
    assertFalse(controller.get().isFinishing());
    slideLeft(pager);
    assertTrue(controller.get().isFinishing());
  }
}
