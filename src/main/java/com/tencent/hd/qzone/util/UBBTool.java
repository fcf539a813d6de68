/*
 * Holds HTML templates for turning UBB tags into markup through regex replacement, where $n refers
 * to a capture group of the pattern that is applied. Only the url pattern is compiled here, and
 * linkReplacement matches its groups: $1 is the target and $2 the link text.
 */
package com.tencent.hd.qzone.util;

import java.util.regex.Pattern;

public class UBBTool {
	private static String linkReplacement = "<a href='$1' target=_blank>$2</a>";
	
	private static String imageReplacement = "<img src='$2'><br>$2</img>";
	
	private static String sizedImageReplacement = "<img src='$4' width=\"$2\" hight=\"$3\"><br>$4</img>";

	private static String italicReplacement = "<i>$2</i>";

	private static String listItemReplacement = "<li>$2</li>";

	private static String boldReplacement = "<b>$2</b>";

	private static String underlineReplacement = "<u>$2</u>";

	private static String heading1Replacement = "<h1>$2</h1>";

	private static String heading2Replacement = "<h2>$2</h2>";

	private static String heading3Replacement = "<h3>$2</h3>";

	private static String heading4Replacement = "<h4>$2</h4>";

	private static String heading5Replacement = "<h5>$2</h5>";

	private static String heading6Replacement = "<h6>$2</h6>";
	
	/**
	 * Both groups are greedy. With two url tags on one line, a single match runs from the first
	 * [url= to the last [/url], so group 1 takes in the text between them.
	 */
	public static String urlRegex = "\\[url=(.+)\\](.+)\\[/url\\]";
	
	public static Pattern urlPattern = Pattern.compile(
			urlRegex
			);

}
