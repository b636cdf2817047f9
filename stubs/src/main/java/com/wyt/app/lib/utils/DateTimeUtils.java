// Stand-in for the maker's library com.wyt.app.lib: date formatting with named patterns.
package com.wyt.app.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public enum EnumDateFmt {
        yyyyMMdd("yyyy-MM-dd"),
        yyyyMMddHHmmss("yyyy-MM-dd HH:mm:ss");

        public final String pattern;

        EnumDateFmt(String pattern) {
            this.pattern = pattern;
        }
    }

    public static String dateToString(Date date, EnumDateFmt fmt) {
        return new SimpleDateFormat(fmt.pattern, Locale.CHINA).format(date);
    }

    /** Formats a time in milliseconds; null gives "". */
    public static String getStringDate(Long millis, EnumDateFmt fmt) {
        return millis == null ? "" : dateToString(new Date(millis), fmt);
    }
}
