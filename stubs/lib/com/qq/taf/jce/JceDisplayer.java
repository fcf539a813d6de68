/*
 * Stand-in for the JCE runtime (outside library): the debug text that a struct's display() writes,
 * one "name: value" line per field, nested structs indented.
 */
package com.qq.taf.jce;

public class JceDisplayer {

  private final StringBuilder sb;
  private final int level;

  public JceDisplayer(StringBuilder sb, int level) {
    this.sb = sb;
    this.level = level;
  }

  public JceDisplayer display(Object value, String fieldName) {
    for (int i = 0; i < level; i++) {
      sb.append('\t');
    }
    sb.append(fieldName).append(": ");
    if (value instanceof JceStruct) {
      sb.append("{\n");
      ((JceStruct) value).display(sb, level + 1);
      sb.append('}');
    } else if (value instanceof byte[]) {
      sb.append(((byte[]) value).length).append(" bytes");
    } else {
      sb.append(value);
    }
    sb.append('\n');
    return this;
  }

  public JceDisplayer display(boolean value, String fieldName) {
    return display((Object) value, fieldName);
  }

  public JceDisplayer display(long value, String fieldName) {
    return display((Object) value, fieldName);
  }

  public JceDisplayer display(double value, String fieldName) {
    return display((Object) value, fieldName);
  }
}
