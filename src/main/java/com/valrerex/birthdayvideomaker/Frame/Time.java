/*
 * Turns an int code into text for part of the current date or time. getTime sends each code to a
 * helper, and each helper reads the clock afresh through Calendar or SimpleDateFormat in the
 * default locale. Codes it does not know return the literal "Time".
 */
package com.valrerex.birthdayvideomaker.Frame;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Time {
    public static final int YEAR = 1;
    public static final int MONTH_FULL = 2;
    public static final int DAY_FULL = 3;
    public static final int MONTH_SHORT = 4;
    public static final int DAY_OF_DATE = 5;
    public static final int MonthShort_space_DayNumeric_space_YearFull = 101;
    public static final int MonthFull_space_YearFull = 102;
    public static final int HOUR24_Colon_Minute = 201;
    public static final int HOUR12_Colon_Minute = 202;
    public static final int AM_PM = 301;
    public static final int PERIOD = 401;

    /**
     * Single-field codes go to their own helper, and the four composite codes share getTimeDate,
     * which picks a pattern from the code.
     */
    public static String getTime(int which)
    {
        switch (which)
        {
            case YEAR:
                return getYear();
            case MONTH_FULL:
                return getFullMonthName();
            case MONTH_SHORT:
                return getShortMonthName();
            case DAY_FULL:
                return getFullDayName();
            case DAY_OF_DATE:
                return getDayOfDate();
            case AM_PM:
                return getAMorPM();
            case PERIOD:
                return getPeriod();
            case HOUR12_Colon_Minute:
            case HOUR24_Colon_Minute:
            case MonthShort_space_DayNumeric_space_YearFull:
            case MonthFull_space_YearFull:
                return getTimeDate(which);
        }
        // Reached only by codes no case matches.
        return "Time";
    }

    public static String getYear()
    {
        Calendar c = Calendar.getInstance();
        return Integer.toString(c.get(Calendar.YEAR));
    }

    public static String getFullMonthName()
    {
        String pattern = "MMMM";
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

    public static String getShortMonthName()
    {
        String pattern = "MMM";
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

    public static String getFullDayName()
    {
        String pattern = "EEEE";
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

    public static String getHourIn24Format()
    {
        String pattern = "HH";
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

    public static String getDayOfDate()
    {
        String pattern = "d";
        // "d" gives no leading zero, so the fifth day gives "5".
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

    public static String getPeriod()
    {
        // The hour runs 0 to 23. Ranges: 5–11 Morning, 12–16 Afternoon, 17–20 Evening, everything
        // else Night, so 4 gives "Night".
        int hourIn24Format = Integer.parseInt(getHourIn24Format());
        if(hourIn24Format>=5 && hourIn24Format<12)
            return "Morning";
        else if(hourIn24Format>=12 && hourIn24Format<17)
            return "Afternoon";
        else if(hourIn24Format>=17 && hourIn24Format<21)
            return "Evening";
        else
            return "Night";
    }

    public static String getAMorPM()
    {
        Calendar c = Calendar.getInstance();
        String amOrPmValue;
        // The labels are fixed English strings whatever the locale.
        if (c.get(Calendar.AM_PM) == Calendar.AM)
            amOrPmValue = "AM";
        else
            amOrPmValue = "PM";
        return amOrPmValue;
    }

    public static String getTimeDate(int which)
    {
        String pattern;
        switch (which)
        {
            case MonthShort_space_DayNumeric_space_YearFull:
                // "dd" pads the day to two digits, unlike DAY_OF_DATE.
                pattern = "MMM dd yyyy";
                break;

            case MonthFull_space_YearFull:
                pattern = "MMMM yyyy";
                break;

            case HOUR24_Colon_Minute:
                pattern = "HH:mm";
                break;

            case HOUR12_Colon_Minute:
                // "hh" is the 12-hour clock (01 to 12) with no AM/PM marker; getAMorPM supplies
                // that part.
                pattern = "hh:mm";
                break;

            default:
                // Reached only through direct calls with a code not listed above.
                pattern = "dd-MM-yyyy";
                break;
        }
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }
}
