/*
 * Drives the remote control screen through a person's actions for the test classes built on it:
 * each test starts a product from a property file, plus an app host with Wi-Fi connected and
 * DiscoveryService binds served, and stops both afterwards. openRemote must come first. It
 * launches the app, hands a device for the product to the discovery service's listener and, when
 * asked, taps the product in the grid and clears the request log once loading is done. The later
 * helpers touch, drag and draw views of the current RemoteActivity. The checks read the product's
 * logged request lines, polling the host until a line arrives or time runs out.
 */
package org.braranix.beoremote.control;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsato.beonetremoteclient.model.AvailableResource;
import com.alsato.beonetremoteclient.model.Device;
import com.alsato.beonetremoteclient.service.AlsatoBeoDeviceService;
import com.alsato.beonetremoteclient.service.AlsatoWol;
import com.google.common.net.HostAndPort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.braranix.beoremote.AppHost;
import org.braranix.beoremote.R;
import org.braranix.beoremote.core.OkHttpFactory;
import org.braranix.beoremote.discovery.DiscoveredDevicesActivity;
import org.braranix.beoremote.discovery.DiscoveryJobsTest;
import org.braranix.beoremote.discovery.DiscoveryService;
import org.junit.After;
import org.junit.Before;

import standin.ProductStandIn;

/**
 * A person's steps on the remote control screen: the product (the stand-in, named and addressed
 * for the test class) is found, tapped in the device grid and RemoteActivity opens for it.
 */
abstract class RemoteScreenSteps {

    /**
     * The product's name and mac go into every settings built here; the mac is also how tapProduct
     * finds the product's grid cell.
     */
    private final String name;
    private final String mac;

    /**
     * A test that restarts the product reassigns this field, so tearDown always stops whichever
     * instance is current.
     */
    ProductStandIn product;
    AppHost host;

    RemoteScreenSteps(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    @Before
    public void setUp() throws Exception {
        // The HTTP port is 0 here; the port actually used is read back later through
        // product.httpPort().
        product = AppHost.startProduct("stubs/product.properties", settings(0));
        // Each test class gets its own host directory under the temp dir, named by the class's
        // simple name.
        host = new AppHost(new File(System.getProperty("java.io.tmpdir"), getClass().getSimpleName()));
        host.connectWifi();
        // Serving DiscoveryService binds is what lets the bindService call in discovery() reach a
        // connected service.
        host.serveBinds(DiscoveryService.class);
    }

    @After
    public void tearDown() {
        host.end();
        AppHost.stopProduct(product);
    }

    /**
     * A restart passes the earlier port, so the device the app already holds still points at the
     * new instance. mDNS is off, which is why openRemote hands the device to discovery itself.
     */
    Properties settings(int httpPort) {
        Properties o = new Properties();
        o.setProperty("http.port", String.valueOf(httpPort));
        o.setProperty("udp.port", "0");
        o.setProperty("name", name);
        o.setProperty("mac", mac);
        o.setProperty("mdns.enabled", "false");
        // a web media source (track pad) and a stream group without SKIP (no previous/next in playback)
        o.setProperty("sources", "TV:1001|TV|TV,MUSIC:2001|Music|MUSIC|borrowed,webmedia:3001|Web|WEBMEDIA");
        o.setProperty("features.Stream", "PLAY,STOP,PAUSE,WIND");
        return o;
    }

    // ------------------------------------------------------------------ a person's steps

    /** From the launcher to the remote screen for the stand-in, as a person taps it in the device grid. */
    void openRemote(boolean tap) throws Exception {
        // Both replay_tutorial flags are set false and committed synchronously, so they are stored
        // before the launch.
        host.app.getSharedPreferences("org.braranix.beoremote.PREFERENCES", 0).edit()
                .putBoolean("replay_tutorial_page_1", false).putBoolean("replay_tutorial_page_2", false).commit();
        host.launch();
        // The test fails unless the device list activity becomes current within ten seconds.
        assertTrue(host.runUntil(DiscoveredDevicesActivity.class, 10000));
        // the product announces itself: the device the app's discovery makes of it reaches the
        // discovery service's listener, as from the network
        Device device = new Device(product.mac(), HostAndPort.fromParts("127.0.0.1", product.httpPort()));
        List<AvailableResource> services = new ArrayList<>();
        // Each name becomes an AvailableResource, so the device lists these six control services,
        // Ping among them.
        for (String service : new String[] {"BeoZone", "BeoDevice", "BeoNotify", "BeoOneWay", "BeoInput", "Ping"}) {
            services.add(new AvailableResource(service));
        }
        device.setControlResources(services);
        // getBeoDevice runs on the same device object that onFound receives next; its return value
        // is not used.
        new AlsatoBeoDeviceService(OkHttpFactory.getInstance(), new AlsatoWol()).getBeoDevice(device);
        discovery().onFound(device);
        // The 300 ms run lets the grid take in the found device before any tap.
        host.run(300);
        if (tap) {
            tapProduct();
            // The mute GET marks the remote as loaded. The extra half second and clearRequests
            // leave tests a request log that starts after loading.
            assertTrue(runUntilReceived("GET /BeoZone/Zone/Sound/Volume/Speaker/Muted", 8000));
            host.run(500);
            product.clearRequests();
        }
    }

    void tapProduct() throws Exception {
        // A negative position means no grid cell carries this mac.
        int i = DiscoveryJobsTest.gridPosition(host, mac);
        if (i < 0) {
            throw new AssertionError("the product is not in the device grid");
        }
        GridView grid = (GridView) host.view("grid_view");
        // getChildAt counts only visible children, so the first visible position is subtracted;
        // e.g. position 5 with position 3 first visible is child 2.
        grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, grid.getItemIdAtPosition(i));
        assertTrue(host.runUntil(RemoteActivity.class, 8000));
    }

