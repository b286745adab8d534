package rs.microsoft.sinergija16.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every key lives in one preferences file, so a value saved by one method is read by the others.
 * Each getter returns its default for a key never written.
 */
public class AppSharedPreferences {

    private static final String PREFERENCES_FILE = "APP_PREFERENCES";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static int getVersion(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setVersion(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getSharedPrefs(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static String getPassword(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void saveToSharedPrefs(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
