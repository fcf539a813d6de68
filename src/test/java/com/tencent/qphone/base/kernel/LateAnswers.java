package com.tencent.qphone.base.kernel;

import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * The host's part between two tests, a Robolectric plugin (META-INF/services): the kernel's
 * threads and the main looper outlive a test, so before the next test sets up its app, what the
 * ended one left waiting is dropped. The kernel forgets its waiting requests (a late answer goes
 * where a frame that answers no request goes), the answers in delivery finish, and the main
 * looper's queue, where they land, is emptied.
 */
public final class LateAnswers implements TestEnvironmentLifecyclePlugin {
  @Override
  public void onSetupApplicationState() {
    MessageSender sender = MessageSender.getInstance();
    sender.waiting.clear();
    ThreadPoolExecutor callbacks = (ThreadPoolExecutor) sender.getCallbackerThreadPool();
    while (callbacks.getCompletedTaskCount() < callbacks.getTaskCount()) {
      Thread.onSpinWait();
    }
    if (Looper.getMainLooper() != null) {
      ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
    }
  }
}
