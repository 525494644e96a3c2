/*
 * Sets up logging through a PackageFilter that maps package patterns to levels, logs lines through
 * JLogger's static methods, then reads the log file back to check which lines were kept. tearDown
 * resets JLogger's static initialised flag by reflection so later tests start unconfigured.
 */
package org.cytarex.logmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The log manager as the README's example uses it: which lines reach the file. */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JLogger's state is static and shared with the rest of the suite, where nothing sets it up:
     * back to not set up, so the portal's ErrorGenerator writes to the app's log again.
     */
    @After
    public void tearDown() throws Exception {
        Field initialized = JLogger.class.getDeclaredField("isInitialized");
        initialized.setAccessible(true);
        // The field is static, so the target object is null.
        initialized.setBoolean(null, false);
    }

    @Test
    public void linesReachTheFileByPackageAndLevel() throws Exception {
        Map<String, Level> levels = new HashMap<String, Level>();
        levels.put("org.braranix.portal.*", Level.INFO);
        levels.put("org.other.*", Level.ERROR);
        // The object is not kept; constructing it is what sets up JLogger to write app.log in the
        // temporary folder.
        new PackageFilter(levels, true, folder.getRoot().getPath(), "app.log");

        // Expected: portal info passes INFO, portal debug is below INFO, other info is below
        // ERROR, other error passes, and the third package has no entry, so three lines are
        // dropped.
        JLogger.info("org.braranix.portal", "org.braranix.portal.Client", "portal info");
        JLogger.debug("org.braranix.portal", "org.braranix.portal.Client", "portal debug");
        JLogger.info("org.other", "org.other.Thing", "other info");
        JLogger.error("org.other", "org.other.Thing", "other error");
        JLogger.error("org.third", "org.third.Thing", "third error");
        // After the change, the portal's debug line is kept too, making it the third expected
        // message.
        JLogger.changeLogLevelTo(Level.DEBUG);
        JLogger.debug("org.braranix.portal", "org.braranix.portal.Client", "portal debug after the change");

        List<String> messages = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(folder.getRoot(), "app.log").toPath(), StandardCharsets.UTF_8)) {
            // Everything through the first "] " is cut, so the test ignores the line prefix; a
            // line without it would lose only its first character.
            messages.add(line.substring(line.indexOf("] ") + 2));
        }
        assertEquals(Arrays.asList("portal info", "other error", "portal debug after the change"), messages);
    }

    @Test
    public void anEmptyFolderIsRefused() throws Exception {
        try {
            JLogger.initialized(Level.ALL, true, "", "app.log");
            // fail throws an AssertionError, which the IllegalArgumentException catch below does
            // not catch, so a missing refusal still fails the test.
            fail("an empty folder was taken");
        } catch (IllegalArgumentException expected) {
            // refused before log4j is touched
        }
    }
}
