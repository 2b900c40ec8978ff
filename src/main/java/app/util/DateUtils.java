package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("unused")
public final class DateUtils {

    public static String monthDayPattern = "MM-dd";

    public static String formatTimestamp(long timestamp) {
        String format = (isToday(timestamp)) ? "HH:mm" : "MM/dd HH:mm";
        // A new formatter is built per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        return sdf.format(new Date(timestamp));
    }


    public static String formatDate(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        return sdf.format(time);
    }

    public static String formatMmSs(Long duration) {
        long minute = duration / 60 % 60;
        long second = duration % 60;
        // Minutes wrap at 60, so hours are dropped: 3725 seconds gives "02:05". A null duration
        // throws on unboxing.
        String mm = minute == 0 ? "00" : (minute <= 9 ? ("0" + minute) : ("" + minute));
        String ss = second == 0 ? "00" : (second <= 9 ? ("0" + second) : ("" + second));
        return mm + ":" + ss;
    }

    public static int getDayOfWeek(long timestamp) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static boolean isToday(long time) {
        return isSameDate(time, DateUtils.datePattern);
    }

    public static boolean isSameWeek(long timestamp) {
        Calendar now = Calendar.getInstance(Locale.US);
        Calendar old = Calendar.getInstance(Locale.US);
        now.setTimeInMillis(System.currentTimeMillis());
        old.setTimeInMillis(timestamp);
        // Times less than eight days apart (a week with a clock change is an hour over seven)
        // with the same week number are in the same week, also across New Year; the same number a
        // year apart is not.
        return Math.abs(now.getTimeInMillis() - timestamp) < 8 * 86400 * 1000L
                && now.get(Calendar.WEEK_OF_YEAR) == old.get(Calendar.WEEK_OF_YEAR);
    }

    public static boolean isSameYear(long timestamp) {
        Calendar now = Calendar.getInstance(Locale.US);
        Calendar old = Calendar.getInstance(Locale.US);
        now.setTimeInMillis(System.currentTimeMillis());
        old.setTimeInMillis(timestamp);
        return now.get(Calendar.YEAR) == old.get(Calendar.YEAR);
    }


    public static boolean isYesterday(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.datePattern, Locale.US);
        // Both values are reparsed to local midnight, so only whole days are compared.
        String today = sdf.format(System.currentTimeMillis());
        String otherDay = sdf.format(time);
        try {
            Date date1 = sdf.parse(today);
            Date date2 = sdf.parse(otherDay);
            long intervalMilli = date1.getTime() - date2.getTime();
            // True when the given day is one calendar day before today, which is 23 to 25 hours
            // across a daylight-saving change. Later days give a non-positive interval.
            return intervalMilli > 0 && intervalMilli <= (25 * 3600 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSameDate(long timestamp, String pattern) {
        // Equal formatted strings mean the same period at that pattern's resolution, in the
        // default time zone.
        return formatDate(timestamp, pattern).equals(formatDate(System.currentTimeMillis(), pattern));
    }

    public static String datePattern = "yyyy-MM-dd";
}
