/*
 * Static helpers built on the application context: locale reading and applying, locale-aware
 * number and date formatting, string trimming and capitalizing, drawable lookup by name, the start
 * of today and cursor closing. Every locale-based helper reads the locale again from
 * MyAndroidApplication's resources on each call.
 */
package xavier.llc.myandroidphone.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import xavier.llc.myandroidphone.application.MyAndroidApplication;

public class AppUtil {

    public static Locale getApplicationLocale() {
        return MyAndroidApplication.getAppContext().getResources().getConfiguration().locale;
    }

    /**
     * Makes the application locale the default locale and applies it to the resources.
     */
    public static void updateConfigurationWithLocale() {
        Resources resources = MyAndroidApplication.getAppContext().getResources();
        Configuration configuration = resources.getConfiguration();
        // The default is set before updateConfiguration so that Locale.getDefault and the
        // resources agree on one locale.
        Locale.setDefault(configuration.locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The app's texts are in English only.
     */
    public static boolean isSupportedLanguage(Locale locale) {
        // Only the language part is compared, so en_US and en_GB both pass; null gives false.
        return locale != null && Locale.ENGLISH.getLanguage().equals(locale.getLanguage());
    }

    public static boolean isCurrentVersionICSAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean containsData(String data) {
        // Whitespace-only strings count as empty: "  " gives false.
        return data != null && data.trim().length() > 0;
    }

    /** Digits in the application locale, without grouping. */
    public static String toLocaleBasedNumberConversion(int number) {
        // "%d" adds no grouping separator: 1234 gives "1234", not "1,234".
        return String.format(getApplicationLocale(), "%d", number);
    }

    /** At most one decimal, with the application locale's separator. */
    public static String toLocaleBasedDecimalFormat(double number) {
        // At most one fraction digit, and none when it is zero, with half-even rounding: 3.14
        // gives "3.1", 2.0 gives "2" and 2.25 gives "2.2".
        return new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(getApplicationLocale()))
                .format(number);
    }

    /** Grouped digits in the application locale. */
    public static String numberFormatting(int number) {
        // 1234567 gives "1,234,567" under an English locale.
        return NumberFormat.getIntegerInstance(getApplicationLocale()).format(number);
    }

    public static String getFormattedDate(long timeInMillis, String pattern) {
        // A new formatter is made on each call and uses the default time zone.
        return new SimpleDateFormat(pattern, getApplicationLocale()).format(new Date(timeInMillis));
    }

    public static int getImageResourceId(String imageName) {
        Context context = MyAndroidApplication.getAppContext();
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

    public static String removePrefixSuffix(String text, String token) {
        if (text == null) {
            return null;
        }
        // The token is removed at most once from each end: with token "\"", "\"abc\"" gives "abc"
        // and a lone "\"" gives "".
        if (text.startsWith(token)) {
            text = text.substring(token.length());
        }
        if (text.endsWith(token)) {
            text = text.substring(0, text.length() - token.length());
        }
        return text;
    }

    public static String convertFirstCharOfWordsToUpperCase(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            // Only the first character and those after whitespace are upper-cased, and the others
            // are kept as they are, so "hello wORLD" gives "Hello WORLD"; null text throws.
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /** Today at 00:00:00.000. */
    public static Calendar getCurrentDayBeginTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            // Null or already closed cursors are skipped, so calling this twice is harmless.
            cursor.close();
        }
    }
}
