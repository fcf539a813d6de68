/*
 * Holds one forecast entry, an int date plus eight string readings, and maps it onto JCE tags 1 to
 * 9. Every tag is required in readFrom and written unconditionally in writeTo, so the encoding
 * always has exactly these nine tags in this order. display prints each field with its lowercase
 * label, and equals compares all nine through JceUtil. The constructor keeps the zero and
 * empty-string defaults.
 */
package cannon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WeatherForecast extends JceStruct {

  /**
   * An int with default 0; nothing here defines how a day is encoded in it.
   */
  public int    date = 0;
  public String bWea = "";
  public String eWea = "";
  public String bWd  = "";
  public String eWd  = "";
  public String bWs  = "";
  public String eWs  = "";
  /**
   * Temperatures are kept as strings, not numbers, so nothing here parses them or checks their
   * range.
   */
  public String tMax = "";
  public String tMin = "";

  public void setDate(int date) {
    this.date = date;
  }

  public void setBWea(String bWea) {
    this.bWea = bWea;
  }

  public void setEWea(String eWea) {
    this.eWea = eWea;
  }

  public void setBWd(String bWd) {
    this.bWd = bWd;
  }

  public void setEWd(String eWd) {
    this.eWd = eWd;
  }

  public void setBWs(String bWs) {
    this.bWs = bWs;
  }

  public void setEWs(String eWs) {
    this.eWs = eWs;
  }

  public void setTMax(String tMax) {
    this.tMax = tMax;
  }

  public void setTMin(String tMin) {
    this.tMin = tMin;
  }

  @Override
  public void readFrom(JceInputStream jceinputstream) {
    // All nine reads are required. An input missing any tag fails as a whole rather than leaving a
    // field at its default.
    setDate(jceinputstream.read(date, 1, true));
    setBWea(jceinputstream.readString(2, true));
    setEWea(jceinputstream.readString(3, true));
    setBWd(jceinputstream.readString(4, true));
    setEWd(jceinputstream.readString(5, true));
    setBWs(jceinputstream.readString(6, true));
    setEWs(jceinputstream.readString(7, true));
    setTMax(jceinputstream.readString(8, true));
    setTMin(jceinputstream.readString(9, true));
  }

  @Override
  public void writeTo(JceOutputStream jceoutputstream) {
    // None of the nine fields is null-guarded here, so all of them must hold values before
    // writing.
    jceoutputstream.write(date, 1);
    jceoutputstream.write(bWea, 2);
    jceoutputstream.write(eWea, 3);
    jceoutputstream.write(bWd, 4);
    jceoutputstream.write(eWd, 5);
    jceoutputstream.write(bWs, 6);
    jceoutputstream.write(eWs, 7);
    jceoutputstream.write(tMax, 8);
    jceoutputstream.write(tMin, 9);
  }

  @Override
  public void display(StringBuilder stringbuilder, int i) {
    JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
    jcedisplayer.display(date, "date");
    jcedisplayer.display(bWea, "bwea");
    jcedisplayer.display(eWea, "ewea");
    jcedisplayer.display(bWd, "bwd");
    jcedisplayer.display(eWd, "ewd");
    jcedisplayer.display(bWs, "bws");
    jcedisplayer.display(eWs, "ews");
    jcedisplayer.display(tMax, "tmax");
    jcedisplayer.display(tMin, "tmin");
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof WeatherForecast)) {
        return false;
    }
    WeatherForecast weatherforecast = (WeatherForecast) obj;
    // Compares the fields in tag order and returns false at the first unequal one.
    return JceUtil.equals(date, weatherforecast.date) && JceUtil.equals(bWea, weatherforecast.bWea) &&
        JceUtil.equals(eWea, weatherforecast.eWea) && JceUtil.equals(bWd, weatherforecast.bWd) &&
        JceUtil.equals(eWd, weatherforecast.eWd) && JceUtil.equals(bWs, weatherforecast.bWs) &&
        JceUtil.equals(eWs, weatherforecast.eWs) && JceUtil.equals(tMax, weatherforecast.tMax) &&
        JceUtil.equals(tMin, weatherforecast.tMin);
  }

  @Override
  public Object clone() {
    Object obj = null;
    try {
      // Delegates to the inherited clone; if cloning is unsupported and assertions are disabled,
      // null is returned.
      obj = super.clone();
    } catch (CloneNotSupportedException clonenotsupportedexception) {
      assert false;
    }
    return obj;
  }

  /**
   * Each setter reassigns the declared default, so a new forecast has date 0 and eight empty
   * strings.
   */
  public WeatherForecast() {
    setDate(date);
    setBWea(bWea);
    setEWea(eWea);
    setBWd(bWd);
    setEWd(eWd);
    setBWs(bWs);
    setEWs(eWs);
    setTMax(tMax);
    setTMin(tMin);
  }
}
