// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK): a marker picture.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
