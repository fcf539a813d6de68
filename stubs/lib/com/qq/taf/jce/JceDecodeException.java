/*
 * Stand-in for the JCE runtime (outside library): thrown when a buffer does not hold what the
 * reader asks for.
 */
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {

  public JceDecodeException(String message) {
    super(message);
  }
}
