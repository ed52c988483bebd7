/*
 * Formats, parses and shifts dates for display, using shared static SimpleDateFormat patterns in
 * the device's default locale and time zone. instance() creates a single instance on first use and
 * returns it after that. Besides the formatters, that instance holds a simulation switch and a
 * simulated date, which now(), now(format) and nowUTC() return in place of the real clock. The
 * relative labels Hoy, Ayer and Mañana are picked by comparing the formatted day of the target
 * date with the same format applied to today, yesterday and tomorrow. setHour, addDays and
 * addSeconds change the Date they are given instead of returning a new one.
 */
package com.qualario.agscontrols.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {
    private final static String LOG_TAG = DateHelper.class.getSimpleName();

    private static DateHelper _instance;

    /**
     * These formatters are shared by every caller; toLongDateHourStr works on clones so that its
     * time-zone changes never reach them.
     */
    private static final SimpleDateFormat sdfShortDay = new SimpleDateFormat("EEEEE d");
    private static final SimpleDateFormat sdfLongDay = new SimpleDateFormat("EEEE d");
    private static final SimpleDateFormat sdfLongDate = new SimpleDateFormat("EEEE d MMMM yyyy");
    private static final SimpleDateFormat sdfClasicDateHour = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private static final SimpleDateFormat sdfClasicLongDateHour = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private static final SimpleDateFormat sdfClasicDate = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat sdfLongHour = new SimpleDateFormat("HH:mm:ss");

    // *********************************************************************
    public static synchronized DateHelper instance(){
        // The method is synchronized, so concurrent first calls still create only one instance.
        if(_instance==null){
            _instance = new DateHelper();
        }
        return _instance;
    }

    // *********************************************************************
    private boolean simulationMode = false;
    /**
     * Starts at the epoch and is returned only while simulationMode is true. now() hands out this
     * same object, so calling setHour or addDays on its result changes the simulated date itself.
     */
    private Date simulatedDate = new Date(0);

    // *********************************************************************
    public boolean isSimulationMode() {
        return simulationMode;
    }

    // *********************************************************************
    public void setSimulationMode(boolean simulationMode) {
        this.simulationMode = simulationMode;
    }

    // *********************************************************************
    public Date getSimulatedDate() {
        return simulatedDate;
    }

    // *********************************************************************
    public void setSimulatedDate(Date simulatedDate) {
        this.simulatedDate = simulatedDate;
    }

    // *********************************************************************
    public String toLongDateStr(int year, int month, int day) {
        // The month is 0-based as in Calendar (0 is January), and the hour, minute and second keep
        // the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return toLongDateStr(calendar);
    }

    // *********************************************************************
    public String toLongDateStr(Calendar calendar) {
        Date date = calendar.getTime();
        return toLongDateStr(date);
    }

    // *********************************************************************
    public String toLongDateStr(Date date) {
        // capitalizeAll upper-cases the first letter of each word, so both the weekday and the
        // month name start with a capital.
        String ret = sdfLongDate.format(date);
        return capitalizeAll(ret);
    }

    // *********************************************************************
    public String toLongDayStr(Date date) {
        String ret = sdfLongDay.format(date);
        return capitalize(ret);
    }

    // *********************************************************************
    public String toShortDayStr(Date date) {
        String ret = sdfShortDay.format(date);
        return capitalize(ret);
    }

    // *********************************************************************
    public String toHourStr(Date date) {
        return sdfHour.format(date);
    }
    // *********************************************************************
    public String toLongHourStr(Date date) {
        return sdfLongHour.format(date);
    }

    // *********************************************************************
    public int toMinutesOfDay(Date date){
        // Returns the time since midnight of the same day in the default zone, truncated to whole
        // minutes; for example, 14:35:50 gives 14*60+35 = 875.
        Calendar calendarA = Calendar.getInstance();
        Calendar calendarB = Calendar.getInstance();
        calendarA.setTime(date);
        calendarB.setTime(date);
        calendarA.set(Calendar.HOUR_OF_DAY, 0);
        calendarA.set(Calendar.MINUTE, 0);
        calendarA.set(Calendar.SECOND, 0);
        calendarA.set(Calendar.MILLISECOND, 0);
        long dif = calendarB.getTimeInMillis()-calendarA.getTimeInMillis();
        dif /=1000;
        dif /=60;
        return (int)dif;
    }

    // *********************************************************************
    public String toShortDayHourStr(Date date) {
        // Days are compared as dd/MM/yyyy strings, so only the calendar day counts. A time
        // yesterday at 09:15 gives "Ayer 09:15", while a date three days away keeps the
        // capitalized weekday-and-day label from toLongDayStr.
        String strdate = this.toLongDayStr(date);
        String strHour = this.toHourStr(date);
        String day = strdate;

        Calendar calendar = Calendar.getInstance();
        String dayKey = this.toClasicDateStr(date);
        String currentDate = this.toClasicDateStr(calendar.getTime());
        // Steps back one day from now for yesterday, then forward two days from there for
        // tomorrow.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        String yesterday = this.toClasicDateStr(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        String tomorrow = this.toClasicDateStr(calendar.getTime());

        if (dayKey.compareTo(currentDate)==0) {
            day = "Hoy";
        } else if (dayKey.compareTo(yesterday)==0) {
            day = "Ayer";
        } else if (dayKey.compareTo(tomorrow)==0) {
            day = "Mañana";
        }
        return day + " " + strHour;
    }

    // *********************************************************************
    public String toLongDateHourStr(Date date){
        return toLongDateHourStr(date, TimeZone.getDefault());
    }

    // *********************************************************************
    public String toLongDateHourStr(Date date, TimeZone timeZone) {
        // Cloning keeps the zone change local; setting the zone on the shared formatters would
        // change the output of every other method.
        SimpleDateFormat sdfZoneDate = (SimpleDateFormat) sdfLongDate.clone();
        sdfZoneDate.setTimeZone(timeZone);
        SimpleDateFormat sdfZoneHour = (SimpleDateFormat) sdfHour.clone();
        sdfZoneHour.setTimeZone(timeZone);
        String strdate = capitalizeAll(sdfZoneDate.format(date));
        String strHour = sdfZoneHour.format(date);
        String day = strdate;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);

        // Today, yesterday and tomorrow are formatted in the same zone and capitalized the same
        // way as the target date, so equal strings mean the same calendar day in that zone.
        String currentDate = capitalizeAll(sdfZoneDate.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        String yesterday = capitalizeAll(sdfZoneDate.format(calendar.getTime()));

        calendar.add(Calendar.DAY_OF_YEAR, 2);
        String tomorrow = capitalizeAll(sdfZoneDate.format(calendar.getTime()));

        if (day.compareTo(currentDate)==0) {
            day = "Hoy";
        } else if (day.compareTo(yesterday)==0) {
            day = "Ayer";
        } else if (day.compareTo(tomorrow)==0) {
            day = "Mañana";
        }
        return day + " " + strHour;
    }

    // *********************************************************************
    public String toClasicDateHourStr(Date date) {
        return sdfClasicDateHour.format(date);
    }

    // *********************************************************************
    public String toClasicLongDateHourStr(Date date) {
        return sdfClasicLongDateHour.format(date);
    }

    // *********************************************************************
    public String toClasicDateStr(Date date) {
        String ret = sdfClasicDate.format(date);
        return capitalize(ret);
    }

    // *********************************************************************
    public String capitalize(String line){
        // Expects a non-empty line and upper-cases only its first character.
        return line.substring(0,1).toUpperCase() + line.substring(1);
    }

    // *********************************************************************
    public String capitalizeAll(String line){
        String[] palabras = line.split(" ");
        for (String palabra : palabras) {
            // Each non-empty word is replaced by its capitalized form throughout the line; the
            // empty pieces that consecutive spaces produce are skipped.
            if (palabra.length()>0) line = line.replace(palabra, capitalize(palabra));
        }
        return line;
    }

    // *********************************************************************
    public int getHourFromUTC(){
        TimeZone tz = TimeZone.getDefault();
        // Uses the offset at the current instant, including any daylight saving. The integer
        // division drops fractional hours, so a +5:30 zone (19,800,000 ms) gives 5.
        int offset = tz.getOffset(new Date().getTime());
        // offset is in milliseconds
        offset = offset/3600000;
        return offset;
    }
    // *********************************************************************
    public Date dateUTCToLocal(Date date) {
        TimeZone tz = TimeZone.getDefault();
        // Adds the default zone's offset at that instant to the millisecond value; in a +1 h zone,
        // for example, 10:00 becomes 11:00.
        int offset = tz.getOffset(date.getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MILLISECOND, offset);
        return calendar.getTime();
    }

    // *********************************************************************
    public Date dateLocalToUTC(Date date) {
        // A null date is returned as null, and if anything throws, the input is returned
        // unchanged. Otherwise it subtracts the zone offset, the reverse of dateUTCToLocal.
        if (date == null) return null;
        Date localDate = date;
        try {
            TimeZone tz = TimeZone.getDefault();
            int offset = tz.getOffset(date.getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MILLISECOND, -offset);
            localDate = calendar.getTime();
        } catch (Exception e){
            LogHelper.e(e.getMessage(), e);
        }

        return localDate;
    }

    // *********************************************************************
    public Date fromLongHourStr(String strHour) {
        Date ret = null;
        try {
            // Returns null when the text does not match HH:mm:ss. The day part of the result comes
            // from the formatter's defaults, not from today.
            ret = sdfLongHour.parse(strHour);
        } catch (ParseException e) {
            Log.e(LOG_TAG, "fromLongHourStr " + strHour + " : " + e.getMessage(), e);
        }
        return ret;
    }

    // *********************************************************************
    public Date fromMiliseconds(long milis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milis);
        // Moves the instant back by one hour; for example, 3,600,000 ms gives the epoch (0 ms).
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        return calendar.getTime();
    }

    // *********************************************************************
    public boolean isDateNull(Date date) {
        // Any value at or before the epoch counts as unset, which covers the Date(0) that
        // PreferencesBase.getDate returns for a missing key.
        return date == null || date.getTime()<=0;
    }

    // *********************************************************************
    public Date now() {
        if (simulationMode) {
            return simulatedDate;
        } else {
            return new Date();
        }
    }

    /**
     * A new formatter is built on each call, and an invalid pattern is logged and returns an empty
     * string.
     */
    public String now(String format) {
        String ret = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            ret = sdf.format(now());
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
        }
        return ret;
    }

    // *********************************************************************
    public Date nowUTC() {
        // The value comes from now(), so in simulation mode the simulated date is shifted as well.
        return dateLocalToUTC(now());
    }

    // *********************************************************************
    public int getMinute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    // *********************************************************************
    public int getHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    // *********************************************************************
    public int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    // *********************************************************************
    public void setHour(Date date, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        // Writes the result back into the caller's Date, with milliseconds set to zero.
        date.setTime(calendar.getTimeInMillis());
    }

    // *********************************************************************
    public void addDays(Date date, int ndias) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_YEAR rolls over into the next or previous year, and a negative ndias
        // moves backwards.
        calendar.add(Calendar.DAY_OF_YEAR, ndias);
        date.setTime(calendar.getTimeInMillis());
    }

    // *********************************************************************
    public void addSeconds(Date date, int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.SECOND, seconds);
        date.setTime(calendar.getTimeInMillis());
    }

    // *********************************************************************
    public double diffDays(Date dateA, Date dateB) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTime(dateA);
        long timeA = calendarA.getTimeInMillis();
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTime(dateB);
        long timeB = calendarB.getTimeInMillis();
        double ret = timeA - timeB;
        // Returns signed fractional days as dateA minus dateB, positive when dateA is later; dates
        // 36 hours apart give 1.5.
        ret = ret / 1000 / 60 / 60 / 24;
        return ret;
    }
}
