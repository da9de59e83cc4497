/*
 * A boolean setting is true only for the text true in any case with spaces trimmed; a missing or
 * non-numeric integer setting gives the default.
 */
package kd.fi.er.business.trip.util;

/**
 * 商旅同步设置, 取同名的 JVM 系统属性(-Dkey=value)
 */
public class TripSyncConfigUtil {

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static int getIntValue(String key, int defaultValue) {
        return Integer.getInteger(key, defaultValue);
    }
}
