/*
 * Stand-in for the JCE runtime (outside library, not served by any registry here): the base of the
 * tagged binary structs in cannon/, pushsvc/ and KQQConfig/. Written from its callers.
 */
package com.qq.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable, Cloneable {

  public abstract void writeTo(JceOutputStream out);

  public abstract void readFrom(JceInputStream in);

  public void display(StringBuilder sb, int level) {
  }

  public byte[] toByteArray() {
    JceOutputStream out = new JceOutputStream();
    writeTo(out);
    return out.toByteArray();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    display(sb, 0);
    return sb.toString();
  }
}
