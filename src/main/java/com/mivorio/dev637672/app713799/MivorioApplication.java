/*
 * Publishes the running Application in a static field set in onCreate. getInstance returns null
 * before that, so callers must not run any earlier.
 */
package com.mivorio.dev637672.app713799;

import android.app.Application;

/**
 * The application, kept so that code without a context of its own (the content provider's error
 * texts, the device checks) can reach the resources.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
