// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK): the map shown by a MapView. Nothing is
// drawn, so overlays and status changes are taken and dropped.
package com.baidu.mapapi.map;

public class BaiduMap {

    public void addOverlay(OverlayOptions options) {
    }

    public void clear() {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }
}
