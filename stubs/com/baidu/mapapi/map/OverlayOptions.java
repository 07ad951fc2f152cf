// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK): something to put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
