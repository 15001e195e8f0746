// Stand-in for the U8 framework's plugin factory: which class serves each plugin type (from the
// U8_PLUGIN_* keys of the app's settings), and building a plugin by reflection with its
// (Activity) constructor. A configured class that cannot be loaded is skipped, as if unset.
package com.u8.sdk;

import com.u8.sdk.impl.SimpleDefaultUser;
import com.u8.sdk.log.Log;

import java.util.HashMap;
import java.util.Map;

public class PluginFactory {
    private static final String TAG = "U8SDK";
    private static PluginFactory instance;

    private final Map<Integer, String> pluginClasses = new HashMap<>();

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    private static String settingsKey(int type) {
        switch (type) {
            case IUser.PLUGIN_TYPE: return "U8_PLUGIN_USER";
            case IPay.PLUGIN_TYPE: return "U8_PLUGIN_PAY";
            case IPush.PLUGIN_TYPE: return "U8_PLUGIN_PUSH";
            case IShare.PLUGIN_TYPE: return "U8_PLUGIN_SHARE";
            case IAnalytics.PLUGIN_TYPE: return "U8_PLUGIN_ANALYTICS";
            case IExt.PLUGIN_TYPE: return "U8_PLUGIN_EXT";
            default: return null;
        }
    }

    /** Reads the plugin classes from the settings; a class that cannot be loaded is left out. */
    public void loadPluginInfo(SDKParams params) {
        pluginClasses.clear();
        for (int type = IUser.PLUGIN_TYPE; type <= IExt.PLUGIN_TYPE; ++type) {
            String name = params.getString(settingsKey(type));
            if (name == null || name.trim().isEmpty()) {
                continue;
            }
            name = name.trim();
            try {
                Class.forName(name);
                pluginClasses.put(type, name);
            } catch (Throwable e) {
                Log.e(TAG, "plugin " + name + " cannot be loaded, skipped: " + e);
            }
        }
    }

    /** The class serving that plugin type; for the user plugin never null (the default one). */
    public String getPluginClassName(int type) {
        String name = pluginClasses.get(type);
        if (name == null && type == IUser.PLUGIN_TYPE) {
            name = SimpleDefaultUser.class.getName();
        }
        return name;
    }

    /** Builds the configured plugin of that type, or null when none is configured or it fails. */
    public <T> T initPlugin(int type, Class<T> pluginInterface) {
        String name = pluginClasses.get(type);
        if (name == null) {
            return null;
        }
        try {
            Object plugin = Class.forName(name).getDeclaredConstructor(android.app.Activity.class)
                    .newInstance(U8SDK.getInstance().getContext());
            if (pluginInterface.isInstance(plugin)) {
                return pluginInterface.cast(plugin);
            }
            Log.e(TAG, "plugin " + name + " is no " + pluginInterface.getSimpleName() + ", skipped");
        } catch (Throwable e) {
            Log.e(TAG, "plugin " + name + " cannot be built, skipped: " + e);
        }
        return null;
    }
}
