package com.weldator.iosapp.kulauncher;

import android.preference.PreferenceManager;

/**
 * The tests' application: the server settings point at this machine (a port where nothing answers)
 * until a test's stand-in server sets them, so that no test calls the addresses the code names.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("recommend_server_url", "http://127.0.0.1:1/recommend/")
                .putString("conf_oneword_url", "http://127.0.0.1:1/oneword/")
                .putString("conf_counter_url", "http://127.0.0.1:1/counter").commit();
        super.onCreate();
    }
}
