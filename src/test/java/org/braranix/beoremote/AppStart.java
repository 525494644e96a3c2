/*
 * Runs the whole app by hand under Robolectric. start() brings up ProductStandIn from a properties
 * file and PortalStandIn on its default port, builds an AppHost, connects Wi-Fi, serves
 * DiscoveryService binds and launches. It then either lets the app run for a fixed time or replays
 * a script one line at a time through act. act turns each line's first word into a host action
 * (touch, swipe, type, screenshot, notification, widget) or a product change (mute, volume,
 * programme). The static widget id links actions: "widget" must come before "widgettap",
 * "widgetsize" or "shot widget". Both servers are stopped in a finally block, so they stop even if
 * a script line throws.
 */
package org.braranix.beoremote;

import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.braranix.beoremote.discovery.DiscoveryService;
import org.braranix.beoremote.notify.QuickAccessNotification;
import org.braranix.beoremote.notify.WidgetProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.PortalStandIn;
import standin.ProductStandIn;

/**
 * The start command (README): starts the stand-ins of stubs/, then the app from its launcher
 * under Robolectric, and lets it go on by itself. A person's input comes from the optional script
 * -Dapp.script=FILE, one action a line (see the README); without it the app runs for
 * -Dapp.millis (default 60000). Each screen reached is written as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // An empty Properties object adds no overrides on top of the file. PortalJobsTest passes
        // ports, a name and a MAC this way.
        ProductStandIn product = AppHost.startProduct(System.getProperty("app.product", "stubs/product.properties"), new Properties());
        PortalStandIn portal = PortalStandIn.start(PortalStandIn.DEFAULT_PORT);
        try {
            AppHost host = new AppHost(new File(System.getProperty("app.screens", "target/screens")));
            // Wi-Fi and the DiscoveryService binds are set up before launch, so the app finds them
            // from its first step.
            host.connectWifi();
            host.serveBinds(DiscoveryService.class);
            host.launch();
            String script = System.getProperty("app.script");
            // When app.script is not set, the list is empty and the timed run below is used
            // instead.
            List<String> lines = script == null ? Collections.<String>emptyList()
                    : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
            // Only an empty list gets the timed run. A script that holds only comments or blank
            // lines is not empty, so nothing at all runs.
            if (lines.isEmpty()) {
                host.run(Long.getLong("app.millis", 60000));
            }
            for (String line : lines) {
                // The limit of 3 keeps the rest of the line in the third word. For example, "item
                // grid_view Living Room" gives ["item", "grid_view", "Living Room"]. A blank line
                // gives [""].
                String[] a = line.trim().split("\\s+", 3);
                // Blank lines and lines whose first word starts with # are skipped.
                if (a[0].isEmpty() || a[0].startsWith("#")) {
                    continue;
                }
                System.out.println("app.script: " + line.trim());
                act(host, product, a);
            }
        } finally {
            // The portal is stopped before the product. Both stops run even when a script line
            // throws.
            portal.stop();
            AppHost.stopProduct(product);
        }
    }

    /** The widget put on the home screen by the script's "widget" action. */
    private static int widget;

    /** The position of the row or cell that shows the given text. */
    private static int positionOf(AdapterView<?> list, String text) {
        // Asks the adapter for a fresh view of every position, so rows scrolled off screen are
        // searched too. The first match wins, and no match fails the script.
        for (int p = 0; p < list.getCount(); p++) {
            View shown = list.getAdapter().getView(p, null, list);
            if (shown != null && shows(shown, text)) {
                return p;
            }
        }
        throw new IllegalArgumentException("no row " + text);
    }

    /**
     * Searches depth first for a TextView whose whole text equals the given text. A partial match
     * does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lines with too few words for their action fail with an ArrayIndexOutOfBoundsException. Every
     * touch-based action differs only in how long the touch is held: 80 ms for tap, 1000 ms for
     * longpress, the given millis for hold.
     */
    private static void act(AppHost host, ProductStandIn product, String[] a) throws Exception {
        switch (a[0]) {
            case "wait":
                host.run(Long.parseLong(a[1]));
                break;
            case "tap":
                host.touch(host.view(a[1]), 80);
                break;
            case "hold":
                host.touch(host.view(a[1]), Long.parseLong(a[2]));
                break;
            case "longpress":
                host.touch(host.view(a[1]), 1000);
                break;
            case "item":
            case "longitem":
            case "touchitem": {
                AdapterView<?> list = (AdapterView<?>) host.view(a[1]);
                // A third word of only digits is a position, so "item grid_view 2" picks position
                // 2. Any other text is looked up with positionOf, which means a row whose text is
                // all digits cannot be picked by its text.
                int position = a[2].matches("\\d+") ? Integer.parseInt(a[2]) : positionOf(list, a[2]);
                // A position outside the visible range is selected first. The 100 ms run lets the
                // list lay out before its child is read.
                if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
                    // scrolled to it first
                    list.setSelection(position);
                    host.run(100);
                }
                // Children are indexed from the first visible position. If position 6 is wanted
                // and position 4 is the first visible, child 2 is used.
                View child = list.getChildAt(position - list.getFirstVisiblePosition());
                // "item" calls the list's item click directly, and "touchitem" sends a real touch.
                // "longitem" calls the long-click listener directly, so it fails if none is set.
                if ("item".equals(a[0])) {
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                } else if ("touchitem".equals(a[0])) {
                    host.touch(child, 80);
                } else {
                    list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
                }
                host.run(200);
                break;
            }
            case "swipe":
                // Only the word "left" passes true; any other word passes false.
                host.swipe("left".equals(a[1]));
                break;
            case "type":
                // The second and third words are joined again with one space. So "type hello big
                // world" types "hello big world".
                host.type(a.length > 2 ? a[1] + " " + a[2] : a[1]);
                break;
            case "back":
                host.back();
                break;
            case "shot":
                // With no argument the current screen is captured. "notification" renders the big
                // content view at 360x128, and any other word renders the widget at 250x110.
                if (a.length == 1) {
                    host.screenshot();
                } else if ("notification".equals(a[1])) {
                    host.screenshot(host.show(host.notification(QuickAccessNotification.NOTIFICATION).bigContentView), "Notification", 360, 128);
                } else {
                    host.screenshot(host.widget(widget), "Widget", 250, 110);
                }
                break;
            case "relaunch":
                host.launch();
                break;
            case "ask":
                product.askForKeyboard(a[1]);
                break;
            case "mute":
                product.setMuted(Boolean.parseBoolean(a[1]));
                break;
            case "volume":
                product.setVolumeLevel(Integer.parseInt(a[1]));
                break;
            case "programme":
                // Only the channel number and title come from the script; the last three arguments
                // are always 1.
                product.setNowPlaying(Integer.parseInt(a[1]), a[2], 1, 1, 1);
                break;
            case "home":
                host.home();
                break;
            case "return":
                host.returnToApp();
                break;
            case "notification":
                // "body" taps the notification itself. Any other word is a view id name, looked up
                // in the app's package and clicked in the big view if it holds that id, otherwise
                // in the small content view.
                if ("body".equals(a[1])) {
                    host.tapNotification(QuickAccessNotification.NOTIFICATION);
                } else {
                    Notification notification = host.notification(QuickAccessNotification.NOTIFICATION);
                    View big = host.show(notification.bigContentView);
                    host.click(big.findViewById(host.app.getResources().getIdentifier(a[1], "id", host.app.getPackageName())) != null
                            ? big : host.show(notification.contentView), a[1]);
                }
                break;
            case "widget":
                // A second "widget" line replaces the stored id, so later widget actions use the
                // newest widget.
                widget = host.addWidget(WidgetProvider.class, "widget");
                break;
            case "widgettap":
                host.click(host.widget(widget), a[1]);
                break;
            case "widgetsize":
                host.resizeWidget(widget, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                break;
            case "crash":
                host.crash(new IllegalStateException("crash from the script"));
                break;
            default:
                // An unknown first word fails the run.
                throw new IllegalArgumentException("unknown action: " + a[0]);
        }
    }
}
