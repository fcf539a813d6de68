/*
 * Holds a friend's uin and name, which default to -1 and an empty string.
 */
package com.tencent.qqservice.sub.qzone.dataModel;

public class Friend {
	public long uin = -1;
	public String name = "";
}
