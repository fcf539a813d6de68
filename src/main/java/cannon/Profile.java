/*
 * Holds a user profile record and moves it to and from the JCE tagged binary format. readFrom and
 * writeTo both walk tags 1 to 17 in order, and each tag is bound to one field. Only tags 1 to 4
 * are required when reading. display prints the fields with labels, equals compares all seventeen
 * through JceUtil, and the constructor starts every field at its declared default of zero or an
 * empty string.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Profile extends JceStruct {

  public long   uin         = 0L;
  public String nickname    = "";
  public String qzoneName   = "";
  public byte   vip         = 0;
  public byte   gender      = 0;
  /**
   * A byte, so it holds -128 to 127; a wider value must be narrowed before it is passed to setAge.
   */
  public byte   age         = 0;
  /**
   * An int carried on tag 7, alongside the string form in birthdaystr on tag 14. The two are read
   * and written separately, and nothing here keeps them in step.
   */
  public int    birthday    = 0;
  public byte   astro       = 0;
  public byte   marriage    = 0;
  public String country     = "";
  public String province    = "";
  public String city        = "";
  public String Portrait    = "";
  public String birthdaystr = "";
  public byte   effect      = 0;
  public int    vipLevel    = 0;
  public int    sqqlevel    = 0;

  public void setUin(long uin) {
    this.uin = uin;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setQzoneName(String qzoneName) {
    this.qzoneName = qzoneName;
  }

  public void setVip(byte vip) {
    this.vip = vip;
  }

  public void setGender(byte gender) {
    this.gender = gender;
  }

  public void setAge(byte age) {
    this.age = age;
  }

  public byte getAge() {
    return age;
  }

  public void setBirthday(int birthday) {
    this.birthday = birthday;
  }

  public void setAstro(byte astro) {
    this.astro = astro;
  }

  public void setMarriage(byte marriage) {
    this.marriage = marriage;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setPortrait(String Portrait) {
    this.Portrait = Portrait;
  }

  public void setBirthdayStr(String birthdaystr) {
    this.birthdaystr = birthdaystr;
  }

  public void setEffect(byte effect) {
    this.effect = effect;
  }

  public void setVipLevel(int vipLevel) {
    this.vipLevel = vipLevel;
  }

  public void setSqqLevel(int sqqlevel) {
    this.sqqlevel = sqqlevel;
  }

  @Override
  public void readFrom(JceInputStream jceinputstream) {
    // Tags 1 to 4 are required, so a missing one makes the stream fail instead of keeping the
    // current value. Passing the field selects the matching read overload by its type.
    setUin(jceinputstream.read(uin, 1, true));
    setNickname(jceinputstream.readString(2, true));
    setQzoneName(jceinputstream.readString(3, true));
    setVip(jceinputstream.read(vip, 4, true));
    // Tags 5 to 17 are optional. An input that ends after tag 4 still yields a profile, with the
    // numeric fields left at the values passed in as fallbacks.
    setGender(jceinputstream.read(gender, 5, false));
    setAge(jceinputstream.read(age, 6, false));
    setBirthday(jceinputstream.read(birthday, 7, false));
    setAstro(jceinputstream.read(astro, 8, false));
    setMarriage(jceinputstream.read(marriage, 9, false));
    // Optional strings use readString, which takes no fallback argument, unlike the numeric reads
    // above.
    setCountry(jceinputstream.readString(10, false));
    setProvince(jceinputstream.readString(11, false));
    setCity(jceinputstream.readString(12, false));
    setPortrait(jceinputstream.readString(13, false));
    setBirthdayStr(jceinputstream.readString(14, false));
    setEffect(jceinputstream.read(effect, 15, false));
    setVipLevel(jceinputstream.read(vipLevel, 16, false));
    setSqqLevel(jceinputstream.read(sqqlevel, 17, false));
  }

  @Override
  public void writeTo(JceOutputStream jceoutputstream) {
    // Every numeric field, required or optional, is written on each call. The output therefore
    // always carries tags 1, 4 to 9 and 15 to 17.
    jceoutputstream.write(uin, 1);
    // The required strings on tags 2 and 3 are written without the null check applied to tags 10
    // to 14.
    jceoutputstream.write(nickname, 2);
    jceoutputstream.write(qzoneName, 3);
    jceoutputstream.write(vip, 4);
    jceoutputstream.write(gender, 5);
    jceoutputstream.write(age, 6);
    jceoutputstream.write(birthday, 7);
    jceoutputstream.write(astro, 8);
    jceoutputstream.write(marriage, 9);
    // Optional string tags 10 to 14 are skipped when null, so the record carries only the strings
    // that are set.
    if (country != null) {
      jceoutputstream.write(country, 10);
    }
    if (province != null) {
      jceoutputstream.write(province, 11);
    }
    if (city != null) {
      jceoutputstream.write(city, 12);
    }
    if (Portrait != null) {
      jceoutputstream.write(Portrait, 13);
    }
    if (birthdaystr != null) {
      jceoutputstream.write(birthdaystr, 14);
    }
    jceoutputstream.write(effect, 15);
    jceoutputstream.write(vipLevel, 16);
    jceoutputstream.write(sqqlevel, 17);
  }

  @Override
  public void display(StringBuilder stringbuilder, int i) {
    // Prints each field in tag order with its label. The output only describes the record and is
    // not read back.
    JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
    jcedisplayer.display(uin, "uin");
    jcedisplayer.display(nickname, "nickname");
    jcedisplayer.display(qzoneName, "qzonename");
    jcedisplayer.display(vip, "vip");
    jcedisplayer.display(gender, "gender");
    jcedisplayer.display(age, "age");
    jcedisplayer.display(birthday, "birthday");
    jcedisplayer.display(astro, "astro");
    jcedisplayer.display(marriage, "marriage");
    jcedisplayer.display(country, "country");
    jcedisplayer.display(province, "province");
    jcedisplayer.display(city, "city");
    jcedisplayer.display(Portrait, "Portrait");
    jcedisplayer.display(birthdaystr, "birthdaystr");
    jcedisplayer.display(effect, "effect");
    jcedisplayer.display(vipLevel, "viplevel");
    jcedisplayer.display(sqqlevel, "sqqlevel");
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Profile)) {
        return false;
    }
    Profile profile = (Profile) obj;
    // Compares the fields one by one in tag order, and the first unequal pair ends the comparison
    // with false.
    return JceUtil.equals(uin, profile.uin) && JceUtil.equals(nickname, profile.nickname) &&
        JceUtil.equals(qzoneName, profile.qzoneName) && JceUtil.equals(vip, profile.vip) &&
        JceUtil.equals(gender, profile.gender) && JceUtil.equals(age, profile.age) &&
        JceUtil.equals(birthday, profile.birthday) && JceUtil.equals(astro, profile.astro) &&
        JceUtil.equals(marriage, profile.marriage) && JceUtil.equals(country, profile.country) &&
        JceUtil.equals(province, profile.province) && JceUtil.equals(city, profile.city) &&
        JceUtil.equals(Portrait, profile.Portrait) && JceUtil.equals(birthdaystr, profile.birthdaystr) &&
        JceUtil.equals(effect, profile.effect) && JceUtil.equals(vipLevel, profile.vipLevel) &&
        JceUtil.equals(sqqlevel, profile.sqqlevel);
  }

  @Override
  public Object clone() {
    Object obj = null;
    try {
      // Delegates to the inherited clone. If cloning is unsupported and assertions are disabled,
      // null is returned.
      obj = super.clone();
    } catch (CloneNotSupportedException clonenotsupportedexception) {
      assert false;
    }
    return obj;
  }

  /**
   * Each setter reassigns the value its initializer already gave, so the defaults on the fields
   * are what a new instance holds.
   */
  public Profile() {
    setUin(uin);
    setNickname(nickname);
    setQzoneName(qzoneName);
    setVip(vip);
    setGender(gender);
    setAge(age);
    setBirthday(birthday);
    setAstro(astro);
    setMarriage(marriage);
    setCountry(country);
    setProvince(province);
    setCity(city);
    setPortrait(Portrait);
    setBirthdayStr(birthdaystr);
    setEffect(effect);
    setVipLevel(vipLevel);
    setSqqLevel(sqqlevel);
  }
}
