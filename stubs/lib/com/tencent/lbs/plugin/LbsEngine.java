/*
 * Stand-in for the location SDK's engine (an outside library no registry serves): the position
 * comes from Android's LocationManager (the last fix, else the next one within the given seconds)
 * and its address from Android's Geocoder. The app id and key are not checked.
 */
package com.tencent.lbs.plugin;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbs.plugin.model.AddressData;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LbsEngine {
  private final LocationManager locationManager;
  private final Geocoder geocoder;
  private final LbsNotification notification;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private boolean gpsEnabled;
  private Location location;
  private LocationListener listener;

  public LbsEngine(Context context, LbsNotification notification, String appId, String key) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    geocoder = new Geocoder(context, Locale.CHINA);
    this.notification = notification;
  }

  public void setGpsEnabled(boolean enabled) {
    gpsEnabled = enabled;
  }

  /** Answers onLocationNotification: 1 once there is a fix, 0 when none came within the seconds. */
  public void startLocation(int timeoutSeconds) {
    release();
    String provider = gpsEnabled && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    location = locationManager.getLastKnownLocation(provider);
    if (location != null) {
      notification.onLocationNotification(1);
      return;
    }
    final LocationListener waiting = new LocationListener() {
      @Override
      public void onLocationChanged(Location fix) {
        release();
        location = fix;
        notification.onLocationNotification(1);
      }
    };
    listener = waiting;
    locationManager.requestLocationUpdates(provider, 0, 0, waiting, Looper.getMainLooper());
    handler.postDelayed(() -> {
      if (listener == waiting) {
        release();
        notification.onLocationNotification(0);
      }
    }, timeoutSeconds * 1000L);
  }

  /** The address of the fix, looked up on a thread of its own. */
  public void requestCurPosition(final int requestType, String userId, int options) {
    final Location fix = location;
    new Thread("LbsEngine") {
      @Override
      public void run() {
        try {
          List<Address> found = fix == null ? null : geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
          if (found == null || found.isEmpty()) {
            notification.onResponseError(requestType, 1, "no address for the position");
          } else {
            notification.onResponseCurPosition(requestType, new AddressData(found.get(0)));
          }
        } catch (IOException e) {
          notification.onResponseError(requestType, 2, e.getMessage());
        }
      }
    }.start();
  }

  public void release() {
    if (listener != null) {
      locationManager.removeUpdates(listener);
      listener = null;
    }
  }
}
