/*
 * Drives the update flow for one activity. checkUpdate sends a check request whose replies land on
 * UpdateHandler and shows a loading dialog in the meantime. Replies fill downloadUrl and
 * updateMessage and open a prompt. Choosing download shows a progress dialog and starts
 * ApkDownloadTask on a new thread, which reports to the handler until installApk launches the
 * installer. This object is the click listener for every dialog it creates and tells them apart by
 * reference. Its UpdateMsgDispatch is registered with the app-wide handler at construction, so
 * replies sent there can also open prompts.
 */
package com.tencent.hd.qzone.framework;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.view.component.PadQzoneDialog;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.io.File;

/**
 * Manages application update checking and automatic downloading.
 */
public class UpdateManager implements DialogInterface.OnClickListener {
  /**
   * Bound to the thread that constructs the manager. The download thread posts progress and
   * completion messages here, and they are handled on that thread.
   */
  Handler handler = new UpdateHandler(this);
  /**
   * One runnable object serves every download thread and reads downloadUrl and cancelled from this
   * manager.
   */
  private Runnable downloadRunnable = new ApkDownloadTask(this);
  ProgressBar progressBar;
  private PadQzoneDialog updatePromptDialog;
  PadQzoneDialog downloadDialog;
  String updateMessage = "";
  /**
   * Download percentage, written by the download thread and read by UpdateHandler to set the
   * progress bar.
   */
  int progress;
  String downloadUrl = "";
  /**
   * Set by the download dialog's cancel button. The download loop checks it after writing each
   * chunk.
   */
  boolean cancelled = false;
  PadQzoneDialog exitPromptDialog;

  PadQzoneDialog errorDialog;
  PadQzoneDialog checkingDialog;
  private Activity activity;
  ImMsgDispatch msgDispatch = new UpdateMsgDispatch(this);
  private Thread downloadThread;
  /**
   * The two builders share the version and update texts and the icon and differ only in
   * cancelability. The checking dialog is built from the cancelable builder, and every other
   * dialog from nonCancelableBuilder.
   */
  private com.tencent.hd.qzone.view.component.PadQzoneDialog.Builder cancelableBuilder;
  PadQzoneDialog.Builder nonCancelableBuilder;

  public UpdateManager(Activity activity) {
    this.activity = activity;
    nonCancelableBuilder = new PadQzoneDialog.Builder(this.activity);
    nonCancelableBuilder.setCancelable(false).setCustomMessageResource(R.string.version)
        .setMessageResource(R.string.update)
        .setIconType(0);
    cancelableBuilder = new PadQzoneDialog.Builder(this.activity);
    cancelableBuilder.setCancelable(true).setCustomMessageResource(R.string.version)
        .setMessageResource(R.string.update)
        .setIconType(0);

    // Registration is by dispatch key, so it is skipped if a dispatcher with the same key is
    // already registered.
    PadBase.getInstance().getMsgHandler().registerDispatch(msgDispatch);

  }

