package com.example.cleanassistant.app;

import android.app.Application;

import app.AppHolder;
import app.common.Analytics;

public class App extends Application {

    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppHolder.init(this);
    }

    /**
     * The user agreed to the terms: analytics may start.
     */
    public void onAgreementAccepted() {
        Analytics.start(this);
    }
}
