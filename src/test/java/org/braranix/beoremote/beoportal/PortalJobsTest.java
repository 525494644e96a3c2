/*
 * Tests the app's portal work from a real start. Each test gets a PortalStandIn on a free port
 * with its data in a per-test temporary folder, and an AppHost on Wi-Fi whose stored portal
 * address points at it. The static helpers poll SharedPreferences through AppHost.runUntil, find
 * the app's log and zip folders, open Preferences from the product list and read zip entries. They
 * are package-visible for reuse. The tests check, in turn, the event log file, registration and
 * the settings it stores, a manual log upload, and the automatic upload on the start after a
 * crash, using the portal's request log and uploads.
 */
package org.braranix.beoremote.beoportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;


import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.braranix.beoremote.AppHost;
import org.braranix.beoremote.BeoRemoteApplication;
import org.braranix.beoremote.BuildConfig;
import org.braranix.beoremote.about.PreferencesActivity;
import org.braranix.beoremote.control.RemoteActivity;
import org.braranix.beoremote.discovery.DiscoveredDevicesActivity;
import org.braranix.beoremote.discovery.DiscoveryJobsTest;
import org.braranix.beoremote.discovery.DiscoveryService;
import org.braranix.servicecomponentcommon.common.types.Credentials;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PortalStandIn;

