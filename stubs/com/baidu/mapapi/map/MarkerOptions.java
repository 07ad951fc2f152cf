// Stand-in for com.baidu.mapapi.map.MarkerOptions (Baidu map SDK): a marker at a point. Nothing is
// drawn, so it holds nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
