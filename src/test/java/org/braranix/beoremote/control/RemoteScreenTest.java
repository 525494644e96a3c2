/*
 * Exercises the remote screen end to end against a product run by the test. It covers waiting for
 * and reloading the product, the pager pages and colour keys, the volume, step, mute, snapshot and
 * now-playing controls, the navigation keys, and the touch rules behind press and release. Every
 * test except the resolver one starts with openRemote, touches views through the host and checks
 * the HTTP request lines the product logged. pagesArePickedFromTheSourcesGroups runs without the
 * screen: it feeds built devices to the resolver and checks the page map and the groups each page
 * reports after the latest resolve.
 */
package org.braranix.beoremote.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alsato.beonetremoteclient.model.Device;
import com.alsato.beonetremoteclient.model.GroupFeature;
import com.alsato.beonetremoteclient.model.RemoteGroup;
import com.alsato.beonetremoteclient.model.Source;
import com.google.common.collect.Sets;
import com.google.common.net.HostAndPort;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.List;

import org.braranix.beoremote.R;
import org.braranix.beoremote.control.fragment.DigitsFragment;
import org.braranix.beoremote.control.fragment.NavigationFragment;
import org.braranix.beoremote.control.fragment.TransportControlsFragment;
import org.braranix.beoremote.control.fragment.VolumeAndChannelFragment;
import org.braranix.beoremote.control.fragment.navigation.CursorFragment;
import org.braranix.beoremote.discovery.DiscoveredDevicesActivity;
import org.braranix.beoremote.notify.AlsatoNotificationService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.ProductStandIn;

