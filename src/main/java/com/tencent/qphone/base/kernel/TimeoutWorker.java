package com.tencent.qphone.base.kernel;

/** Hands the detector's expired entries to the handler, every interval ms. */
class TimeoutWorker implements Runnable {
	final TimeoutDetector detector;
	final TimeoutHandler handler;
	final int interval;

	TimeoutWorker(TimeoutDetector detector, TimeoutHandler handler, int interval) {
		this.detector = detector;
		this.handler = handler;
		this.interval = interval;
	}

	@Override
	public void run() {
		while (true) {
			detector.processExpired(handler);
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
