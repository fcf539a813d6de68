/*
 * Downloads one URL into a local file in ranged chunks, resuming from the file's current length
 * and reporting progress and outcome to a listener. run holds a partial wake lock, opens the file
 * at its end and sets a Range header, then loops fetching chunks until the total length is
 * reached, bRunning is cleared or three attempts in a row end without finishing a chunk. Each
 * finished chunk resets the retry count and moves the Range start forward. The total length comes
 * from Content-Range or Content-Length. At the end run closes everything, calls onFinish with 0 or
 * onUnFinish with mState or -5, and removes the task from ConnectionServiceHelper.
 */
package com.tencent.miniqqmusic.basic.net;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.session.SessionManager;
import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;

public class SplitTask extends ConnectTask implements HttpHeader.Resp {
    private static final String TAG = "SplitTask";
    /**
     * An IOException whose message equals this exact text is treated as full storage, giving state
     * -6 instead of -2.
     */
    private static final String detailMessage_fullstore = "No space left on device";
    /**
     * Starts at the existing file length and grows with each written byte; it sets each Range
     * start and feeds the completion check.
     */
    private long mDownloadedLength;
    private String mFileNamePath;
    private ISplitCallbackListener mSplitCallBackListener;
    private Bundle mBundle;
    private RequestMsg mRequestMsg;
    private Context mContext;
    /**
     * Stays 0 until a response has been read, so completion cannot be reported before the server
     * has given a size.
     */
    private long mTotalLength;

    protected SplitTask(Context ctx, RequestMsg requestMsg, String fileNamePath, ISplitCallbackListener splitCallBackListener) {
        this.mRequestMsg = requestMsg;
        this.mSplitCallBackListener = splitCallBackListener;
        // Holds a copy of the request extras plus "index" set to the message id, and is passed
        // with every progress and finish callback.
        this.mBundle = new Bundle();
        if (requestMsg.getExtra() != null) {
            this.mBundle.putAll(requestMsg.getExtra());
        }
        this.mBundle.putInt("index", requestMsg.getMsgId());
        this.mContext = ctx;
        this.mFileNamePath = fileNamePath;
    }

    public void handleState(int state) {
        // A RemoteException from the listener is logged and swallowed, so a listener that has gone
        // away does not stop the download.
        if (this.mSplitCallBackListener != null) {
            try {
                this.mSplitCallBackListener.handleState(state);
            } catch (RemoteException e) {
                MusicLog.e(TAG, e);
            }
        }
    }

    private void onDownloading(long currentSize, long totalSize) {
        if (this.mSplitCallBackListener != null) {
            try {
                this.mSplitCallBackListener.onDownloading(this.mBundle, currentSize, totalSize);
            } catch (RemoteException e) {
                MusicLog.e(TAG, e);
            }
        }
    }

    private void onComplete(int status) {
        if (this.mSplitCallBackListener != null) {
            try {
                this.mSplitCallBackListener.onFinish(status, this.mBundle);
            } catch (RemoteException e) {
                MusicLog.e(TAG, e);
            }
        }
    }

    private void onFailure(int status) {
        if (this.mSplitCallBackListener != null) {
            try {
                this.mSplitCallBackListener.onUnFinish(status, this.mBundle);
            } catch (RemoteException e) {
                MusicLog.e(TAG, e);
            }
        }
    }

    private boolean isDownloadComplete() {
        // Both lengths must be positive, so a total of -1 (unknown Content-Length or an unparsable
        // Content-Range) never counts as complete; example: 204800 downloaded of 204800 gives
        // true.
        return this.mDownloadedLength > 0 && this.mTotalLength > 0 && this.mDownloadedLength >= this.mTotalLength;
    }

