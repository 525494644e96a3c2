package org.braranix.beoremote.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alsato.beonetremoteclient.model.Device;
import com.alsato.beonetremoteclient.model.KeyboardData;
import com.alsato.beonetremoteclient.model.KeyboardType;
import com.alsato.beonetremoteclient.model.NowPlayingData;
import com.alsato.beonetremoteclient.model.Source;
import com.alsato.beonetremoteclient.service.AlsatoWol;
import com.alsato.beonetremoteclient.template.Volume;
import com.alsato.beonetremoteclient.template.VolumeData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.braranix.beoremote.AppHost;
import org.braranix.beoremote.R;
import org.braranix.beoremote.control.RemoteActivity;
import org.braranix.beoremote.discovery.DiscoveredDevicesActivity;
import org.braranix.beoremote.discovery.DiscoveryService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.ProductStandIn;

/**
 * Product notifications, the quick-access notification and the home-screen widget (issue 7):
 * the stand-in as the product, Robolectric's notification and widget managers as the host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotifyJobsTest {

    private static final int ID = QuickAccessNotification.NOTIFICATION;

    private ProductStandIn product;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        Properties o = new Properties();
        o.setProperty("http.port", "0");
        o.setProperty("udp.port", "0");
        o.setProperty("name", "Notify jobs TV");
        o.setProperty("mac", "02:00:00:00:07:01");
        product = ProductStandIn.start("stubs/product.properties", o);
        System.setProperty(AlsatoWol.HOST_PROPERTY, "127.0.0.1");
        System.setProperty(AlsatoWol.PORT_PROPERTY, String.valueOf(product.udpPort()));
        host = new AppHost(null);
        host.connectWifi();
        host.serveBinds(DiscoveryService.class);
        host.app.getSharedPreferences("org.braranix.beoremote.PREFERENCES", 0).edit()
                .putBoolean("replay_tutorial_page_1", false).putBoolean("replay_tutorial_page_2", false).commit();
    }

    @After
    public void tearDown() {
        host.end();
        product.stop();
        System.clearProperty(AlsatoWol.HOST_PROPERTY);
        System.clearProperty(AlsatoWol.PORT_PROPERTY);
    }

    // ------------------------------------------------------------------ jobs

    /** Job 1: the product's volume and programme notifications reach the remote screen. */
    @Test
    public void productNotificationsUpdateTheRemoteScreen() throws Exception {
        openRemote();
        final View mute = host.view("mute_button");
        assertFalse(mute.isSelected());
        product.setMuted(true);
        assertTrue(until(new Condition() {
            public boolean holds() {
                return mute.isSelected();
            }
        }));
        product.setNowPlaying(12, "Channel Twelve", 1, 2, 3);
        final TextView name = (TextView) host.view("now_playing_channel_name");
        assertTrue(until(new Condition() {
            public boolean holds() {
                return "Channel Twelve".contentEquals(name.getText());
            }
        }));
    }

    /**
     * Job 2: with the preference on, the notification shows over another app, follows the
     * programme, goes when the app is back, and its body opens the remote screen.
     */
    @Test
    public void notificationShowsOverAnotherAppAndFollowsTheProgramme() throws Exception {
        openRemote();
        host.home();
        assertNull("preference off", host.notification(ID));
        host.returnToApp();
        notificationPreference(true);
        product.clearRequests();
        host.home();
        assertTrue(polling());
        Notification placeholder = host.notification(ID);
        assertEquals("Remote", text(host.show(placeholder.bigContentView), R.id.notification_channel_name));

        product.setNowPlaying(7, "Channel Seven", 1, 2, 3);
        assertTrue(until(new Condition() {
            public boolean holds() {
                return host.notification(ID) != placeholder;
            }
        }));
        Notification playing = host.notification(ID);
        View big = host.show(playing.bigContentView);
        View small = host.show(playing.contentView);
        assertEquals("Channel Seven", text(big, R.id.notification_channel_name));
        assertEquals("7", text(big, R.id.notification_channel_number));
        assertEquals("Channel Seven", text(small, R.id.notification_channel_name));
        // the same programme, repeated every second by the relay, is not posted again
        host.run(2500);
        assertSame(playing, host.notification(ID));

        host.returnToApp();
        assertNull("back on top", host.notification(ID));

        host.home();
        Activity before = host.current();
        host.tapNotification(ID);
        assertTrue(host.current() instanceof RemoteActivity);
        assertTrue(host.current() != before);
        assertEquals(product.mac(),
                ((Device) host.current().getIntent().getSerializableExtra(RemoteActivity.ARG_DEVICE)).getMacAddress());
        assertNull(host.notification(ID));
    }

    /** Job 3: the notification's buttons send their commands to the product. */
    @Test
    public void notificationButtonsReachTheProduct() throws Exception {
        notificationPreference(true);
        openRemote();
        host.home();
        View big = host.show(host.notification(ID).bigContentView);
        product.clearRequests();
        host.click(big, "notification_channel_up_icon");
        assertTrue(commands("STEP_UP", "RELEASE"));
        host.click(big, "notification_channel_down_icon");
        assertTrue(commands("STEP_DOWN", "RELEASE"));
        host.click(big, "notification_volume_up_icon");
        assertTrue(commands("VOLUME_UP"));
        host.click(big, "notification_volume_down_icon");
        assertTrue(commands("VOLUME_DOWN"));
        host.click(big, "notification_mute_icon");
        assertTrue(commands("MUTE"));
        host.click(host.show(host.notification(ID).contentView), "notification_small_mute_icon");
        assertTrue(commands("MUTE"));
    }

    /** Job 4: the widget's buttons reach the connected product, and its logo opens the app. */
    @Test
    public void widgetButtonsReachTheProduct() throws Exception {
        openRemote();
        host.home();
        int widget = host.addWidget(WidgetProvider.class, "widget");
        product.clearRequests();
        String[][] presses = {{"arrow_up", "STEP_UP"}, {"arrow_down", "STEP_DOWN"}, {"volume_up", "VOLUME_UP"},
                {"volume_down", "VOLUME_DOWN"}, {"mute", "MUTE"}, {"standby", "STANDBY"}};
        for (String[] press : presses) {
            host.click(host.widget(widget), press[0]);
            assertTrue(press[0], commands(press[1]));
        }
        Activity hidden = host.current();
        host.click(host.widget(widget), "bologo");
        assertTrue(host.runUntil(RemoteActivity.class, 10000) && host.current() != hidden);
    }

    // ------------------------------------------------------------------ rules

    /** The widget shows the wide-layout views only when its width range is more than 60 dp. */
    @Test
    public void widgetShowsTheWideViewsOnlyAboveSixtyDp() throws Exception {
        int widget = host.addWidget(WidgetProvider.class, "widget");
        host.resizeWidget(widget, 110, 171);
        assertWide(host.widget(widget), true);
        host.resizeWidget(widget, 110, 170);
        assertWide(host.widget(widget), false);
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
        Received late = receive("NUMBER_AND_NAME");
        host.run(2300);
        assertTrue(late.intents.size() >= 2);
        assertTrue(late.intents.get(0).getStringExtra("numberAndNameTag").contains("Five"));

        relay.onSourceChangeNotificationEvent(Collections.singletonMap(Source.SourcePriority.PRIMARY, "HDMI_1:1002"));
        host.run(1200);
        int afterSource = late.intents.size();
        host.run(1500);
        assertEquals(afterSource, late.intents.size());

        relay.onNumberAndNameNotificationEvent(new NowPlayingData(6, "Six"));
        host.run(1200);
        host.app.stopService(AlsatoNotificationService.getIntent(host.app));
        host.run(200);
        int afterStop = late.intents.size();
        host.run(1500);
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
        KeyboardData keyboard = new KeyboardData(KeyboardType.STANDARD);
        relay.onKeyboardChangeNotificationEvent(keyboard);
        relay.onVolumeChangeNotificationEvent(volume(true));
        host.run(1500);

        Received source = receive("SOURCE");
        Received keys = receive("KEYBOARD");
        Received volume = receive("VOLUME");
        host.run(2500);
        assertEquals(1, source.intents.size());
        assertEquals("RADIO:1003", source.intents.get(0).getStringExtra("PRIMARY"));
        assertEquals(1, keys.intents.size());
        assertEquals("STANDARD", keys.intents.get(0).getStringExtra("keyboardDataTag"));
        assertEquals(0, volume.intents.size());

        relay.onVolumeChangeNotificationEvent(volume(false));
        host.run(1500);
        assertEquals(1, volume.intents.size());
        assertTrue(volume.intents.get(0).getStringExtra("volumeDataTag").contains("\"muted\":false"));
    }

    // ------------------------------------------------------------------ helpers

    private void openRemote() throws Exception {
        long t0 = System.currentTimeMillis();
        host.launch();
        assertTrue(host.runUntil(DiscoveredDevicesActivity.class, 10000));
        System.out.println("TIMING devices screen " + (System.currentTimeMillis() - t0));
        GridView grid = null;
        int found = -1;
        long end = System.currentTimeMillis() + 40000;
        while (found < 0 && System.currentTimeMillis() < end) {
            host.run(100);
            grid = (GridView) host.view("grid_view");
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                if (product.mac().equals(((Device) grid.getAdapter().getItem(i)).getMacAddress())) {
                    found = i;
                }
            }
        }
        if (found < 0) {
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                System.out.println("GRID " + ((Device) grid.getAdapter().getItem(i)).getMacAddress() + " " + ((Device) grid.getAdapter().getItem(i)).getName());
            }
        }
        assertTrue("stand-in discovered", found >= 0);
        System.out.println("TIMING found " + (System.currentTimeMillis() - t0));
        grid.performItemClick(grid.getChildAt(found - grid.getFirstVisiblePosition()), found, found);
        assertTrue(host.runUntil(RemoteActivity.class, 10000));
        System.out.println("TIMING remote " + (System.currentTimeMillis() - t0));
        assertTrue("long-poll", polling());
        System.out.println("TIMING polling " + (System.currentTimeMillis() - t0));
    }

    /** Whether the app listens to the product's notifications again (bounded wait). */
    private boolean polling() throws Exception {
        return until(new Condition() {
            public boolean holds() {
                for (String request : product.requests()) {
                    if (request.startsWith("GET /BeoNotify/Notifications")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void notificationPreference(boolean on) {
        host.app.getSharedPreferences("org.braranix.beoremote.PREFERENCES", 0).edit().putBoolean("notification", on).commit();
    }

    private AlsatoNotificationService startRelay() throws Exception {
        // the app's start has asked to stop it (no notification yet): that goes first
        host.run(200);
        host.app.startService(AlsatoNotificationService.getIntent(host.app));
        host.run(300);
        AlsatoNotificationService relay = host.service(AlsatoNotificationService.class);
        assertNotNull(relay);
        return relay;
    }

    private static VolumeData volume(boolean muted) {
        VolumeData data = new VolumeData();
        data.speaker = new Volume();
        data.speaker.muted = muted;
        return data;
    }

    private static String text(View shown, int id) {
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    private static void assertWide(View widget, boolean wide) {
        int extra = wide ? View.VISIBLE : View.GONE;
        int space = wide ? View.GONE : View.VISIBLE;
        assertEquals(extra, widget.findViewById(R.id.bologo).getVisibility());
        assertEquals(extra, widget.findViewById(R.id.standby).getVisibility());
        assertEquals(extra, widget.findViewById(R.id.button1).getVisibility());
        assertEquals(space, widget.findViewById(R.id.top_space).getVisibility());
        assertEquals(space, widget.findViewById(R.id.button_space).getVisibility());
    }

    /** Waits (bounded) until the product has received each one-way command, then forgets them. */
    private boolean commands(final String... wanted) throws Exception {
        boolean all = until(new Condition() {
            public boolean holds() {
                List<String> requests = product.requests();
                for (String command : wanted) {
                    boolean seen = false;
                    for (String request : requests) {
                        seen |= request.startsWith("POST /BeoOneWay/Input") && request.contains("\"" + command + "\"");
                    }
                    if (!seen) {
                        return false;
                    }
                }
                return true;
            }
        });
        host.run(300);
        product.clearRequests();
        return all;
    }

    private Received receive(String action) {
        Received received = new Received();
        LocalBroadcastManager.getInstance(host.app).registerReceiver(received, new IntentFilter(action));
        return received;
    }

    private interface Condition {
        boolean holds();
    }

    private boolean until(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return true;
            }
            host.run(100);
        }
        return condition.holds();
    }

    private static class Received extends BroadcastReceiver {
        final List<Intent> intents = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            intents.add(intent);
        }
    }
}
