/*
 * Static logging front end that sends tagged messages to the Android log and, for verbose and
 * info, also to QLog's file log. A null tag or message becomes an empty string, and each method
 * returns what android.util.Log returns, or 0 when isEnabled is false.
 */
package com.tencent.hd.qzone.util.log;

public class Log {
    private Log() {
    }

    public static int verbose(String tag, String msg) {
        if (!isEnabled()) {
            return 0;
        }

        tag = tag == null ? "" : tag;
        msg = msg == null ? "" : msg;
        QLog.logVerbose(tag, msg);
        return android.util.Log.v(tag, msg);
    }

    private static boolean isEnabled() {
        return true;
    }

    public static int debug(String tag, String msg) {
        if (!isEnabled()) {
            return 0;
        }

        tag = tag == null ? "" : tag;
        msg = msg == null ? "" : msg;
        return android.util.Log.d(tag, msg);
    }

    public static int info(String tag, String msg) {
        if (!isEnabled()) {
            return 0;
        }

        tag = tag == null ? "" : tag;
        msg = msg == null ? "" : msg;
        // Info entries reach the file through QLog's debug threshold (3), not through logInfo.
        QLog.logDebug(tag, msg);
        return android.util.Log.i(tag, msg);
    }
}
