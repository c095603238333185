// Stand-in for the AppsFlyer SDK (4.x calls), an ad attribution service that is not served and not
// rebuilt: no attribution is had, so the conversion listener hears a failure; events go to the log.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    /**
     * This fails at once and synchronously, whereas the SDK calls back after a server reply.
     */
    public void startTracking(Application application) {
        if (listener != null) {
            listener.onInstallConversionFailure("attribution service not available");
        }
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set("AppUserId", id);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", "event " + eventName + " " + eventValues);
    }
}
