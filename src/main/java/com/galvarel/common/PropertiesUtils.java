package com.galvarel.common;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the game's basic settings from assets/yoloo_basic_config.properties (UTF-8). No Context is
 * at hand when the first value is needed, so the file is read once through the class loader, which
 * finds an apk's assets under assets/.
 */
public class PropertiesUtils {
    private static final String CONFIG_FILE = "assets/yoloo_basic_config.properties";
    private static Properties properties;

    /**
     * Returns null for a key the file does not hold.
     */
    public static synchronized String getBasicConfigValueFromAssets(String key) {
        // This runs only once, even when the file is missing or unreadable. properties then stays
        // empty, and later lookups return null instead of retrying the read.
        if (properties == null) {
            properties = new Properties();
            // getResourceAsStream returns null when the apk holds no such asset. The load is then
            // skipped, which leaves every key null.
            try (InputStream in = PropertiesUtils.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
                if (in != null) {
                    // The UTF-8 reader is needed because Properties.load(InputStream) reads
                    // ISO-8859-1, which would garble non-Latin values.
                    properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                Log.e("YolooSDK", "read " + CONFIG_FILE + ": ", e);
            }
        }
        return properties.getProperty(key);
    }
}
