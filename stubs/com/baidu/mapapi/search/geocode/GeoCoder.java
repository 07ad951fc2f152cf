// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu map SDK). Every non-empty address is
// found at the configured point, the lat,lng of the system property "baidu.location"
// ("lat,lng,city,cityCode"); an empty address, or no usable setting, is RESULT_NOT_FOUND. The
// answer reaches the listener on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        result.address = option.address;
        LatLng point = configuredPoint();
        if (option.address == null || option.address.trim().length() == 0 || point == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = point;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static LatLng configuredPoint() {
        String setting = System.getProperty("baidu.location");
        String[] parts = setting == null ? new String[0] : setting.split(",");
        try {
            return parts.length >= 2 ? new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