    DiscoveryService discovery() throws Exception {
        // A one-element array lets the anonymous connection hand the service out. It is still null
        // if the connection has not arrived within the 50 ms run, and callers then get null.
        final DiscoveryService[] bound = new DiscoveryService[1];
        host.app.bindService(new Intent(host.app, DiscoveryService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The binder is cast to DiscoveryService.DeviceBinder; any other binder type
                // throws ClassCastException here.
                bound[0] = ((DiscoveryService.DeviceBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        host.run(50);
        return bound[0];
    }

    void openFromHamburger(String row) throws Exception {
        host.touch(host.view("menu"), 80);
        host.run(300);
        item(row, false);
        host.screenshot();
    }

    /**
     * Reads every adapter item, not only the visible ones, as String.valueOf, the same form item()
     * matches against.
     */
    List<String> rows() {
        ListView list = (ListView) host.view("list");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    void item(String row, boolean longPress) throws Exception {
        ListView list = (ListView) host.view("list");
        // A row absent from the adapter gives -1 here.
        int position = rows().indexOf(row);
        // Selecting first scrolls the row into view, so getChildAt below finds it among the
        // visible children.
        list.setSelection(position);
        host.run(100);
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        if (longPress) {
            // A long press calls the list's long-click listener directly rather than going through
            // touch events, so a listener must be set.
            list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
        } else {
            list.performItemClick(child, position, list.getItemIdAtPosition(position));
        }
        host.run(500);
    }

    /** A finger put down in the middle of the view, moved by (dx, dy) over a third of a second, lifted. */
    void drag(View view, float dx, float dy) throws Exception {
        // Starts at the centre. With dx 100, each of the ten moves adds 10, reaching x + 100 after
        // ten 30 ms runs (about 300 ms).
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Every event carries the same down time, so the view sees them as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            host.run(30);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        host.run(300);
    }

    /** One frame of the screen, as the display draws it. */
    void draw() {
        // Draws the decor view into a fresh bitmap of its size and throws the bitmap away, so only
        // errors raised while drawing matter. A zero width or height makes createBitmap throw.
        View root = host.current().getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    // ------------------------------------------------------------------ what is seen and received

    Fragment shown() {
        // Only valid while the current activity is a RemoteActivity; otherwise the cast throws.
        return ((RemoteActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The fragment of the class among the remote screen's fragments and their children. */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T find(Class<T> type) {
        return (T) find(((RemoteActivity) host.current()).getSupportFragmentManager(), type);
    }

    /**
     * Depth first: each added fragment is checked before its children, and the first match in list
     * order wins. Null or not-added fragments are skipped together with their children.
     */
    Fragment find(FragmentManager manager, Class<?> type) {
        // A null fragment list counts as no fragments.
        if (manager.getFragments() == null) {
            return null;
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    int id(String name) {
        // Resolves an id name at run time; getIdentifier gives 0 when no such id exists.
        return host.app.getResources().getIdentifier(name, "id", host.app.getPackageName());
    }

    String text(String idName) {
        return ((TextView) host.view(idName)).getText().toString();
    }

    List<String> posts() {
        List<String> posts = new ArrayList<>();
        // Keeps only POST lines in the product's logged order, so tests can compare exact
        // sequences.
        for (String line : product.requests()) {
            if (line.startsWith("POST ")) {
                posts.add(line);
            }
        }
        return posts;
    }

    boolean runUntilText(String idName, String text, long millis) throws Exception {
        return host.runUntil(() -> text.equals(text(idName)), millis);
    }

    boolean runUntilReceived(String line, long millis) throws Exception {
        // The line must match exactly, not as a prefix.
        return host.runUntil(() -> product.requests().contains(line), millis);
    }

    /** The product received each line (commands sent at once may arrive in any order). */
    void assertReceived(String... lines) throws Exception {
        // Each line gets its own 2 s wait, so the order across lines does not matter; on failure
        // the message shows the whole log.
        for (String line : lines) {
            assertTrue(line + " not in " + product.requests(), runUntilReceived(line, 2000));
        }
    }
}

