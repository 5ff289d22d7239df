// Stand-in for the receipt platform: dates as yyyyMMdd and times as HHmmss.
package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

public class LocalDateUtil {
    public static String formatDate(LocalDate date) {
        return formatDate(date, "yyyyMMdd");
    }

    public static String formatDate(LocalDate date, String pattern) {
        return date.format(DateTimeFormatter.ofPattern(pattern));
    }

    public static LocalDate parserDate(String text) {
        return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
    }

    public static String formatLocalTime(LocalTime time) {
        return time.format(DateTimeFormatter.ofPattern("HHmmss"));
    }
}
