package com.velvomex.datadog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import standin.CloudStandIn;

/**
 * The logger that setDataDogLogger sets up stays for the process, so the tests run in name order,
 * beforeSetDataDogLoggerLogsAreDropped first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DataDogModuleTest {

    /**
     * Static so the single server and its log list outlive each per-test instance.
     */
    private static CloudStandIn standIn;
    private ReactApplicationContext reactContext;
    private DataDogModule dataDog;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new CloudStandIn();
        // Set once for the class; Utils reads the property again on every send.
        System.setProperty("datadog.intake", standIn.address() + "/api/v2/logs");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void setUp() {
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<NativeModule> modules = new DataDogPackage().createNativeModules(reactContext);
        // Exactly one module, so index 0 is the DataDog one.
        assertEquals(1, modules.size());
        dataDog = (DataDogModule) modules.get(0);
        // logs() hands back the live list, so clearing it lets each test count from zero.
        standIn.logs().clear();
    }

    @Test
    public void hostFindsTheModuleAsDataDog() {
        assertEquals("DataDog", dataDog.getName());
        assertTrue(new DataDogPackage().createViewManagers(reactContext).isEmpty());
    }

    @Test
    public void beforeSetDataDogLoggerLogsAreDropped() {
        dataDog.dataDogLog("too early", new JavaOnlyMap(), Log.INFO);
        assertEquals(List.of(), standIn.logs());
        // Utils warns under its own tag when service is still null, which is how a dropped log
        // shows.
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("Utils").get(0).type);

        dataDog.setDataDogLogger();
        dataDog.dataDogLog("on time", new JavaOnlyMap(), Log.INFO);
        assertEquals(1, standIn.logs().size());
        // Utils takes the service from the context's package name, the same one reactContext
        // reports.
        assertEquals(reactContext.getPackageName(), standIn.logs().get(0).get("service"));
    }

    @Test
    public void defaultAttributesGoIntoEveryLaterLog() {
        dataDog.setDataDogLogger();
        // Defaults live in Utils' static map, so env=test also rides on any log that later tests
        // in this process send.
        dataDog.setDefaultAttribute("env", "test");
        dataDog.dataDogLog("first", new JavaOnlyMap(), Log.INFO);
        dataDog.dataDogLog("second", new JavaOnlyMap(), Log.INFO);
        assertEquals("test", standIn.logs().get(0).get("env"));
        assertEquals("test", standIn.logs().get(1).get("env"));
    }

    @Test
    public void dataDogLogSendsMessageStatusAndData() {
        dataDog.setDataDogLogger();
        // Log.ERROR is 6, and STATUSES[6] is "error".
        dataDog.dataDogLog("ride requested", JavaOnlyMap.of("ride_id", "42", "seats", 3.0), Log.ERROR);
        Map<?, ?> log = standIn.logs().get(0);
        assertEquals("ride requested", log.get("message"));
        assertEquals("error", log.get("status"));
        assertEquals("42", log.get("ride_id"));
        // Gson reads every JSON number in a raw Map as a Double, so the value comes back as 3.0
        // whether it went out as 3 or 3.0.
        assertEquals(3.0, log.get("seats"));
    }
}
