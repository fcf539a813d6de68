/*
 * Opens QzoneShowImage with the url of the first photo in the backend's store and checks its
 * loading sequence. Right after create, the progress view is visible. Host.await then waits until
 * it is gone, by which point the image view holds a bitmap 40 pixels wide. Finally the close
 * button finishes the activity. Native graphics mode lets the bitmap be really decoded, so its
 * width can be checked.
 */
package com.tencent.hd.qzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J30: the big-image screen, opened as the feed detail opens it, loads a photo over http. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowImageTest {

  @Test
  public void j30_theImageLoadsUnderItsProgressViewAndCloseFinishes() throws Exception {
    ServiceHost.bind(); // the card mounted
    // The url is taken from the store rather than written out, so it names a photo the backend
    // serves.
    String url = Host.backend().service.store.list(it -> it.kind.equals("photo")).get(0).url;
    // url_intent is the extra the screen receives its image address in.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), QzoneShowImage.class).putExtra("url_intent", url);
    QzoneShowImage activity = Robolectric.buildActivity(QzoneShowImage.class, intent).create().get();
    View progress = activity.findViewById(R.id.show_big_image_progress);
    assertEquals(View.VISIBLE, progress.getVisibility());

    // Polls until the progress view turns GONE, which is when loading has ended and the image can
    // be checked.
    Host.await(() -> progress.getVisibility() == View.GONE);
    ImageView image = activity.findViewById(R.id.show_big_image);
    assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

    activity.findViewById(R.id.show_big_image_close).performClick();
    assertTrue(activity.isFinishing());
  }
}
