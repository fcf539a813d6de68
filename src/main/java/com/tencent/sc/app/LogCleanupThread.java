/*
 * Runs the given ExceptionHandler's cleanOldLogs on a thread of its own, once per start.
 */
package com.tencent.sc.app;

class LogCleanupThread extends Thread {
	final ExceptionHandler handler;

	LogCleanupThread(ExceptionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.cleanOldLogs();
	}
}
