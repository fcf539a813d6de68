package com.tencent.miniqqmusic.basic.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.concurrent.TimeoutException;

/**
 * Runs the connection service's requests, each on its own thread, and keeps the running ones by
 * message id so that they can be cancelled. A request's thread starts once the main thread's step
 * that sent it is done, so the sender has kept what it sent (such as the id) before an answer comes.
 */
public class ConnectionServiceHelper {
	private static final String TAG = "ConnectionServiceHelper";
	private static ConnectionServiceHelper instance;
	private final Hashtable<Integer, ConnectTask> tasks = new Hashtable<Integer, ConnectTask>();

	public static synchronized ConnectionServiceHelper getInstance() {
		if (instance == null) {
			instance = new ConnectionServiceHelper();
		}
		return instance;
	}

	/** Sends the message; the listener gets status 0 and the answer, or the error state. */
	public void sendMsg(final RequestMsg msg, final ICallbackListener listener) {
		start(msg.getMsgId(), new ConnectTask() {
			public void run() {
				ResponseMsg response = new ResponseMsg();
				response.setId(msg.getMsgId());
				response.setExtra(msg.getExtra());
				int status = 0;
				try {
					HttpURLConnection connection = getConnect(msg);
					try {
						response.setResponseCode(connection.getResponseCode());
						InputStream in = connection.getInputStream();
						ByteArrayOutputStream data = new ByteArrayOutputStream();
						byte[] buffer = new byte[3072];
						try {
							for (int count; (count = in.read(buffer)) > 0;) {
								data.write(buffer, 0, count);
							}
						} finally {
							in.close();
						}
						response.setResponseData(data.toByteArray());
					} finally {
						connection.disconnect();
					}
				} catch (TimeoutException e) {
					status = -1;
				} catch (Exception e) {
					MusicLog.e(TAG, e);
					status = -2;
				}
				removeTask(this);
				try {
					listener.onResult(status, response);
				} catch (RemoteException e) {
					MusicLog.e(TAG, e);
				}
			}
		});
	}

	/** Downloads the message's url into the file at path in ranges; returns the message's id. */
	public int sendSplitMsg(Context context, RequestMsg msg, String path, ISplitCallbackListener listener) {
		start(msg.getMsgId(), new SplitTask(context, msg, path, listener));
		return msg.getMsgId();
	}

	public void cancel(int msgId) {
		ConnectTask task = tasks.remove(msgId);
		if (task != null) {
			task.bRunning = false;
		}
	}

	public void removeTask(ConnectTask task) {
		tasks.values().remove(task);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private void start(int msgId, final ConnectTask task) {
		tasks.put(msgId, task);
		mainHandler.post(new Runnable() {
			public void run() {
				new Thread(task, TAG).start();
			}
		});
	}
}
