/*
 * Turns a "yyyy-MM-dd" date into a Chinese "every <weekday>" label, using the Calendar weekday of
 * that date in the default time zone.
 */
package com.daldalio.android.z_tea.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ParseTimeUtils {

    public static String parseWeek(String time){   //把像2017-01-01 转化为 每周几
        String re_time = "";
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = sdf.parse(time);
            Calendar c=Calendar.getInstance();
            c.setTime(d);

            // Calendar numbers Sunday as 1 and Saturday as 7, so a Sunday date lands in case 1 and
            // gives 每周日.
            int i = c.get(Calendar.DAY_OF_WEEK);
            switch(i){
                case 1:{
                    re_time = "每周日";
                    break;
                }
                case 2:{
                    re_time = "每周一";
                    break;
                }
                case 3:{
                    re_time = "每周二";
                    break;
                }
                case 4:{
                    re_time = "每周三";
                    break;
                }
                case 5:{
                    re_time = "每周四";
                    break;
                }
                case 6:{
                    re_time = "每周五";
                    break;
                }
                case 7:{
                    re_time = "每周六";
                    break;
                }
            }

        } catch (ParseException e) {
            // Text that cannot be parsed is logged, and the method returns the empty string.
            e.printStackTrace();
        }

        return re_time;
    }
}
