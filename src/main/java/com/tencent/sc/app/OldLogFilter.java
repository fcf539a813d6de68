/*
 * Accepts the names of files in a directory that were last modified more than seven days before
 * the cutoff time.
 */
package com.tencent.sc.app;

import java.io.File;
import java.io.FilenameFilter;

class OldLogFilter implements FilenameFilter {
	final ExceptionHandler handler;
	final long cutoffTime;
	
	OldLogFilter(ExceptionHandler handler,long cutoffTime){
		this.handler = handler;
		this.cutoffTime = cutoffTime;
	}
	@Override
	public boolean accept(File file, String name) {
		String logAbsolutePath = file.getAbsolutePath()+"/"+name;
		File logFile = new File(logAbsolutePath);
		long lastModifiedTime = logFile.lastModified();
		// 7*24*60*60*1000 is 604800000 ms, which fits in an int. A file modified exactly seven
		// days before the cutoff is not accepted.
		return (cutoffTime-lastModifiedTime)>(7*24*60*60*1000);
	}
}
