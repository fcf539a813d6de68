/*
 * Stand-in for the location SDK's address answer (an outside library no registry serves): the
 * city of an address that Android's Geocoder gives.
 */
package com.tencent.lbs.plugin.model;

import android.location.Address;

public class AddressData {
  private final Address address;

  public AddressData(Address address) {
    this.address = address;
  }

  public String getCity() {
    return address.getLocality() != null ? address.getLocality() : address.getAdminArea();
  }
}
