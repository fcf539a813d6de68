package com.tencent.hd.qzone.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.tencent.hd.qzone.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The skin picked in the panel becomes the background and is remembered for the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class SkinSettingManagerTest {

  @Test
  public void aPickedSkinIsShownAndRemembered() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    SkinSettingManager skins = new SkinSettingManager(activity);
    skins.loadSkin();
    skins.showSkinPanel();
    PopupWindow panel = shadowOf(activity.getApplication()).getLatestPopupWindow();
    ((ViewGroup) panel.getContentView()).getChildAt(3).performClick();

    assertEquals(R.drawable.skin_3,
        shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    Activity next = Robolectric.setupActivity(Activity.class);
    assertEquals(R.drawable.skin_3, new SkinSettingManager(next).getBackgroundResource());
  }
}
