/*
 * Stand-in for the WUP attribute map (outside library, not served by any registry here): named
 * values, each encoded with the JCE runtime together with its type name ("int32", "string",
 * "list<cannon.Mood>", "map<string,int64>", a struct's class name, ...), so that get(name) can
 * rebuild structs, lists and maps without a prototype, offline too.
 */
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniAttribute {

  /** name -> JCE bytes of {0: type name, 1: value}. */
  protected HashMap<String, byte[]> data = new HashMap<>();
  protected String encodeName = "UTF-8";

  public void setEncodeName(String encodeName) {
    this.encodeName = encodeName;
  }

  /**
   * A Set passes through here and is stored as a list; the WUP library's put rejects Set values
   * with an IllegalArgumentException.
   */
  public <T> void put(String name, T value) {
    if (name == null || value == null) {
      throw new IllegalArgumentException("put " + name + ": null");
    }
    JceOutputStream out = new JceOutputStream();
    out.setServerEncoding(encodeName);
    out.write(typeName(value), 0);
    out.write(value, 1);
    data.put(name, out.toByteArray());
  }

  public boolean containsKey(String name) {
    return data.containsKey(name);
  }

  /** The value under this name, rebuilt from its type name; null when there is none. */
  public <T> T get(String name) {
    byte[] b = data.get(name);
    if (b == null) {
      return null;
    }
    JceInputStream in = input(b);
    return (T) in.read(prototype(in.readString(0, true)), 1, true);
  }

  public <T> T get(String name, Object defaultValue) {
    T value = get(name);
    return value == null ? (T) defaultValue : value;
  }

  /** The value under this name, read into the prototype's type; null when there is none. */
  public <T> T getByClass(String name, T proto) {
    byte[] b = data.get(name);
    return b == null ? null : (T) input(b).read(proto, 1, true);
  }

  public byte[] encode() {
    JceOutputStream out = new JceOutputStream();
    out.setServerEncoding(encodeName);
    out.write(data, 0);
    return out.toByteArray();
  }

  public void decode(byte[] buffer) {
    HashMap<String, byte[]> proto = new HashMap<>();
    proto.put("", new byte[0]);
    JceInputStream in = input(buffer);
    data = (HashMap<String, byte[]>) in.read(proto, 0, true);
  }

  private JceInputStream input(byte[] b) {
    JceInputStream in = new JceInputStream(b);
    in.setServerEncoding(encodeName);
    return in;
  }

  static String typeName(Object o) {
    if (o instanceof Boolean) return "bool";
    if (o instanceof Byte) return "char";
    if (o instanceof Short) return "short";
    if (o instanceof Integer) return "int32";
    if (o instanceof Long) return "int64";
    if (o instanceof Float) return "float";
    if (o instanceof Double) return "double";
    if (o instanceof String) return "string";
    if (o instanceof byte[]) return "list<char>";
    if (o instanceof Collection) {
      Collection<?> c = (Collection<?>) o;
      return "list<" + (c.isEmpty() ? "?" : typeName(c.iterator().next())) + ">";
    }
    if (o instanceof Map) {
      Map<?, ?> m = (Map<?, ?>) o;
      if (m.isEmpty()) {
        return "map<?,?>";
      }
      Map.Entry<?, ?> e = m.entrySet().iterator().next();
      return "map<" + typeName(e.getKey()) + "," + typeName(e.getValue()) + ">";
    }
    return o.getClass().getName();
  }

  static Object prototype(String type) {
    switch (type) {
      case "?": return null;
      case "bool": return Boolean.FALSE;
      case "char": return (byte) 0;
      case "short": return (short) 0;
      case "int32": return 0;
      case "int64": return 0L;
      case "float": return 0f;
      case "double": return 0d;
      case "string": return "";
      case "list<char>": return new byte[0];
      default:
    }
    if (type.startsWith("list<")) {
      List<Object> list = new ArrayList<>();
      Object element = prototype(type.substring(5, type.length() - 1));
      if (element != null) {
        list.add(element);
      }
      return list;
    }
    if (type.startsWith("map<")) {
      String inner = type.substring(4, type.length() - 1);
      int depth = 0;
      int comma = 0;
      for (int i = 0; i < inner.length(); i++) {
        char c = inner.charAt(i);
        if (c == '<') depth++;
        else if (c == '>') depth--;
        else if (c == ',' && depth == 0) {
          comma = i;
          break;
        }
      }
      Map<Object, Object> map = new HashMap<>();
      Object k = prototype(inner.substring(0, comma));
      if (k != null) {
        map.put(k, prototype(inner.substring(comma + 1)));
      }
      return map;
    }
    try {
      return (JceStruct) Class.forName(type).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("unknown type " + type);
    }
  }
}