/**
 * The remote control screen and its basic controls as a person uses them, with the stand-in as the product.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteScreenTest extends RemoteScreenSteps {

    /**
     * The name the title must show, and the mac the grid is searched by.
     */
    public RemoteScreenTest() {
        super("Remote screen TV", "02:00:00:00:06:01");
    }

    @Test
    public void remoteWaitsForTheProductThenLoadsItAndBackClosesIt() throws Exception {
        // openRemote(false) leaves the device in the grid unopened, so the product can be stopped
        // first and the screen opened on an absent product.
        openRemote(false);
        // The port is kept so the restarted product listens where the app's device already points.
        int port = product.httpPort();
        product.stop();
        tapProduct();
        RemoteActivity remote = (RemoteActivity) host.current();
        host.run(1000);
        assertEquals(View.VISIBLE, host.view("waiting_for_product").getVisibility());
        assertEquals("Remote screen TV", text("ab_title_name"));

        // Restarted on the old port; because the field is reassigned, tearDown stops this new
        // instance.
        product = ProductStandIn.start("stubs/product.properties", settings(port));
        // The groups request shows the app has reached the product again; the following 1.5 s lets
        // the Ping and cursor-features requests and the screen update follow.
        assertTrue(runUntilReceived("GET /BeoZone/Zone/?list=groups", 8000));
        host.run(1500);
        assertTrue(product.requests().contains("GET /Ping"));
        assertTrue(product.requests().contains("GET /BeoZone/Zone/Cursor/?list=features"));
        assertEquals(View.INVISIBLE, host.view("waiting_for_product").getVisibility());
        assertEquals("TV", text("primary_source"));
        assertEquals(View.GONE, host.view("borrowed_icon").getVisibility());
        // The notification service is running once the product has loaded, and it is checked again
        // after the source change below.
        assertNotNull(host.service(AlsatoNotificationService.class));

        // the product switches to a borrowed source: the screen reloads and shows it with the mark
        product.setPrimarySource("MUSIC:2001");
        // Allows up to 5 s for the product's source change to reach the screen.
        assertTrue(runUntilText("primary_source", "Music", 5000));
        assertEquals(View.VISIBLE, host.view("borrowed_icon").getVisibility());
        assertNotNull(host.service(AlsatoNotificationService.class));

        // back elsewhere pops; back on the basic controls closes the screen
        host.touch(host.view("menu"), 80);
        host.run(300);
        // The menu puts the groups list in the container. The first back returns to the basic
        // controls without finishing the activity; the second back finishes it.
        assertTrue(shown() instanceof GroupsFeaturesListFragment);
        host.back();
        assertTrue(shown() instanceof BasicControlsFragment);
        assertFalse(remote.isFinishing());
        host.back();
        // Finishing or destroyed both pass, since by now the host may have carried the activity
        // past finishing.
        assertTrue(remote.isFinishing() || remote.isDestroyed());
        assertTrue(host.current() instanceof DiscoveredDevicesActivity);
    }

    @Test
    public void basicControlsShowTheResolvedPagesAndColourKeys() throws Exception {
        openRemote(true);
        ViewPager pager = (ViewPager) host.view("pager");
        // Four pages, and the page indicator is visible for them.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, host.view("page_indicator").getVisibility());
        assertTrue(find(VolumeAndChannelFragment.class) != null);
        assertTrue(find(NavigationFragment.class) != null);

        host.touch(host.view("red_button"), 80);
        host.touch(host.view("blue_button"), 80);
        // Each 80 ms tap sends a press with toBeReleased true, then a Release with false;
        // assertReceived does not check order across the two keys.
        assertReceived("POST /BeoZone/Zone/Generic/Red {\"toBeReleased\":true}",
                "POST /BeoZone/Zone/Generic/Red/Release {\"toBeReleased\":false}",
                "POST /BeoZone/Zone/Generic/Blue {\"toBeReleased\":true}",
                "POST /BeoZone/Zone/Generic/Blue/Release {\"toBeReleased\":false}");

        // leaving the basic controls drops the pages; the screen must still draw, and coming back
        // ("updateList") builds them again
        host.touch(host.view("menu"), 80);
        draw();
        host.touch(host.view("basic_control"), 80);
        host.run(300);
        // The pager is looked up again, because coming back builds the pages anew.
        pager = (ViewPager) host.view("pager");
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, host.view("page_indicator").getVisibility());
        draw();
    }

    @Test
    public void volumeAndChannelControlsReachTheProductAndShowItsState() throws Exception {
        // Muted is set on the product before the screen opens, so the mute button must start out
        // selected from the product's state.
        product.setMuted(true);
        openRemote(true);
        View page = find(VolumeAndChannelFragment.class).getView();
        View mute = page.findViewById(R.id.mute_button);
        assertEquals(View.VISIBLE, mute.getVisibility());
        assertTrue(mute.isSelected());

        // A short 80 ms tap raises the level by exactly one and sends no continuous action.
        int level = product.volumeLevel();
        host.touch(page.findViewById(R.id.volume_up), 80);
        assertEquals(level + 1, product.volumeLevel());
        assertFalse(product.requests().toString().contains("continuousUp"));
        // An 800 ms hold sends the one-way VOLUME_DOWN, then continuousDown while held and none on
        // release.
        host.touch(page.findViewById(R.id.volume_down), 800);
        assertReceived("POST /BeoOneWay/Input {\"command\":\"VOLUME_DOWN\",\"timestamp\":0}",
                "POST /BeoZone/Zone/Sound/Volume/Speaker/ContinuousLevelAction {\"continuousLevelAction\":\"continuousDown\"}",
                "POST /BeoZone/Zone/Sound/Volume/Speaker/ContinuousLevelAction {\"continuousLevelAction\":\"none\"}");

        // A short STEP_UP tap sends only the one-way input. The 800 ms STEP_DOWN hold also sends
        // the List StepDown press and release, which the assertFalse below checks STEP_UP never
        // sent.
        host.touch(page.findViewById(R.id.step_up), 80);
        host.touch(page.findViewById(R.id.step_down), 800);
        assertReceived("POST /BeoOneWay/Input {\"command\":\"STEP_UP\",\"timestamp\":0}",
                "POST /BeoOneWay/Input {\"command\":\"STEP_DOWN\",\"timestamp\":0}",
                "POST /BeoZone/Zone/List/StepDown {\"toBeReleased\":true}",
                "POST /BeoZone/Zone/List/StepDown/Release {\"toBeReleased\":false}");
        assertFalse(product.requests().contains("POST /BeoZone/Zone/List/StepUp {\"toBeReleased\":true}"));

        // Tapping a selected mute sends muted false; the product's state, the selection and full
        // opacity all follow.
        host.touch(mute, 80);
        assertReceived("PUT /BeoZone/Zone/Sound/Volume/Speaker/Muted {\"muted\":false}");
        assertFalse(product.isMuted());
        assertFalse(mute.isSelected());
        // unmuted shows the whole symbol again
        assertEquals(1f, mute.getAlpha(), 0f);
        assertEquals(255, ((android.widget.ImageView) mute).getImageAlpha());
        // A mute set on the product side must reach the button within 3 s.
        product.setMuted(true);
        assertTrue(host.runUntil(() -> mute.isSelected(), 3000));

        // A short tap on 1 activates snapshot 1, a 1 s hold on 2 posts digit 2, and a 1 s hold on
        // 1 persists snapshot 1.
        host.touch(page.findViewById(R.id.snapshot_posn_one), 80);
        assertTrue(runUntilReceived("PUT /BeoZone/Zone/Snapshot/1/Activate", 3000));
        host.touch(page.findViewById(R.id.snapshot_posn_two), 1000);
        assertTrue(runUntilReceived("POST /BeoZone/Zone/Snapshot {\"digit\":2}", 3000));
        host.touch(page.findViewById(R.id.snapshot_posn_one), 1000);
        assertTrue(runUntilReceived("PUT /BeoZone/Zone/Snapshot/1/Persist", 3000));

        // Sets channel 12 with a name and a programme. The detail line must start with 12, contain
        // the title and end with the description.
        product.setNowPlaying(12, "Channel Twelve", 1, 2, 3, "News", "The day's headlines", "NEWS", new Date(), new Date());
        TextView channel = (TextView) page.findViewById(R.id.now_playing_channel_name);
        // The wait's result is ignored; if it times out, the assertEquals below reports the wrong
        // text.
        host.runUntil(() -> channel.length() > 0, 4000);
        assertEquals("Channel Twelve", channel.getText().toString());
        String detail = ((TextView) page.findViewById(R.id.now_playing_channel_detail)).getText().toString();
        assertTrue(detail, detail.startsWith("12") && detail.contains("News") && detail.endsWith("The day's headlines"));
    }

    @Test
    public void navigationKeysSendPressAndRelease() throws Exception {
        openRemote(true);
        // Swipes the pager once before the navigation page's view is read.
        host.swipe(true);
        View page = find(NavigationFragment.class).getView();
        // Each pair is a view id name, resolved through id(), and the Cursor path part that key
        // must send.
        String[][] keys = {{"up_button", "Up"}, {"down_button", "Down"}, {"left_button", "Left"},
                {"right_button", "Right"}, {"select_button", "Select"}, {"back_button", "Back"}};
        for (String[] key : keys) {
            host.touch(page.findViewById(id(key[0])), 80);
        }
        host.touch(page.findViewById(R.id.menu_button), 80);
        for (String[] key : keys) {
            assertReceived("POST /BeoZone/Zone/Cursor/" + key[1] + " {\"toBeReleased\":true}",
                    "POST /BeoZone/Zone/Cursor/" + key[1] + "/Release {\"toBeReleased\":false}");
        }
        // The menu button sends Menu/Root rather than a Cursor command.
        assertReceived("POST /BeoZone/Zone/Menu/Root {\"toBeReleased\":true}",
                "POST /BeoZone/Zone/Menu/Root/Release {\"toBeReleased\":false}");

        // a long hold on back exits instead
        product.clearRequests();
        // A 2 s hold on back sends an Exit press and release, and no Back release.
        host.touch(page.findViewById(R.id.back_button), 2000);
        assertReceived("POST /BeoZone/Zone/Cursor/Exit {\"toBeReleased\":true}",
                "POST /BeoZone/Zone/Cursor/Exit/Release {\"toBeReleased\":false}");
        assertFalse(product.requests().contains("POST /BeoZone/Zone/Cursor/Back/Release {\"toBeReleased\":false}"));
    }

    // ------------------------------------------------------------------ the rules they rest on

    /** A key is pressed on touch down and released on up or cancel; moves in between send nothing. */
    @Test
    public void pressAndReleaseFollowTheFinger() throws Exception {
        openRemote(true);
        View up = find(CursorFragment.class).getView().findViewById(R.id.up_button);
        // Raw events go straight to the view instead of through host.touch, so the requests can be
        // checked after each step.
        long down = SystemClock.uptimeMillis();
        // Down presses and selects the key; the post log then holds only the press.
        up.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        host.run(200);
        assertTrue(up.isSelected());
        assertEquals("[POST /BeoZone/Zone/Cursor/Up {\"toBeReleased\":true}]", posts().toString());
        // A move within the view adds no request.
        up.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 9, 9, 0));
        host.run(200);
        assertEquals(1, posts().size());
        // Cancel releases the key just as an up would, and clears the selection.
        up.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_CANCEL, 9, 9, 0));
        host.run(200);
        assertFalse(up.isSelected());
        assertEquals("[POST /BeoZone/Zone/Cursor/Up {\"toBeReleased\":true}, "
                + "POST /BeoZone/Zone/Cursor/Up/Release {\"toBeReleased\":false}]", posts().toString());
    }

    /**
     * The pages follow the product's groups in a fixed order: volume and channel (SOUND, LIST or
     * SNAPSHOT), navigation (CURSOR or MENU), digits always, transport (STREAM or RECORD); each page
     * serves every group it was picked for. Without a primary source: digits, then navigation.
     */
    @Test
    public void pagesArePickedFromTheSourcesGroups() {
        // One resolver serves every resolve below; getControlsForFragment answers for the most
        // recent resolve.
        GroupBasedRemoteResolver resolver = new GroupBasedRemoteResolver();
        String volume = VolumeAndChannelFragment.class.getName();
        String navigation = NavigationFragment.class.getName();
        String digits = DigitsFragment.class.getName();
        String transport = TransportControlsFragment.class.getName();

        // STREAM, CURSOR and SOUND pick all four page types, which then come in the fixed order.
        assertEquals(pages(volume, navigation, digits, transport),
                resolver.resolve(device(RemoteGroup.STREAM, RemoteGroup.CURSOR, RemoteGroup.SOUND)));
        assertEquals(pages(volume, navigation, digits, transport),
                resolver.resolve(device(RemoteGroup.RECORD, RemoteGroup.LIST, RemoteGroup.MENU, RemoteGroup.SNAPSHOT)));
        // After this resolve, each page reports only the groups that picked it, e.g. volume gets
        // LIST and SNAPSHOT.
        assertEquals(Sets.newHashSet(RemoteGroup.LIST, RemoteGroup.SNAPSHOT), resolver.getControlsForFragment(volume));
        assertEquals(Sets.newHashSet(RemoteGroup.MENU), resolver.getControlsForFragment(navigation));
        assertEquals(Sets.newHashSet(RemoteGroup.DIGITS), resolver.getControlsForFragment(digits));

        // With all seven groups, volume keeps SOUND and LIST and transport keeps STREAM and
        // RECORD; DIGITS goes to the digits page.
        assertEquals(pages(volume, navigation, digits, transport),
                resolver.resolve(device(RemoteGroup.SOUND, RemoteGroup.LIST, RemoteGroup.CURSOR, RemoteGroup.MENU,
                        RemoteGroup.STREAM, RemoteGroup.RECORD, RemoteGroup.DIGITS)));
        assertEquals(Sets.newHashSet(RemoteGroup.SOUND, RemoteGroup.LIST), resolver.getControlsForFragment(volume));
        assertEquals(Sets.newHashSet(RemoteGroup.STREAM, RemoteGroup.RECORD), resolver.getControlsForFragment(transport));

        // PICTURE and GENERIC pick no page, which leaves digits alone at position 0; volume then
        // maps to null rather than to an empty set.
        assertEquals(pages(digits), resolver.resolve(device(RemoteGroup.PICTURE, RemoteGroup.GENERIC)));
        assertEquals(null, resolver.getControlsForFragment(volume));

        // A device with no primary source gets digits at 0 and navigation at 1, with navigation
        // serving CURSOR and MENU.
        Device noSource = new Device("02:00:00:00:06:09", HostAndPort.fromParts("127.0.0.1", 1));
        assertEquals(pages(digits, navigation), resolver.resolve(noSource));
        assertEquals(Sets.newHashSet(RemoteGroup.CURSOR, RemoteGroup.MENU), resolver.getControlsForFragment(navigation));
    }

    /**
     * Keys are page positions from 0 in argument order, matching the map that resolve returns.
     */
    private static Map<Integer, String> pages(String... names) {
        Map<Integer, String> pages = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            pages.put(i, names[i]);
        }
        return pages;
    }

    /**
     * Builds a device whose primary source has id 7, with one GroupFeature per group, each built
     * with the same 7L as that source id.
     */
    private static Device device(RemoteGroup... groups) {
        Source source = new Source("TV:1001");
        source.setId(7);
        Set<GroupFeature> features = Sets.newHashSet();
        for (RemoteGroup group : groups) {
            features.add(GroupFeature.build(group, 7L));
        }
        source.setGroupFeatures(features);
        Device device = new Device("02:00:00:00:06:09", HostAndPort.fromParts("127.0.0.1", 1));
        device.updatePrimarySource(source);
        return device;
    }
}
