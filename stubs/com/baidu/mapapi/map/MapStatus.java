// Stand-in for com.baidu.mapapi.map.MapStatus (Baidu map SDK): how close the map looks.
package com.baidu.mapapi.map;

public final class MapStatus {

    public static final class Builder {

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
