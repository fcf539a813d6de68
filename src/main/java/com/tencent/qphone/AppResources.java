/*
 * Groups int constants into nested holder classes; nothing here runs code.
 */
package com.tencent.qphone;

public final class AppResources
{
  public static final class DrawableIds
  {
    /**
     * Each value is a compile-time constant, so classes that read it get the number copied in when
     * they compile, and a changed value reaches them only after they are rebuilt.
     */
    public static final int id_7f020000 = 2130837504;
  }

  public static final class IntIds
  {
    public static final int id_7f040001 = 2130968577;
    public static final int id_7f040000 = 2130968576;
  }

  public static final class LayoutIds
  {
    public static final int id_7f030000 = 2130903040;
  }

  /**
   * Declares no members; it is an empty nested type.
   */
  public static final class Placeholder
  {
  }

  public static final class StringIds
  {
    /**
     * Declaration order here does not follow numeric order and carries no meaning, since Java
     * resolves each constant by its name.
     */
    public static final int id_7f050002 = 2131034114;
    public static final int id_7f050013 = 2131034131;
    public static final int id_7f050012 = 2131034130;
    public static final int id_7f050016 = 2131034134;
    public static final int id_7f050007 = 2131034119;
    public static final int id_7f050019 = 2131034137;
    public static final int id_7f05001a = 2131034138;
    public static final int id_7f050009 = 2131034121;
    public static final int id_7f05000a = 2131034122;
    public static final int id_7f05001b = 2131034139;
    public static final int id_7f050018 = 2131034136;
    public static final int id_7f05000c = 2131034124;
    public static final int id_7f050017 = 2131034135;
    public static final int id_7f050001 = 2131034113;
    public static final int id_7f050003 = 2131034115;
    public static final int id_7f050004 = 2131034116;
    public static final int id_7f05000e = 2131034126;
    public static final int id_7f05000d = 2131034125;
    public static final int id_7f05000b = 2131034123;
    public static final int id_7f050006 = 2131034118;
    public static final int id_7f05001c = 2131034140;
    public static final int id_7f050005 = 2131034117;
    public static final int id_7f050008 = 2131034120;
    public static final int id_7f05001d = 2131034141;
    public static final int id_7f050000 = 2131034112;
    public static final int id_7f05000f = 2131034127;
    public static final int id_7f050011 = 2131034129;
    public static final int id_7f050014 = 2131034132;
    public static final int id_7f050015 = 2131034133;
    public static final int id_7f050010 = 2131034128;
  }
}
