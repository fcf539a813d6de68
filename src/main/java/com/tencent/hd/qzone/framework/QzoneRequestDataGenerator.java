package com.tencent.hd.qzone.framework;

import java.util.HashMap;

/**
 * The state of the screens' requests, by request type (a publish resets its own when it is done).
 */
public class QzoneRequestDataGenerator {
	private static HashMap requestStates = new HashMap();

	public static synchronized void resetRequestState(int requestType, int state) {
		requestStates.put(requestType, state);
	}
}