  /**
   * Shows the download progress dialog and starts the download thread. The
   * download uses downloadUrl; the url argument is not used.
   */
  private void startDownload(String url) {
    downloadDialog = nonCancelableBuilder
        .setButtonsByResource(new int[] { R.string.button_cancel }, this)
        .setCustomViewFromResource(R.layout.progress,
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)).create();
    // The bar is looked up in the created dialog before the thread starts, so the first progress
    // message finds it set.
    progressBar = (ProgressBar) downloadDialog
        .findViewById(R.id.progress_bar_horizontal);
    downloadDialog.show();
    // Each download gets a new thread. FileOutputStream in the task overwrites any earlier file at
    // the same path.
    downloadThread = new Thread(downloadRunnable);
    downloadThread.start();

  }

  /**
   * Starts installing the downloaded apk, if it exists. Called once the
   * download has finished.
   */
  final void installApk() {
    // This path must match the directory and name ApkDownloadTask writes. If the file is missing,
    // no installer is launched.
    File file = new File(Environment.getExternalStorageDirectory(), "ExampleCo/ExampleHD/ExampleRelease.apk");
    if (file.exists()) {
      Intent install = new Intent(Intent.ACTION_VIEW);
      install.setDataAndType(Uri.parse("file://" + file.toString()),
          "application/vnd.android.package-archive");
      activity.startActivity(install);
    }
  }

  private void showCheckingDialog() {
    TextView tv = new TextView(activity);
    tv.setText(R.string.update_check);
    tv.setTextColor(Color.parseColor("#767676"));
    // The size is 20 raw pixels, not scaled for screen density.
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
    tv.setCompoundDrawablesWithIntrinsicBounds(
        R.drawable.pad_dialog_loading_icon, 0, 0, 0);
    // The cancelable builder lets the user back out of the checking dialog. UpdateHandler's reply
    // cases call dismiss on it anyway.
    checkingDialog = cancelableBuilder.setCustomView(tv, null).create();
    checkingDialog.show();
    // Posted to the view's queue, so the animation starts after the dialog has been shown.
    tv.post(new DrawableAnimationRunnable(this, tv));
  }

  public void checkUpdate() {
    // Replies go to this manager's own handler, not the app-wide one, so UpdateHandler closes the
    // checking dialog.
    QZServiceImpl.getInstance().requestCheckUpdate(handler,
        LoginData.getInstance().getUin());
    showCheckingDialog();
  }

  /**
   * Type 0 offers download or later, type 1 offers download or exit, and any other type shows
   * nothing. A null or empty message leaves the builder's custom message as it was already set.
   */
  public void showUpdateDialog(int type) {
    switch (type) {
    case 0:
      if (updateMessage != null && updateMessage.length() > 0) {
        updatePromptDialog = nonCancelableBuilder
            .setButtonsByResource(
                new int[] { R.string.button_ok, R.string.update_later }, this)
            .setCustomMessage(updateMessage).create();
      } else {
        updatePromptDialog = nonCancelableBuilder
            .setButtonsByResource(
                new int[] { R.string.button_ok, R.string.update_later }, this)
            .create();
      }
      updatePromptDialog.show();
      break;
    case 1:
      if (updateMessage != null && updateMessage.length() > 0) {
        exitPromptDialog = nonCancelableBuilder
            .setButtonsByResource(
                new int[] { R.string.button_ok, R.string.check_exit }, this)
            .setCustomMessage(updateMessage).create();
      } else {
        exitPromptDialog = nonCancelableBuilder
            .setButtonsByResource(
                new int[] { R.string.button_ok, R.string.check_exit }, this)
            .create();
      }
      exitPromptDialog.show();
      break;

    }

  }

  /**
   * Unlike checkUpdate, this sends the request to the app-wide handler with no dialog, so replies
   * reach registered dispatchers such as UpdateMsgDispatch.
   */
  public void requestUpdate() {
    QZServiceImpl.getInstance().requestCheckUpdate(PadBase.getInstance().getMsgHandler(),
        LoginData.getInstance().getUin());

  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The dialog is matched by reference, because this one listener serves every dialog here.
    // which is the button index in the order of the resource array.
    if (dialog == updatePromptDialog) {
      updatePromptDialog.dismiss();
      switch (which) {
      case 0:
        startDownload("");
        break;
      case 1:
        break;
      }
    } else if (dialog == exitPromptDialog) {
      exitPromptDialog.dismiss();
      switch (which) {
      case 0:
        startDownload("");
        break;
      case 1:
        // Button 1 on the exit prompt finishes the activity without downloading.
        UIManager.getInstance().finishActivity(activity);
        break;
      }
    } else if (dialog == downloadDialog) {
      downloadDialog.dismiss();
      // The loop stops after its current chunk. No install message is sent, and the partial file
      // stays on storage.
      cancelled = true;
    } else if (dialog == errorDialog) {
      errorDialog.dismiss();

    }

  }
}
