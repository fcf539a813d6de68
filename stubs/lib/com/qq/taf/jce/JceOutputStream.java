/*
 * Stand-in for the JCE runtime (outside library): writes values as tagged fields. Each field starts
 * with a head byte (tag << 4 | type; tags of 15 and more take a second byte) followed by its value.
 * Types: 0-3 integers of 1, 2, 4, 8 bytes, 4 float, 5 double, 6/7 string with a 1/4-byte length,
 * 8 map, 9 list, 10/11 struct begin/end, 12 zero, 13 byte array.
 */
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {

  static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING1 = 6,
      STRING4 = 7, MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO = 12, SIMPLE_LIST = 13;

  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  private final DataOutputStream out = new DataOutputStream(bytes);
  private String encoding = "UTF-8";

  public int setServerEncoding(String encoding) {
    this.encoding = encoding;
    return 0;
  }

  public byte[] toByteArray() {
    return bytes.toByteArray();
  }

  void writeHead(int type, int tag) {
    try {
      if (tag < 15) {
        out.writeByte((tag << 4) | type);
      } else {
        out.writeByte(0xF0 | type);
        out.writeByte(tag);
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public void write(boolean b, int tag) {
    write((byte) (b ? 1 : 0), tag);
  }

  public void write(byte b, int tag) {
    if (b == 0) {
      writeHead(ZERO, tag);
      return;
    }
    writeHead(BYTE, tag);
    bytes.write(b);
  }

  public void write(short s, int tag) {
    if (s >= Byte.MIN_VALUE && s <= Byte.MAX_VALUE) {
      write((byte) s, tag);
      return;
    }
    writeHead(SHORT, tag);
    raw(() -> out.writeShort(s));
  }

  public void write(int i, int tag) {
    if (i >= Short.MIN_VALUE && i <= Short.MAX_VALUE) {
      write((short) i, tag);
      return;
    }
    writeHead(INT, tag);
    raw(() -> out.writeInt(i));
  }

  public void write(long l, int tag) {
    if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
      write((int) l, tag);
      return;
    }
    writeHead(LONG, tag);
    raw(() -> out.writeLong(l));
  }

  public void write(float f, int tag) {
    writeHead(FLOAT, tag);
    raw(() -> out.writeFloat(f));
  }

  public void write(double d, int tag) {
    writeHead(DOUBLE, tag);
    raw(() -> out.writeDouble(d));
  }

  public void write(String s, int tag) {
    byte[] b;
    try {
      b = s.getBytes(encoding);
    } catch (UnsupportedEncodingException e) {
      b = s.getBytes();
    }
    final byte[] data = b;
    if (data.length > 255) {
      writeHead(STRING4, tag);
      raw(() -> out.writeInt(data.length));
    } else {
      writeHead(STRING1, tag);
      bytes.write(data.length);
    }
    bytes.write(data, 0, data.length);
  }

  public void write(byte[] b, int tag) {
    writeHead(SIMPLE_LIST, tag);
    writeHead(BYTE, 0);
    write(b.length, 0);
    bytes.write(b, 0, b.length);
  }

  public void write(Collection<?> c, int tag) {
    writeHead(LIST, tag);
    write(c == null ? 0 : c.size(), 0);
    if (c != null) {
      for (Object o : c) {
        write(o, 0);
      }
    }
  }

  public void write(Map<?, ?> m, int tag) {
    writeHead(MAP, tag);
    write(m == null ? 0 : m.size(), 0);
    if (m != null) {
      for (Map.Entry<?, ?> e : m.entrySet()) {
        write(e.getKey(), 0);
        write(e.getValue(), 1);
      }
    }
  }

  public void write(JceStruct s, int tag) {
    writeHead(STRUCT_BEGIN, tag);
    s.writeTo(this);
    writeHead(STRUCT_END, 0);
  }

  public void write(Object o, int tag) {
    if (o instanceof Byte) {
      write(((Byte) o).byteValue(), tag);
    } else if (o instanceof Boolean) {
      write(((Boolean) o).booleanValue(), tag);
    } else if (o instanceof Short) {
      write(((Short) o).shortValue(), tag);
    } else if (o instanceof Integer) {
      write(((Integer) o).intValue(), tag);
    } else if (o instanceof Long) {
      write(((Long) o).longValue(), tag);
    } else if (o instanceof Float) {
      write(((Float) o).floatValue(), tag);
    } else if (o instanceof Double) {
      write(((Double) o).doubleValue(), tag);
    } else if (o instanceof String) {
      write((String) o, tag);
    } else if (o instanceof byte[]) {
      write((byte[]) o, tag);
    } else if (o instanceof Collection) {
      write((Collection<?>) o, tag);
    } else if (o instanceof Map) {
      write((Map<?, ?>) o, tag);
    } else if (o instanceof JceStruct) {
      write((JceStruct) o, tag);
    } else {
      // The JCE runtime also writes boolean, short, int, long, float, double and object arrays, as
      // lists, and throws JceEncodeException for types it cannot write. This stub throws
      // IllegalArgumentException for all of them, and for null.
      throw new IllegalArgumentException("cannot write " + (o == null ? "null" : o.getClass().getName()));
    }
  }

  private interface Raw {
    void run() throws IOException;
  }

  private static void raw(Raw r) {
    try {
      r.run();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
