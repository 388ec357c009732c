/*
 * Drives the key SDK through the QuaririaSecureKeyManager and QuaririaOtaManager singletons and
 * checks the result codes each call reports while secure init cannot finish. startInit runs
 * initSecureKey at most once per JVM, guarded by the static initStarted flag, so every test shares
 * that one init attempt. Tests that need the tracking strategy call startInit and then
 * waitForStrategy. Answers from asynchronous listeners land in atomic holders seeded with -1 or
 * null, and waitFor polls those holders. trackedRecords reads back what the tracking collector at
 * server.base() has received.
 */
package com.quariria.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.components.dependence.dharma.Dharma;
import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;
import com.quariria.key.listener.QuaririaConnectVehicleListener;
import com.quariria.ota.QuaririaOtaManager;
import com.quariria.ota.business.listener.QuaririaOtaListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import cn.renletor.starlink.AppTestBase;
import org.junit.Test;

/**
 * The key SDK's jobs as the plugin calls them, against the backend stand-in. The SDK's environment
 * check and its security engine are hidden or native and not in this tree, so secure init never
 * completes: the calls that need it report the SDK's own "not securely initialized" (1010).
 */
public class KeySdkTest extends AppTestBase {
    private static final String VIN = "LSVAU2180N2183294";
    /**
     * Static because JUnit makes a new instance for each test method, and the flag must outlast
     * them all.
     */
    private static boolean initStarted;

    /** Starts SDK init once per run; it fetches the tracking strategy and stops at the hidden check. */
    private static TypeNotPresentException startInit() {
        // Later callers get null, so only the first caller ever sees the exception.
        if (initStarted) return null;
        initStarted = true;
        try {
            // If init ever reports a status, the test fails, because init is expected to throw
            // instead.
            QuaririaSecureKeyManager.getInstance().initSecureKey("starlink", status -> fail("init reported " + status));
        } catch (TypeNotPresentException expected) {
            return expected;
        }
        // Reached only if initSecureKey returned normally.
        fail("init passed the hidden environment check");
        return null;
    }

    private static void waitForStrategy() {
        // Polls until the Dharma singleton has stored the strategy that init fetched, meaning both
        // getAresInit() and its analyticsOps are non-null.
        waitFor("tracking strategy", () -> Dharma.getInstance().getAresInit() != null
                && Dharma.getInstance().getAresInit().analyticsOps != null);
    }

    @Test
    public void initFetchesTrackingStrategyAndStopsAtHiddenEnvironmentCheck() {
        TypeNotPresentException stop = startInit();
        // stop is null when another test already ran startInit, so the message is checked only on
        // the first run.
        if (stop != null) assertTrue(stop.getMessage(), stop.getMessage().contains("hidden class"));
        waitForStrategy();
        assertTrue(Dharma.getInstance().isCollectSwitchOpen());
        assertEquals(3, QuaririaSecureKeyManager.getInstance().getInitializationStatus());
    }

    @Test
    public void commandResultIsUploadedToTrackingCollector() throws Exception {
        startInit();
        waitForStrategy();
        // The -1 sentinel lets waitFor tell when the callback has written a real code.
        AtomicInteger code = new AtomicInteger(-1);
        QuaririaVehicleCommand unlock = new QuaririaVehicleCommand.Builder().initWithCode(1).setEcuId(VIN).create();
        QuaririaSecureKeyManager.getInstance().sendVehicleCommand(unlock, (response, resultCode) -> code.set(resultCode));
        waitFor("command result", () -> code.get() != -1);
        assertEquals(1010, code.get());
        // The upload can land after the result callback, so it is polled separately until the
        // collector lists at least one record.
        waitFor("tracking upload", () -> trackedRecords().size() > 0);
    }

    @Test
    public void otaVersionCheckReportsThroughListener() {
        AtomicInteger code = new AtomicInteger(-1);
        AtomicReference<String> ecu = new AtomicReference<>();
        QuaririaOtaManager.getInstance().setListener(new QuaririaOtaListener() {
            @Override
            public void onOtaVersionInfo(String ecuId, QuaririaOtaVersionInfo info, int errorCode) {
                ecu.set(ecuId);
                code.set(errorCode);
            }
        });
        // An empty ECU id is answered synchronously: the listener already holds 3000 when the call
        // returns, so no waitFor is needed.
        QuaririaOtaManager.getInstance().getOtaUpgradeVersion("");
        assertEquals(3000, code.get());
        // Reset so that waitFor notices the second answer rather than the first.
        code.set(-1);
        QuaririaOtaManager.getInstance().getOtaUpgradeVersion(VIN);
        waitFor("OTA version answer", () -> code.get() != -1);
        // The vehicle's access token comes from the key storage of the native security engine.
        assertEquals(3003, code.get());
        assertEquals(VIN, ecu.get());
    }

    @Test
    public void keyDownloadAndLocalKeyNeedSecureInit() {
        // A nullable Integer, so null means no answer yet without needing a sentinel code.
        AtomicReference<Integer> code = new AtomicReference<>();
        AtomicReference<List<QuaririaSecureKey>> keys = new AtomicReference<>();
        QuaririaSecureKeyManager.getInstance().downloadSecureKey("token", (list, resultCode) -> {
            keys.set(list);
            code.set(resultCode);
        });
        waitFor("download answer", () -> code.get() != null);
        assertEquals(1010, (int) code.get());
        // On failure the callback passes a null list, and no local key is stored for the VIN.
        assertNull(keys.get());
        assertNull(QuaririaSecureKeyManager.getInstance().queryLocalKey(VIN));
    }

    @Test
    public void connectAttemptStopsAtHiddenBleNameAndStaysDisconnected() {
        AtomicInteger code = new AtomicInteger(-1);
        QuaririaSecureKeyManager.getInstance().setConnectionListener(new QuaririaConnectVehicleListener() {
            @Override
            public void onFailToConnectVehicle(String vehicleId, int errorCode) {
                code.set(errorCode);
            }
        });
        // The key unit's BLE name is derived with a digest whose name the SDK keeps in its hidden
        // string table, so the attempt ends there, before any Bluetooth call.
        try {
            QuaririaSecureKeyManager.getInstance().connectVehicle(VIN);
            fail("connect passed the hidden string table");
        } catch (ArrayIndexOutOfBoundsException expected) {
            // Only an exception thrown from a decode method counts; the same exception from any
            // other frame fails here.
            assertTrue(expected.getStackTrace()[0].getMethodName().startsWith("decode"));
        }
        // Runs queued main-looper tasks so any pending failure callback would have fired before
        // the code is checked.
        idle();
        // -1 means onFailToConnectVehicle was never called.
        assertEquals(-1, code.get());
        assertEquals(1010, QuaririaSecureKeyManager.getInstance().getVehicleConnectionStatus(VIN));
    }

    private static JsonArray trackedRecords() {
        try {
            // A plain GET on the collector's records path; the body is JSON whose records field is
            // an array.
            HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/vck/track/v1/records").openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("records");
            }
        } catch (Exception e) {
            // Any connection or parse error becomes an AssertionError, so the test fails rather
            // than passing silently.
            throw new AssertionError(e);
        }
    }
}
