package com.tencent.qphone.base.sync;

import com.tencent.qphone.base.BaseSubService;

/**
 * The sub-service that the application's sync service name (BaseApplication.setSyncServiceName)
 * addresses; BaseSubService holds everything it offers.
 */
public abstract class SyncService extends BaseSubService {
}
