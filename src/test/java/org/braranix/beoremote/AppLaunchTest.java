/*
 * Checks under Robolectric that the application exposes a non-null object graph and that launching
 * from the launcher first shows a SplashActivity whose content view is on screen.
 */
package org.braranix.beoremote;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.braranix.beoremote.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher through BeoRemoteApplication's real graph. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void launcherShowsTheSplashScreen() throws Exception {
        BeoRemoteApplication app = (BeoRemoteApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getObjectGraph());
        // A null directory is passed, as in the other tests when no screen images are wanted.
        AppHost host = new AppHost(null);
        Activity first = host.launch();
        assertTrue(first instanceof SplashActivity);
        assertTrue(first.findViewById(android.R.id.content).isShown());
    }
}
