package com.tencent.hd.qzone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B -Pstart test): the stand-in backend up, the host's part done, the manifest's launcher
 * started with its Application on a tablet's 1280x800 landscape screen, a screenshot in target/start.png and
 * the texts that show printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

  @Test
  public void start() throws Exception {
    // the stand-in up, and the host's part: the data service built and its binder registered
    ServiceHost.bind();
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    View decor = activity.getWindow().getDecorView();
    Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(screen));
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("started " + launcher.getName() + " with " + app.getClass().getName() + "; screenshot " + png.getAbsolutePath());
    printTexts(decor);
  }

  static void printTexts(View view) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      boolean hint = text instanceof EditText && text.getText().length() == 0;
      System.out.println(hint ? "[" + text.getHint() + "]" : text.getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
