package com.dorvalin.ms.mobile.util;

import android.content.Context;

import java.io.File;

/**
 * The application's two stores: the system cache and the user cache, each in its own folder, so
 * clearing one leaves the other.
 */
public class AppCache {

    private static AppCache instance;

    private final Context context;

    private final ACache systemCache;

    private final ACache userCache;

    private AppCache(Context context) {
        this.context = context;
        systemCache = new ACache(new File(context.getFilesDir(), "system_cache"));
        userCache = new ACache(new File(context.getFilesDir(), "user_cache"));
    }

    public static synchronized AppCache getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppCache(context.getApplicationContext());
        }
        return instance;
    }

    public ACache getSystemCache() {
        return systemCache;
    }

    public ACache getUserCache() {
        return userCache;
    }
}
