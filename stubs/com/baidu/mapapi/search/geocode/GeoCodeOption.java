// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeOption (Baidu map SDK): an address to look up.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String address;

    public GeoCodeOption city(String city) {
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
