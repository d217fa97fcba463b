package com.milefen.adsdk.adapter;

import java.util.Map;

/**
 * Placements and app ids of the anythink (TopOn) network.
 */
public class YolooAnythinkConfig extends YolooAdConfig {
    /**
     * The no-argument form leaves all placements to the YolooAdConfig base.
     */
    public YolooAnythinkConfig() {
    }

    public YolooAnythinkConfig(Map configMap) {
        super(configMap);
    }
}
