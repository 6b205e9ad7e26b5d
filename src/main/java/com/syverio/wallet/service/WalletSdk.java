package com.syverio.wallet.service;

import android.content.Context;

import com.syverio.wallet.service.common.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * WalletService library entry api
 *
 * The class including basic information, your start point of wallet service
 */
public final class WalletSdk {
    /**
     * Define the environment
     *
     * target server and your API code will be involved
     */
    public static class Configuration {
        /** the server end point to communicate with */
        public final String endPoint;

        /** the API code */
        public final String apiCode;

        public Configuration(String endPoint, String apiCode) {
            this.endPoint = endPoint;
            this.apiCode = apiCode;
        }
    }

    /**
     * Static-only holder; no instances are made.
     */
    private WalletSdk() {
        // disallow construction
    }

    private static Context sAppContext;
    private static Configuration sConfig;

    /**
     * Initialize with environment
     *
     * You must call it first if you're gonna use any functionality of WalletService, this method won't do network
     * communication, and you can safely to call it in Application#onCreate in your code.
     *
     * @param context you can pass Application instance if you're gonna service in multiple Activity component.
     * @param config defines endpoint and your credential.
     */
    public static void init(Context context, Configuration config) {
        // Only the first call takes effect; later calls keep the first configuration and context,
        // even if they differ.
        if (sConfig != null) {
            Logger.warn("WalletSdk", "Ignore since already been configured");
            return;
        }
        sConfig = config;
        // Storing the application context rather than the passed one keeps an Activity from being
        // held by this static field.
        sAppContext = context.getApplicationContext();
    }

    /**
     * Returns the Configuration or null if it has not been properly initialized.
     *
     * @return previous set configuration
     */
    public static Configuration getConfiguration() {
        // Null until init has run.
        return sConfig;
    }

    /**
     * Returns current context or null if it has not been properly initialized.
     *
     * @return current set context
     */
    public static Context getContext() {
        return sAppContext;
    }

    /** Get underline WalletService version and build type information */
    public static Map<String, String> getSDKInfo() {
        // A new map is built on each call, so callers may change it without touching later
        // results.
        Map<String, String> info = new HashMap<>();
        info.put("VERSION_CODE", Integer.toString(BuildConfig.VERSION_CODE));
        info.put("VERSION_NAME", BuildConfig.VERSION_NAME);
        info.put("BUILD_TYPE", BuildConfig.BUILD_TYPE);
        return info;
    }
}
