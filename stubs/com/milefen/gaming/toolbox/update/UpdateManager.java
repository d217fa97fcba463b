package com.milefen.gaming.toolbox.update;

import android.content.Context;

import com.milefen.gaming.GameSDK;
import com.milefen.gaming.ServerData;
import com.milefen.gaming.utils.Logger;

/**
 * Stand-in for the base SDK's update check: the "update" part of the server data names the latest
 * version, compared with the app's version name.
 */
public class UpdateManager {
    private static UpdateManager instance;
    private static Logger slogger = new Logger("UpdateManager");

    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void checkUpdate() {
        Object latest = ServerData.section("update").get("latest_version");
        boolean newer = latest != null && !latest.equals(GameSDK.getVersionName());
        slogger.infoLog(newer ? "update available: " + latest : "no update");
    }
}
