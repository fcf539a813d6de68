/*
 * Stand-in for the WUP request packet (outside library): a UniAttribute with the servant and
 * function it is addressed to. Its encoding is one JCE struct: 1 version, 2 servant name,
 * 3 function name, 4 the attribute map.
 */
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public class UniPacket extends UniAttribute {

  private int version;
  private String servantName = "";
  private String funcName = "";

  public UniPacket() {
    this(false);
  }

  public UniPacket(boolean useVersion3) {
    version = useVersion3 ? 3 : 2;
  }

  public void setServantName(String servantName) {
    this.servantName = servantName;
  }

  public void setFuncName(String funcName) {
    this.funcName = funcName;
  }

  @Override
  public byte[] encode() {
    JceOutputStream out = new JceOutputStream();
    out.setServerEncoding(encodeName);
    out.write(version, 1);
    out.write(servantName, 2);
    out.write(funcName, 3);
    out.write(super.encode(), 4);
    return out.toByteArray();
  }

  @Override
  public void decode(byte[] buffer) {
    JceInputStream in = new JceInputStream(buffer);
    in.setServerEncoding(encodeName);
    version = in.read(version, 1, true);
    servantName = in.readString(2, true);
    funcName = in.readString(3, true);
    super.decode(in.read(new byte[0], 4, true));
  }
}
