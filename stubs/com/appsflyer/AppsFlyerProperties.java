// Stand-in for AppsFlyer's properties (see AppsFlyerLib.java): values kept for the process.
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerProperties {
    private static final AppsFlyerProperties instance = new AppsFlyerProperties();
    private final Map<String, String> values = new HashMap<>();

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public synchronized String getString(String key) {
        return values.get(key);
    }

    /**
     * Package-private in this stub, so only code in com.appsflyer, here setCustomerUserId, can
     * write a value, whereas the SDK's own set is public.
     */
    synchronized void set(String key, String value) {
        values.put(key, value);
    }
}
