package com.tencent.hd.qzone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.util.function.BooleanSupplier;

/** The host's part for the runs: the stand-in backend, and the main looper idled while answers come. */
public final class Host {
  private static Backend backend;

  public static synchronized Backend backend() throws Exception {
    if (backend == null) {
      backend = Backend.start();
    }
    // tests that start a stand-in of their own leave the settings at it when they stop it
    backend.pointAppHere();
    return backend;
  }

  /** Idles the main looper until done holds (answers arrive on the kernel's threads); fails after 15 s. */
  public static void await(BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return;
      }
    }
    fail("waited 15 s");
  }

  /** Idles the main looper for a second, time enough for any answer on its way to arrive. */
  public static void settle() throws InterruptedException {
    for (int i = 0; i < 50; i++, Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
