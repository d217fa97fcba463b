package com.milefen.gaming;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the maker's servers behind config, A/B tests, products, the words check, real-name
 * and update: they answer from stubs/yoloo_server.json, read once from the class path. Whole
 * numbers come back as Long, others as Double.
 */
public final class ServerData {
    private static Map<String, Object> data;

    public static synchronized Map<String, Object> get() {
        if (data == null) {
            data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(new InputStreamReader(ServerData.class.getClassLoader().getResourceAsStream("yoloo_server.json"), StandardCharsets.UTF_8), Map.class);
        }
        return data;
    }

    public static Map<String, Object> section(String name) {
        return (Map<String, Object>) get().get(name);
    }
}
