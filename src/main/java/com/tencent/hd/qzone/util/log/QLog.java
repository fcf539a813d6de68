/*
 * Appends timestamped lines to a size-capped log file on external storage and rolls over to
 * numbered files. The static initializer opens an appending writer on the first file that is at or
 * under 10 MB. Every level method funnels into writeLine, which writes, flushes and moves to the
 * next sequence number once the file passes the cap. With logLevel fixed at 1, the thresholds 1, 3
 * and 5 all pass, and the tag arguments are never written.
 */
package com.tencent.hd.qzone.util.log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;

public class QLog {
    private static int logLevel = 1;
    private static File m_cLogFile = null;
    private static FileWriter m_cLogWriter = null;
    /**
     * Suffix of the current file: 0 means the bare base name, n means the base name plus ".n".
     */
    private static int m_iLogSeq = 0;
    private static SimpleDateFormat m_sf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

    static {
        String mLogName = "/sdcard/qqservicec.log";
        try {
            // Skip log files that already exceed 10 MB
            m_cLogFile = new File(mLogName);
            while (true) {
                // A missing file counts as usable, so a fresh device starts at the bare base name.
                if (!m_cLogFile.exists() || m_cLogFile.length() <= 10485760) {
                    m_cLogWriter = new FileWriter(mLogName, true);
                    break;
                } else {
                  m_iLogSeq++;
                  mLogName = "/sdcard/qqservicec.log." + m_iLogSeq;
                  m_cLogFile = new File(mLogName);
                }
            }
        } catch (Exception localException) {
        }
    }

    public static void log(String paramString) {
        logInfo("QQLog", paramString);
    }

    public static void logVerbose(String paramString1, String paramString2) {
        if (logLevel <= 1) {
            writeLine(paramString2);
        }
    }

    private static void writeLine(String msg) {

        try {
            // The date format has second resolution, e.g. "24-01-31 09:05:07 message".
            m_cLogWriter.write(m_sf.format(System.currentTimeMillis()) + " " + msg + "\n");
            m_cLogWriter.flush();
            // Continue in a new numbered file once the current one exceeds 10 MB
            if (m_cLogFile.length() > 10485760) {
                m_cLogWriter.close();
                m_iLogSeq++;
                m_cLogWriter = new FileWriter("/sdcard/qqservicec.log." + m_iLogSeq, true);
                // m_cLogFile must follow the new writer; otherwise the length check would keep
                // measuring the closed file and roll over after every write.
                m_cLogFile = new File("/sdcard/qqservicec.log." + m_iLogSeq);
              }

        } catch (Exception localException) {
            // Any write failure, including a writer the initializer could not open, drops the line
            // without reporting it.
            return;
        }
    }

    public static void logDebug(String paramString1, String paramString2) {
        if (logLevel <= 3) {
            writeLine(paramString2);
        }
    }

    public static void logInfo(String paramString1, String paramString2) {
        if (logLevel <= 5) {
            writeLine(paramString2);
        }
    }
}
