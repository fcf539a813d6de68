/*
 * Stand-in for the location SDK's engine (outside library, not served by any registry here): the
 * members the photo upload calls, read from Android's own TelephonyManager (serving cell),
 * WifiManager (last scan) and LocationManager (last known fix).
 */
package com.tencent.qq.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

public class LocationEngine {

  private final Context context;

  public LocationEngine(Context context) {
    this.context = context;
  }

  private TelephonyManager telephony() {
    return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  /** The operator's "mcc mnc" digits, split at 3; -1 when there is no operator. */
  private int operatorPart(boolean mcc) {
    String operator = telephony().getNetworkOperator();
    if (operator == null || operator.length() < 4) {
      return -1;
    }
    return Integer.parseInt(mcc ? operator.substring(0, 3) : operator.substring(3));
  }

  public int getMcc() {
    return operatorPart(true);
  }

  public int getMnc() {
    return operatorPart(false);
  }

  private GsmCellLocation cell() {
    Object cell = telephony().getCellLocation();
    return cell instanceof GsmCellLocation ? (GsmCellLocation) cell : new GsmCellLocation();
  }

  public int getLac() {
    return cell().getLac();
  }

  public int getCellId() {
    return cell().getCid();
  }

  public List<WifiInfo> getWifiList() {
    List<WifiInfo> list = new ArrayList<WifiInfo>();
    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    List<ScanResult> results = wifi.getScanResults();
    if (results != null) {
      for (ScanResult result : results) {
        list.add(new WifiInfo(result.BSSID));
      }
    }
    return list;
  }

  private Location fix() {
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
  }

  public double getLatitude() {
    Location fix = fix();
    return fix == null ? 0 : fix.getLatitude();
  }

  public double getLongitude() {
    Location fix = fix();
    return fix == null ? 0 : fix.getLongitude();
  }

  public double getAltitude() {
    Location fix = fix();
    return fix == null ? 0 : fix.getAltitude();
  }
}
