/*
 * Stand-in for the weather struct of an outside weather library (not served by any registry
 * here): the fields the widget reads and stores, filled by WeatherClient from the weather host.
 */
package com.qq.info.iphone;

public class Weather {
  public int cityId;
  public String cityName;
  public int category;
  /** The weather's kind; 1 is sunny, 0 means none. */
  public int meteorology;
  public int temperature;
  public int lowTemperature;
  public int highTemperature;
  public String description;
}
