/*
 * Drives the DataDog bridge module and every AwsUtils request end to end against one local
 * CloudStandIn, printing what comes back rather than asserting it. Both settings are set before
 * anything else is created, and the stub invoker factory reads lambda.endpoint when it is
 * constructed. Each request is followed by AwsUtilsTest.await(), so its callback has printed
 * before the next request is queued and the output keeps request order.
 */
package com.velvomex;

import static com.velvomex.lambda.AwsUtilsTest.await;

import android.util.Log;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.velvomex.datadog.DataDogModule;
import com.velvomex.datadog.DataDogPackage;
import com.velvomex.lambda.AwsUtils;
import com.velvomex.lambda.DriverLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Map;

import standin.CloudStandIn;

/**
 * The host's part, run by the README's start command under Robolectric: it starts the stand-in in
 * stubs/, points both settings at it, calls the DataDog module as JavaScript would, runs every
 * AwsUtils request and prints each result.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        CloudStandIn standIn = new CloudStandIn();
        System.setProperty("lambda.endpoint", standIn.address());
        System.setProperty("datadog.intake", standIn.address() + "/api/v2/logs");

        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The module is picked by the name JavaScript uses; if none matches, dataDog stays null
        // and the next call throws a NullPointerException.
        DataDogModule dataDog = null;
        for (NativeModule module : new DataDogPackage().createNativeModules(reactContext)) {
            if (module.getName().equals("DataDog")) {
                dataDog = (DataDogModule) module;
            }
        }
        dataDog.setDataDogLogger();
        dataDog.setDefaultAttribute("env", "example");
        // Log.INFO is 4 and Log.ERROR is 6, which Utils' STATUSES table turns into "info" and
        // "error"; both logs also carry env=example from the default attribute.
        dataDog.dataDogLog("Ride requested", JavaOnlyMap.of("ride_id", "42"), Log.INFO);
        dataDog.dataDogLog("Payment failed", JavaOnlyMap.of("ride_id", "42", "amount", 12.5), Log.ERROR);
        // Each entry is one parsed intake body, in arrival order.
        for (Map<?, ?> log : standIn.logs()) {
            System.out.println("Datadog intake got: " + log);
        }

        AwsUtils awsUtils = new AwsUtils(RuntimeEnvironment.getApplication());
        ArrayList<Object> value = new ArrayList<>();
        value.add(Map.of("lat", 40.2, "lng", -8.4));
        awsUtils.requestPlacesAWS(38.7107, -9.1426, "5000", "cafe", result -> print("PlaceApi", result));
        await();
        awsUtils.requestDirectionsAWS(38.7107, -9.1426, 41.1472, -8.6066, "tolls", result -> print("DirectionApi_v3_3", result));
        await();
        awsUtils.requestDirectionsAWS(38.7107, -9.1426, 41.1472, -8.6066, "tolls", value, result -> print("DirectionApi_v3_3 with value", result));
        await();
        // An empty avoid string still goes into the payload, since Gson writes empty strings and
        // leaves only nulls out.
        awsUtils.requestOSDirectionsAWS(38.7107, -9.1426, 41.1472, -8.6066, "", value, result -> print("OsDirectionApi", result));
        await();
        awsUtils.requestDistanceAWS(38.7107, -9.1426, 38.7356, -9.1450, "", result -> print("DistanceApi_v3_3", result));
        await();
        awsUtils.requestOSDistanceAWS(38.7107, -9.1426, 41.1472, -8.6066, "", result -> print("OsDistanceApi", result));
        await();
        awsUtils.requestGeocodeAWS("Rua de Santa Catarina", "Porto", "Portugal", "PT", result -> print("GeocodeApi_v3_3", result));
        await();
        DriverLocation location = new DriverLocation();
        location.setTripId("trip-1");
        location.setLat(38.7200);
        location.setLong(-9.1400);
        location.setTime(System.currentTimeMillis());
        // publishToLambda takes no callback, so its answer is read at the next print as the newest
        // message logged under the tag Result.
        awsUtils.publishToLambda("driver/location", location);
        await();
        print("DriverLocation_v3_3", ShadowLog.getLogsForTag("Result").get(ShadowLog.getLogsForTag("Result").size() - 1).msg);
        // Stops the HTTP server so its port is released.
        standIn.stop();
    }

    private static void print(String function, Object result) {
        System.out.println(function + ": " + result);
    }
}
