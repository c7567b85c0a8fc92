package com.zenrevik.videochat;

import static com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity.adConfigs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;
import com.zenrevik.videochat.localad.AdConfig;
import com.zenrevik.videochat.localad.Mico_Chat_AdViewExitActivity;
import com.zenrevik.videochat.localad.Mico_Chat_App_Thanku;
import com.zenrevik.videochat.localad.Mico_Chat_StartActivity;
import com.zenrevik.videochat.localad.Mico_Chat_TapToStartActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest extends AppTestBase {

    /**
     * Both the settings and adList are static and survive between tests in one JVM, so every test
     * starts with all slots off and an empty promoted list. Picasso's provider is set up so image
     * loads on these screens can run.
     */
    @Before
    public void reset() throws Exception {
        Configs.use("off");
        Mico_Chat_StartActivity.adList = new ArrayList<>();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void thePromotedAppsShowAndTheSheetLeadsBackOrOut() throws Exception {
        // Building the start screen is what fills adList from the server. The wait polls until it
        // arrives or 10 s pass.
        Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup();
        assertTrue(StandInServer.idleUntil(() -> !Mico_Chat_StartActivity.adList.isEmpty(), 10_000));
        Mico_Chat_AdViewExitActivity exit = Robolectric.buildActivity(Mico_Chat_AdViewExitActivity.class).setup().get();
        // Drops the start screen's intents, so nextScreen sees only what the exit screen starts.
        shadowApp.clearNextStartedActivities();

        assertEquals(View.VISIBLE, exit.findViewById(R.id.ll_localad).getVisibility());
        // Cell 2 is the third app, and the test expects its store page.
        Configs.assertAppGrid(exit, 2, "com.zenrevik.dailyquotes");

        // Back opens the exit sheet instead of leaving. The sheet is then fetched as the latest
        // dialog.
        exit.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.exit_no).performClick();
        // Idling lets the dismissal and the start posted by the no button finish before isShowing
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertEquals(Mico_Chat_TapToStartActivity.class.getName(), nextScreen());

        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
        // With every slot off, yes opens the thanks screen at once and finishes the exit screen.
        assertEquals(Mico_Chat_App_Thanku.class.getName(), nextScreen());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void anEmptyListHidesTheGridAndTheBannerFollowsItsSetting() throws Exception {
        // No start screen ran in this test, so adList is still empty from reset, and the grid must
        // be hidden.
        Mico_Chat_AdViewExitActivity exit = Robolectric.buildActivity(Mico_Chat_AdViewExitActivity.class).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.ll_localad).getVisibility());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.q_banner).getVisibility());
        exit.findViewById(R.id.q_banner).performClick();
        Configs.assertGamezopTab(shadowApp.getNextStartedActivity());

        // use returns the stored entry, so switching checkGamezopBtn here changes what the next
        // exit screen shows.
        Configs.use("off").checkGamezopBtn = "off";
        exit = Robolectric.buildActivity(Mico_Chat_AdViewExitActivity.class).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.q_banner).getVisibility());
    }

    @Test
    public void theNativeSlotFollowsItsNetwork() throws Exception {
        // true because this screen also opens the tab at launch when its slot is qureka. The ids
        // follow the admob, fb, appnext, qureka order that assertNativeSlots loops over.
        Configs.assertNativeSlots(Mico_Chat_AdViewExitActivity.class, true,
                R.id.admobmediumnative, R.id.native_ad_container, R.id.appnext_nativ_container, R.id.q_native);
    }

    @Test
    public void yesShowsALoadedInterstitialAndItsCloseOpensTheThanks() throws Exception {
        for (String network : new String[]{"admob", "fb", "appnext"}) {
            Configs.use(network);
            Mico_Chat_AdViewExitActivity exit = Robolectric.buildActivity(Mico_Chat_AdViewExitActivity.class).setup().get();
            // Idling lets the interstitial load before yes is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            shadowApp.clearNextStartedActivities();

            exit.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
            // Null shows nothing started on the click, because the ad is shown first. Its close,
            // delivered by the next idle, is what opens the thanks screen.
            assertNull(network, shadowApp.getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(network, Mico_Chat_App_Thanku.class.getName(), nextScreen());
        }
    }

    @Test
    public void yesWithoutALoadedAdOpensTheThanksAtOnce() throws Exception {
        // Three ways to press yes without a shown ad: admob with a blank interstitial id, an
        // unknown network name, and an empty settings list.
        for (String route : new String[]{"not loaded", "other", "no config"}) {
            AdConfig config = Configs.use(route.equals("not loaded") ? "admob" : route);
            config.admobInterId = "";
            if (route.equals("no config")) {
                adConfigs.clear();
            }
            Mico_Chat_AdViewExitActivity exit = Robolectric.buildActivity(Mico_Chat_AdViewExitActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            shadowApp.clearNextStartedActivities();

            exit.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
            assertEquals(route, Mico_Chat_App_Thanku.class.getName(), nextScreen());
        }
    }

    @Test
    public void theThanksClosesTheStartScreenAndThenItself() throws Exception {
        // The start screen is built first so there is a screen for the thanks screen to close.
        Mico_Chat_StartActivity start = Robolectric.buildActivity(Mico_Chat_StartActivity.class).setup().get();
        Mico_Chat_App_Thanku thanks = Robolectric.buildActivity(Mico_Chat_App_Thanku.class).setup().get();
        // The only visible text is the thank-you line, followed by the space that texts appends.
        assertEquals("Thank you for using Video Chat! ", Configs.texts(thanks.getWindow().getDecorView()));

        // Idling without moving the clock runs the step that closes the start screen, but not the
        // delayed self-finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        assertFalse(thanks.isFinishing());
        // Advancing 1.5 s of looper time lets the delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(thanks.isFinishing());
    }}
