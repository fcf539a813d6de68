package com.tencent.sc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J9: an uncaught exception leaves a crash log; logs older than 7 days go when it is installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExceptionHandlerTest {

  @Test
  public void writesTheCrashLogAndCleansOldLogs() throws Exception {
    File dir = new File(AppConstants.logDir);
    dir.mkdirs();
    File old = new File(dir, "crash-old.log");
    File recent = new File(dir, "crash-recent.log");
    Files.write(old.toPath(), new byte[] {1});
    Files.write(recent.toPath(), new byte[] {1});
    old.setLastModified(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
    recent.setLastModified(System.currentTimeMillis() - 6L * 24 * 60 * 60 * 1000);

    // the handlers that earlier tests' apps installed (each writes a log too) are not handed on to
    Thread.setDefaultUncaughtExceptionHandler(null);
    ExceptionHandler handler = new ExceptionHandler(RuntimeEnvironment.getApplication());
    handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

    for (int i = 0; i < 100 && old.exists(); i++) {
      Thread.sleep(20);
    }
    assertFalse(old.exists());
    assertTrue(recent.exists());
    File[] logs = dir.listFiles((d, name) -> !name.equals("crash-recent.log"));
    assertEquals(1, logs.length);
    assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
  }
}
