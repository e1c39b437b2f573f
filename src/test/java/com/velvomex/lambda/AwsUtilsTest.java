package com.velvomex.lambda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class AwsUtilsTest {

    /**
     * Lisbon to Porto is about 274.8 km by great circle: 2.44 degrees of latitude and 0.41 degrees
     * of scaled longitude give about 2.47 degrees, at 111.2 km each.
     */
    private static final double LISBON_LAT = 38.7107, LISBON_LNG = -9.1426, PORTO_LAT = 41.1472, PORTO_LNG = -8.6066;
    private static CloudStandIn standIn;
    private AwsUtils awsUtils;
    /**
     * JUnit makes a new instance per test, so this list starts empty each time.
     */
    private final List<Object> results = new ArrayList<>();

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new CloudStandIn();
        System.setProperty("lambda.endpoint", standIn.address());
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void setUp() {
        awsUtils = new AwsUtils(RuntimeEnvironment.getApplication());
    }

    /** Waits for the tasks queued so far, which AsyncTask runs one at a time, then runs their callbacks. */
    public static void await() throws Exception {
        // The default AsyncTask executor runs tasks one after another, so once this empty task
        // ends, every task queued before it has ended too; get throws a TimeoutException after 20
        // seconds.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }
        }.execute().get(20, TimeUnit.SECONDS);
        // Results are delivered through the paused main looper, so callbacks run only when it is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<?, ?> onlyResult() throws Exception {
        await();
        assertEquals(1, results.size());
        return (Map<?, ?>) results.get(0);
    }

    private static ArrayList<Object> via(double lat, double lng) {
        ArrayList<Object> value = new ArrayList<>();
        value.add(Map.of("lat", lat, "lng", lng));
        return value;
    }

    @Test
    public void placesWithinRadiusOfTheType() throws Exception {
        awsUtils.requestPlacesAWS(LISBON_LAT, LISBON_LNG, "5000", "cafe", results::add);
        await();
        List<?> places = (List<?>) results.get(0);
        assertEquals(2, places.size());
        assertEquals("Cafe A Brasileira", ((Map<?, ?>) places.get(0)).get("name"));
        assertEquals("Pastelaria Versailles", ((Map<?, ?>) places.get(1)).get("name"));
    }

    @Test
    public void directionsFromOriginToDestination() throws Exception {
        awsUtils.requestDirectionsAWS(LISBON_LAT, LISBON_LNG, PORTO_LAT, PORTO_LNG, "tolls", results::add);
        Map<?, ?> direction = onlyResult();
        // Without value, the route holds only origin and destination.
        assertEquals(2, ((List<?>) direction.get("route")).size());
        assertEquals(274, (Double) direction.get("distance") / 1000, 2);
    }

    @Test
    public void directionsThroughValue() throws Exception {
        awsUtils.requestDirectionsAWS(LISBON_LAT, LISBON_LNG, PORTO_LAT, PORTO_LNG, "tolls", via(40.2, -8.4), results::add);
        Map<?, ?> direction = onlyResult();
        List<?> route = (List<?>) direction.get("route");
        // Gson writes each route point as a JSON array, which comes back as a List of Doubles.
        assertEquals(List.of(40.2, -8.4), route.get(1));
        // The detour is about 177.5 km to the via point plus 106.7 km on to Porto, so about 284 km
        // against 274.8 km straight.
        assertTrue((Double) direction.get("distance") > 280000);
    }

    @Test
    public void osDirectionsThroughValue() throws Exception {
        awsUtils.requestOSDirectionsAWS(LISBON_LAT, LISBON_LNG, PORTO_LAT, PORTO_LNG, "", via(40.2, -8.4), results::add);
        assertEquals(3, ((List<?>) onlyResult().get("route")).size());
    }

    @Test
    public void distanceAndDuration() throws Exception {
        awsUtils.requestDistanceAWS(LISBON_LAT, LISBON_LNG, PORTO_LAT, PORTO_LNG, "", results::add);
        Map<?, ?> distance = onlyResult();
        assertEquals(274, (Double) distance.get("distance") / 1000, 2);
        // Duration is metres divided by 40 km/h (11.11 m/s), so about 24,700 seconds here.
        assertTrue((Double) distance.get("duration") > 0);
    }

    @Test
    public void osDistance() throws Exception {
        awsUtils.requestOSDistanceAWS(LISBON_LAT, LISBON_LNG, 38.7356, -9.1450, "", results::add);
        // About 2,769 m north and 208 m west give roughly 2,777 m, inside the 30 m tolerance.
        assertEquals(2772, (Double) onlyResult().get("distance"), 30);
    }

    @Test
    public void geocodeMatchesAddressCityAndCountry() throws Exception {
        awsUtils.requestGeocodeAWS("Rua Garrett", "Porto", "Portugal", "PT", results::add);
        await();
        awsUtils.requestGeocodeAWS("rua garrett", "Lisbon", "Portugal", "PT", results::add);
        await();
        assertEquals(List.of(), results.get(0));
        assertEquals("Cafe A Brasileira", ((Map<?, ?>) ((List<?>) results.get(1)).get(0)).get("name"));
    }

    @Test
    public void publishToLambdaKeepsTheTripsLocations() throws Exception {
        DriverLocation location = new DriverLocation();
        location.setTripId("trip-7");
        location.setLat(LISBON_LAT);
        location.setLong(LISBON_LNG);
        awsUtils.publishToLambda("driver/location", location);
        await();
        // Exactly one message under the MQTT tag for one publish.
        assertEquals(1, ShadowLog.getLogsForTag("MQTT").size());
        String result = ShadowLog.getLogsForTag("Result").get(0).msg;
        // The answer is logged as a Map's toString, so the echoed location shows as key=value
        // pairs such as trip_id=trip-7.
        assertTrue(result, result.contains("trip_id=trip-7") && result.contains("long=-9.1426"));
    }

    @Test
    public void aNewRequestCancelsThePendingOneInItsSlotOnly() throws Exception {
        List<Object> cancelled = new ArrayList<>();
        awsUtils.requestDistanceAWS(LISBON_LAT, LISBON_LNG, PORTO_LAT, PORTO_LNG, "", cancelled::add);
        awsUtils.requestDirectionsAWS(LISBON_LAT, LISBON_LNG, PORTO_LAT, PORTO_LNG, "", cancelled::add);
        awsUtils.requestOSDistanceAWS(LISBON_LAT, LISBON_LNG, 38.7356, -9.1450, "", results::add);
        awsUtils.requestOSDirectionsAWS(LISBON_LAT, LISBON_LNG, 38.7356, -9.1450, "", via(38.72, -9.14), results::add);
        await();
        // As the test reads it, plain and OS distance share one slot and plain and OS directions
        // another, so the two earlier requests never call back.
        assertEquals(List.of(), cancelled);
        assertEquals(2, results.size());

        awsUtils.requestDistanceAWS(LISBON_LAT, LISBON_LNG, PORTO_LAT, PORTO_LNG, "", results::add);
        awsUtils.requestDirectionsAWS(LISBON_LAT, LISBON_LNG, PORTO_LAT, PORTO_LNG, "", results::add);
        await();
        // With nothing left pending in either slot, both requests in the second round answer.
        assertEquals(4, results.size());
    }

    @Test
    public void aCoordinateGivenAsNullGivesNull() throws Exception {
        awsUtils.requestDistanceAWS(null, LISBON_LNG, PORTO_LAT, PORTO_LNG, "", results::add);
        await();
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
