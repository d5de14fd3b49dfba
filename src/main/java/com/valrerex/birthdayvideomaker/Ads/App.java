/*
 * Keeps the running Application in a static field, so code that has no Context can still reach it.
 */
package com.valrerex.birthdayvideomaker.Ads;

import android.app.Application;

/**
 * The application; SplashActivity hands it to AppOpenManager.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }
}
