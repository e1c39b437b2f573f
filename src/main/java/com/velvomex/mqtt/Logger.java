package com.velvomex.mqtt;

import android.util.Log;

/**
 * Writes the MQTT side's messages to Android's log.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
