/*
 * Stand-in for the outside emoticon helper's result (see EmoWindow): the text as spans, and
 * whether any emoticon image is among them.
 */
package com.tencent.qq.ui;

import android.text.SpannableString;

public class SpanAndImage {

  public SpannableString span;

  public boolean hasImage;
}
