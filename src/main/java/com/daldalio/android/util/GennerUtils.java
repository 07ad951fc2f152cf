/*
 * Static helpers for screen units, phone number checks and the date text used by course and order
 * screens. The date methods build a new SimpleDateFormat on each call, in the default time zone,
 * and turn parse failures into a fallback value instead of throwing. toDate and getDateByStr2 feed
 * the weekday and day-count methods.
 */
package com.daldalio.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldalio.android.R;
import com.daldalio.android.bean.OrderInfo;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 通用工具: 尺寸换算, 手机号校验, 日期与星期的转换
 */
public class GennerUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** 下标 1..7 对应 周一..周日 */
    private static final String[] WEEK_NUM = {"", "一", "二", "三", "四", "五", "六", "日"};
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, so 1dp at
        // density 2.75 gives 3.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** 11位, 1开头, 第二位3-9 */
    public static boolean isMobileNO(String mobile) {
        // matches() needs the whole string to fit, so spaces or a country prefix fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** 当前时间 yyyyMMddHHmm */
    public static String getdate() {
        return format("yyyyMMddHHmm", new Date());
    }

    /** 课时序号: 一位数前补 0, seq 3 为 "第03课时", seq 12 为 "第12课时" */
    public static String lessonSeq(String seq) {
        String text = String.valueOf(seq);
        // Only one-character text gets the leading 0; longer text is used as given.
        return "第" + (text.length() < 2 ? "0" : "") + text + "课时";
    }

    /** 每周一次课: 开课日期 yyyy-MM-dd 之后第 weeks 周的同一天 */
    public static String getdate(String date, int weeks) {
        Date d = getDateByStr2(date);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Negative weeks move backwards; a start date that cannot be parsed gives an empty string.
        c.add(Calendar.DATE, 7 * weeks);
        return format("yyyy-MM-dd", c.getTime());
    }

    /** 今天 yyyy-MM-dd */
    public static String getdateday() {
        return format("yyyy-MM-dd", new Date());
    }

    /** 毫秒数转 yyyy-MM-dd; 已是日期文本时取其日期部分 */
    public static String secmoveday(String time) {
        if (time == null) {
            return "";
        }
        Date d = toDate(time);
        // Text that parses neither way is returned unchanged.
        return d == null ? time : format("yyyy-MM-dd", d);
    }

    /** yyyy-MM-dd 转 Date, 无法解析时为 null */
    public static Date getDateByStr2(String date) {
        try {
            // parse reads only the leading date, so trailing time text is accepted and dropped.
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /** 毫秒数或以 yyyy-MM-dd 开头的文本 */
    private static Date toDate(String time) {
        // Eleven or more digits count as milliseconds; shorter numbers go to the date pattern.
        if (time.trim().matches("\\d{11,}")) {
            return new Date(Long.parseLong(time.trim()));
        }
        return getDateByStr2(time);
    }

    /** Calendar.DAY_OF_WEEK (1=周日), 无法解析时为 0 */
    public static int getDayofweek(String date) {
        Date d = getDateByStr2(date);
        if (d == null) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** Calendar.DAY_OF_WEEK 转 "周X" */
    public static String getweekday(int dayOfWeek) {
        // The index is dayOfWeek - 1 because Calendar.SUNDAY is 1, so 2 gives 周一; values out of
        // range give an empty string.
        return dayOfWeek >= 1 && dayOfWeek <= 7 ? WEEK_DAYS[dayOfWeek - 1] : "";
    }

    /** 毫秒数或日期文本的 "周X", 无法解析时为 null */
    public static String getDayOfweek(String time) {
        if (time == null || toDate(time) == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(toDate(time));
        return getweekday(c.get(Calendar.DAY_OF_WEEK));
    }

    /** 星期编号 "1".."7" (7为周日) 转 "一".."日" */
    public static String getweek(String week) {
        try {
            // Index 0 is an empty entry so that "1".."7" map directly; other numbers and
            // non-numbers fall to the catch and give an empty string.
            return WEEK_NUM[Integer.parseInt(week.trim())];
        } catch (Exception e) {
            return "";
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" 转 "周一 09:00 2024-03-04" */
    public static String parseCourseTime(String time) {
        try {
            // The pattern stops at minutes, so seconds in the text are ignored; text that fails to
            // parse is returned as it came, or as an empty string for null.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return getweekday(c.get(Calendar.DAY_OF_WEEK)) + " " + format("HH:mm", d) + " " + format("yyyy-MM-dd", d);
        } catch (Exception e) {
            return time == null ? "" : time;
        }
    }

    /** 当前时间已超过结束时间时返回true, 时间无法解析时也返回true */
    public static boolean isShowTime(String endTime) {
        try {
            // The end time is read in the device time zone.
            return System.currentTimeMillis() > new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime).getTime();
        } catch (Exception e) {
            return true;
        }
    }

    /** fromTime 比 toTime 晚几天 (yyyy-MM-dd), 无法解析时为 -1 */
    public static int daytime(String fromTime, String toTime) {
        return days(getDateByStr2(fromTime), getDateByStr2(toTime));
    }

    /** 同 daytime, 参数为去掉分隔符的 yyyyMMdd... */
    public static int day(String fromTime, String toTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            // Only the first eight characters are read, so getdate() output in yyyyMMddHHmm works;
            // shorter text ends in -1.
            return days(sdf.parse(fromTime.substring(0, 8)), sdf.parse(toTime.substring(0, 8)));
        } catch (Exception e) {
            return -1;
        }
    }

    private static int days(Date from, Date to) {
        if (from == null || to == null) {
            return -1;
        }
        // Rounding keeps days whole across a daylight-saving shift, so 71 hours between midnights
        // count as 3 days; a later from gives a positive count.
        return (int) Math.round((from.getTime() - to.getTime()) / (double) DAY);
    }

    /** 只保留数字 */
    public static String delet(String str) {
        return str.replaceAll("[^0-9]", "");
    }

    /** 只保留数字, 小数点和 "*" ("价格*数量") */
    public static String deletText(String str) {
        // For example "¥12.50*2" becomes "12.50*2".
        return str.replaceAll("[^0-9.*]", "");
    }

    public static String replace(String str, String oldStr, String newStr) {
        return str == null ? null : str.replace(oldStr, newStr);
    }

    /** 一对一课程的上课地址: 有服务器地址时用之, 否则为通用说明 */
    public static String getTypeStr(Context context, String type, OrderInfo info) {
        String addressText = "";
        // Types 1 and 3 use the discussed address and type 2 the course's student address; any
        // other type gives an empty string.
        switch (type) {
            case "1":
                addressText = info.getAddressDiscuss() != null ? info.getAddressDiscuss() : context.getString(R.string.teacher_to_dorll);
                break;
            case "2":
                addressText = info.getCourse().getAddressStudentV() != null ? info.getCourse().getAddressStudentV() : context.getString(R.string.student_to_dorll);
                break;
            case "3":
                addressText = info.getAddressDiscuss() != null ? info.getAddressDiscuss() : context.getString(R.string.yueding_place);
                break;
        }
        return addressText;
    }

    /** 读取本地文件或网络图片 (须在子线程调用), 失败时为 null */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        if (url == null) {
            return null;
        }
        // Anything that does not start with http, https included, is read as a local file path.
        if (!url.startsWith("http")) {
            return BitmapFactory.decodeFile(url);
        }
        try {
            // openStream does network work, which the platform rejects on the main thread; that
            // error lands in the catch and gives null.
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
