package com.tencent.qphone.base.kernel;

import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * The host's part between two tests, a Robolectric plugin (META-INF/services): the kernel's
 * threads and the main looper outlive a test, so the answers to what the ended test asked for
 * come in while the next one sets up its app. Before it does, they are let come (up to 5 s while
 * the kernel has requests waiting, then the deliveries on the kernel's threads) and the main
 * looper's queue, where they landed, is emptied.
 */
public final class LateAnswers implements TestEnvironmentLifecyclePlugin {
  @Override
  public void onSetupApplicationState() {
    MessageSender sender = MessageSender.getInstance();
    ThreadPoolExecutor callbacks = (ThreadPoolExecutor) sender.getCallbackerThreadPool();
    for (long end = System.currentTimeMillis() + 5000;
        (!sender.waiting.isEmpty() && System.currentTimeMillis() < end) || callbacks.getCompletedTaskCount() < callbacks.getTaskCount(); ) {
      Thread.onSpinWait();
    }
    if (Looper.getMainLooper() != null) {
      ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
    }
  }
}
