/*
 * Stand-in for the emoticon helper of an outside library (not served by any registry here): the
 * members the app calls. They turn the emoticon codes in a text (those StringUtil.findEmoticons
 * finds, such as [em]e100[/em]) into image spans, each showing one plain placeholder image sized
 * by the screen density; the rest of the text stays as it is. emoResIds maps the numbers of the
 * built-in emoticons (0 to 99) to that same image.
 */
package com.tencent.qq.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.util.MatcherRet;
import com.tencent.hd.qzone.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class EmoWindow {

  public static final HashMap emoResIds = new HashMap();

  static {
    for (int i = 0; i < 100; i++) {
      emoResIds.put(i, R.drawable.emoticon_placeholder);
    }
  }

  public static SpanAndImage toSpanAndImage(String text, float density, Context context, View view, boolean small) {
    SpanAndImage result = new SpanAndImage();
    result.span = new SpannableString(text);
    ArrayList found = StringUtil.findEmoticons(text);
    if (found != null) {
      int size = (int) (20 * density);
      for (Object o : found) {
        MatcherRet ret = (MatcherRet) o;
        Drawable image = context.getResources().getDrawable(R.drawable.emoticon_placeholder);
        image.setBounds(0, 0, size, size);
        result.span.setSpan(new ImageSpan(image), ret.start, ret.start + ret.text.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      result.hasImage = true;
    }
    return result;
  }

  public static boolean hasEmo(String text) {
    return StringUtil.findEmoticons(text) != null;
  }

  public static boolean hasSpecialTag(String text) {
    return hasEmo(text);
  }

  public static SpannableString toEmoText(String text, float density, Context context, View view, boolean small) {
    return toSpanAndImage(text, density, context, view, small).span;
  }

  public static SpannableString parseEmoText(String text, float density, Context context, View view, boolean small) {
    return toEmoText(text, density, context, view, small);
  }

  public static SpannableString toSpannable(String text, float density, Context context, View view, boolean small) {
    return toEmoText(text, density, context, view, small);
  }

  public static SpannableString toRichText(Activity activity, Object link, String text, float density, Context context,
      View view, boolean small) {
    return toEmoText(text, density, context, view, small);
  }

  public static SpannableString toEmoSpannable(Handler handler, Object link, String text, float density,
      Context context, View view, boolean small) {
    return toEmoText(text, density, context, view, small);
  }
}
