/*
 * Tests the notification relay service, the quick-access notification and the home-screen widget
 * against a fresh AppHost per test. Tests subscribe to relay actions through receive(), whose
 * Received instances append every delivered intent. Delivery rules are then read off by counting
 * those intents across fixed host.run periods. startRelay drains pending work before starting the
 * service, so the app's earlier stop request cannot land after the start. tearDown unregisters
 * every receiver before ending the host.
 */
package org.braranix.beoremote.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alsato.beonetremoteclient.model.KeyboardData;
import com.alsato.beonetremoteclient.model.KeyboardType;
import com.alsato.beonetremoteclient.model.NowPlayingData;
import com.alsato.beonetremoteclient.model.Source;
import com.alsato.beonetremoteclient.template.Volume;
import com.alsato.beonetremoteclient.template.VolumeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.braranix.beoremote.AppHost;
import org.braranix.beoremote.R;
import org.braranix.beoremote.discovery.DiscoveredDevicesActivity;
import org.braranix.beoremote.discovery.DiscoveryService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the notification relay, the quick-access notification and the widget rest on: which
 * product notification is relayed, repeated or dropped; nothing without a connected product; the
 * widget's width rule. Robolectric's local broadcasts, notification and widget managers as the host.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyRulesTest {

    private AppHost host;
    /**
     * Every receiver registered through receive(); tearDown walks this list so none stays
     * registered after its test.
     */
    private final List<Received> receivers = new ArrayList<>();

    @Before
    public void setUp() {
        // A null folder is what TutorialJobsTest also passes when about.screens is unset, so these
        // tests write no step screenshots.
        host = new AppHost(null);
    }

    @After
    public void tearDown() {
        for (Received received : receivers) {
            // Receivers are registered against host.app's LocalBroadcastManager, so they are
            // removed there before the host is ended.
            LocalBroadcastManager.getInstance(host.app).unregisterReceiver(received);
        }
        host.end();
    }

    /** The widget shows the wide-layout views only when its width range is more than 60 dp. */
    @Test
    public void widgetShowsTheWideViewsOnlyAboveSixtyDp() throws Exception {
        int widget = host.addWidget(WidgetProvider.class, "widget");
        // Only the second size crosses the boundary: 171 must give the wide views and 170 must
        // hide them, with 110 unchanged in both calls.
        host.resizeWidget(widget, 110, 171);
        assertWide(host.widget(widget), true);
        host.resizeWidget(widget, 110, 170);
        assertWide(host.widget(widget), false);
    }

    /** With the preference on but no product connected, home posts nothing and listens to nothing. */
    @Test
    public void noNotificationWithoutAConnectedProduct() throws Exception {
        // commit writes synchronously, so the preference is stored before the app launches and
        // reads it.
        host.app.getSharedPreferences("org.braranix.beoremote.PREFERENCES", 0).edit().putBoolean("notification", true).commit();
        host.connectWifi();
        // No product is started in this test, so discovery can bind and reach the device list but
        // nothing ever connects.
        host.serveBinds(DiscoveryService.class);
        host.launch();
        assertTrue(host.runUntil(DiscoveredDevicesActivity.class, 10000));
        host.home();
        // Both checks must hold after home: no quick-access notification was posted and no relay
        // service instance is running.
        assertNull(host.notification(QuickAccessNotification.NOTIFICATION));
        assertNull(host.service(AlsatoNotificationService.class));
    }

    /**
     * The programme is repeated every second, so a screen that registers later still gets it,
     * until a source change drops it; stopping the service ends the repeats too.
     */
    @Test
    public void programmeIsRepeatedUntilTheSourceChangesOrTheServiceStops() throws Exception {
        AlsatoNotificationService relay = startRelay();
        relay.onNumberAndNameNotificationEvent(new NowPlayingData(5, "Five"));
        host.run(300);
        // The receiver registers 300 after the event was sent, so anything it gets must be a
        // repeat rather than the first broadcast.
        Received late = receive("NUMBER_AND_NAME");
        host.run(2200);
        // Registered at about 300, the following 2200 spans at least two one-second repeats, hence
        // two or more intents.
        assertTrue(late.intents.size() >= 2);
        assertTrue(late.intents.get(0).getStringExtra("numberAndNameTag").contains("Five"));

        relay.onSourceChangeNotificationEvent(Collections.singletonMap(Source.SourcePriority.PRIMARY, "HDMI_1:1002"));
        // The 1100 wait lets any repeat already under way arrive before the count is taken; the
        // next 1200 then must add nothing.
        host.run(1100);
        int afterSource = late.intents.size();
        host.run(1200);
        assertEquals(afterSource, late.intents.size());

        // A new programme starts the repeats again, so the stop below is what has to end them.
        relay.onNumberAndNameNotificationEvent(new NowPlayingData(6, "Six"));
        host.run(1100);
        host.app.stopService(AlsatoNotificationService.getIntent(host.app));
        // The short run lets the stop request be handled before the count is taken.
        host.run(100);
        int afterStop = late.intents.size();
        host.run(1200);
        assertEquals(afterStop, late.intents.size());
    }

    /**
     * Source and keyboard requests are retried every second until a receiver takes them, then
     * delivered once; a volume change goes once and is dropped when nobody listens.
     */
    @Test
    public void sourceAndKeyboardWaitForAReceiverWhileVolumeIsDropped() throws Exception {
        AlsatoNotificationService relay = startRelay();
        relay.onSourceChangeNotificationEvent(Collections.singletonMap(Source.SourcePriority.PRIMARY, "RADIO:1003"));
        relay.onKeyboardChangeNotificationEvent(new KeyboardData(KeyboardType.STANDARD));
        relay.onVolumeChangeNotificationEvent(volume(true));
        // No receiver exists during these 1500, so source and keyboard must be retried while the
        // volume change is lost.
        host.run(1500);

        Received source = receive("SOURCE");
        Received keys = receive("KEYBOARD");
        Received volume = receive("VOLUME");
        // 2200 more would allow two further retries, so exactly one intent each shows that
        // delivery stops once a receiver takes it.
        host.run(2200);
        assertEquals(1, source.intents.size());
        // The source reaches the receiver as an extra named after its priority, carrying the value
        // sent above.
        assertEquals("RADIO:1003", source.intents.get(0).getStringExtra("PRIMARY"));
        assertEquals(1, keys.intents.size());
        assertEquals("STANDARD", keys.intents.get(0).getStringExtra("keyboardDataTag"));
        // The muted change was sent before this receiver existed and is never delivered later.
        assertEquals(0, volume.intents.size());

        // With a receiver now registered, a volume change is delivered once, as a JSON string
        // extra in which muted is false.
        relay.onVolumeChangeNotificationEvent(volume(false));
        host.run(1200);
        assertEquals(1, volume.intents.size());
        assertTrue(volume.intents.get(0).getStringExtra("volumeDataTag").contains("\"muted\":false"));
    }

    /** The relay as the app starts it; with no product connected it listens to nothing. */
    private AlsatoNotificationService startRelay() throws Exception {
        // the app's start has asked to stop it (no notification yet): that goes first
        host.run(100);
        // The relay is started the same way the app does it, through its own getIntent.
        host.app.startService(AlsatoNotificationService.getIntent(host.app));
        host.run(300);
        // host.service gives the running instance, or null as in the no-product test, so the
        // assertion proves the start took effect.
        AlsatoNotificationService relay = host.service(AlsatoNotificationService.class);
        assertNotNull(relay);
        return relay;
    }

    private static VolumeData volume(boolean muted) {
        // Only speaker.muted is set; every other field keeps its default.
        VolumeData data = new VolumeData();
        data.speaker = new Volume();
        data.speaker.muted = muted;
        return data;
    }

    private static void assertWide(View widget, boolean wide) {
        // The wide views and the two spacer views always flip together: wide shows bologo, standby
        // and button1 and hides both spacers.
        int extra = wide ? View.VISIBLE : View.GONE;
        int space = wide ? View.GONE : View.VISIBLE;
        assertEquals(extra, widget.findViewById(R.id.bologo).getVisibility());
        assertEquals(extra, widget.findViewById(R.id.standby).getVisibility());
        assertEquals(extra, widget.findViewById(R.id.button1).getVisibility());
        assertEquals(space, widget.findViewById(R.id.top_space).getVisibility());
        assertEquals(space, widget.findViewById(R.id.button_space).getVisibility());
    }

    private Received receive(String action) {
        Received received = new Received();
        // Each receiver listens for one action only, so the counts of different actions never mix.
        LocalBroadcastManager.getInstance(host.app).registerReceiver(received, new IntentFilter(action));
        receivers.add(received);
        return received;
    }

    private static class Received extends BroadcastReceiver {
        final List<Intent> intents = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents are kept in arrival order, which is why get(0) is the first delivery.
            intents.add(intent);
        }
    }
}
