package com.tencent.hd.qzone.framework;

import java.util.ArrayList;

/**
 * The screens' reply handlers that are alive, each once.
 */
public class QzoneUiHandlerManager {
	private static ArrayList handlers = new ArrayList();

	public static synchronized void registerHandler(QzoneCustomedHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public static synchronized void unregisterHandler(QzoneCustomedHandler handler) {
		handlers.remove(handler);
	}
}
