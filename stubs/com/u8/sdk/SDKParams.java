// Stand-in for the U8 framework's SDK parameters: the key=value pairs of the app's settings file
// (assets/developer_config.properties), as U8SDK loaded them.
package com.u8.sdk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : new LinkedHashMap<>(params);
    }

    /** The value, or null when the key is absent. */
    public String getString(String key) {
        return params.get(key);
    }

    /** The value as an int, or 0 when it is absent or not a number. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The channel's own params: every key that is not the framework's (U8_...). Never null. */
    public Map<String, String> getChannelConfigs() {
        Map<String, String> configs = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().startsWith("U8_")) {
                configs.put(e.getKey(), e.getValue());
            }
        }
        return configs;
    }
}
