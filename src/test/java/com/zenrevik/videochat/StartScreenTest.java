/*
 * Tests the start screen. It covers the privacy dialog, whose links come from the promoted-app
 * list or fall back to the fixed policy URL when the list fails, and the app grid. It also covers
 * the once-per-install download count, the house ad and qureka promos, and the native slot per
 * network. The get-started path through an interstitial to tap-to-start and closing by broadcast
 * are tested too. adConfigs, the application's adItems and the served data are reset before each
 * test, and server answers are awaited with idleUntil.
 */
package com.zenrevik.videochat;

import static com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity.adConfigs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.zenrevik.videochat.localad.AdConfig;
import com.zenrevik.videochat.localad.AdConstants;
import com.zenrevik.videochat.localad.Mico_Chat_MyApplication;
import com.zenrevik.videochat.localad.Mico_Chat_StartActivity;
import com.zenrevik.videochat.localad.Mico_Chat_TapToStartActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest extends AppTestBase {

    @Before
    public void reset() throws Exception {
        adConfigs.clear();
        // adItems is static on the application, so a list left by another test would otherwise
        // satisfy the waits at once.
        Mico_Chat_MyApplication.adItems = new ArrayList<>();
        StandInServer.resetData();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void promotedAppsComeWithThePrivacyDialogAndStoreLinks() throws Exception {
        Mico_Chat_StartActivity start = Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup().get();
        // Waits until the screen has shown its first dialog, or 10 s pass.
        assertTrue(StandInServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10_000));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Configs.texts(dialog.getWindow().getDecorView()).contains("Terms of Service"));
        // The dialog is expected to carry two links, both to the same policy page.
        assertEquals(List.of("https://media-host.example/privacy/photoframes.html",
                "https://media-host.example/privacy/photoframes.html"), links(dialog.getWindow().getDecorView()));
        assertEquals("Accept", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Cell 1 is the second app, whose store page must open.
        Configs.assertAppGrid(start, 1, "com.zenrevik.musicplayer");
    }

    @Test
    public void aFailedListShowsTheDialogWithTheFixedPolicyAndCancelCloses() throws Exception {
        // The running application is reused so its onCreate can be called again to refetch the
        // list.
        Mico_Chat_MyApplication app = (Mico_Chat_MyApplication) RuntimeEnvironment.getApplication();
        // Waits for the launch-time fetch, so the first failure starts from a filled list.
        assertTrue(StandInServer.idleUntil(() -> !Mico_Chat_MyApplication.adItems.isEmpty(), 10_000));
        // Despite its label, the first case deletes the served list file. The second stops the
        // server. Both must fall back to the fixed policy link.
        for (String failure : new String[]{"{\"success\":0}", "server down"}) {
            if (failure.equals("server down")) {
                StandInServer.stop();
                app.onCreate();
                // With no server the refetch cannot succeed, so a fixed 1.5 s wait replaces a
                // condition.
                StandInServer.idleUntil(() -> false, 1_500);
            } else {
                Files.delete(Paths.get(System.getProperty("server.data"), app.getPackageName(), "localads.json"));
                app.onCreate();
                // Proves the refetch emptied adItems before the screen is built.
                assertTrue(StandInServer.idleUntil(() -> Mico_Chat_MyApplication.adItems.isEmpty(), 10_000));
            }
            Mico_Chat_StartActivity start = Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup().get();
            StandInServer.idleUntil(() -> false, 200);

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(failure, List.of(AdConstants.POLICY_URL, AdConstants.POLICY_URL),
                    links(dialog.getWindow().getDecorView()));
            // Cancel must finish the start screen.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            StandInServer.idleUntil(() -> false, 100);
            assertTrue(failure, start.isFinishing());
        }
        // stop cleared the process, so start launches a new child for the tests that follow.
        StandInServer.start();
    }

    @Test
    public void theDownloadCountIsPostedOncePerInstall() throws Exception {
        // A baseline is needed because the log spans all tests.
        long before = StandInServer.requests("updatedownloadcount.php");
        Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup();
        assertTrue(StandInServer.idleUntil(() -> StandInServer.requests("updatedownloadcount.php") == before + 1, 10_000));

        Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup();
        // A second start screen in the same install must not post again. The fixed 1.5 s wait
        // gives any extra post time to reach the log.
        StandInServer.idleUntil(() -> false, 1_500);
        assertEquals(before + 1, StandInServer.requests("updatedownloadcount.php"));
    }

    @Test
    public void theHouseAdAndThePromosFollowTheConfig() throws Exception {
        // "off" keeps the ad networks out, while use still turns on checkNative and the gamezop
        // promos.
        Configs.use("off");
        Mico_Chat_StartActivity start = Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.nativad_hels).getVisibility());
        // The house ad opens the store page of the config's packageName.
        start.findViewById(R.id.heli_native).performClick();
        assertEquals("market://details?id=com.zenrevik.partnerapp", shadowApp.getNextStartedActivity().getDataString());
        // Both promo views must be shown and open the same tab.
        for (int id : new int[]{R.id.q_banner, R.id.gameZope}) {
            assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
            start.findViewById(id).performClick();
            Configs.assertGamezopTab(shadowApp.getNextStartedActivity());
        }

        // Takes a fresh entry and turns the house ad and the promos off before the next screen is
        // built.
        AdConfig config = Configs.use("off");
        config.checkNative = false;
        config.checkGamezopBtn = "off";
        start = Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup().get();
        assertEquals(View.GONE, start.findViewById(R.id.nativad_hels).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.q_banner).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.gameZope).getVisibility());
    }

    @Test
    public void theNativeSlotFollowsItsNetwork() throws Exception {
        // false because this screen does not open the tab at launch, so only the click's intent is
        // checked.
        Configs.assertNativeSlots(Mico_Chat_StartActivity.class, false,
                R.id.admobsmallnative, R.id.native_banner_ad_container, R.id.banner, R.id.q_native);

        // With no config at all, the house ad and the network slots are hidden and the fb
        // container stays empty, but the qureka banner still shows.
        adConfigs.clear();
        Mico_Chat_StartActivity start = Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup().get();
        StandInServer.idleUntil(() -> false, 200);
        assertEquals(View.GONE, start.findViewById(R.id.nativad_hels).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.q_banner).getVisibility());
        assertEquals("", Configs.texts(start.findViewById(R.id.native_banner_ad_container)));
        for (int slot : new int[]{R.id.admobsmallnative, R.id.banner, R.id.q_native}) {
            assertEquals(View.GONE, start.findViewById(slot).getVisibility());
        }
    }

    @Test
    public void getStartedShowsALoadedInterstitialAndItsCloseOpensTapToStart() throws Exception {
        for (String network : new String[]{"admob", "fb", "appnext"}) {
            Configs.use(network);
            Mico_Chat_StartActivity start = Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup().get();
            // The fixed 200 ms lets the interstitial load before the click.
            StandInServer.idleUntil(() -> false, 200);
            shadowApp.clearNextStartedActivities();

            start.findViewById(R.id.btn_getStarted).performClick();
            // Nothing starts on the click, because the ad shows first. Its close, run by the next
            // wait, opens tap-to-start.
            assertNull(network, shadowApp.getNextStartedActivity());
            StandInServer.idleUntil(() -> false, 200);
            assertEquals(network, Mico_Chat_TapToStartActivity.class.getName(),
                    shadowApp.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void getStartedWithoutALoadedAdOpensTapToStartAtOnce() throws Exception {
        // The same fallback routes as the exit test, plus "off".
        for (String route : new String[]{"not loaded", "off", "other", "no config"}) {
            AdConfig config = Configs.use(route.equals("not loaded") ? "admob" : route);
            config.admobInterId = "";
            if (route.equals("no config")) {
                adConfigs.clear();
            }
            Mico_Chat_StartActivity start = Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup().get();
            StandInServer.idleUntil(() -> false, 200);
            shadowApp.clearNextStartedActivities();

            start.findViewById(R.id.btn_getStarted).performClick();
            Intent next = shadowApp.getNextStartedActivity();
            assertEquals(route, Mico_Chat_TapToStartActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void backStaysAndTheCloseBroadcastFinishes() throws Exception {
        Mico_Chat_StartActivity start = Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup().get();
        // Back must leave the screen open.
        start.onBackPressed();
        assertFalse(start.isFinishing());

        start.sendBroadcast(new Intent("ACTION_CLOSE"));
        // The broadcast is delivered through the main looper, so idling is needed before the
        // finish shows.
        StandInServer.idleUntil(() -> false, 100);
        assertTrue(start.isFinishing());
    }

    /** The link targets in the texts under view. */
    static List<String> links(View view) {
        List<String> out = new ArrayList<>();
        // Only Spanned text can carry URLSpans, so plain strings add nothing.
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                out.add(span.getURL());
            }
        }
        // Unlike texts, this ignores visibility, so links under hidden views are collected too.
        // The order is depth-first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(links(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
