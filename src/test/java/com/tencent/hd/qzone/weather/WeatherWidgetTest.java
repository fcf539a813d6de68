package com.tencent.hd.qzone.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/** J32: the weather widget: located city, city chooser, the 6-hour alarm and the retries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class WeatherWidgetTest {

  private Backend backend;
  private Activity activity;
  private ShadowAlarmManager alarms;

  @Before
  public void start() throws Exception {
    backend = Backend.start();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    LoginData.getInstance().setUin(10001);
    alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(30.27);
    fix.setLongitude(120.15);
    shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
  }

  @After
  public void stop() {
    WeatherWidget.getInstance().destroy();
    backend.stop();
  }

  /** A new widget (its first fetch queued) whose position the geocoder names as the city. */
  private WeatherWidget widget(String city) {
    WeatherWidget widget = new WeatherWidget(activity);
    Address address = new Address(Locale.CHINA);
    address.setLocality(city);
    shadowOf((Geocoder) ReflectionHelpers.getField(widget.lbsEngine, "geocoder")).setFromLocation(List.of(address));
    return widget;
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return;
      }
    }
    fail("waited 15 s");
  }

  private static String text(View widget, int id) {
    return ((TextView) widget.findViewById(id)).getText().toString();
  }

  private static int image(View widget, int id) {
    return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  @Test
  public void theLocatedCitysWeatherShowsAndTheAlarmRefreshesItIn6Hours() throws Exception {
    WeatherWidget widget = widget("杭州");
    await(() -> "杭州".equals(text(widget, R.id.weather_city)));
    assertEquals("阴", text(widget, R.id.weather_description));
    assertEquals(R.drawable.weather_overcast, image(widget, R.id.weather_icon));
    assertEquals(R.drawable.weather_digit_1, image(widget, R.id.weather_high_tens));
    assertEquals(R.drawable.weather_digit_2, image(widget, R.id.weather_high_units));
    assertEquals(R.drawable.weather_digit_0, image(widget, R.id.weather_low_tens));
    assertEquals(R.drawable.weather_digit_5, image(widget, R.id.weather_low_units));

    ShadowAlarmManager.ScheduledAlarm refresh = alarms.peekNextScheduledAlarm();
    assertEquals(6 * 3600000L, refresh.triggerAtTime - System.currentTimeMillis(), 1000);
    SharedPreferences saved = activity.getSharedPreferences("weather", 0);
    long fetched = saved.getLong("last_success_download_weatherinfo_time", 0);
    Thread.sleep(5);
    alarms.fireAlarm(refresh);
    await(() -> saved.getLong("last_success_download_weatherinfo_time", 0) > fetched);
  }

  @Test
  public void aCityPickedInTheChooserShowsItsWeatherAndIsKept() throws Exception {
    WeatherWidget widget = widget("杭州");
    await(() -> "杭州".equals(text(widget, R.id.weather_city)));
    widget.findViewById(R.id.weather_root).performClick();
    WeatherCitySettingView chooser = widget.findViewById(R.id.weather_city_setting);
    assertEquals(View.VISIBLE, chooser.getVisibility());
    ListView list = (ListView) chooser.getChildAt(1);
    View back = chooser.getChildAt(0);
    list.performItemClick(null, 4, 4); // 广东: its cities
    assertEquals("广州", list.getAdapter().getItem(0));
    assertEquals(View.VISIBLE, back.getVisibility());
    back.performClick();
    assertEquals("北京", list.getAdapter().getItem(0));
    list.performItemClick(null, 4, 4);
    list.performItemClick(null, 0, 0); // 广州
    assertEquals(View.GONE, chooser.getVisibility());
    await(() -> "广州".equals(text(widget, R.id.weather_city)));
    assertEquals("小雨", text(widget, R.id.weather_description));
    SharedPreferences saved = activity.getSharedPreferences("weather", 0);
    assertEquals("广州", saved.getString("weather_city_name", null));
    assertTrue(saved.getBoolean("last_city_is_setting", false));
  }

  @Test
  public void aFailedFetchRetriesIn6MinutesOrWithTheNetworkUntilTheTenthFailure() throws Exception {
    WeatherWidget widget = widget("拉萨"); // a city the weather host doesn't know
    await(() -> widget.failureCount == 1);
    activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // a network came back
    await(() -> widget.failureCount == 2);
    ShadowAlarmManager.ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
    assertEquals(360000L, retry.triggerAtTime - System.currentTimeMillis(), 1000);
    widget.failureCount = 9; // as after nine failures
    alarms.fireAlarm(retry);
    await(() -> widget.failureCount >= 10);
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(alarms.peekNextScheduledAlarm());
  }
}
