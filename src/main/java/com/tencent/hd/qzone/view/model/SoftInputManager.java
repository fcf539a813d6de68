/*
 * Static, process-wide fields holding a soft input mode and input text.
 */
package com.tencent.hd.qzone.view.model;

public class SoftInputManager {
  public static int softInputMode = -1;
  public static String inputText = null;
}
