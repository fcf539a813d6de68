/*
 * Records one push subscription: a uin, either a numeric pushId or a command string, and the
 * listener to call back. The two constructors set one or the other, so pushId defaults to 0 or
 * pushCmd stays empty. Equality and hashing compare uin, pushId and pushCmd only. index and
 * callbacker are left out, so re-adding the same subscription with a different listener counts as
 * a duplicate.
 */
package com.tencent.qphone.base.push;

import com.tencent.qphone.base.remote.IBaseActionListener;

class PushRegistration
{
  int index;
  String pushCmd = "";
  long pushId;
  String uin;
  IBaseActionListener callbacker;

  public PushRegistration(String uin, long pushId, IBaseActionListener callbacker)
  {
    this.uin = uin;
    this.callbacker = callbacker;
    this.pushId = pushId;
  }

  public PushRegistration(String uin, String pushCmd, IBaseActionListener callbacker)
  {
    this.uin = uin;
    this.callbacker = callbacker;
    this.pushCmd = pushCmd;
  }

  /**
   * Joins pushId, index and pushCmd with underscores, for example 0_2_chat for a command-based
   * registration at index 2. Unlike equals, this key ignores uin.
   */
  public String key()
  {
    return this.pushId + "_" + this.index + "_" + this.pushCmd;
  }

  @Override
  public String toString()
  {
    return "uin:" + this.uin + " pushId:" + this.pushId + " pushCmd:" + this.pushCmd + " pushCallbacker:" + this.callbacker;
  }

  @Override
  public int hashCode()
  {
    int prime = 31;
    int result = 1;
    result = prime * result + (this.pushCmd == null ? 0 : this.pushCmd.hashCode());
    // Folds the 64-bit pushId into an int by XOR-ing its high and low halves.
    result = prime * result + (int)(this.pushId ^ this.pushId >>> 32);
    result = prime * result + (this.uin == null ? 0 : this.uin.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    PushRegistration other = (PushRegistration)obj;
    if (this.pushCmd == null)
    {
      if (other.pushCmd != null)
        return false;
    }
    else if (!this.pushCmd.equals(other.pushCmd))
      return false;
    if (this.pushId != other.pushId)
      return false;
    if (this.uin == null)
    {
      if (other.uin != null)
        return false;
    }
    else if (!this.uin.equals(other.uin))
    {
      return false;
    }
    return true;
  }
}
