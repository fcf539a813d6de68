/*
 * Tests the mood and blog publish screens opened from a logged-in main window: text moods and
 * their limits, sync toggles and drafts, gallery photos through the preview, doodle pictures, a
 * refused upload, and the blog checks and post. @Before logs in as ALICE and discards the guide
 * intent, and @After destroys the main window. Results are checked on three sides: the screen
 * itself, the items and uploads the Backend recorded, and the friend feed fetched back through
 * QZServiceImpl. Gallery pictures are real PNG files served through Robolectric's content
 * resolver. Native graphics mode lets them be encoded and decoded for real.
 */
package com.tencent.hd.qzone;

import static com.tencent.hd.qzone.ServiceHost.ALICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.hd.qzone.ServiceHost.Inbox;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.feeddetail.FeedDetailViewWindow;
import com.tencent.hd.qzone.homepage.PersonHomeWindow;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

import backend.ServiceStore.Item;
import backend.UploadHandler.Upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J26-J29: the publish screens, opened from the write popup after a login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishJobsTest {

  static ActivityController<QZoneMainActivity> main;

  @Before
  public void login() throws Exception {
    main = LoginJobsTest.openMain(String.valueOf(ALICE), "qzone-pass");
    // Without this, open would take the guide intent as the publish screen's intent.
    shadowOf(main.get()).clearNextStartedActivities(); // the first login's guide
  }

  @After
  public void close() {
    main.destroy();
  }

  /** Opens a publish screen from the main window's write popup (button write_mood or write_blog). */
  static <T extends Activity> T open(int button, Class<T> screen) {
    // The popup tap makes the main window start the screen. That started intent, with any extras
    // the main window put on it, then builds the screen.
    main.get().findViewById(R.id.navbar_write_barbutton).performClick();
    shadowOf(main.get().getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    return Robolectric.buildActivity(screen, shadowOf(main.get()).getNextStartedActivity()).setup().get();
  }

  static QZonePublishMoodActivity openMood() {
    return open(R.id.write_mood, QZonePublishMoodActivity.class);
  }

  static String toast() {
    // Precondition: a toast has been shown, since getLatestToast is null before the first one.
    return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
  }

  static List<Item> posted(String kind) throws Exception {
    // Lists the backend store's items of one kind owned by ALICE. The tests read get(0) as the
    // item just posted.
    return ServiceHost.store().list(it -> it.kind.equals(kind) && it.owner == ALICE);
  }

  /** The newest of the user's friend feeds, fetched as the friend-trends window fetches them. */
  static QZoneViewFeed newestFeed() throws Exception {
    // Makes the same friend-feed request the trends window makes and waits on the inbox for the
    // answer. It then reads the first feed at ALICE's cursor from the service's cache.
    Inbox inbox = new Inbox();
    QZServiceImpl.getInstance().requestFriendFeed(inbox, ALICE, 0, 0, true);
    inbox.await(313);
    QZServiceImpl service = QZServiceImpl.getInstance();
    return service.getFriendFeed(service.getFriendFeedCursor(ALICE), 0);
  }

  @Test
  public void j26_aTextMoodIsSentTheScreenClosesAndTheMoodIsInTheFeeds() throws Exception {
    QZonePublishMoodActivity mood = openMood();
    mood.moodInput.setText("Hello from the tablet");
    mood.sendButton.performClick();
    Host.await(mood::isFinishing);
    // Both the stored item and the feed built from it must carry the text.
    assertEquals("Hello from the tablet", posted("mood").get(0).text);
    assertEquals("Hello from the tablet", newestFeed().getMoodFeed().getContent());
  }

  @Test
  public void emptyAndOverLongMoodsAreRefused() throws Exception {
    QZonePublishMoodActivity mood = openMood();
    int before = posted("mood").size();
    // Text that is only spaces counts as empty: nothing is sent and the screen stays open.
    mood.moodInput.setText("   ");
    mood.sendButton.performClick();
    Host.settle();
    assertFalse(mood.isFinishing());
    assertEquals(before, posted("mood").size());

    // 150 characters are typed, but the input keeps only 140 and the counter shows the cap.
    mood.moodInput.setText(new String(new char[150]).replace('\0', 'x'));
    assertEquals(140, mood.moodInput.length());
    assertEquals("140/140", mood.wordCountView.getText().toString());
  }

  @Test
  public void syncTogglesAndTheDraftAreKept() throws Exception {
    QZonePublishMoodActivity mood = openMood();
    // Each sync tap flips its flag and icon; the blog one also shows a toast with its label.
    mood.syncBlogIcon.performClick();
    assertEquals(R.drawable.sync_blog_on, shadowOf(mood.syncBlogIcon.getDrawable()).getCreatedFromResId());
    assertEquals(mood.getString(R.string.sync_to_blog_label), toast());
    mood.syncQqIcon.performClick();
    mood.moodInput.setText("half, written");
    // Cancel keeps both toggles and the text as a draft, which the next open restores.
    mood.findViewById(R.id.cancel_mood_button).performClick();
    assertTrue(mood.isFinishing());

    QZonePublishMoodActivity again = openMood();
    assertTrue(again.syncBlogEnabled && again.syncQqEnabled);
    assertEquals(R.drawable.choicefriendsonback, shadowOf(again.syncQqIcon.getDrawable()).getCreatedFromResId());
    assertEquals("half, written", again.moodInput.getText().toString());

    again.moodInput.setText("synced");
    again.sendButton.performClick();
    Host.await(again::isFinishing);
    // With both syncs on, the stored text is the typed text after a "qm" prefix.
    assertEquals("qmsynced", posted("mood").get(0).text);
  }

  @Test
  public void theRecommendMoodStartsWithItsTextAndBlogSyncOn() throws Exception {
    // Cancelling a mood that has a drawing leaves a draft with a photo, and the recommend launch
    // below must not take that photo.
    withDrawing(drawing()).findViewById(R.id.cancel_mood_button).performClick(); // a draft with a photo
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), QZonePublishMoodActivity.class).putExtra("from_type", "type_recommend");
    QZonePublishMoodActivity mood = Robolectric.buildActivity(QZonePublishMoodActivity.class, intent).setup().get();
    assertEquals(mood.getString(R.string.Recommend_Mood_Default_Text), mood.moodInput.getText().toString());
    assertTrue(mood.syncBlogEnabled);
    // An empty imagePath means no picture is attached.
    assertEquals("", mood.imagePath);
  }

  /** A picture in the gallery: a PNG behind a content uri. */
  static Uri galleryImage(int width, int height) throws Exception {
    // A blank ARGB PNG of the given size is written to a temp file; the class's native graphics
    // mode makes the encoding real.
    File file = File.createTempFile("gallery", ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The uri ends with the temp file's name, so each picture gets its own uri.
    Uri uri = Uri.parse("content://media/external/images/media/" + file.getName());
    // Each open of the uri gets a new stream on the file. The checked FileNotFoundException is
    // rethrown unchecked because the supplier cannot throw it.
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
      try {
        return new FileInputStream(file);
      } catch (FileNotFoundException e) {
        throw new IllegalStateException(e);
      }
    });
    return uri;
  }

  /** Photo button → gallery → the picked image's preview screen, started by the mood screen. */
  static QZoneUploadPreviewPhotoActivity pickFromGallery(QZonePublishMoodActivity mood, Uri picked) {
    // The photo button shows a chooser; item 1 leads to ACTION_GET_CONTENT started for a result,
    // as the assertion checks.
    mood.findViewById(R.id.photo_button).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
    Intent gallery = shadowOf(mood).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
    // Handing the picked uri back makes the mood screen start the preview, also for a result.
    shadowOf(mood).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
    Intent preview = shadowOf(mood).getNextStartedActivityForResult().intent;
    return Robolectric.buildActivity(QZoneUploadPreviewPhotoActivity.class, preview).setup().get();
  }

  @Test
  public void j27_aPhotoGoesThroughThePreviewAndIsUploadedWithTheSid() throws Exception {
    QZonePublishMoodActivity mood = openMood();
    QZoneUploadPreviewPhotoActivity preview = pickFromGallery(mood, galleryImage(100, 50));
    // Rotating left turns the 100x50 picture into 50x100, which the decoded upload shows below.
    preview.findViewById(R.id.rotate_left_button).performClick();
    preview.findViewById(R.id.confirm_button).performClick();
    Host.await(preview::isFinishing);
    // The preview's result code and intent are passed back into the mood screen by hand.
    shadowOf(mood).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
    assertEquals(View.VISIBLE, mood.previewContainer.getVisibility());

    // Counting the uploads first lets the test index the one this send adds, whatever earlier
    // tests left behind.
    int before = Host.backend().http.upload.uploads.size();
    mood.moodInput.setText("With a photo");
    mood.sendButton.performClick();
    Host.await(mood::isFinishing);
    Upload upload = Host.backend().http.upload.uploads.get(before);
    // The query carries the session sid and the uin, and the mood text goes in the filedesc field.
    assertEquals(LoginData.getInstance().getSid(), upload.query.get("sid"));
    assertEquals(String.valueOf(ALICE), upload.query.get("uin"));
    assertEquals("With a photo", upload.fields.get("filedesc"));
    Bitmap sent = BitmapFactory.decodeByteArray(upload.file, 0, upload.file.length);
    assertEquals(50, sent.getWidth());
    assertEquals(100, sent.getHeight());

    // the own home's albums tab shows the album with the photo, and the photo opens
    main.get().findViewById(R.id.bottom_tab_study_img).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    PersonHomeWindow home = MainWindowTest.shown(PersonHomeWindow.class, main.get().findViewById(R.id.qzone_container));
    home.findViewById(R.id.about_meTab_id).performClick();
    GridView albums = home.findViewById(R.id.albumGrid);
    Host.await(() -> albums.getAdapter().getCount() > 0);
    View album = albums.getAdapter().getView(0, null, albums);
    // The album title shows its name with the photo count in brackets.
    assertEquals("Uploads(1)", ((TextView) album.findViewById(R.id.albumTitle)).getText().toString());
    albums.performItemClick(album, 0, 0);
    Host.settle();
    // The detail window is searched for in the whole decor view rather than the container.
    Gallery photos = MainWindowTest.shown(FeedDetailViewWindow.class, main.get().getWindow().getDecorView()).findViewById(R.id.feed_photo_detail);
    Host.await(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
    photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
    Intent big = shadowOf(main.get()).getNextStartedActivity();
    // Only create is run, which is enough for the image view to load the big picture here.
    QzoneShowImage shown = Robolectric.buildActivity(QzoneShowImage.class, big).create().get();
    ImageView image = shown.findViewById(R.id.show_big_image);
    Host.await(() -> image.getDrawable() instanceof BitmapDrawable);
    assertEquals(50, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

    // after a text mood, a second photo mood makes the album's row the newest again
    QZonePublishMoodActivity text = openMood();
    text.moodInput.setText("In between");
    text.sendButton.performClick();
    Host.await(text::isFinishing);
    Thread.sleep(1000); // feeds of the same second may show in either order
    QZonePublishMoodActivity second = withDrawing(drawing());
    second.moodInput.setText("Another photo");
    second.sendButton.performClick();
    Host.await(second::isFinishing);
    // The second photo joins the Uploads album's feed, which becomes the newest again with
    // replyCount 2.
    QZoneViewFeed newest = newestFeed();
    assertEquals("Uploads", newest.photoUploadFeed.albumName);
    assertEquals(2, newest.photoUploadFeed.replyCount);
  }

  @Test
  public void aCancelledPreviewLeavesNoPhoto() throws Exception {
    QZonePublishMoodActivity mood = openMood();
    QZoneUploadPreviewPhotoActivity preview = pickFromGallery(mood, galleryImage(60, 60));
    // Cancel finishes the preview with a result that the mood screen treats as no picture.
    preview.findViewById(R.id.cancel_btn).performClick();
    assertTrue(preview.isFinishing());
    shadowOf(mood).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
    assertEquals(View.GONE, mood.previewContainer.getVisibility());
    assertEquals("", mood.imagePath);
  }

  /** A drawing, as the doodle screen leaves it: a PNG file. */
  static File drawing() throws Exception {
    // An 80x80 blank PNG in a temp file, the kind of file the doodle screen leaves.
    File file = File.createTempFile("doodle", ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /** The mood screen as the doodle screen opens it again, with its drawing. */
  static QZonePublishMoodActivity withDrawing(File drawing) {
    // The doodle_path extra carries the drawing's path, as it does when the doodle screen reopens
    // the mood screen.
    Intent back = new Intent(RuntimeEnvironment.getApplication(), QZonePublishMoodActivity.class).putExtra("doodle_path", drawing.getPath());
    return Robolectric.buildActivity(QZonePublishMoodActivity.class, back).setup().get();
  }

  @Test
  public void j28_theDoodleScreenIsStartedAndItsDrawingComesBackAsThePicture() throws Exception {
    QZonePublishMoodActivity mood = openMood();
    mood.findViewById(R.id.doodle_button).performClick();
    // Doodling starts an activity by its action, and the mood screen finishes so that it can be
    // reopened with the drawing.
    assertEquals(DoodleButtonClickListener.ACTION_DOODLE, shadowOf(mood).getNextStartedActivity().getAction());
    assertTrue(mood.isFinishing());

    File drawing = drawing();
    QZonePublishMoodActivity again = withDrawing(drawing);
    assertEquals(View.VISIBLE, again.previewContainer.getVisibility());
    assertEquals(drawing.getPath(), again.imagePath);

    // the picture alone, with no text, is sent
    int before = Host.backend().http.upload.uploads.size();
    // With no text, the picture alone adds exactly one upload.
    again.sendButton.performClick();
    Host.await(again::isFinishing);
    assertEquals(before + 1, Host.backend().http.upload.uploads.size());
  }

  @Test
  public void aRefusedUploadShowsItsErrorAndTheMoodCanBeSentAgain() throws Exception {
    QZonePublishMoodActivity mood = withDrawing(drawing());
    // After setSid the send fails with a toast, and the screen stays open with its send button
    // clickable for another try.
    LoginData.getInstance().setSid("");
    mood.moodInput.setText("With a photo");
    mood.sendButton.performClick();
    Host.await(() -> ShadowToast.getLatestToast() != null);
    assertEquals("带图说说图片发表失败", toast());
    assertFalse(mood.isFinishing());
    assertTrue(mood.sendButton.isClickable());
  }

  @Test
  public void j29_aBlogIsCheckedSentCountedAndItsDraftKept() throws Exception {
    QZonePublishBlogActivity blog = open(R.id.write_blog, QZonePublishBlogActivity.class);
    // The checks run in order: empty title, empty content, then a title over 50 characters, each
    // refused with its own toast.
    blog.publishButton.performClick();
    assertEquals("标题不能为空!", toast());
    blog.titleEdit.setText("A day out");
    // The counter follows the focused field: 9 of 50 for the title. Once the content has focus it
    // shows 21 of 5000, where 9 + 1 newline + 5 + 6 gives 21.
    assertEquals("9/50", blog.counterView.getText().toString());
    blog.publishButton.performClick();
    assertEquals("日志内容不能为空!", toast());
    blog.titleEdit.setText(new String(new char[51]).replace('\0', 't'));
    blog.contentEdit.setText("x");
    blog.publishButton.performClick();
    assertEquals("标题超过50个字符", toast());

    blog.titleEdit.setText("A day out");
    blog.contentEdit.requestFocus();
    blog.contentEdit.setText("Sun & sea\nthen <home>");
    assertEquals("21/5000", blog.counterView.getText().toString());
    // The pick-photo button finishes the screen, and the next open restores title and content as a
    // draft.
    blog.findViewById(R.id.blog_pick_photo_btn).performClick();
    assertTrue(blog.isFinishing());
    QZonePublishBlogActivity again = open(R.id.write_blog, QZonePublishBlogActivity.class);
    assertEquals("A day out", again.titleEdit.getText().toString());
    assertEquals("Sun & sea\nthen <home>", again.contentEdit.getText().toString());

    again.publishButton.performClick();
    Host.await(again::isFinishing);
    assertEquals("发表日志成功!", toast());
    Item posted = posted("blog").get(0);
    assertEquals("A day out", posted.title);
    // The stored text is HTML-escaped: & becomes &amp;, < and > become &lt; and &gt;, and the
    // newline becomes <br/>.
    assertEquals("Sun &amp; sea<br/>then &lt;home&gt;", posted.text);
    assertEquals("A day out", newestFeed().getBlogFeed().getTitle());
  }
}
