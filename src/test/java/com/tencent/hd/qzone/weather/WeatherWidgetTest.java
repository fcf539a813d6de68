/*
 * Drives the main window's weather widget under Robolectric after a login made through
 * LoginJobsTest.openMain. The GPS provider is enabled before the window opens, and locate gives
 * the geocoder one address and then simulates a fix, so the widget looks up weather for that
 * locality. Each test reads the widget's views through text and image. It also inspects the shadow
 * alarm manager for the refresh or retry the widget schedules, and the weather preferences the
 * widget writes. Order matters in start: the location shadow is set up before the window exists,
 * and the widget instance and the alarm shadow are taken after it.
 */
package com.tencent.hd.qzone.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.tencent.hd.qzone.Host;
import com.tencent.hd.qzone.LoginJobsTest;
import com.tencent.hd.qzone.QZoneMainActivity;
import com.tencent.hd.qzone.R;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/** J32: the weather widget of the main window after a login: located city, city chooser, the 6-hour alarm and the retries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class WeatherWidgetTest {

  /**
   * Opened anew for each test and destroyed in stop, so every test starts from a freshly built
   * main window.
   */
  private ActivityController<QZoneMainActivity> controller;
  private QZoneMainActivity main;
  /**
   * The tests read and even set its failureCount, and reach into its lbsEngine, directly rather
   * than through views.
   */
  private WeatherWidget widget;
  private ShadowAlarmManager alarms;
  private ShadowLocationManager locations;

  /** The host's part: GPS is on and has no fix yet, so the widget of the main window waits for one. */
  @Before
  public void start() throws Exception {
    // Done before openMain starts the widget, so the widget's location request finds the provider
    // already enabled.
    locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
    locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    controller = LoginJobsTest.openMain("10001", "qzone-pass");
    main = controller.get();
    widget = WeatherWidget.getInstance();
    // peekNextScheduledAlarm on this shadow shows the next refresh or retry that the widget has
    // set.
    alarms = shadowOf(main.getSystemService(AlarmManager.class));
  }

  @After
  public void stop() {
    controller.destroy();
  }

  /** The fix comes, at a place that the geocoder names as the city. */
  private void locate(String city) {
    Address address = new Address(Locale.CHINA);
    address.setLocality(city);
    // The geocoder is private to the widget's location engine, so it is reached by reflection; its
    // shadow answers reverse lookups with this one address, whose locality becomes the city shown.
    shadowOf((Geocoder) ReflectionHelpers.getField(widget.lbsEngine, "geocoder")).setFromLocation(List.of(address));
    // Any coordinate would do, since the city comes from the geocoder's canned answer and not from
    // these numbers.
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(30.27);
    fix.setLongitude(120.15);
    locations.simulateLocation(fix);
  }

  private String text(int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  private int image(int id) {
    // getCreatedFromResId gives the drawable's resource id, so icon and digit checks compare
    // against R.drawable ids rather than pixels.
    return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  @Test
  public void theLocatedCitysWeatherShowsAndTheAlarmRefreshesItIn6Hours() throws Exception {
    locate("杭州");
    Host.await(() -> "杭州".equals(text(R.id.weather_city)));
    // Each temperature is drawn as a tens image and a units image: a high of 12 shows as digit_1
    // then digit_2, and a low of 5 as digit_0 then digit_5.
    assertEquals("阴", text(R.id.weather_description));
    assertEquals(R.drawable.weather_overcast, image(R.id.weather_icon));
    assertEquals(R.drawable.weather_digit_1, image(R.id.weather_high_tens));
    assertEquals(R.drawable.weather_digit_2, image(R.id.weather_high_units));
    assertEquals(R.drawable.weather_digit_0, image(R.id.weather_low_tens));
    assertEquals(R.drawable.weather_digit_5, image(R.id.weather_low_units));

    ShadowAlarmManager.ScheduledAlarm refresh = alarms.peekNextScheduledAlarm();
    // The refresh must fall 6 h, which is 21,600,000 ms, after now, with 1 s of slack for the time
    // spent since it was set.
    assertEquals(6 * 3600000L, refresh.triggerAtTime - System.currentTimeMillis(), 1000);
    SharedPreferences saved = main.getSharedPreferences("weather", 0);
    // Defaults to 0 when no fetch has succeeded yet.
    long fetched = saved.getLong("last_success_download_weatherinfo_time", 0);
    // Sleeping 5 ms keeps a refetch from landing in the same millisecond, which would leave the
    // saved time equal and stall the await below.
    Thread.sleep(5);
    // A new fetch can be seen only as a later success time, so firing the alarm must be followed
    // by that change.
    alarms.fireAlarm(refresh);
    Host.await(() -> saved.getLong("last_success_download_weatherinfo_time", 0) > fetched);
  }

  @Test
  public void aCityPickedInTheChooserShowsItsWeatherAndIsKept() throws Exception {
    widget.findViewById(R.id.weather_root).performClick();
    WeatherCitySettingView chooser = widget.findViewById(R.id.weather_city_setting);
    assertEquals(View.VISIBLE, chooser.getVisibility());
    // The chooser's children are taken by position: child 0 is the back view and child 1 is the
    // list.
    ListView list = (ListView) chooser.getChildAt(1);
    View back = chooser.getChildAt(0);
    // Picking position 4 in the province list swaps the list to that province's cities and makes
    // the back view appear.
    list.performItemClick(null, 4, 4); // 广东: its cities
    assertEquals("广州", list.getAdapter().getItem(0));
    assertEquals(View.VISIBLE, back.getVisibility());
    // Back returns the list to the provinces, checked by its first entry.
    back.performClick();
    assertEquals("北京", list.getAdapter().getItem(0));
    // Reopening the same province and picking its first city closes the chooser and starts a fetch
    // for that city.
    list.performItemClick(null, 4, 4);
    list.performItemClick(null, 0, 0); // 广州
    assertEquals(View.GONE, chooser.getVisibility());
    Host.await(() -> "广州".equals(text(R.id.weather_city)));
    assertEquals("小雨", text(R.id.weather_description));
    SharedPreferences saved = main.getSharedPreferences("weather", 0);
    // The pick is written to the weather preferences as well as shown, together with the flag
    // last_city_is_setting.
    assertEquals("广州", saved.getString("weather_city_name", null));
    assertTrue(saved.getBoolean("last_city_is_setting", false));
  }

  @Test
  public void aFailedFetchRetriesIn6MinutesOrWithTheNetworkUntilTheTenthFailure() throws Exception {
    locate("拉萨"); // a city the weather host doesn't know
    // The fetch for that city gets no weather answer and counts as the first failure.
    Host.await(() -> widget.failureCount == 1);
    // A connectivity broadcast triggers an immediate retry, which fails again and raises the count
    // to 2.
    main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // a network came back
    Host.await(() -> widget.failureCount == 2);
    ShadowAlarmManager.ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
    // After that failure the next retry is due in 6 minutes, which is 360,000 ms, within 1 s.
    assertEquals(360000L, retry.triggerAtTime - System.currentTimeMillis(), 1000);
    // Setting the count directly makes the alarm's retry the tenth failure without waiting through
    // nine real ones.
    widget.failureCount = 9; // as after nine failures
    alarms.fireAlarm(retry);
    Host.await(() -> widget.failureCount >= 10);
    Host.settle();
    // Once ten failures are reached and pending work has settled, no further alarm may be left
    // scheduled.
    assertNull(alarms.peekNextScheduledAlarm());
  }
}
