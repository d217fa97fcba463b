package com.milefen.gaming;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the base SDK's cloud config and A/B test client: values come from the "config" and
 * "abtest" parts of the server data; a missing key gives the caller's default.
 */
public class YolooConfig {
    public static String getString(String key, String defaultValue) {
        Object value = ServerData.section("config").get(key);
        return value == null ? defaultValue : value.toString();
    }

    public static int getInt(String key, int defaultValue) {
        Object value = ServerData.section("config").get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = ServerData.section("config").get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static Map getMap(String key, Map defaultValue) {
        Object value = ServerData.section("config").get(key);
        return value instanceof Map ? (Map) value : defaultValue;
    }

    public static Map getAbTest() {
        return ServerData.section("abtest");
    }

    public static void updateUserRebate(int rebate) {
        YolooEvents.onEvent("user_rebate", Collections.singletonMap("rebate", rebate));
    }
}
