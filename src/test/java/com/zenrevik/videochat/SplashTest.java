package com.zenrevik.videochat;

import static com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity.adConfigs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.zenrevik.videochat.localad.AdConfig;
import com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity;
import com.zenrevik.videochat.localad.Mico_Chat_StartActivity;

import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestBase {
    /**
     * The same array is granted before each test and passed back in the permission result test, so
     * its order matches the grant results given there.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Before
    public void reset() throws Exception {
        adConfigs.clear();
        // Restores the served settings, because tests here rewrite or delete the settings file.
        StandInServer.resetData();
        shadowApp.grantPermissions(PERMISSIONS);
    }

    @Test
    public void withPermissionsTheServedSettingsLeadToTheStartScreen() throws Exception {
        Robolectric.buildActivity(Mico_Chat_Splace_Activity.class).setup();

        // The count waits for the fetch and the launch, so the settings below are already stored
        // when read.
        assertEquals(1, startScreensOpened());
        assertEquals(1, adConfigs.size());
        AdConfig config = adConfigs.get(0);
        assertTrue(config.checkNative);
        assertEquals("admob", config.checkAdSplash);
        assertEquals("admob-splash-1", config.admobSplashInterId);
        assertEquals("fb-inter-3", config.fbInter3);
        assertEquals("fb-native-1", config.fbNative1);
        assertEquals("on", config.checkGamezopBtn);
        assertNotNull(config.gamezopUrl);
    }

    @Test
    public void eachAdNetworkShowsTheOverlayThenTheAdThenTheStartScreen() throws Exception {
        // Before each splash, the served splash setting is rewritten. "chaeck_ad_splash" is the
        // key exactly as the served file spells it.
        for (String network : new String[]{"admob", "fb", "appnext"}) {
            adConfigs.clear();
            StandInServer.setSetting("chaeck_ad_splash", network);
            View overlay = Robolectric.buildActivity(Mico_Chat_Splace_Activity.class).setup().get()
                    .findViewById(R.id.showingAd);

            // The overlay turning visible marks the ad being shown. Until the ad closes nothing
            // may start; then one start screen follows and the overlay is gone.
            assertTrue(network, StandInServer.idleUntil(() -> overlay.getVisibility() == View.VISIBLE, 20_000));
            assertNull(network, shadowApp.peekNextStartedActivity());
            assertEquals(network, 1, startScreensOpened());
            assertEquals(network, View.GONE, overlay.getVisibility());
        }
    }

    @Test
    public void everyOtherRouteOpensTheStartScreenExactlyOnce() throws Exception {
        // Each route reaches the start screen a different way. The setting is set to off, to an
        // unknown name, or off with the timer driven through. The admob splash id is blanked so
        // the ad fails. The file is replaced by one byte, or deleted.
        String[] routes = {"off", "other", "failing ad", "HTTP error", "unknown package", "off after the timer"};
        for (String route : routes) {
            adConfigs.clear();
            StandInServer.resetData();
            if (route.equals("failing ad")) {
                StandInServer.setSetting("admob_splash_interid", "");
            } else if (route.equals("HTTP error")) {
                Files.write(StandInServer.settings(), new byte[]{(byte) 0xff});
            } else if (route.equals("unknown package")) {
                Files.delete(StandInServer.settings());
            } else {
                // split keeps the first word, so "off after the timer" also serves "off".
                StandInServer.setSetting("chaeck_ad_splash", route.split(" ")[0]);
            }
            Robolectric.buildActivity(Mico_Chat_Splace_Activity.class).setup();
            if (route.endsWith("timer")) {
                // The answer waits on the main looper while the 2 s timer fires on its own thread.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
                // idleFor moves only the looper's clock, so real sleep is what lets the timer
                // thread fire before counting.
                Thread.sleep(3000);
            }

            assertEquals(route, 1, startScreensOpened());
        }
    }

    @Test
    public void aDeniedPermissionClosesTheSplash() throws Exception {
        shadowApp.denyPermissions(Manifest.permission.CAMERA);
        Mico_Chat_Splace_Activity splash = Robolectric.buildActivity(Mico_Chat_Splace_Activity.class).setup().get();
        // Waits until the splash has actually requested permissions, so the result below answers a
        // real request.
        assertTrue(StandInServer.idleUntil(() -> shadowOf(splash).getLastRequestedPermission() != null, 10_000));

        // Request code 1 with only the camera denied must finish the splash without opening the
        // start screen.
        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertTrue(splash.isFinishing());
        assertEquals(0, startScreensOpened());
    }

    @Test
    public void backHidesTheOverlayAndStays() throws Exception {
        Mico_Chat_Splace_Activity splash = Robolectric.buildActivity(Mico_Chat_Splace_Activity.class).setup().get();
        View overlay = splash.findViewById(R.id.showingAd);
        assertTrue(StandInServer.idleUntil(() -> overlay.getVisibility() == View.VISIBLE, 20_000));

        splash.onBackPressed();

        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void theFirstAdmobImpressionIsReportedOncePerInstall() throws Exception {
        // The request log spans every test run against this server, so the check compares with a
        // baseline. Two splash runs in one install must add exactly one report.
        long before = StandInServer.requests("updateimpression.php");
        for (int run = 0; run < 2; run++) {
            adConfigs.clear();
            Robolectric.buildActivity(Mico_Chat_Splace_Activity.class).setup();
            assertEquals(1, startScreensOpened());
        }
        assertEquals(before + 1, StandInServer.requests("updateimpression.php"));
    }

    /**
     * Waits for the first start screen, then past the splash's 2 s timer, and counts the start
     * screens opened in all.
     */
    private int startScreensOpened() throws Exception {
        // A one-element array lets the lambda add to the count.
        int[] count = new int[1];
        // Each poll drains queued intents into the count, and stops at the first start screen or
        // after 15 s.
        StandInServer.idleUntil(() -> (count[0] += countStartScreens()) > 0, 15_000);
        // After a launch it keeps idling 2.5 s, past the 2 s timer, so a second launch from the
        // timer would be caught. With none found it waits only 0.5 s more.
        StandInServer.idleUntil(() -> false, count[0] > 0 ? 2_500 : 500);
        // Adds what arrived during that wait, so a single launch gives 1 + 0 and a repeated one
        // gives 1 + 1.
        return count[0] + countStartScreens();
    }

    private int countStartScreens() {
        int count = 0;
        // getNextStartedActivity removes each intent it returns, so every launch is counted once
        // across calls. Intents with no component, such as view intents, are skipped.
        for (Intent next; (next = shadowApp.getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null
                    && next.getComponent().getClassName().equals(Mico_Chat_StartActivity.class.getName())) {
                count++;
            }
        }
        return count;
    }
}
