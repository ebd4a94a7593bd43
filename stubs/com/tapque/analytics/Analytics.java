package com.tapque.analytics;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK: logs each event's name and properties, sends nothing.
 */
public class Analytics {
    public static Analytics instance() {
        return new Analytics();
    }

    public void logThinkingDataEvent(String eventName, JSONObject properties) {
        Log.i("Analytics", eventName + " " + properties);
    }
}
