/*
 * Drives PreferencesActivity and AboutActivity through an AppHost that is built fresh for every
 * test. Tests read and write the app's preferences file directly. setUp points the app's portal
 * address at port 1, where nothing listens, so the portal client never becomes ready unless a test
 * calls startPortal before opening the screen. openPreferences starts the screen the way the
 * floating button does, with the completedTutorial extra, and waits until it is current.
 * Assertions check stored values, check boxes, the latest Toast, the text-to-speech shadow and the
 * clipboard after each tap.
 */
package org.braranix.beoremote.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.braranix.beoremote.AppHost;
import org.braranix.beoremote.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import standin.PortalStandIn;

/**
 * PreferencesActivity and AboutActivity as a person uses them: the rows, their stored values,
 * Toasts and check boxes, the replay of the tutorial, About and its up action, the submit-logs row.
 * Set -Dabout.screens=DIR for a PNG of each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferencesJobsTest {

    private AppHost host;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        String screens = System.getProperty("about.screens");
        host = new AppHost(screens == null ? null : new File(screens));
        // Mode 0 is MODE_PRIVATE. This is the file the app writes its settings to, so the tests
        // can read what a tap stored.
        prefs = host.app.getSharedPreferences("org.braranix.beoremote.PREFERENCES", 0);
        // no portal unless a test starts one (the app's stored override of the portal's address)
        prefs.edit().putString("beoportal_non_gph_url", "http://127.0.0.1:1/portal/core").commit();
    }

    /** Opens the screen as DiscoveredDevicesActivity's floating button does. */
    private Activity openPreferences(boolean completedTutorial) throws Exception {
        // The extra decides whether the replay row sets the tutorial flags (see the two replay
        // tests). FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
        // context, not from an Activity.
        Intent intent = new Intent(host.app, PreferencesActivity.class).putExtra("completedTutorial", completedTutorial);
        host.app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The test fails if PreferencesActivity is not current within 5000 ms.
        assertTrue(host.runUntil(PreferencesActivity.class, 5000));
        return host.current();
    }

    private void tap(String id) throws Exception {
        // An 80 ms touch is a tap, well below the 1000 ms used for a long press.
        host.touch(host.view(id), 80);
    }

    private boolean checked(String id) {
        return ((CheckBox) host.view(id)).isChecked();
    }

    private String lastToast() {
        // Only the latest Toast is kept, so each assertion checks the Toast from the tap just
        // before it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachRowTogglesItsPreferenceWithToastAndCheckBox() throws Exception {
        Activity preferences = openPreferences(true);
        assertEquals(preferences.getString(R.string.preferences_label), ((TextView) host.view("title")).getText().toString());

        tap("show_notification_view");
        // Each read's default is the opposite of the expected value. The assertion then passes
        // only if a value was really stored, not because the key was missing.
        assertTrue(prefs.getBoolean("notification", false));
        assertTrue(checked("pref_include_notification"));
        assertEquals(preferences.getString(R.string.notifications_enabled_message), lastToast());
        tap("show_notification_view");
        assertFalse(prefs.getBoolean("notification", true));
        assertFalse(checked("pref_include_notification"));
        assertEquals(preferences.getString(R.string.notification_disabled_message), lastToast());

        // automatic reconnect is on until turned off
        tap("pref_auto_reconnect");
        assertFalse(prefs.getBoolean("auto_reconnect", true));
        assertFalse(checked("pref_auto_reconnect_checkbox"));
        assertEquals(preferences.getString(R.string.automatically_reconnect_disabled_message), lastToast());

        tap("pref_auto_log_submission");
        assertTrue(prefs.getBoolean("auto_log_submission", false));
        assertTrue(checked("pref_auto_log_submission_checkbox"));
        assertEquals(preferences.getString(R.string.automatically_submit_logs_enabled_message), lastToast());
        host.screenshot();
    }

    @Test
    public void checkBoxesShowTheStoredPreferencesWhenOpened() throws Exception {
        openPreferences(true);
        // defaults: notification off, automatic reconnect on, automatic log submission off
        assertFalse(checked("pref_include_notification"));
        // Automatic reconnect is the one preference that reads as on when nothing is stored.
        assertTrue(checked("pref_auto_reconnect_checkbox"));
        assertFalse(checked("pref_auto_log_submission_checkbox"));
        // Closing the screen makes the next open build a new activity that reads the values
        // committed below.
        host.back();

        // commit writes at once, so the values are in place before the screen reopens.
        prefs.edit().putBoolean("notification", true).putBoolean("auto_reconnect", false)
                .putBoolean("auto_log_submission", true).commit();
        openPreferences(true);
        assertTrue(checked("pref_include_notification"));
        assertFalse(checked("pref_auto_reconnect_checkbox"));
        assertTrue(checked("pref_auto_log_submission_checkbox"));
    }

    @Test
    public void replayTutorialSetsBothReplayFlagsAndCloses() throws Exception {
        // Both flags start false, so true afterwards can only come from the tap.
        prefs.edit().putBoolean("replay_tutorial_page_1", false).putBoolean("replay_tutorial_page_2", false).commit();
        Activity preferences = openPreferences(true);
        tap("pref_show_tutorial");
        assertTrue(preferences.isDestroyed());
        assertTrue(prefs.getBoolean("replay_tutorial_page_1", false));
        assertTrue(prefs.getBoolean("replay_tutorial_page_2", false));
    }

    @Test
    public void replayWhileTheTutorialIsInProgressOnlyCloses() throws Exception {
        prefs.edit().putBoolean("replay_tutorial_page_1", false).putBoolean("replay_tutorial_page_2", false).commit();
        // With completedTutorial false the tap only closes the screen. The true defaults below
        // make the assertions prove that false stayed stored.
        Activity preferences = openPreferences(false);
        tap("pref_show_tutorial");
        assertTrue(preferences.isDestroyed());
        assertFalse(prefs.getBoolean("replay_tutorial_page_1", true));
        assertFalse(prefs.getBoolean("replay_tutorial_page_2", true));
    }

    @Test
    public void aboutShowsTheLinkedLicenceAndItsUpActionCloses() throws Exception {
        Activity preferences = openPreferences(true);
        tap("about_view");
        assertTrue(host.runUntil(AboutActivity.class, 3000));
        Activity about = host.current();
        assertEquals(about.getString(R.string.about_label), ((TextView) host.view("title")).getText().toString());
        TextView licence = (TextView) host.view("licenseTextView");
        // LinkMovementMethod makes the spans clickable. At least one URLSpan must be present, and
        // the first must be an https link.
        assertTrue(licence.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((android.text.Spanned) licence.getText()).getSpans(0, licence.length(), URLSpan.class);
        assertTrue(links.length > 0);
        assertTrue(links[0].getURL().startsWith("https://"));

        tap("up_action");
        assertTrue(about.isDestroyed());
        // Identity comparison: going up returns to the same Preferences instance, not a new one.
        assertTrue(host.current() == preferences);
        // the same up action on Preferences closes it too
        tap("up_action");
        assertTrue(preferences.isDestroyed());
    }

    @Test
    public void submitLogsIsDisabledWhileThePortalClientIsNotReady() throws Exception {
        PreferencesActivity preferences = (PreferencesActivity) openPreferences(true);
        // The log folder already holds files here. So the disabled row below can only come from
        // the client not being ready, since the portal address points at port 1.
        File logs = new File(preferences.beoPortalLogDir);
        assertTrue(logs.list() != null && logs.list().length > 0);
        assertFalse(preferences.mBeoPortalController.isLogReportingClientInitialised());
        assertFalse(host.view("pref_submit_logs").isEnabled());
        assertEquals(View.INVISIBLE, host.view("submitting_logs_indicator").getVisibility());
        tap("pref_submit_logs");
        // Tapping the disabled row stores no submission status.
        assertNull(prefs.getString("logs_submission_status", null));
    }

    @Test
    public void submitLogsIsEnabledWithLogsAndAReadyClientAndSpinsWhileSubmitting() throws Exception {
        // The portal is started before the screen opens, so the app's first portal requests reach
        // it.
        PortalStandIn portal = startPortal();
        try {
            Activity preferences = openWithReadyPortalClient();
            assertTrue(host.view("pref_submit_logs").isEnabled());
            // the row's state is read before the submission, which the host runs on its next step
            host.view("pref_submit_logs").performClick();
            assertFalse(host.view("pref_submit_logs").isEnabled());
            assertEquals(View.VISIBLE, host.view("submitting_logs_indicator").getVisibility());
            assertEquals(preferences.getString(R.string.submit_logs_message), lastToast());
            host.screenshot();

            // Polls for up to 30 s until the spinner is hidden again.
            host.runUntil(() -> host.view("submitting_logs_indicator").getVisibility() != View.VISIBLE, 30000);
            assertEquals(View.INVISIBLE, host.view("submitting_logs_indicator").getVisibility());
            assertEquals("LOGS_SUBMITTED", prefs.getString("logs_submission_status", null));
            // the submitted logs are gone, so there is nothing more to submit
            assertFalse(host.view("pref_submit_logs").isEnabled());
        } finally {
            portal.stop();
        }
    }

    @Test
    public void longPressOnSubmitLogsSpeaksAndCopiesTheIdentifier() throws Exception {
        PortalStandIn portal = startPortal();
        try {
            Activity preferences = openWithReadyPortalClient();
            // The identifier is the one stored when the app registered with the portal.
            String identifier = prefs.getString("beoportal_UUID", null);
            TextView label = (TextView) host.view("product_uuid_label");
            assertEquals(preferences.getString(R.string.product_identifier_format, identifier), label.getText().toString());

            // the system's speech engine reports that it is ready
            ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // A 1000 ms touch counts as a long press.
            host.touch(host.view("pref_submit_logs"), 1000);
            // The expected speech is "Identifier is" followed by one utterance per character. For
            // example, "a1" gives ["Identifier is", "a", "1"].
            List<String> spoken = new ArrayList<>();
            spoken.add("Identifier is");
            for (char c : identifier.toCharArray()) {
                spoken.add(String.valueOf(c));
            }
            assertEquals(spoken, tts.getSpokenTextList());
            ClipData clip = ((ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
            assertEquals(identifier, clip.getItemAt(0).getText().toString());
            assertEquals(preferences.getString(R.string.serial_number_label), clip.getDescription().getLabel().toString());
            assertEquals(preferences.getString(R.string.identifier_copied_message), lastToast());
        } finally {
            portal.stop();
        }
    }

    @Test
    public void withoutAnIdentifierTheLabelIsHiddenAndALongPressDoesNothing() throws Exception {
        openPreferences(true);
        // No portal is reachable, so no identifier is stored and the label is GONE.
        assertEquals(View.GONE, host.view("product_uuid_label").getVisibility());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // false means the long click was not handled, so nothing is spoken or copied.
        assertFalse(host.view("pref_submit_logs").performLongClick());
        assertNull(((ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip());
        assertTrue(tts.getSpokenTextList().isEmpty());
    }

    /** The portal stand-in on a free port, as the app's portal address, before the app's first step. */
    private PortalStandIn startPortal() throws Exception {
        // Port 0 gives a free port, and a fresh temporary directory gives the portal no earlier
        // data.
        PortalStandIn.Settings settings = new PortalStandIn.Settings();
        settings.port = 0;
        settings.dataDirectory = java.nio.file.Files.createTempDirectory("portal").toFile();
        PortalStandIn portal = PortalStandIn.start(settings);
        // The address is stored before any screen opens, so the app's first portal requests go to
        // this portal.
        prefs.edit().putString("beoportal_non_gph_url", portal.getBaseUrl() + "/core").commit();
        return portal;
    }

    /** Opens Preferences once the app's portal client is ready (registered, log reporting set up). */
    private Activity openWithReadyPortalClient() throws Exception {
        PreferencesActivity preferences = (PreferencesActivity) openPreferences(true);
        // Waits up to 30 s for registration and the log reporting client, and checks that there
        // are logs to submit.
        assertTrue(host.runUntil(() -> preferences.mBeoPortalController.isLogReportingClientInitialised(), 30000));
        File logs = new File(preferences.beoPortalLogDir);
        assertTrue(logs.list() != null && logs.list().length > 0);
        // Reopening builds a new Preferences that reads the ready client when it opens, so its row
        // starts enabled.
        host.back();
        return openPreferences(true);
    }
}
