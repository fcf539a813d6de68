/*
 * Holds one account-sync permission name as a string constant.
 */
package com.tencent.qphone;

public final class PermissionConstants
{
  public static final class SyncPermissions
  {
    public static final String ACCOUNT_SYNC_PERMISSION = "com.tencent.msf.permission.account.sync";
  }
}
