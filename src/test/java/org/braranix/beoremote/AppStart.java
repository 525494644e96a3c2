package org.braranix.beoremote;

import android.view.View;
import android.widget.AdapterView;

import com.alsato.beonetremoteclient.service.AlsatoWol;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.braranix.beoremote.discovery.DiscoveryService;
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
        ProductStandIn product = ProductStandIn.start(System.getProperty("app.product", "stubs/product.properties"));
        PortalStandIn portal = PortalStandIn.start(PortalStandIn.DEFAULT_PORT);
        System.setProperty(AlsatoWol.HOST_PROPERTY, "127.0.0.1");
        System.setProperty(AlsatoWol.PORT_PROPERTY, String.valueOf(product.udpPort()));
        try {
            AppHost host = new AppHost(new File(System.getProperty("app.screens", "target/screens")));
            host.connectWifi();
            host.serveBinds(DiscoveryService.class);
            host.launch();
            String script = System.getProperty("app.script");
            List<String> lines = script == null ? Collections.<String>emptyList()
                    : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
            if (lines.isEmpty()) {
                host.run(Long.getLong("app.millis", 60000));
            }
            for (String line : lines) {
                String[] a = line.trim().split("\\s+", 3);
                if (a[0].isEmpty() || a[0].startsWith("#")) {
                    continue;
                }
                System.out.println("app.script: " + line.trim());
                act(host, a);
            }
        } finally {
            portal.stop();
            product.stop();
        }
    }

    private static void act(AppHost host, String[] a) throws Exception {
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
            case "longitem": {
                AdapterView<?> list = (AdapterView<?>) host.view(a[1]);
                int position = Integer.parseInt(a[2]);
                View child = list.getChildAt(position - list.getFirstVisiblePosition());
                if ("item".equals(a[0])) {
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                } else {
                    list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
                }
                host.run(200);
                break;
            }
            case "swipe":
                host.swipe("left".equals(a[1]));
                break;
            case "type":
                host.type(a.length > 2 ? a[1] + " " + a[2] : a[1]);
                break;
            case "back":
                host.back();
                break;
            case "shot":
                host.screenshot();
                break;
            case "relaunch":
                host.launch();
                break;
            case "crash":
                host.crash(new IllegalStateException("crash from the script"));
                break;
            default:
                throw new IllegalArgumentException("unknown action: " + a[0]);
        }
    }
}
