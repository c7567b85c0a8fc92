/*
 * Builds ad settings in the static adConfigs list that the app's screens read, and holds checks
 * that several screen tests share. use replaces that list with one filled entry, so it must run
 * before a screen is built. assertNativeSlots runs use once per network and checks the matching
 * slot of a fresh screen. assertAppGrid and assertGamezopTab read the intents the screen starts
 * through the shadow application. texts flattens visible text so tests can compare whole strings.
 */
package com.zenrevik.videochat;

import static com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity.adConfigs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevik.videochat.localad.AdConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Ad settings as the splash leaves them in adConfigs, and checks of the ad slots they fill. */
final class Configs {
    /**
     * Shared by use and assertGamezopTab, so the expected tab data string always matches the
     * configured gamezopUrl.
     */
    static final String GAMEZOP_URL = "https://media-host.example/games/";

    /** Puts one entry in adConfigs with every ad slot on network, all ids set and promos on. */
    static AdConfig use(String network) {
        AdConfig config = new AdConfig();
        config.checkNative = true;
        config.nativeUrl = "https://media-host.example/images/heli.png";
        config.packageName = "com.zenrevik.partnerapp";
        config.gamezopUrl = GAMEZOP_URL;
        config.checkGamezopBtn = "on";
        // The chained assignment gives every slot the same value, so one call puts the banner,
        // native, splash and every interstitial choice on one network.
        config.checkAdBanner = config.checkAdNative = config.checkAdSplash = config.checkAdStartInter
                = config.checkAdTaptostartInter = config.checkAdLoginInter = config.checkAdAdviewExit = network;
        config.admobAppId = config.admobSplashInterId = config.admobInterId = config.admobNativeId = "admob-1";
        config.appnextInterId = config.appnextNativeId = config.appnextBannerId = "appnext-1";
        config.fbInter1 = config.fbInter2 = config.fbInter3 = config.fbInter4 = config.fbInter5 = "fb-inter-1";
        config.fbNativeBanner1 = config.fbNativeBanner2 = config.fbNative1 = "fb-native-1";
        // Clearing first leaves exactly one entry, so no entry from an earlier test or loop pass
        // can linger in the static list.
        adConfigs.clear();
        adConfigs.add(config);
        // Returns the stored object itself, so callers can change single fields afterwards and
        // screens built later see those changes.
        return config;
    }

    /** The intent opens gamezopUrl as a custom tab pinned to Chrome. */
    static void assertGamezopTab(Intent intent) {
        assertEquals(GAMEZOP_URL, intent.getDataString());
        assertEquals("com.android.chrome", intent.getPackage());
        // The session extra is what the custom tabs library adds to mark a view intent as a custom
        // tab.
        assertEquals(true, intent.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    /**
     * With the native slot on admob, fb, appnext and qureka in turn, the screen fills the matching
     * slot with the ad's text, or for qureka shows the card that opens gamezopUrl (at launch too
     * where qurekaAtLaunch).
     */
    static void assertNativeSlots(Class<? extends Activity> screen, boolean qurekaAtLaunch, int... slots) {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // The order matters: slots[i] pairs with networks[i], and index 3 (qureka) takes the click
        // branch below instead of the text check.
        String[] networks = {"admob", "fb", "appnext", "qureka"};
        for (int i = 0; i < networks.length; i++) {
            use(networks[i]);
            // Drops intents started in earlier passes, so the getNextStartedActivity calls below
            // return only what this screen started.
            shadowApp.clearNextStartedActivities();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Lets work posted to the main looper run before the slot is inspected.
            shadowOf(Looper.getMainLooper()).idle();
            View slot = activity.findViewById(slots[i]);
            assertTrue(networks[i], slot.isShown());
            if (i < 3) {
                // A non-blank text under the slot shows the ad was filled in. trim drops the
                // separator spaces that texts adds, so a slot with no visible text gives length 0.
                assertTrue(networks[i], texts(slot).trim().length() > 0);
            } else {
                // Where the screen opens the tab at launch, that intent is queued first and must
                // be consumed before the click's intent can be read.
                if (qurekaAtLaunch) {
                    assertGamezopTab(shadowApp.getNextStartedActivity());
                }
                slot.performClick();
                assertGamezopTab(shadowApp.getNextStartedActivity());
            }
        }
    }

    /**
     * The screen's grid, laid out, names the three served apps, and a tap on cell opens the
     * store page of its app.
     */
    static void assertAppGrid(Activity screen, int cell, String packageName) {
        RecyclerView grid = screen.findViewById(R.id.ad_recycle_view);
        // RecyclerView creates its child views only during layout, so measuring and laying it out
        // with fixed bounds is what makes getChildAt return cells.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Three visible names come out as "a b c " in order, and trim removes the last space.
        assertEquals("Photo Frames Music Player Daily Quotes", texts(grid).trim());
        // cell indexes the laid-out children, so 2 taps the third app.
        grid.getChildAt(cell).performClick();
        assertEquals("market://details?id=" + packageName,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** The texts of the visible TextViews under view, each followed by a space. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Visibility is checked at every level, and a hidden group ends the descent, so text
        // inside a gone or invisible parent never appears.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        // Returns "" for a hidden tree or one with no text, which StartScreenTest compares against
        // directly.
        return out.toString();
    }

    private Configs() {
    }
}
