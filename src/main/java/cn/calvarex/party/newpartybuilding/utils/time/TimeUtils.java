/*
 * Turns timestamps into short Chinese relative-time text and tests them against the current clock.
 * Each String method parses "yyyy-MM-dd HH:mm:ss" with a local formatter and subtracts the parsed
 * milliseconds from now. A parse failure prints its stack trace and yields null or false.
 */
package cn.calvarex.party.newpartybuilding.utils.time;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    private final static long minute = 60 * 1000;// 1分钟
    private final static long hour = 60 * minute;// 1小时
    private final static long day = 24 * hour;// 1天
    /**
     * A month is fixed at 31 days, regardless of the calendar month.
     */
    private final static long month = 31 * day;// 月
    private final static long year = 12 * month;// 年

    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }


        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        // Anything older than 31 days gives an empty string. A future date gives a negative diff
        // and falls through to "刚刚".
        if (diff > month) {
            return "";
        }
        if (diff > day) {
            // Integer division floors, so 50 hours gives 2天前.
            r = (diff / day);
            return r + "天前";
        }
        if (r == 0) {
            if (diff > hour) {
                r = (diff / hour);
                return r + "小时前";
            }
        }
        if (r == 0) {
            if (diff > minute) {
                r = (diff / minute);
                return r + "分钟前";
            }
        }
        return "刚刚";
    }

    /**
     * @param date
     * @return 相对时间文本，超过一个月时返回原字符串，解析失败返回 null
     */
    public static String getTimeFormatText(String date) {
        if (date == null) {
            return null;
        }
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = simpleDateFormat.parse(date);
            String timeFormatText = getTimeFormatText(date1);
            // The empty result for dates past a month maps back to the caller's original string.
            return TextUtils.equals("", timeFormatText) ? date : timeFormatText;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param date
     * @return true 在1天内
     */
    public static boolean getTimeLeftFromNow(String date) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = simpleDateFormat.parse(date);
            long diff = new Date().getTime() - date1.getTime();
            // The absolute value makes the window symmetric, so a time 23 hours ahead also counts
            // as within a day.
            long r = Math.abs(diff);
            if (r / day < 1) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param date
     * @return true 早于当前时间
     */
    public static boolean getTimeBeforeNow(String date) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = simpleDateFormat.parse(date);
            long diff = new Date().getTime() - date1.getTime();
            // A time equal to now gives diff 0, so it returns false.
            if (diff > 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
