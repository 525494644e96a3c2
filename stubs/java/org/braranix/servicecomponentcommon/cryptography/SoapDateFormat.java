/*
 * Small replacement for the maker's portal client library (servicecomponentcommon), which can't be
 * had here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.servicecomponentcommon.cryptography;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO-8601 dates as SOAP uses them, always in UTC. Formats: 1 date, 2 time, 3 date and time
 * (the one the callers use: yyyy-MM-ddTHH:mm:ss.SSSZ).
 */
public final class SoapDateFormat {

    public static final int DATE = 1;
    public static final int TIME = 2;
    public static final int DATE_TIME = 3;

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private SoapDateFormat() {
    }

    public static String dateToString(Date date, int format) {
        Calendar calendar = Calendar.getInstance(UTC, Locale.US);
        calendar.setTime(date);
        StringBuilder text = new StringBuilder();
        if (format != TIME) {
            text.append(String.format(Locale.US, "%04d-%02d-%02d", calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        }
        if (format == DATE_TIME) {
            text.append('T');
        }
        if (format != DATE) {
            text.append(String.format(Locale.US, "%02d:%02d:%02d.%03dZ", calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND)));
        }
        return text.toString();
    }

    /** The date moved by amount of the Calendar field (e.g. Calendar.SECOND), then formatted. */
    public static String dateToString(Date date, int format, int calendarField, int amount) {
        Calendar calendar = Calendar.getInstance(UTC, Locale.US);
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return dateToString(calendar.getTime(), format);
    }

    /**
     * Parses yyyy-MM-dd, HH:mm:ss[.f...] or both joined by T, with up to 7 (or more) fraction
     * digits and an optional Z or +hh:mm offset; no offset means UTC. Returns null for text that
     * is not such a date.
     */
    public static Date stringToDate(String text, int format) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        try {
            Calendar calendar = Calendar.getInstance(UTC, Locale.US);
            calendar.clear();
            int position = 0;
            if (format != TIME) {
                calendar.set(Calendar.YEAR, Integer.parseInt(value.substring(0, 4)));
                calendar.set(Calendar.MONTH, Integer.parseInt(value.substring(5, 7)) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(value.substring(8, 10)));
                position = 10;
                if (position < value.length() && value.charAt(position) == 'T') {
                    position++;
                }
            }
            if (position < value.length() && Character.isDigit(value.charAt(position))) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(value.substring(position, position + 2)));
                calendar.set(Calendar.MINUTE, Integer.parseInt(value.substring(position + 3, position + 5)));
                calendar.set(Calendar.SECOND, Integer.parseInt(value.substring(position + 6, position + 8)));
                position += 8;
                if (position < value.length() && value.charAt(position) == '.') {
                    int start = ++position;
                    while (position < value.length() && Character.isDigit(value.charAt(position))) {
                        position++;
                    }
                    String fraction = (value.substring(start, position) + "000").substring(0, 3);
                    calendar.set(Calendar.MILLISECOND, Integer.parseInt(fraction));
                }
            }
            long offsetMillis = 0;
            if (position < value.length()) {
                char zone = value.charAt(position);
                if (zone == '+' || zone == '-') {
                    int hours = Integer.parseInt(value.substring(position + 1, position + 3));
                    int minutes = Integer.parseInt(value.substring(position + 4, position + 6));
                    offsetMillis = (hours * 60L + minutes) * 60000L * (zone == '+' ? 1 : -1);
                } else if (zone != 'Z') {
                    return null;
                }
            }
            return new Date(calendar.getTimeInMillis() - offsetMillis);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
