// Stand-in for com.baidu.location.BDLocation (Baidu location SDK): a located point and its city.
// getLocType() tells success (61 GPS, 161 network) from failure (62: no location could be had).
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    double latitude = 4.9E-324;
    double longitude = 4.9E-324;
    String city;
    String cityCode;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
