/*
 * String helpers for display: gender and zodiac labels, whitespace collapsing, truncation by
 * GB2312 byte length with a trailing "...", html escaping and unescaping of blog text, an emoticon
 * token search and a board URL rewrite. The patterns are compiled once at class load.
 */
package com.tencent.hd.qzone.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
  /**
   * Matches an href attribute holding an http or https URL with a dotted host and an optional
   * path, ignoring case.
   */
  public static final Pattern hrefPattern = Pattern.compile(
      "href=\"http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?\"", Pattern.CASE_INSENSITIVE);  
  /**
   * Matches [em]e plus 3 or 4 digits [/em], and two fixed bracket tokens. emojiPattern is compiled
   * from this buffer at class load, so later edits to the buffer do not change that pattern.
   */
  public static final StringBuffer emojiRegex = new StringBuffer("\\[em\\]e\\d{3,4}\\[/em\\]|\\[/美女\\]|\\[/钱\\]");
  public static final Pattern emojiPattern = Pattern.compile(
      emojiRegex.toString(), Pattern.CASE_INSENSITIVE);
  public static final Pattern emojiPatternLiteral = Pattern.compile(
      "\\[em\\]e\\d{3,4}\\[/em\\]|\\[/美女\\]|\\[/钱\\]", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Only 1 gives the first label; 0 and every other value give the second.
	 */
	public static String genderName(byte gender) {
		return gender == 1 ? "男" : "女";
	}
	
	/**
	 * Line breaks and <br/> become spaces, then runs of spaces collapse to one and the ends are
	 * trimmed: "a\n\n b" gives "a b". Tabs are kept, and null throws.
	 */
	public static String normalizeSpaces(String text) {
		text = text.toString().replace("\r\n", " ").replace("\n", " ").replace("<br/>", " ");
		StringTokenizer tokenString = new StringTokenizer(text, " ");
		StringBuffer buffer = new StringBuffer();
		while (tokenString.hasMoreTokens()) {
			buffer.append(tokenString.nextToken() + " ");
		}
		return buffer.toString().trim();
	}

	/**
	 * Counts each char's GB2312 byte length and cuts before the char that passes sizeLimit, then
	 * appends "...". With a limit of 5, "ab中文" counts 1, 1, 2, then 2 more for a total of 6, and
	 * returns "ab中...". Null or empty input is returned as is.
	 */
	public static String truncateByBytes(String content,int sizeLimit) {
		if (content != null && !content.equalsIgnoreCase("")) {
			char[] chars = (content.toCharArray());
			int charsLength = content.length();
			int bytecount = 0;
			int everyChar = 0;
			for (int i = 0; i < chars.length; i++) {
				try {
					everyChar = (("" + chars[i]).getBytes("gb2312")).length;
					bytecount += everyChar;
					
					if (bytecount > sizeLimit) {
						content = content.substring(0, i) + "...";
						break;
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}
		}
		return content;
	}
	
	/**
	 * Values 0 to 11 each map to a fixed label; any other value gives "--".
	 */
	public static String zodiacName(byte zodiac) {
		String s = null;
		switch (zodiac) {
		case 0:
			s = "\u767d\u7f8a\u5ea7";
			break;
		case 1:
			s = "\u91d1\u725b\u5ea7";
			break;
		case 2:
			s = "\u53cc\u5b50\u5ea7";
			break;
		case 3:
			s = "\u5de8\u87f9\u5ea7";
			break;
		case 4:
			s = "\u72ee\u5b50\u5ea7";
			break;
		case 5:
			s = "\u5904\u5973\u5ea7";
			break;
		case 6:
			s = "\u5929\u79e4\u5ea7";
			break;
		case 7:
			s = "\u5929\u874e\u5ea7";
			break;
		case 8:
			s = "\u5c04\u624b\u5ea7";
			break;
		case 9:
			s = "\u9b54\u874e\u5ea7";
			break;
		case 10:
			s = "\u6c34\u74f6\u5ea7";
			break;
		case 11:
			s = "\u53cc\u9c7c\u5ea7";
			break;
		default:
			s = "--";
			break;
		}
		return s;
	}

    /**
     * Returns null for null or empty text and when nothing matches; otherwise it returns the
     * matches in text order.
     */
    public static ArrayList findEmoticons(String content) {
      ArrayList result = null;

      if (content == null || content.length() == 0)
        return null;

      result = new ArrayList();
      Matcher m = emojiPattern.matcher(content);
      int lastFindEnds = 0;
      while (m.find()) {
        MatcherRet ret = new MatcherRet();
        ret.text = m.group();
        // Each start is found by searching for the matched text from the end of the previous
        // match, so repeated tokens get increasing offsets.
        ret.start = content.indexOf(ret.text, lastFindEnds);
        lastFindEnds = ret.start + ret.text.length();
        result.add(ret);
      }

      if (result.size() == 0) {
        result = null;
      }

      return result;
    }
    
	/**
	 * The same GB2312 byte truncation as truncateByBytes, with the limit fixed at 10.
	 */
	public static String truncateShort(String content) {
		int sizeLimit = 10;
		if (content != null && !content.equalsIgnoreCase("")) {
			char[] chars = (content.toCharArray());
			int charsLength = content.length();
			int bytecount = 0;
			int everyChar = 0;
			for (int i = 0; i < chars.length; i++) {

				try {
					everyChar = (("" + chars[i]).getBytes("gb2312")).length;
					bytecount += everyChar;
					
					if (bytecount > sizeLimit) {
						content = content.substring(0, i) + "...";
						break;
					} 
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}
		}

		return content;
	}

	/**
	 * Text as typed, made into the html that a blog's content is: the markup characters become
	 * entities and line breaks become <br/>.
	 */
	public static String escape(String text) {
		// & is replaced first so the entities created by the later replacements are not escaped
		// twice.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\r\n", "<br/>").replace("\n", "<br/>");
	}

	/**
	 * The reverse of escape, for content shown as plain text: <br/> becomes a line break and the
	 * entities their characters.
	 */
	public static String formatContent(String content) {
		// &amp; is replaced last so that "&amp;lt;" becomes "&lt;" and not "<".
		return content.replace("<br/>", "\n").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&amp;", "&");
	}

	/**
	 * A nickname as shown: formatContent's text, empty for none.
	 */
	public static String formatNickname(String nickname) {
		return nickname == null ? "" : formatContent(nickname);
	}

	public static String normalizeBoardUrl(String url) {
		// replaceAll treats "/b/" as a regex and rewrites every occurrence, not just the first.
		url = url.replaceAll("/b/", "/m/");
		return url;
	}
}
