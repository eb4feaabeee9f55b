/*
 * Converts between server date strings, Date and LocalDate values, and display text. Parsing and
 * server-format output pin the zone to UTC. The display formatters keep the device's default zone
 * and locale, so a string parsed as UTC is shown in local time. The String-to-display methods
 * chain a parser into a Date formatter and return "" when parsing fails. Each call builds its own
 * formatter, so no formatter instance is shared between calls or threads.
 */
package com.teltanor.wimi.core.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

public class DateTimeUtils {

    /**
     * Reads only a yyyy-MM-dd prefix as UTC midnight. DateFormat.parse may stop before the end of
     * the text, so "2021-03-04 10:00:00" also gives 2021-03-04 00:00 UTC. On failure it prints the
     * stack trace and returns null.
     */
    public static Date stringToDate(String iFTime) {
        Date newDate = null;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            newDate = dateFormat.parse(iFTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    public static String dateToString(Date iFTime) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(iFTime);
    }

    /**
     * Same as dateToString but adds the time of day, still in UTC.
     */
    public static String getDateTimeFromDateToString(Date iFTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(iFTime);
    }

    /**
     * Gives PrettyTime's relative wording in the default locale; null gives "".
     */
    public static String fromDateToPrettyDate(Date iFTime) {
        PrettyTime p = new PrettyTime();
        if (iFTime != null) {
            return p.format(iFTime);
        } else {
            return "";
        }
    }

    /**
     * No zone is set, so the device zone applies. For example, 2021-03-04 parsed as UTC midnight
     * prints "2021-03-04 01:00" on a UTC+1 device.
     */
    public static String fromDateUTCtoStringLocalTimeZone(Date iUTCDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (iUTCDate != null) {
            return formatter.format(iUTCDate);
        } else {
            return "";
        }
    }

    /**
     * Dates falling on today's year, month and day (read with the deprecated Date getters in the
     * default zone) show only "HH:mm"; other dates get the full date and time.
     */
    public static String fromDateUTCtoStringLocalTimeZoneFiltered(Date iUTCDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date myCurrentDate = new Date();
        if (iUTCDate.getYear() == myCurrentDate.getYear() && iUTCDate.getMonth() == myCurrentDate.getMonth() && iUTCDate.getDate() == myCurrentDate.getDate()) {
            formatter = new SimpleDateFormat("HH:mm");
        }
        if (iUTCDate != null) {
            return formatter.format(iUTCDate);
        } else {
            return "";
        }
    }

    public static String fromDateUTCtoCustomStringLocalTimeZone(Date iUTCDate) {
        // Two single quotes produce a literal quote. In an English locale, 2021-03-04 01:00 local
        // time prints "Thu, 4 Mar '21 - 01:00".
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM ''yy - HH:mm");
        if (iUTCDate != null) {
            return formatter.format(iUTCDate);
        } else {
            return "";
        }
    }

    public static String fromDateUTCtoCustomStringLocalTimeZoneOnlyTime(Date iUTCDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        if (iUTCDate != null) {
            return formatter.format(iUTCDate);
        } else {
            return "";
        }
    }

    //Start methods String UTC Format
    public static String fromStringUTCtoStringLocalTimeZone(String iUFormatDate) {
        // This and the next three wrappers parse with stringToDate, so any time in the input is
        // ignored and UTC midnight is formatted. Unparseable text gives "".
        String finalFormat = "";
        Date myCurrentDate = stringToDate(iUFormatDate);
        if (myCurrentDate != null) {
            finalFormat = fromDateUTCtoStringLocalTimeZone(myCurrentDate);
        }
        return finalFormat;
    }

    public static String fromStringUTCtoStringLocalTimeZoneFiltered(String iUFormatDate) {
        String finalFormat = "";
        Date myCurrentDate = stringToDate(iUFormatDate);
        if (myCurrentDate != null) {
            finalFormat = fromDateUTCtoStringLocalTimeZoneFiltered(myCurrentDate);
        }
        return finalFormat;
    }

    public static String fromStringUTCtoCustomStringLocalTimeZone(String iUFormatDate) {
        String finalFormat = "";
        Date myCurrentDate = stringToDate(iUFormatDate);
        if (myCurrentDate != null) {
            finalFormat = fromDateUTCtoCustomStringLocalTimeZone(myCurrentDate);
        }
        return finalFormat;
    }

    public static String fromStringUTCtoCustomStringLocalTimeZoneOnlyTime(String iUFormatDate) {
        String finalFormat = "";
        Date myCurrentDate = stringToDate(iUFormatDate);
        if (myCurrentDate != null) {
            finalFormat = fromDateUTCtoCustomStringLocalTimeZoneOnlyTime(myCurrentDate);
        }
        return finalFormat;
    }

    //Start methods Pretty Format
    public static String fromStringUTCtoStringPrettyLocalTimeZone(String iUFormatDate) {
        // Unparseable text gives "", like the wrappers above.
        String finalFormat = "";
        Date myCurrentDate = stringToDate(iUFormatDate);
        if (myCurrentDate != null) {
            finalFormat = fromDateToPrettyDate(myCurrentDate);
        }
        return finalFormat;
    }

    public static String fromStringUTCtoStringPrettyAndStringLocalTimeZone(String iUFormatDate) {
        String finalString = "";
        String prettyDate = fromStringUTCtoStringPrettyLocalTimeZone(iUFormatDate);
        String customDate = fromStringUTCtoCustomStringLocalTimeZone(iUFormatDate);
        // Both halves come from separate parses. Unparseable input therefore yields just " - ".
        finalString = prettyDate + " - " + customDate;
        return finalString;
    }

    /**
     * Parses the full "yyyy-MM-dd HH:mm:ss" text as UTC; on failure it prints the trace and
     * returns null.
     */
    public static Date fromStringDateTimeToDate(String iFTime) {
        Date newDate = null;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            newDate = dateFormat.parse(iFTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    public static String fromStringUTCtoStringFormattedDate(String iUFormatDate) {
        String finalFormatDate = "";
        String customFormat = "yyyy-MM-dd - HH:mm";
        // On a UTC+1 device, "2021-03-04 10:00:00" becomes "2021-03-04 - 11:00"; a failed parse
        // gives "".
        Date myCurrentDate = fromStringDateTimeToDate(iUFormatDate);
        if (myCurrentDate != null) {
            finalFormatDate = formatDate(myCurrentDate, customFormat);
        }
        return finalFormatDate;
    }

    public static String formatDate(Date iFTime, String iiFormat) {
        // Uses the default zone and locale; a null date gives "".
        SimpleDateFormat formatter = new SimpleDateFormat(iiFormat);
        if (iFTime != null) {
            return formatter.format(iFTime);
        } else {
            return "";
        }
    }

    /**
     * Parses the full date-time pattern but keeps only the date, with no zone shift. A mismatching
     * string throws DateTimeParseException, which is not caught here. Null gives null.
     */
    public static LocalDate fromStringToLocalDate(String iDate) {
        LocalDate localDate = null;
        if (iDate != null) {
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            localDate = LocalDate.parse(iDate, dtf);
        }
        return localDate;
    }

    public static LocalDate fromStringToLocalDate(String iDate, String dateFormat) {
        LocalDate localDate = null;
        if (iDate != null) {
            // The caller's pattern must match the whole string, or DateTimeParseException is
            // thrown.
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern(dateFormat);
            localDate = LocalDate.parse(iDate, dtf);
        }
        return localDate;
    }

    public static Calendar toCalendar(Date iDate) {
        // The calendar uses the default zone and locale.
        Calendar cal = Calendar.getInstance();
        cal.setTime(iDate);
        return cal;
    }

    public static String getMonthTwoDigitsFromInteger(Integer iMonth) {
        String myMonth = "";
        // Values below 10 get a leading zero: 3 gives "03" and 12 gives "12". A null Integer
        // throws on unboxing.
        if (iMonth < 10) {
            myMonth = "0" + iMonth;
        } else {
            myMonth = String.valueOf(iMonth);
        }
        return myMonth;
    }

    public static String getDayTwoDigitsFromInteger(Integer iDay) {
        String myDay = "";
        // Same padding as the month helper: 7 gives "07".
        if (iDay < 10) {
            myDay = "0" + iDay;
        } else {
            myDay = String.valueOf(iDay);
        }
        return myDay;
    }

    public static LocalDate convertToLocalDateViaInstant(Date dateToConvert) {
        // The calendar date is taken in the system default zone, so the same instant can fall on
        // different days on different devices.
        return org.threeten.bp.DateTimeUtils.toInstant(dateToConvert)
                .atZone(ZoneId.systemDefault())
                .toLocalDate();

    }

    public static boolean isDateBetweenStartEnd(LocalDate iDate, LocalDate iMinDate, LocalDate iMaxDate) {
        Boolean isBetween = false;
        Integer comparingFirstDay = iDate.compareTo(iMinDate);
        Integer comparingLastDay = iDate.compareTo(iMaxDate);
        // Both bounds are inclusive: a date equal to iMinDate or iMaxDate counts as between.
        if (comparingFirstDay >= 0 && comparingLastDay <= 0) {
            isBetween = true;
        }
        return isBetween;
    }

    public static Integer compare(String d1, String d2) {
        int result = 1;
        // The month-name pattern is read in the default locale. For example, "01-Jan-2020" against
        // "02-Jan-2020" gives -1.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            if (sdf.parse(d1).before(sdf.parse(d2))) {
                result = -1;
            } else if (sdf.parse(d1).equals(sdf.parse(d2))) {
                result = 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns -1, 0 or 1. If parsing fails, 1 is returned.
        return result;
    }


    public static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        // Fields are compared in the default zone, so two UTC instants a few hours apart can be on
        // different days.
        boolean sameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean sameMonth = calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        boolean sameDay = calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);

        return sameDay && sameMonth && sameYear;
    }

    public static String convertStringToServerFormat(String iDate, String iPattern) {
        String convertedDate = "";
        // Parses with the caller's pattern as UTC and rewrites the result in "yyyy-MM-dd HH:mm:ss"
        // UTC; unparseable text gives "".
        DateFormat format = new SimpleDateFormat(iPattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = format.parse(iDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            convertedDate = convertDateTimeToString(date);
        }

        return convertedDate;
    }

    public static String convertDateTimeToString(Date iFTime) {
        // Produces the same output as getDateTimeFromDateToString.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(iFTime);
    }
}
