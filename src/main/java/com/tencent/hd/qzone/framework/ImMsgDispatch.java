package com.tencent.hd.qzone.framework;

import android.os.Bundle;
import android.os.Message;

/**
 * A consumer of the messages that UIMsgHandler broadcasts. Each instance has its own key (the
 * registry's key, never 0: 0 in a message's "dispatcherkey" means "to everyone").
 */
public abstract class ImMsgDispatch {
	private static int lastKey = 0;

	private final int dispatchKey;

	public ImMsgDispatch() {
		synchronized (ImMsgDispatch.class) {
			dispatchKey = ++lastKey;
		}
	}

	/**
	 * Handles one message; a Bundle returned in phases 2 to 4 is merged into the message's data
	 * for the dispatches of the later phases.
	 */
	public abstract Bundle dispatchMessage(Message msg);

	public int getDispatchKey() {
		return dispatchKey;
	}

	/**
	 * The phase (1 to 4) in which this dispatch gets messages of this id; phase 1 ends the walk.
	 */
	public int getDispatchPhase(int what) {
		return 1;
	}
}