/**
 * The portal jobs from the app's start, with the portal stand-in as the portal (on a free port:
 * the registration service's address is the app's stored override, beoportal_non_gph_url).
 */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    PortalStandIn portal;
    AppHost host;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // A null passphrase keeps the portal's default factory passphrase.
        portal = startPortal(folder.newFolder("portal"), null);
        host = startHost(portal);
        prefs = host.app.getSharedPreferences("org.braranix.beoremote.PREFERENCES", 0);
    }

    @After
    public void tearDown() {
        // Only the portal is stopped here; the host is not torn down in this class.
        portal.stop();
    }

    /** The app's host on Wi-Fi, with the portal's address stored and the tutorial seen before. */
    static AppHost startHost(PortalStandIn portal) throws Exception {
        AppHost host = new AppHost(null);
        host.connectWifi();
        host.serveBinds(DiscoveryService.class);
        // Stored before any launch, so the first start uses this portal address and skips both
        // tutorial pages.
        host.app.getSharedPreferences("org.braranix.beoremote.PREFERENCES", 0).edit()
                .putString("beoportal_non_gph_url", portal.getBaseUrl() + "/core")
                .putBoolean("replay_tutorial_page_1", false).putBoolean("replay_tutorial_page_2", false).commit();
        return host;
    }

    static PortalStandIn startPortal(File data, String factoryPassphrase) throws Exception {
        PortalStandIn.Settings settings = new PortalStandIn.Settings();
        settings.port = 0;
        settings.dataDirectory = data;
        if (factoryPassphrase != null) {
            settings.factoryPassphrase = factoryPassphrase;
        }
        return PortalStandIn.start(settings);
    }

    /** Runs the app until the preference is set (or the time is up). */
    static boolean runUntilStored(AppHost host, SharedPreferences prefs, String key, long millis) throws Exception {
        // Checks getAll() for any non-null value, so it works whether the key holds a String, a
        // Boolean or another type.
        return host.runUntil(() -> prefs.getAll().get(key) != null, millis);
    }

    static boolean runUntilStatus(AppHost host, SharedPreferences prefs, SubmissionResult status, long millis) throws Exception {
        // The status is stored as the enum's name, for example "LOGS_SUBMITTED" for
        // SubmissionResult.LOGS_SUBMITTED.
        return host.runUntil(() -> status.name().equals(prefs.getString("logs_submission_status", null)), millis);
    }

    /** The app's event log file (@BeoPortalLogPath, as the application was given it). */
    static File logFile(AppHost host) throws Exception {
        // Reads the application's private beoPortalLogPath field by reflection. Renaming that
        // field makes this throw NoSuchFieldException.
        Field path = BeoRemoteApplication.class.getDeclaredField("beoPortalLogPath");
        path.setAccessible(true);
        return new File((String) path.get(host.app));
    }

    static File zipDirectory(AppHost host) throws Exception {
        String log = logFile(host).getPath();
        // The log path is taken to end with BEOPORTAL_LOG_FILE_PATH. A path of B +
        // BEOPORTAL_LOG_FILE_PATH becomes B + BEOPORTAL_ZIP_LOG_FILE_DIR.
        return new File(log.substring(0, log.length() - BuildConfig.BEOPORTAL_LOG_FILE_PATH.length())
                + BuildConfig.BEOPORTAL_ZIP_LOG_FILE_DIR);
    }

    /** Launches the app and lets it register; returns the product's identifier. */
    static String startRegistered(AppHost host, SharedPreferences prefs) throws Exception {
        host.launch();
        // Registration gets up to 15 s and the credentials another 10 s. The 300 ms run gives the
        // app time to finish what follows them.
        assertTrue("registered", runUntilStored(host, prefs, "beoportal_UUID", 15000));
        assertTrue("log reporting credentials", runUntilStored(host, prefs, "beoportal_log_reporting_credentials", 10000));
        host.run(300);
        return prefs.getString("beoportal_UUID", null);
    }

    static PreferencesActivity openPreferences(AppHost host) throws Exception {
        assertTrue(host.runUntil(DiscoveredDevicesActivity.class, 10000));
        // The floating button on the product list opens Preferences.
        host.touch(host.view("fab"), 80);
        assertTrue(host.runUntil(PreferencesActivity.class, 5000));
        return (PreferencesActivity) host.current();
    }

    static String zipText(File zip, String entryName) throws IOException {
        // The test fails if the entry is missing. Otherwise the whole entry is returned as UTF-8
        // text, and both the file and the stream are closed.
        try (ZipFile file = new ZipFile(zip)) {
            ZipEntry entry = file.getEntry(entryName);
            assertNotNull(entryName + " in " + zip, entry);
            try (InputStream in = file.getInputStream(entry)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Counts lines that contain the text, not occurrences. A line holding the text twice counts
     * once.
     */
    static int count(List<String> lines, String text) {
        int n = 0;
        for (String line : lines) {
            if (line.contains(text)) {
                n++;
            }
        }
        return n;
    }

    /** Job 1: the app's events go to the event log file, each with its screen's indentation. */
    @Test
    public void eventsAreWrittenToTheLogFileWithTheirIndentation() throws Exception {
        Properties o = new Properties();
        // Port 0 gives free HTTP and UDP ports. The name is what the log line must show, and the
        // MAC finds the product's cell in the grid.
        o.setProperty("http.port", "0");
        o.setProperty("udp.port", "0");
        o.setProperty("name", "Portal jobs TV");
        o.setProperty("mac", "02:00:00:00:09:01");
        standin.ProductStandIn product = AppHost.startProduct("stubs/product.properties", o);
        try {
            host.launch();
            assertTrue(host.runUntil(DiscoveredDevicesActivity.class, 10000));
            assertTrue("stand-in discovered", host.runUntil(() -> DiscoveryJobsTest.gridPosition(host, product.mac()) >= 0, 20000));
            GridView grid = (GridView) host.view("grid_view");
            int found = DiscoveryJobsTest.gridPosition(host, product.mac());
            // The found position is passed as both the position and the id.
            grid.performItemClick(grid.getChildAt(found), found, found);
            assertTrue(host.runUntil(RemoteActivity.class, 10000));
            // Gives the remote screen time to show its first fragment and log it.
            host.run(1000);
        } finally {
            AppHost.stopProduct(product);
        }
        // The log is read after the product has stopped, so it holds everything from the run.
        List<String> log = Files.readAllLines(logFile(host).toPath(), StandardCharsets.UTF_8);
        // the product list (indent ZERO) and the remote's first screen (indent ONE)
        assertTrue(log.toString(), count(log, " :Product selected with name [Portal jobs TV]") >= 1);
        assertTrue(log.toString(), count(log, " :---> Displaying fragment [BasicControlsFragment]") >= 1);
    }

    /**
     * Job 2 (and 5): at start the app reads the portal's version and clock, registers (the request
     * encrypted and signed; the stand-in refuses anything else), stores the identifier and what the
     * portal gave, fetches the log reporting credentials and initialises the log reporting client.
     */
    @Test
    public void startRegistersAndStoresThePortalsSettings() throws Exception {
        String serial = startRegistered(host, prefs);

        assertEquals(1, portal.getRegisteredSerials().size());
        assertEquals(serial, portal.getRegisteredSerials().get(0));
        List<String> requests = portal.getRequests();
        // Each of the four start requests must appear exactly once in the portal's request log.
        assertEquals(requests.toString(), 1, count(requests, "GetServiceVersion -> 200 version 1.0.0-standin"));
        assertEquals(requests.toString(), 1, count(requests, "GetCurrentUTCTime -> 200"));
        assertEquals(requests.toString(), 1, count(requests, "RegisterProduct -> 200 registered serial " + serial));
        assertEquals(requests.toString(), 1, count(requests, "GetProductServices -> 200 log reporting credentials for " + serial));

        Properties kept = new Properties();
        // The portal keeps each serial's passphrase and log user in this file, keyed by serial.
        try (InputStream in = new FileInputStream(new File(portal.getDataDirectory(), "registrations.properties"))) {
            kept.load(in);
        }
        assertEquals(portal.getDeviceId(serial), prefs.getString("beoportal_bam_device_id", null));
        assertEquals(kept.getProperty(serial + ".passphrase"), prefs.getString("beoportal_bam_passphrase", null));
        assertEquals(portal.getBaseUrl() + "/account", prefs.getString("beoportal_bam_url", null));
        // The default "" makes a missing certificate fail here.
        assertTrue(prefs.getString("beoportal_bam_certificate", "").startsWith("-----BEGIN CERTIFICATE-----"));
        // The credentials are stored as a string that BeoPortalObjectSerializer turns back into a
        // Credentials object.
        Credentials credentials = (Credentials) BeoPortalObjectSerializer.deserialize(
                prefs.getString("beoportal_log_reporting_credentials", null));
        assertEquals(kept.getProperty(serial + ".logUser"), credentials.getUserName());
        assertEquals(portal.getBaseUrl() + "/logreporting", credentials.getServiceUrl());
    }

    /** Job 3: the submit-logs row uploads a zip of the log folder; the folders are emptied. */
    @Test
    public void submitLogsRowUploadsTheLogFolder() throws Exception {
        String serial = startRegistered(host, prefs);
        openPreferences(host);
        View row = host.view("pref_submit_logs");
        assertTrue(row.isEnabled());

        host.touch(row, 80);

        // Waits up to 10 s for the stored status to reach LOGS_SUBMITTED.
        assertTrue(runUntilStatus(host, prefs, SubmissionResult.LOGS_SUBMITTED, 10000));
        // Extra time before the upload and the emptied folders are checked.
        host.run(300);
        assertEquals(1, portal.getUploads().size());
        File upload = portal.getUploads().get(0);
        // The portal files each upload under a folder named after the serial.
        assertEquals(serial, upload.getParentFile().getName());
        assertTrue(upload.getName(), upload.getName().endsWith("-beoremote-log.zip"));
        // Only the entry's presence is checked; zipText fails if it is absent.
        zipText(upload, "beoremote.log");
        List<String> requests = portal.getRequests();
        assertEquals(1, count(requests, "OpenSession -> 200"));
        assertEquals(1, count(requests, "CloseSession -> 200"));
        // After the upload both the log folder and the zip folder are empty.
        assertEquals(0, logFile(host).getParentFile().list().length);
        assertEquals(0, zipDirectory(host).list().length);
        // the row follows: nothing left to submit, no spinner
        assertFalse(row.isEnabled());
        assertEquals(View.INVISIBLE, host.view("submitting_logs_indicator").getVisibility());
    }

    /** Job 4: after a crash with automatic submission on, the next start submits the logs by itself. */
    @Test
    public void nextStartAfterACrashSubmitsTheLogs() throws Exception {
        String serial = startRegistered(host, prefs);
        openPreferences(host);
        // The tap turns automatic submission on before the crash.
        host.touch(host.view("pref_auto_log_submission"), 80);
        assertTrue(prefs.getBoolean("auto_log_submission", false));

        host.crash(new IllegalStateException("portal jobs test crash"));
        // The crash is recorded at once, before the next start.
        assertTrue(prefs.getBoolean("recovered_from_crash", false));

        assertTrue(runUntilStatus(host, prefs, SubmissionResult.LOGS_SUBMITTED, 15000));
        host.run(300);
        // The flag is cleared once the logs are submitted.
        assertFalse(prefs.getBoolean("recovered_from_crash", true));
        assertEquals(1, portal.getUploads().size());
        String log = zipText(portal.getUploads().get(0), "beoremote.log");
        assertTrue(log, log.contains("The application crashed with message"));
        assertTrue(log, log.contains("portal jobs test crash"));
        // the second start used what the first stored: no new registration, the stored passphrase
        List<String> requests = portal.getRequests();
        assertEquals(1, count(requests, "RegisterProduct -> 200"));
        // One GetProductServices per start: two starts, but only one registration.
        assertEquals(requests.toString(), 2, count(requests, "GetProductServices -> 200 log reporting credentials for " + serial));
    }
}
