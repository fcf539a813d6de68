/*
 * Stand-in for the JCE runtime (outside library): the field comparison that the structs' equals()
 * chains.
 */
package com.qq.taf.jce;

import java.util.Objects;

public final class JceUtil {

  private JceUtil() {
  }

  public static boolean equals(boolean a, boolean b) {
    return a == b;
  }

  public static boolean equals(long a, long b) {
    return a == b;
  }

  public static boolean equals(double a, double b) {
    return a == b;
  }

  public static boolean equals(Object a, Object b) {
    if (a instanceof byte[] && b instanceof byte[]) {
      return java.util.Arrays.equals((byte[]) a, (byte[]) b);
    }
    return Objects.equals(a, b);
  }
}
