// Stand-in for com.baidu.location.LocationClient (Baidu location SDK). The device's position comes
// from a setting: the system property "baidu.location" = "lat,lng,city,cityCode". start() reports it
// once to the registered listeners on the main looper as a network location (type 161); when the
// setting is missing or malformed it reports a failed location (type 62, no city).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = configured();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        main.removeCallbacks(report);
        main.post(report);
    }

    public void stop() {
        main.removeCallbacks(report);
    }

    static BDLocation configured() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty("baidu.location");
        String[] parts = setting == null ? new String[0] : setting.split(",");
        if (parts.length == 4) {
            try {
                location.latitude = Double.parseDouble(parts[0].trim());
                location.longitude = Double.parseDouble(parts[1].trim());
                location.city = parts[2].trim();
                location.cityCode = parts[3].trim();
                location.locType = BDLocation.TypeNetWorkLocation;
            } catch (NumberFormatException e) {
                location = new BDLocation();
            }
        }
        return location;
    }
}
