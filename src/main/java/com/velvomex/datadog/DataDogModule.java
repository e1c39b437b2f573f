/*
 * Exposes a React Native module named DataDog with three JavaScript-callable methods. Each one
 * forwards to a static logging helper in Utils: installing the logger with the app context,
 * sending one log entry, or setting a default attribute.
 */
package com.velvomex.datadog;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.velvomex.services.Utils;

public class DataDogModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    public DataDogModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module in NativeModules under this exact name.
        return "DataDog";

    }

    @ReactMethod
    public void setDataDogLogger() {
        Utils.setDataDogLogger(reactContext);
    }

    @ReactMethod
    public void dataDogLog(String message, ReadableMap data, int status) {
        // The bridge delivers a ReadableMap, so it is converted to a HashMap before Utils receives
        // it.
        Utils.sendDataDogLog(message,data.toHashMap(),status);
    }

    @ReactMethod
    public void setDefaultAttribute(String key, String value) {
        Utils.setDefaultAttribute(key, value);
    }
}
