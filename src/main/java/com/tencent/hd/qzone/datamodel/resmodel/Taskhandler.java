/*
 * Contract for downloading a task's image, returning an int or throwing IOException.
 */
package com.tencent.hd.qzone.datamodel.resmodel;

import java.io.IOException;

public interface Taskhandler {
	public int downloadImage(ResTask task) throws IOException;
}
