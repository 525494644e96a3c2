package org.braranix.beoremote.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.alsato.beonetremoteclient.model.Device;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Properties;

import org.braranix.beoremote.AppHost;
import org.braranix.beoremote.R;
import org.braranix.beoremote.about.PreferencesActivity;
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
 * The tutorial as a person meets it: over the device grid the first time products show (then the
 * preferences step over the floating button), over the remote screen the first time it loads, each
 * once only, and again after "replay tutorial". Set -Dabout.screens=DIR for a PNG of each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialJobsTest {

    private static final String NAME = "Tutorial Test TV";
    /**
     * productPosition compares this MAC with each grid device ignoring case, so other products on
     * the network are skipped.
     */
    private static final String MAC = "02:00:00:00:08:0a";

    private ProductStandIn product;
    private AppHost host;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Properties overrides = new Properties();
        overrides.setProperty("http.port", "0");
        overrides.setProperty("udp.port", "0");
        overrides.setProperty("name", NAME);
        overrides.setProperty("mac", MAC);
        product = AppHost.startProduct("stubs/product.properties", overrides);
        String screens = System.getProperty("about.screens");
        // Without the about.screens property the host gets null and no PNGs are written.
        host = new AppHost(screens == null ? null : new File(screens));
        host.connectWifi();
        host.serveBinds(DiscoveryService.class);
        prefs = host.app.getSharedPreferences("org.braranix.beoremote.PREFERENCES", 0);
    }

    @After
    public void tearDown() {
        AppHost.stopProduct(product);
    }

    @Test
    public void devicesTutorialPlaysOnceOverTheGridThenOverTheFloatingButton() throws Exception {
        host.launch();
        assertTrue(host.runUntil(DiscoveredDevicesActivity.class, 10000));
        // Waiting until the product shows matters because the devices tutorial starts only once
        // products appear.
        productPosition();
        Activity devices = host.current();
        ShowcaseView showcase = showcase();
        assertNotNull(showcase);
        assertEquals(devices.getString(R.string.discovered_devices_tutorial_message), title(showcase));
        // The default true makes the false a proof that the flag was written as soon as the
        // tutorial showed.
        assertEquals(false, prefs.getBoolean("replay_tutorial_page_1", true));
        host.screenshot();

        tap("showcase_button");
        assertEquals(devices.getString(R.string.preferences_tutorial_message), title(showcase));
        assertEquals(devices.getString(R.string.got_it_label), ((Button) host.view("showcase_button")).getText().toString());
        // The pause lets the floating button appear before its visibility is checked.
        host.run(300);
        // the floating button shows while it is highlighted
        assertEquals(View.VISIBLE, host.view("fab").getVisibility());
        host.screenshot();

        tap("showcase_button");
        // After the last step the showcase must no longer be shown, since find() ignores views
        // that are not shown.
        host.run(500);
        assertNull(showcase());
        // the finished tutorial is handed on to Preferences
        tap("fab");
        assertTrue(host.runUntil(PreferencesActivity.class, 3000));
        // The default false means the assertion passes only if the activity really received the
        // extra as true.
        assertEquals(true, host.current().getIntent().getBooleanExtra("completedTutorial", false));
        host.back();

        // once only: the next time products show, no tutorial
        host.launch();
        assertTrue(host.runUntil(DiscoveredDevicesActivity.class, 10000));
        // A different activity instance proves the screen was built again, so the missing showcase
        // is not the old, dismissed one.
        assertTrue(host.current() != devices);
        productPosition();
        host.run(500);
        assertNull(showcase());
    }

    @Test
    public void replayShowsBothTutorialsAgainAndTheRemoteOneStepsThroughItsTargets() throws Exception {
        // Both flags false means both tutorials count as already seen, so only the replay
        // preference can bring them back.
        prefs.edit().putBoolean("replay_tutorial_page_1", false).putBoolean("replay_tutorial_page_2", false).commit();
        host.launch();
        assertTrue(host.runUntil(DiscoveredDevicesActivity.class, 10000));
        productPosition();
        host.run(500);
        assertNull(showcase());

        // swipe in from the right edge for the floating button, then Preferences and replay
        host.swipe(true);
        tap("fab");
        assertTrue(host.runUntil(PreferencesActivity.class, 3000));
        // The replay preference returns to the device list, where the devices tutorial must appear
        // again within 10000.
        tap("pref_show_tutorial");
        assertTrue(host.runUntil(DiscoveredDevicesActivity.class, 3000));
        assertTrue(host.runUntil(() -> showcase() != null, 10000));
        // Two taps step through the devices tutorial's two steps, the grid step and the
        // preferences step.
        tap("showcase_button");
        tap("showcase_button");

        // the remote screen's tutorial: source label, hamburger, product name
        AdapterView<?> grid = (AdapterView<?>) host.view("grid_view");
        int position = productPosition();
        // getChildAt counts only visible children, hence the subtraction: position 5 with first
        // visible position 3 is child 2.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, grid.getItemIdAtPosition(position));
        assertTrue(host.runUntil(RemoteActivity.class, 10000));
        Activity remote = host.current();
        // The wait's result is not checked here; the assertNotNull below is what fails if no
        // showcase appeared in time.
        host.runUntil(() -> showcase() != null, 15000);
        ShowcaseView showcase = showcase();
        assertNotNull(showcase);
        host.run(300);
        // The remote tutorial also clears its own flag as soon as it shows.
        assertEquals(false, prefs.getBoolean("replay_tutorial_page_2", true));
        assertHighlights(showcase, "primary_source", remote.getString(R.string.remote_source_selection_tutorial_message),
                remote.getString(R.string.next_label));
        tap("showcase_button");
        host.run(500);
        assertHighlights(showcase, "menu", remote.getString(R.string.remote_hamburger_menu_tutorial_message),
                remote.getString(R.string.next_label));
        tap("showcase_button");
        host.run(500);
        assertHighlights(showcase, "ab_title_name", remote.getString(R.string.different_product_tutorial_message),
                remote.getString(R.string.got_it_label));
        tap("showcase_button");
        host.run(500);
        assertNull(showcase());
    }

    /** The showcase is centred on the view, in the window, with the title and button text. */
    private void assertHighlights(ShowcaseView showcase, String id, String title, String button) throws Exception {
        host.screenshot();
        View target = host.view(id);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        int[] showcaseAt = new int[2];
        showcase.getLocationInWindow(showcaseAt);
        // Integer division gives the centre, so a target 97 wide at x 10 must give a showcase
        // point of 58 in window terms.
        assertEquals(at[0] + target.getWidth() / 2, showcaseAt[0] + showcase.getShowcaseX());
        assertEquals(at[1] + target.getHeight() / 2, showcaseAt[1] + showcase.getShowcaseY());
        // The showcase point may not fall above the showcase view itself.
        assertTrue(showcase.getShowcaseY() >= 0);
        assertEquals(title, title(showcase));
        assertEquals(button, ((Button) host.view("showcase_button")).getText().toString());
    }

    /** The grid position of this test's product, once it shows (other products may show too). */
    private int productPosition() throws Exception {
        // The deadline is wall-clock time, while each wait between polls goes through host.run.
        long end = System.currentTimeMillis() + 20000;
        do {
            AdapterView<?> grid = (AdapterView<?>) host.view("grid_view");
            for (int i = 0; i < grid.getCount(); i++) {
                // Every grid item is cast to Device, and the product only counts when the grid is
                // also shown.
                if (MAC.equalsIgnoreCase(((Device) grid.getItemAtPosition(i)).getMacAddress()) && grid.isShown()) {
                    return i;
                }
            }
            // After the deadline passes the loop ends and the AssertionError below fails the test.
            host.run(100);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("the product did not show");
    }

    private void tap(String id) throws Exception {
        host.touch(host.view(id), 80);
    }

    /** The showcase shown over the top activity's window, or null. */
    private ShowcaseView showcase() {
        // Only the current top activity's window is searched, so a showcase left on an earlier
        // screen is not found.
        return find(host.current().getWindow().getDecorView());
    }

    private static ShowcaseView find(View view) {
        // The search is depth-first and returns the first shown showcase; hidden ones are passed
        // over, so a dismissed showcase counts as gone.
        if (view instanceof ShowcaseView && view.isShown()) {
            return (ShowcaseView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ShowcaseView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The title the showcase draws; the library keeps it in its text drawer only. */
    private static String title(ShowcaseView showcase) throws Exception {
        // Both private field names are read by reflection; getDeclaredField throws
        // NoSuchFieldException if either is absent.
        Field drawer = ShowcaseView.class.getDeclaredField("textDrawer");
        drawer.setAccessible(true);
        Object textDrawer = drawer.get(showcase);
        Field title = textDrawer.getClass().getDeclaredField("titleString");
        title.setAccessible(true);
        Object text = title.get(textDrawer);
        // A title that was never set comes back as null rather than the string "null".
        return text == null ? null : text.toString();
    }
}
