package com.tencent.qphone.base.sync;

import com.tencent.qphone.base.BaseSubService;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The sub-service that the application's sync service name (BaseApplication.setSyncServiceName)
 * addresses; BaseSubService holds everything it offers. Another app's account-sync requests and
 * reports run as SyncRequestTasks, one after another, off the binder's thread.
 */
public abstract class SyncService extends BaseSubService {
	private final ExecutorService syncExecutor = Executors.newSingleThreadExecutor();

	@Override
	protected void handleAccountSyncRequest(ToServiceMsg toServiceMsg, int uid) {
		syncExecutor.execute(new SyncRequestTask(this, toServiceMsg, uid));
	}
}
