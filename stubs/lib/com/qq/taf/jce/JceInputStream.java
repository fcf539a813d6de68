/*
 * Stand-in for the JCE runtime (outside library): reads the tagged fields that JceOutputStream
 * writes. A field is looked up by its tag; fields with other tags are skipped. A required field
 * that is missing throws JceDecodeException; a missing optional field leaves the given value.
 */
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {

  private final ByteBuffer buf;
  private String encoding = "UTF-8";
  private int headType;
  private int headTag;

  public JceInputStream(byte[] data) {
    buf = ByteBuffer.wrap(data);
  }

  public int setServerEncoding(String encoding) {
    this.encoding = encoding;
    return 0;
  }

  private void readHead() {
    int b = buf.get() & 0xFF;
    headType = b & 0x0F;
    headTag = b >> 4;
    if (headTag == 15) {
      headTag = buf.get() & 0xFF;
    }
  }

  /** Moves to the field with this tag; false (position kept) when the struct holds none. */
  private boolean skipToTag(int tag) {
    while (buf.hasRemaining()) {
      int mark = buf.position();
      readHead();
      if (headType == JceOutputStream.STRUCT_END || headTag > tag) {
        buf.position(mark);
        return false;
      }
      if (headTag == tag) {
        return true;
      }
      skipField(headType);
    }
    return false;
  }

  private void skipField(int type) {
    switch (type) {
      case JceOutputStream.BYTE: buf.position(buf.position() + 1); break;
      case JceOutputStream.SHORT: buf.position(buf.position() + 2); break;
      case JceOutputStream.INT: case JceOutputStream.FLOAT: buf.position(buf.position() + 4); break;
      case JceOutputStream.LONG: case JceOutputStream.DOUBLE: buf.position(buf.position() + 8); break;
      case JceOutputStream.STRING1: {
        int n = buf.get() & 0xFF;
        buf.position(buf.position() + n);
        break;
      }
      case JceOutputStream.STRING4: {
        int n = buf.getInt();
        buf.position(buf.position() + n);
        break;
      }
      case JceOutputStream.MAP: {
        int n = read(0, 0, true);
        for (int i = 0; i < n * 2; i++) {
          readHead();
          skipField(headType);
        }
        break;
      }
      case JceOutputStream.LIST: {
        int n = read(0, 0, true);
        for (int i = 0; i < n; i++) {
          readHead();
          skipField(headType);
        }
        break;
      }
      case JceOutputStream.SIMPLE_LIST: {
        readHead();
        int n = read(0, 0, true);
        buf.position(buf.position() + n);
        break;
      }
      case JceOutputStream.STRUCT_BEGIN: skipStruct(); break;
      case JceOutputStream.ZERO: case JceOutputStream.STRUCT_END: break;
      default: throw new JceDecodeException("bad type " + type);
    }
  }

  private void skipStruct() {
    while (true) {
      readHead();
      if (headType == JceOutputStream.STRUCT_END) {
        return;
      }
      skipField(headType);
    }
  }

  private boolean find(int tag, boolean required) {
    if (skipToTag(tag)) {
      return true;
    }
    if (required) {
      throw new JceDecodeException("required tag " + tag + " not found");
    }
    return false;
  }

  /**
   * Any integer head is accepted for every integer read, and the caller's cast narrows silently,
   * so an INT or LONG field read as a byte keeps only its low bits. The JCE runtime instead throws
   * a JceDecodeException when the field's type is wider than the type asked for.
   */
  private long readNumber() {
    switch (headType) {
      case JceOutputStream.ZERO: return 0;
      case JceOutputStream.BYTE: return buf.get();
      case JceOutputStream.SHORT: return buf.getShort();
      case JceOutputStream.INT: return buf.getInt();
      case JceOutputStream.LONG: return buf.getLong();
      default: throw new JceDecodeException("type " + headType + " is not a number");
    }
  }

  public boolean read(boolean b, int tag, boolean required) {
    return read((byte) (b ? 1 : 0), tag, required) != 0;
  }

  public byte read(byte b, int tag, boolean required) {
    return find(tag, required) ? (byte) readNumber() : b;
  }

  public short read(short s, int tag, boolean required) {
    return find(tag, required) ? (short) readNumber() : s;
  }

  public int read(int i, int tag, boolean required) {
    return find(tag, required) ? (int) readNumber() : i;
  }

  public long read(long l, int tag, boolean required) {
    return find(tag, required) ? readNumber() : l;
  }

  public float read(float f, int tag, boolean required) {
    if (!find(tag, required)) {
      return f;
    }
    // An integer field is also accepted here and converted to float; the JCE runtime reads only
    // ZERO and FLOAT heads into a float and throws a JceDecodeException on any other type.
    return headType == JceOutputStream.FLOAT ? buf.getFloat() : (float) readNumber();
  }

  public double read(double d, int tag, boolean required) {
    if (!find(tag, required)) {
      return d;
    }
    if (headType == JceOutputStream.DOUBLE) {
      return buf.getDouble();
    }
    // Integer fields are converted here too; the JCE runtime accepts only ZERO, FLOAT and DOUBLE
    // heads for a double and throws on the rest.
    return headType == JceOutputStream.FLOAT ? buf.getFloat() : readNumber();
  }

  public String readString(int tag, boolean required) {
    return read((String) null, tag, required);
  }

  public String read(String s, int tag, boolean required) {
    if (!find(tag, required)) {
      return s;
    }
    int len;
    if (headType == JceOutputStream.STRING1) {
      len = buf.get() & 0xFF;
    } else if (headType == JceOutputStream.STRING4) {
      len = buf.getInt();
    } else {
      throw new JceDecodeException("type " + headType + " is not a string");
    }
    byte[] b = new byte[len];
    buf.get(b);
    try {
      return new String(b, encoding);
    } catch (UnsupportedEncodingException e) {
      return new String(b);
    }
  }

  public byte[] read(byte[] b, int tag, boolean required) {
    if (!find(tag, required)) {
      return b;
    }
    if (headType == JceOutputStream.SIMPLE_LIST) {
      readHead();
      byte[] data = new byte[read(0, 0, true)];
      buf.get(data);
      return data;
    }
    List<?> list = readList(Byte.valueOf((byte) 0));
    byte[] data = new byte[list.size()];
    for (int i = 0; i < data.length; i++) {
      data[i] = (Byte) list.get(i);
    }
    return data;
  }

  public JceStruct read(JceStruct proto, int tag, boolean required) {
    if (!find(tag, required)) {
      return null;
    }
    if (headType != JceOutputStream.STRUCT_BEGIN) {
      throw new JceDecodeException("type " + headType + " is not a struct");
    }
    JceStruct s = newStruct(proto.getClass());
    s.readFrom(this);
    skipStruct();
    return s;
  }

  /**
   * Reads a value shaped like the prototype: a list takes its element type from its first element,
   * a map its key and value types from its first entry.
   */
  public Object read(Object proto, int tag, boolean required) {
    if (proto instanceof JceStruct) {
      return read((JceStruct) proto, tag, required);
    }
    if (proto instanceof byte[]) {
      return read((byte[]) proto, tag, required);
    }
    if (proto instanceof String) {
      return read((String) proto, tag, required);
    }
    if (proto instanceof Boolean) {
      return read(((Boolean) proto).booleanValue(), tag, required);
    }
    if (proto instanceof Byte) {
      return read(((Byte) proto).byteValue(), tag, required);
    }
    if (proto instanceof Short) {
      return read(((Short) proto).shortValue(), tag, required);
    }
    if (proto instanceof Integer) {
      return read(((Integer) proto).intValue(), tag, required);
    }
    if (proto instanceof Long) {
      return read(((Long) proto).longValue(), tag, required);
    }
    if (proto instanceof Float) {
      return read(((Float) proto).floatValue(), tag, required);
    }
    if (proto instanceof Double) {
      return read(((Double) proto).doubleValue(), tag, required);
    }
    if (!find(tag, required)) {
      return null;
    }
    if (proto instanceof List) {
      List<?> p = (List<?>) proto;
      return readList(p.isEmpty() ? null : p.get(0));
    }
    if (proto instanceof Map) {
      Map<?, ?> p = (Map<?, ?>) proto;
      Map.Entry<?, ?> e = p.isEmpty() ? null : p.entrySet().iterator().next();
      HashMap<Object, Object> m = new HashMap<>();
      if (headType != JceOutputStream.MAP) {
        throw new JceDecodeException("type " + headType + " is not a map");
      }
      int n = read(0, 0, true);
      for (int i = 0; i < n; i++) {
        Object k = read(e == null ? null : e.getKey(), 0, true);
        Object v = read(e == null ? null : e.getValue(), 1, true);
        m.put(k, v);
      }
      return m;
    }
    throw new JceDecodeException("cannot read into " + (proto == null ? "null" : proto.getClass().getName()));
  }

  private ArrayList<Object> readList(Object element) {
    if (headType != JceOutputStream.LIST) {
      throw new JceDecodeException("type " + headType + " is not a list");
    }
    int n = read(0, 0, true);
    ArrayList<Object> list = new ArrayList<>(n);
    for (int i = 0; i < n; i++) {
      list.add(read(element, 0, true));
    }
    return list;
  }

  static JceStruct newStruct(Class<?> c) {
    try {
      return (JceStruct) c.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new JceDecodeException("cannot create " + c.getName());
    }
  }
}
