package com.milefen.adsdk.adapter;

import java.util.Map;

/**
 * Placements and app ids of the msdk (OpenUnion) network.
 */
public class YolooMskConfig extends YolooAdConfig {
    /**
     * The no-argument form leaves all placements to the YolooAdConfig base.
     */
    public YolooMskConfig() {
    }

    public YolooMskConfig(Map configMap) {
        super(configMap);
    }
}
