/*
 * Static helpers for a music player: file and folder handling (creating folders, sizes, saving and
 * loading bytes, unique names, clearing a folder), string cleanup, a random permutation generator,
 * pixel-width text wrapping with a Paint, checks and naming for downloaded songs, bitmap scaling
 * and device strings. Most methods stand alone. randomList drives the recursive randomListPart,
 * which draws every value from randomBetween; both take the class lock and share one lazily
 * created Random. The four-argument wrap splits text at line breaks and passes any segment that is
 * still too wide to the six-argument wrap, which appends into the same list. The OS string is
 * cached after its first use.
 */
package com.tencent.miniqqmusic.basic.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;

import com.tencent.miniqqmusic.basic.controller.MiniQQMusicConfig;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class Util {
	public static final String TAG = "Util";

	public static void mkDirs(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Gives 0 for a missing path or a directory, so callers cannot tell those apart from an empty
	 * file.
	 */
	public static long getFileSize(String fileName) {
		long fileSize = 0;
		File file = new File(fileName);
		if (file.exists() && file.isFile()) {
			fileSize = file.length();
		}
		return fileSize;
	}

	public static int min(int v1, int v2) {
		return v1 < v2 ? v1 : v2;
	}

	/**
	 * With no slash, lastIndexOf gives -1 and the whole string comes back; "a/b.mp3" gives
	 * "b.mp3".
	 */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf("/") + 1);
	} 

	public static boolean hasSdcard() {
		// When the config does not require a card, storage is reported as present without asking
		// Environment.
		if (!MiniQQMusicConfig.isMustBeHasSDCard()) return true;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
			return true;
		return false;
	}

	/**
	 * Removes every space, not only the outer ones: each piece between spaces is trimmed again, so
	 * "  a b  c " becomes "abc".
	 */
	public static String generalizedTrim(String str) {
		if (str == null)
			return null;
		str = str.trim();

		if (str.indexOf(" ") == -1) {
			return str;
		}
		StringBuffer sb = new StringBuffer(str.substring(0, str.indexOf(" ")));
		str = str.substring(str.indexOf(" ") + 1).trim();
		while (str.indexOf(" ") != -1) {
			sb.append(str.substring(0, str.indexOf(" ")));
			str = str.substring(str.indexOf(" ") + 1).trim();
		}
		sb.append(str);
		return sb.toString();
	}

	private static Random random = null;

	/**
	 * The argument order does not matter and both bounds are inclusive: randomBetween(5, 2) has
	 * lower 2 and diff 3, so nextInt(4) gives a value from 2 to 5.
	 */
	public synchronized static int randomBetween(int max, int min) {
		if (random == null)
			random = new Random();
		int lower = Math.min(max, min);
		int diff = Math.abs(min - max);
		return lower + random.nextInt(diff + 1);
	}

	/**
	 * Fills the array with a random ordering of 0..length-1; a length of 0 gives end -1, so
	 * nothing is written and an empty array is returned.
	 */
	public synchronized static int[] randomList(int length) {
		int[] arr = new int[length];
		randomListPart(arr, 0, 0, length - 1);
		return arr;
	}

	/**
	 * Writes a random pivot from [start, end] at pos, then puts the values below it and the values
	 * above it in two blocks right after pos, in random order. A range of n values fills exactly n
	 * slots, so the blocks never overlap. Example: start 0, end 4, pivot 2, rand2 0 gives
	 * arr[0]=2, then [0,1] goes to slots 1-2 and [3,4] to slots 3-4.
	 */
	private static void randomListPart(int[] arr, int pos, int start, int end) {
		if (end > start) {
			int rand = randomBetween(start, end);
			arr[pos] = rand;
			int next = pos + 1;
			int rand2 = randomBetween(0, 1);
			if (rand2 == 0) {
				randomListPart(arr, next, start, rand - 1);
				next = next + (rand - start);
				randomListPart(arr, next, rand + 1, end);
			} else {
				randomListPart(arr, next, rand + 1, end);
				next = next + (end - rand);
				randomListPart(arr, next, start, rand - 1);
			}
		} else if (end == start) {
			// A range of one value is written directly; an empty range (end < start) writes
			// nothing.
			arr[pos] = start;
		}
	}

	/**
	 * Returns true only after both the write and the close succeed; any failure is logged and
	 * gives false. The finally block closes the stream on every path where opening succeeded.
	 */
	public static boolean SaveFile(File file, byte[] context) {
		if (context == null || file == null) {
			return false;
		}

		FileOutputStream ous = null;
		try {
			ous = new FileOutputStream(file);
			ous.write(context);
			ous.close();
			return true;
		} catch (FileNotFoundException e) {
			MusicLog.e("Util",e);
		} catch (IOException e) {
			MusicLog.e("Util",e);
		} finally {
			if (ous != null) {
				try {
					ous.close();
				} catch (IOException e) {
					MusicLog.e("Util",e);
				}
			}
		}
		return false;
	}

	
	/**
	 * Gives null for null, empty or all-whitespace input, and otherwise the trimmed string.
	 */
	public static String getNomiscStrNull(String s) {
		if (s == null) {
			return null;
		}

		s = s.trim();
		if (s.length() == 0) {
			return null;
		}

		return s;
	}

	/**
	 * Splits text into lines that fit the pixel widths measured by the Paint: firstLineWidth for
	 * the first line, lineWidth after it. A width of zero or less, or text that already fits the
	 * first width, gives a single element even if the text holds line breaks.
	 */
	public static String[] wrap(String value, Paint ap,
			int firstLineWidth, int lineWidth) {
		if (firstLineWidth <= 0 || lineWidth <= 0) {
			return new String[] { value };
		}
		int valueLen = (int) ap.measureText(value);
		if (valueLen > firstLineWidth) {
			ArrayList<String> list = new ArrayList<String>();
			char[] cValue = value.toCharArray();
			int lastpos = 0;
			char splitChar = ' ';
			int countSplitChar = 0;
			for (int i = 0; i < cValue.length; i++) {
				splitChar = cValue[i];

				// A "\r\n" pair counts as one break; the i++ further down skips its '\n'.
				boolean isRN = (splitChar == '\r' && i < cValue.length - 1 && cValue[i + 1] == '\n');

				if (splitChar == '\n' || i == cValue.length - 1 || isRN) {
					countSplitChar++;
					String len;
					// The final segment keeps its last character; other segments leave out the
					// break character.
					if (i == cValue.length - 1) {
						len = new String(cValue, lastpos, i + 1 - lastpos);
					} else {
						len = new String(cValue, lastpos, i - lastpos);
					}
					int width = (int) ap.measureText(len);
					if (width <= firstLineWidth) {
						list.add(len);
					} else {
						Util.wrap(len, ap, width, firstLineWidth,
								lineWidth, list);
					}

					if (isRN) {
						i++;
					}
					// Only the first segment is measured against firstLineWidth.
					firstLineWidth = lineWidth;
					lastpos = i + 1;
				}

			}

			// Text with more than one break that ends in '\n' gets an extra empty last line, so
			// "a\nb\n" ends with "".
			if (countSplitChar > 1 && splitChar == '\n') {
				list.add("");
			}
			String[] result = new String[list.size()];
			return list.toArray(result);
		} else {
			String[] result = new String[1];
			result[0] = value;
			return result;
		}
	}

	/**
	 * Greedy wrapping that adds up the width of each character in turn. When the sum goes past the
	 * limit, it cuts at the current blank, or else at the last blank seen, or else in the middle
	 * of the word.
	 */
	public static void wrap(String value, Paint ap, int valueLen,
			int firstLineWidth, final int lineWidth, ArrayList<String> list) {
		char[] lineChar = value.toCharArray();
		int lengthOfThisLine = 0;
		int posStart = 0;
		int posLastBlank = -1;
		int lengthLastBlank = 0;
		char c;
		for (int i = 0; i < lineChar.length; i++) {
			c = lineChar[i];
			int cLength = (int) ap.measureText(c + "");
			lengthOfThisLine += cLength;
			// A newline closes the current line and is not part of it; later lines use lineWidth.
			if (c == '\n') {
				String s = new String(lineChar, posStart, i - posStart);
				list.add(s);
				i++;
				posStart = i;

				lengthOfThisLine = 0;
				posLastBlank = -1;
				firstLineWidth = lineWidth;
			} else if (lengthOfThisLine > firstLineWidth && i > 0) {
				if (c == ' ' || c == '\t') {
					String s = new String(lineChar, posStart, i - posStart);
					list.add(s);
					i++;
					posStart = i;

					lengthOfThisLine = 0;
					posLastBlank = -1;
				} else if (posLastBlank != -1) {

					// lengthLastBlank is the width up to and including the blank, so after this
					// only the text after the blank is still counted.
					lengthOfThisLine -= lengthLastBlank;
					String s = new String(lineChar, posStart, posLastBlank
							- posStart);
					list.add(s);
					posStart = posLastBlank + 1;

					posLastBlank = -1;
				} else {

					// When the line has more than one character, the line that is cut ends before
					// the character just before the overflowing one, and that character starts the
					// next line.
					if (i > posStart + 1)
						i--; 
					String s = new String(lineChar, posStart, i - posStart);
					list.add(s);
					posStart = i;

					lengthOfThisLine = 0;
					posLastBlank = -1;
				}
				firstLineWidth = lineWidth;
			} else {

				if (c == ' ' || c == '\t') {
					posLastBlank = i;

					lengthLastBlank = lengthOfThisLine;
				}

			}
		}
		// Whatever is left over is always added, even when it is empty.
		String s = new String(lineChar, posStart, lineChar.length
				- posStart);
		list.add(s);
	}

	/**
	 * The buffer size comes from available() and is filled with one read; a null file, a missing
	 * file or any error gives null.
	 */
	public static byte[] file2Bytes(File file) {
		if (file == null) {
			return null;
		}
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			int len = in.available();
			byte[] bs = new byte[len];
			in.read(bs);
			return bs;
		} catch (FileNotFoundException e) {
			MusicLog.e("Util",e);
		} catch (IOException e) {
			MusicLog.e("Util",e);
		} catch (Exception e) {
			MusicLog.i("Util", "file2Bytes:" + e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					MusicLog.e("Util",e);
				}
			}
		}
		return null;
	}
	
	/**
	 * The path is joined directly to the name, so it must end with a separator. If "song.mp3"
	 * exists, the method tries "song(1).mp3", then "song(2).mp3", and so on; a name without a dot
	 * becomes "song(1)".
	 */
	public static String getUnRepeatingNameInFile(String path, String name) {
		if (path == null || path.length() == 0 ||
			name == null || name.length() == 0) {
			return name;
		}
		File f = new File(path + name);
		boolean isExist = f.exists();
		if (!isExist) {
			return name;
		}
		int ind = name.lastIndexOf(".");
		String pre = (ind == -1) ? name : name.substring(0, ind);
		String post = (ind == -1) ? "" : name.substring(ind);
		String newName = name;
		int i = 0;
		while (isExist) {
			i++;
			newName = pre + "(" + i + ")" + post;
			f = new File(path + newName);
			isExist = f.exists();
		}
		return newName;
	}

	private static String notLegalText1 = "unknown";
	private static String notLegalText2 = "未知";
	
	/**
	 * Rejects empty values, values that start with notLegalText2, and values whose lowercased text
	 * starts with "unknown" or contains it and is at most 9 characters long. "Unknown Artist" and
	 * "(unknown)" fail; "artist unknown" passes.
	 */
	public static boolean legalSongAttribute(String att) {
		if (att == null || att.length() <= 0) {
			return false;
		}
		int ind = att.indexOf(notLegalText2);
		if (ind == 0) {
			return false;
		}
		String str = att.toLowerCase();
		ind = str.indexOf(notLegalText1);
		if (ind == 0 || (ind > 0 && str.length() <= notLegalText1.length() + 2)) {
			return false;
		}
		return true;
	}
	/**
	 * Slashes would make a path separator, so each one becomes "_"; null gives "".
	 */
	public static String adjustNameToLegalFileName(String name) 
	{
		if (name != null)
		{
			return name.replace("/", "_");
		}
		else
		{
			return "";
		}
	}
	
    /**
     * Deletes only the direct children and then the folder itself. File.delete does not remove a
     * directory that still has content, so nested folders stay, and the folder stays with them.
     */
    public static void clearFolderPic(String path)
    {
        try
        {
            File filePath = new File(path);
            if (filePath.exists() && filePath.isDirectory())
            {
                File[] files = filePath.listFiles();
                if (files != null)
                {
                    for (File f : files)
                    {
                        f.delete();
                    }
                }
                filePath.delete();
            }
        }
        catch (Exception ex)
        {
            MusicLog.e("Util", ex);
        }
    	
    }
    
    /**
	 *  歌曲 artist名称 - 歌名 [mqms] .xxx
	 */
	public static String getDownloadSongName(SongInfo songinfo,String url){
		
		StringBuffer strb = new StringBuffer();
		
		if (songinfo.getSinger() != null && songinfo.getSinger().length()> 0){
			strb.append(songinfo.getSinger()).append(" - ");
		}
		
		strb.append(songinfo.getName());
		strb.append(" [mqms]");
		
		String path = url;
		int queryIndex = url.indexOf("?");
		if (queryIndex >= 0){
			path = url.substring(0, queryIndex);
		}
		int dotIndex = path.lastIndexOf(".");
		if (dotIndex >= 0){
			String sub = path.substring(dotIndex);
			
			//is exist url extra params
			int extIndex = sub.indexOf("?");
			if (extIndex > 1){
				sub = sub.substring(0,extIndex);
			}
			
			strb.append(sub);
		}
		return strb.toString();
	}
	
	/**
	 * Each axis is scaled on its own, so the aspect ratio follows the target size; the true
	 * argument turns on filtering.
	 */
	public static  Bitmap resizedBitmap(Bitmap oldBt,int newWidth,int newHeight){
        int width = oldBt.getWidth();
        int height = oldBt.getHeight();
        
        float scaleWidth = ((float)newWidth )/width;
        float scaleHeight = ((float)newHeight )/height;
        
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        
        return Bitmap.createBitmap(oldBt,0,0,width,height,matrix,true);
	}
	
	 
    private static String os = null;
    

    /**
     * Built once as "android", followed by a space and the release string when there is one, and
     * then reused.
     */
    public static String getMobileOS() 
    {
    	if (os == null)
    	{
	    	os = "android";
	    	String sysVersion = android.os.Build.VERSION.RELEASE;
	    	if (sysVersion != null && sysVersion.length() > 0)
	    	{
	    		os += " " + sysVersion;
	    	}
    	}
    	return os;
    }
    
    /**
     * @return Returns the type.
     */
    public static String getMobileType() 
    {
    	// Falls back to "android" when the device reports no model name.
    	String e = android.os.Build.MODEL;
    	if (e == null || e.length() == 0)
    	{
    		return "android";
    	}
    	else
    	{
    		return e;
    	}
    }
  
}
