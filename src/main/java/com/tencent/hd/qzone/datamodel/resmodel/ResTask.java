/*
 * Describes one resource download request identified by its URL, carrying the target view or
 * drawable callback and a load state. Tasks sort by priority with the highest first, and tasks
 * with the same URL are equal, so duplicates of a URL collapse in hash-based collections.
 */
package com.tencent.hd.qzone.datamodel.resmodel;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ResTask implements Comparable {

	public ImageView imageView;

	public Drawable.Callback callback;

	public long serial;
	
	public int loadState = 0;
	
	private String url = "";

	private int priority;

	private int delta = 0;

	private int slot = 0;

	private boolean finished = false;

	public int kind = 0;
	
	public boolean enabled = false;

	public ResTask(String url) {
		this.url = url;
		this.priority = 10000;
		kind = 1;
	}

	/**
	 * Returns the other's priority minus this one, so higher priority sorts earlier: this at 10000
	 * against another at 10005 gives 5, placing this after the other.
	 */
	public int comparePriority(ResTask another) {
		return another.priority - priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFinished(boolean v) {
		finished = v;
	}

	public boolean isFinished() {
		return finished;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Adds delta to the current priority and remembers the last delta; a task at 10000 boosted by
	 * 50 ends at 10050.
	 */
	public void boostPriority(int delta) {
		this.delta = delta;
		int p = this.getPriority();
		setPriority(p+delta);
	}

	public int getPriority() {
		return priority;
	}

	public int compareTo(Object another) {
		return comparePriority((ResTask) another);
	}

	@Override
	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (another == null) {
			return false;
		}
		if (getClass() != another.getClass()) {
			return false;
		}
		ResTask _another = (ResTask) another;
		// Tasks without a URL are equal only when their serial numbers also match.
		if (url == null) {
			if (serial != _another.serial) {
				return false;
			}
			if (_another.url != null) {
				return false;
			}
		}
		else if (!url.equals(_another.url)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// A null URL hashes to 31, so two URL-less tasks with different serials still share a
		// bucket.
		int result = (url == null) ? 0 : url.hashCode();
		return result + prime;
	}
}
