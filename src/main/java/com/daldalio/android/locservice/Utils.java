/*
 * Declares three coordinate-type string constants and EARTH_WEIGHT, a non-final public array of
 * five ascending floats.
 */
package com.daldalio.android.locservice;

public class Utils {
    /**
     * 定位坐标类型
     */
    public static final String CoorType_BD09MC = "bd09"; // bd09 百度墨卡托
    public static final String CoorType_BD09LL = "bd09ll"; //bd09ll 百度经纬度
    public static final String CoorType_GCJ02 = "gcj02";  // 国测局坐标

   public static float[] EARTH_WEIGHT = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};

}
