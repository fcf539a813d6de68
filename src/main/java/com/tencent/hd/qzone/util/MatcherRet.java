/*
 * One emoticon match: its offset in the text and the matched text.
 */
package com.tencent.hd.qzone.util;

public class MatcherRet {
	public int start = 0;
	public String text = "";
}
