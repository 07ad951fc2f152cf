/*
 * Converts between a weekly timetable grid and server free-time records. getDealDates marks each
 * hour a record covers, and getSelectDate turns one cell back into weekday and hour-range text.
 * Both use FIRST_HOUR and the row * 7 + column layout.
 */
package com.daldalio.android.util;

import android.content.Context;

import com.daldalio.android.bean.FreeTimeInfo;

import java.util.List;

/**
 * 一对一授课时间表: 每行一个整点 (08:00 - 20:00, 共13行), 每列一天 (周一..周日),
 * 格子下标 = 行 * 7 + 列, 共 91 格
 */
public class CommonData {

    private static final int FIRST_HOUR = 8;
    private static final int HOURS = 13;

    public static String getStringByResId(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /** 服务器的空闲时间转为格子数据: -2 为已选, 0 为未选 */
    public static int[] getDealDates(List<FreeTimeInfo> infos) {
        int[] datas = new int[HOURS * 7];
        if (infos == null) {
            return datas;
        }
        for (FreeTimeInfo info : infos) {
            try {
                int week = Integer.parseInt(String.valueOf(info.getWeekday()).trim());
                int from = hour(String.valueOf(info.getStartTime()));
                // Minutes are dropped, and an end hour that is not after the start still marks one
                // hour, so "09:30" to "10:15" marks only the 9 o'clock cell.
                int to = Math.max(hour(String.valueOf(info.getEndTime())), from + 1);
                for (int h = from; h < to && week >= 1 && week <= 7; h++) {
                    // Weekday 3 from "09:00" to "11:00" marks cells 9 and 16; weekdays outside
                    // 1..7 and hours off the grid mark nothing.
                    int pos = (h - FIRST_HOUR) * 7 + week - 1;
                    if (pos >= 0 && pos < datas.length) {
                        datas[pos] = -2;
                    }
                }
            } catch (Exception e) {
                // A record that fails to parse is skipped, and the others are still marked.
                e.printStackTrace();
            }
        }
        return datas;
    }

    /** 格子下标转 "星期,开始,结束", 如 0 -> "1,08:00,09:00" */
    public static String getSelectDate(Integer pos) {
        // Cell 9 is row 1, column 2, which gives "3,09:00,10:00".
        int h = FIRST_HOUR + pos / 7;
        return (pos % 7 + 1) + "," + time(h) + "," + time(h + 1);
    }

    /** "HH:mm" 或 "yyyy-MM-dd HH:mm:ss" 的小时 */
    private static int hour(String time) {
        String t = time.trim();
        return Integer.parseInt(t.substring(t.lastIndexOf(' ') + 1).split(":")[0]);
    }

    private static String time(int hour) {
        return (hour < 10 ? "0" : "") + hour + ":00";
    }
}
