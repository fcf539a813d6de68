/*
 * An InputFilter that caps the length of edited text, counting chars in the CJK, punctuation and
 * full-width blocks as two units and all other chars as one. filter returns "" to reject the
 * input, a prefix of it to accept part, or null to accept it whole.
 */
package com.tencent.hd.qzone.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.lang.Character.UnicodeBlock;

public class TextViewLengthFilter implements InputFilter {

  private int maxLength;

  public TextViewLengthFilter(int maxLength) {
    this.maxLength = maxLength;
  }
  
  /**
   * General punctuation and the half-width and full-width forms count as double too, so curly
   * quotes take two units.
   */
  private final static boolean isCjkChar(char ch) {
    UnicodeBlock ub = UnicodeBlock.of(ch);
    
    if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || 
        ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || 
        ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
        ub == UnicodeBlock.GENERAL_PUNCTUATION || 
        ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || 
        ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){         
      return true;
    }else
      return false;    
  }
  
  int countCjkChars(String content) {
    int result = 0;
    char[] contentArray = content.toCharArray();
    
    for (int i=0; i<contentArray.length; i++) {
      if(isCjkChar(contentArray[i]))
        result ++;
    }
    return result;
  }
  
  @Override
  public CharSequence filter(CharSequence source, int start, int end,
      Spanned dest, int dstart, int dend) {     
     int sourceCjkCount = countCjkChars(source.subSequence(start, end).toString());
     int destCjkCount = countCjkChars(dest.toString());
     // CJK characters count twice towards the limit
     int rest = maxLength - destCjkCount - (dest.length() - (dend-dstart));
     
     if (rest <= 0) {
       return "";
     } else if (rest - sourceCjkCount < end - start) {
       int count = 0, rest2 = rest;
       char[] restArray = source.subSequence(start, end).toString().toCharArray();
       
       for (int i=0; i<restArray.length; i++) {
         if (isCjkChar(restArray[i]))
           rest2 -= 2;
         else
           rest2 -= 1;
         
         count ++;
         if (rest2 <= 0)
           break;
       }
       
       return source.subSequence(start, start + count);
     }     
     
    return null;
  } 
}
