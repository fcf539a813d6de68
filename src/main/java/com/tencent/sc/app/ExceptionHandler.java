package com.tencent.sc.app;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a crash log to AppConstants.logDir for each uncaught exception, then hands the exception
 * on to the handler that was there before. Logs older than 7 days are removed, on a thread of
 * their own, when it is installed.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	final Context context;
	final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	public ExceptionHandler(Context context) {
		this.context = context;
		new LogCleanupThread(this).start();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(AppConstants.logDir);
			dir.mkdirs();
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
			PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			out.println(context.getPackageName() + " on Android " + Build.VERSION.RELEASE + " (" + Build.MODEL + ")");
			out.println("thread " + thread.getName());
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}

	void cleanOldLogs() {
		File[] old = new File(AppConstants.logDir).listFiles(new OldLogFilter(this, System.currentTimeMillis()));
		if (old != null) {
			for (File log : old) {
				log.delete();
			}
		}
	}
}