    public void run() {
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            PowerManager.WakeLock wakeLock = null;
            try {
                // The partial wake lock keeps the CPU running while the screen is off; if it can't
                // be obtained, the error is logged and the download goes on without it.
                wakeLock = ((PowerManager) this.mContext.getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                wakeLock.acquire();
            } catch (Exception e) {
                MusicLog.e(TAG, e);
            }
            InputStream inputStream = null;
            RandomAccessFile mSplitFile = null;
            try {
                // Takes the directory part up to and including the last '/' (char code 47);
                // example: "/sdcard/m/a.mp3" gives "/sdcard/m/".
                String dirPath = this.mFileNamePath.substring(0, this.mFileNamePath.lastIndexOf(47) + 1);
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                boolean createfinish = true;
                File mSavedFile = new File(this.mFileNamePath);
                if (!mSavedFile.exists()) {
                    // If createNewFile returns false, mSplitFile stays null, no request is made
                    // and run ends by reporting failure.
                    createfinish = mSavedFile.createNewFile();
                }
                // Resume from the end of an already partly written file
                if (createfinish) {
                    // Example: a leftover file of 50000 bytes makes writing resume at offset
                    // 50000, and the first Range start at 50000 too.
                    this.mDownloadedLength = mSavedFile.length();
                    mSplitFile = new RandomAccessFile(mSavedFile, "rw");
                    mSplitFile.seek(this.mDownloadedLength);
                }
            } catch (FileNotFoundException e2) {
                MusicLog.e(TAG, e2);
            } catch (IOException e3) {
                MusicLog.e(TAG, e3);
            }
            int exceptionCount = 0;
            if (this.mRequestMsg != null) {
                if (mSplitFile != null) {
                    HttpURLConnection connection = null;
                    // The first Range must be on the request before the first getConnect, which is
                    // passed the same request object.
                    handleRange(this.mDownloadedLength);
                    // With SessionManager.unsupportedIp set, no request is tried and the task ends
                    // with state -2.
                    if (!SessionManager.unsupportedIp) {
                        while (true) {
                            if (!this.bRunning || exceptionCount >= 3 || isDownloadComplete()) {
                                break;
                            }
                            // Counted before the attempt, so a null connection or an exception
                            // each use up one of the three tries.
                            exceptionCount++;
                            try {
                                connection = getConnect(this.mRequestMsg);
                                if (connection != null) {
                                    // State 12 is reported once a connection exists, and 13 once
                                    // its input stream is open.
                                    handleState(12);
                                    this.mState = 0;
                                    // Example: "bytes 0-102400/5242880" gives a total of 5242880
                                    // through getRangeEnd; without this header Content-Length is
                                    // used, which HttpURLConnection reports as -1 when unknown.
                                    String ranges = connection.getHeaderField("Content-Range");
                                    if (ranges != null) {
                                        this.mTotalLength = getRangeEnd(ranges);
                                    } else {
                                        this.mTotalLength = connection.getContentLength();
                                    }
                                    inputStream = connection.getInputStream();
                                    handleState(13);
                                    // Each read of up to 3072 bytes is written at the file's
                                    // current position, which the write then advances.
                                    byte[] temp = new byte[3072];
                                    while (true) {
                                        int count = inputStream.read(temp);
                                        // Stops at the end of the stream or as soon as the task is
                                        // stopped, keeping what was already written.
                                        if (count <= 0 || !this.bRunning) {
                                            break;
                                        }
                                        if (mSplitFile != null) {
                                            mSplitFile.write(temp, 0, count);
                                        }
                                        this.mDownloadedLength += count;
                                        onDownloading(this.mDownloadedLength, this.mTotalLength);
                                    }
                                    // A finished download or a stop ends the outer loop; any other
                                    // end of the stream leads to a request for the next chunk.
                                    if (isDownloadComplete() || !this.bRunning) {
                                        break;
                                    }
                                    // Chunk finished without error: reset retries and request the next range
                                    exceptionCount = 0;
                                    // Example: after the first chunk "bytes=0-102400" brings
                                    // 102401 bytes, the next header is "bytes=102401-204801".
                                    handleRange(this.mDownloadedLength);
                                }
                            } catch (ClientProtocolException cPE) {
                                MusicLog.e(TAG, cPE);
                                this.mState = -2;
                            } catch (IOException ioE) {
                                MusicLog.e(TAG, ioE);
                                String detailMessage = ioE.getMessage();
                                // A null message or any other text counts as a general error, -2;
                                // only the exact full-storage message gives -6.
                                if (detailMessage == null || !detailMessage.equals(detailMessage_fullstore)) {
                                    this.mState = -2;
                                } else {
                                    this.mState = -6;
                                }
                            } catch (TimeoutException tE) {
                                MusicLog.e(TAG, tE);
                                this.mState = -1;
                            } catch (Exception e5) {
                                MusicLog.e(TAG, e5);
                                this.mState = -2;
                            } finally {
                                // The stream and connection are closed after every attempt,
                                // whether it succeeded or threw, so each chunk or retry opens a
                                // fresh connection.
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e7) {
                                    }
                                    inputStream = null;
                                }
                                if (connection != null) {
                                    connection.disconnect();
                                    connection = null;
                                }
                            }
                        }
                    } else {
                        this.mState = -2;
                    }
                }
            }
            // The file is closed before the outcome is reported, so a listener reading it
            // afterwards sees every written byte.
            if (mSplitFile != null) {
                try {
                    mSplitFile.close();
                } catch (IOException e6) {
                    MusicLog.e(TAG, e6);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e8) {
                }
            }
            if (wakeLock != null) {
                wakeLock.release();
            }
            // A complete download reports 0; a running task that did not finish reports its last
            // mState; a stopped task reports -5.
            if (isDownloadComplete()) {
                onComplete(0);
            } else if (this.bRunning) {
                onFailure(this.mState);
            } else {
                onFailure(-5);
            }
            // The task is removed from the helper after its outcome is reported, whatever that
            // outcome was.
            ConnectionServiceHelper.getInstance().removeTask(this);
        } catch (Exception e9) {
            MusicLog.e(TAG, e9);
        }
    }

    // Requests the next chunk of at most 102400 bytes starting at rangeStart
    private void handleRange(long rangeStart) {
        // Example: rangeStart 0 gives "bytes=0-102400", and rangeStart 102401 gives
        // "bytes=102401-204801".
        this.mRequestMsg.addHeader("Range", "bytes=" + rangeStart + "-" + (102400L + rangeStart));
    }

    // Reads the total length that follows the last '/' of a Content-Range header
    private long getRangeEnd(String ranges) {
        // Index just past the last '/' (char code 47); with no slash it is 0, so the whole header
        // text is parsed.
        int lastSlash = ranges.lastIndexOf(47) + 1;
        long rangeEnd = -1;
        if (lastSlash != -1) {
            try {
                // A total that is not a number, such as "*", makes the parse fail and the method
                // return -1, which isDownloadComplete treats as an unknown size.
                rangeEnd = Long.parseLong(ranges.substring(lastSlash));
            } catch (Exception e) {
            }
        }
        return rangeEnd;
    }
}
