/*
 * Formats and parses dates for display: current date and time strings, millisecond timestamps to
 * text, minute offsets, relative "time ago" labels and Chinese weekday names. Each method builds
 * its own SimpleDateFormat and uses the default time zone. Parse failures are caught and give ""
 * or 0. Null or empty timestamp strings give null or -1, while non-numeric ones throw
 * NumberFormatException from Long.parseLong.
 */
package com.daldalio.android.z_tea.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtils {

    public static String getDateDay(){
        Date dt=new Date();
        SimpleDateFormat matter1=new SimpleDateFormat("yyyy-MM-dd");
        String ss=matter1.format(dt);
        return ss;
    }
    public static String getTime(){
        Date dt=new Date();
        SimpleDateFormat matter1=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String ss=matter1.format(dt);
        return ss;
    }
    public static boolean isHavePoint(String value){
        // matches() must consume the whole text, so "3.14" and "-3.14" pass while "3", "3." and
        // ".5" fail; digits are required on both sides of the point.
        Pattern   pattern   =   Pattern.compile("\\d+\\.\\d+$|-\\d+\\.\\d+$");
        Matcher   isNum   =   pattern.matcher(value);
        return isNum.matches();
    }

    public static String getHoursAndMinutes(long currentTime,int munites){
        // Minutes become milliseconds before the add: 30 minutes adds 1,800,000 ms, so a time of
        // 10:45:00 formats as 11:15:00.
        Date date = new Date(currentTime+munites*60*1000);
        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }
    public static String getDate(long currentTime){
        Date date = new Date(currentTime);
        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(date);
    }
    public static String getYearAndMonth(long currentTime){
        Date date = new Date(currentTime);
        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy年MM月");
        return dateFormat.format(date);
    }

    /**
     * 根据时间（分钟）获取时间
     * @param date  需要加减的时间时间
     * @param minutes 加减的时间（分钟）
     * @return      返回的时间
     */
    public static String fromDateToDateByMinutes(String date,int minutes){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result="";

        try {
            // Adds the offset and reformats through getDate in the same pattern. For example,
            // 23:50 plus 20 minutes gives 00:10 on the next day, and a negative count moves back.
            // Unparseable input returns "".
            long ss=(sdf.parse(date)).getTime()+minutes*1000*60;
            result=getDate(ss);
        }catch (Exception e){
        }

        return result;
    }

    public static String dateToSecond(String date)
    {
        String result = "";

        // Expects twelve digits from year through minute with no separators. The result is the
        // epoch time in milliseconds as decimal text, not seconds, or "" on failure.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        try {
            long millionSeconds = format.parse(date).getTime();
            result = millionSeconds + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    //根据时间差返回：xx小时前，xx分钟前，刚刚
    public static String getMinutesOrDays(long nowCurrent, long creatCurrent){//传进现在的时间和创建的时间
        String result="";
        // Both arguments are epoch milliseconds. A creation time later than now gives a negative
        // difference, which falls into the 刚刚 branch.
        long diff=nowCurrent-creatCurrent;
        try{
            long minutes=diff/(60*1000);
            if(minutes<1){
                result="刚刚";
            }else if(minutes>=1 &&  minutes<60){
                result=minutes+"分钟前";
            }else if(minutes>=60&&minutes<24*60){
                // Whole hours are truncated: 90 minutes gives 1小时前 and 1439 minutes gives 23小时前.
                // From 1440 minutes on, the creation time itself is shown as yyyy-MM-dd HH:mm:ss.
                result=(minutes/60)+"小时前";
            }else{
                result=getHoursAndMinutes(creatCurrent,0);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据时间戳获取周几
     */
    public static String getDayOfWeek(String secondTime){
        Calendar cal=Calendar.getInstance();
        if(secondTime!=null && !secondTime.equals("")){
            // Despite the parameter name, the text is read as epoch milliseconds; non-numeric text
            // throws NumberFormatException.
            cal.setTime(new Date(Long.parseLong(secondTime)));
            return getWeekDay(cal.get(Calendar.DAY_OF_WEEK));
        }else{
            return null;
        }

    }

    /**
     * 把用1-7数值表示的星期返回成周日到周六的形式
     */

    public static String getWeekDay(int num){
        String weekday="";
        // Uses Calendar numbering, 1 for Sunday to 7 for Saturday; any other number gives the
        // empty string.
        switch (num){
            case 1:weekday="周日";break;
            case 2:weekday="周一";break;
            case 3:weekday="周二";break;
            case 4:weekday="周三";break;
            case 5:weekday="周四";break;
            case 6:weekday="周五";break;
            case 7:weekday="周六";break;
        }
        return weekday;
    }
    /**
     * 根据日期返回周几
     */
    public static String getWeekByData(String data){
        // dayForWeek counts Monday as 1 and Sunday as 7, so this switch differs from getWeekDay. A
        // parse failure yields 0 and therefore the empty string.
        int week=dayForWeek(data);
        String result="";
        switch (week) {
            case 1:
                result="周一";
                break;
            case 2:
                result="周二";
                break;
            case 3:
                result="周三";
                break;
            case 4:
                result="周四";
                break;
            case 5:
                result="周五";
                break;
            case 6:
                result="周六";
                break;
            case 7:
                result="周日";
                break;
        }
        return result;
    }
    //获取日期在所在周的序号（周一为1，周日为7）
    public static int dayForWeek(String pTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int dayForWeek = 0;
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
            // Shifts Calendar's Sunday-first numbering: Sunday (1) becomes 7 and Monday (2)
            // becomes 1.
            if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                dayForWeek = 7;
            } else {
                dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayForWeek;
    }
    /**
     * 根据时间戳获取日
     */
    public static int getDayOfMonth(String scondTime){
        Calendar cal=Calendar.getInstance();
        if(scondTime!=null && !scondTime.equals("")){
            cal.setTime(new Date(Long.parseLong(scondTime)));
            return cal.get(Calendar.DAY_OF_MONTH);
        }else{
            // -1 marks a missing timestamp, since a real day of month is 1 to 31.
            return -1;
        }

    }

    /**
     * 将时间字符串转换成时间戳
     */
    public static long getCurrentTime(String str){

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long millionSeconds =0;
        try {
            // DateFormat.parse reads from the start of the text and may leave trailing text
            // unread. A failure leaves the result at 0, the epoch.
            millionSeconds = sdf.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millionSeconds;
    }
}
