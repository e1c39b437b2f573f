package com.velvomex.services;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends the app's logs to Datadog's logs intake, one JSON log per call. The intake's address is
 * the system property datadog.intake, by default Datadog's public one.
 */
public class Utils {

    private static final String TAG = "Utils";
    private static final String DEFAULT_INTAKE = "https://http-intake.logs.datadoghq.com/api/v2/logs";
    /** Datadog's status for each of Android's log priorities, indexed by priority. */
    private static final String[] STATUSES = {"debug", "debug", "debug", "debug", "info", "warn", "error", "critical"};

    /** The service that names each log; null until setDataDogLogger, and logs are dropped until then. */
    private static volatile String service;
    private static final Map<String, Object> defaultAttributes = new ConcurrentHashMap<>();

    public static void setDataDogLogger(Context context) {
        service = context.getPackageName();
    }

    public static void setDefaultAttribute(String key, String value) {
        defaultAttributes.put(key, value);
    }

    public static void sendDataDogLog(String message, HashMap<String, Object> data, int status) {
        if (service == null) {
            Log.w(TAG, "No Datadog logger is set up, dropping log: " + message);
            return;
        }
        Map<String, Object> log = new HashMap<>(defaultAttributes);
        log.putAll(data);
        log.put("message", message);
        log.put("status", status >= 0 && status < STATUSES.length ? STATUSES[status] : String.valueOf(status));
        log.put("service", service);
        log.put("ddsource", "android");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("datadog.intake", DEFAULT_INTAKE)).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(log).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                Log.e(TAG, "Datadog intake answered " + code);
            }
            connection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "Failed to send Datadog log", e);
        }
    }
}
