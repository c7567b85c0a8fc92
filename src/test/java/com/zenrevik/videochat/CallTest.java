/*
 * Robolectric tests for the tap-to-start screen, LoginActivity's start flow and VideoActivity's
 * call screen. Each runs against StandInServer's data and an ad config chosen with Configs.use.
 * Before every test the config is set to "off", the server data is reset, and a back and a front
 * camera are registered. The tests drive the main looper by hand: idle runs posted tasks, and
 * idleFor moves the clock forward, which is how the 2.5 s wait before a video starts is stepped
 * over.
 */
package com.zenrevik.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.zenrevik.videochat.activities.LoginActivity;
import com.zenrevik.videochat.activities.VideoActivity;
import com.zenrevik.videochat.localad.Mico_Chat_AdViewExitActivity;
import com.zenrevik.videochat.localad.Mico_Chat_TapToStartActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class CallTest extends AppTestBase {
    /**
     * The video URLs end in 0.mp4, 1.mp4 and 2.mp4, as the rotation test builds them.
     */
    private static final String VIDEOS = "https://media-host.example/videos/call";

    @Before
    public void reset() throws Exception {
        // Resetting to "off" first means a test that never calls Configs.use loads no ads.
        Configs.use("off");
        StandInServer.resetData();
        // CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1, so the facing doubles as the
        // camera id: id 0 is back, id 1 is front.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @Test
    public void tapToStartOpensLoginThroughItsLoadedInterstitialAndBackOpensTheExitScreen() throws Exception {
        // Each pass rebuilds the screen under another config. "off" comes last and expects login
        // right after the tap.
        for (String network : new String[]{"admob", "fb", "appnext", "off"}) {
            Configs.use(network);
            Mico_Chat_TapToStartActivity tap = Robolectric.buildActivity(Mico_Chat_TapToStartActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            tap.findViewById(R.id.btn_tapToStart).performClick();
            // With an ad loaded, the tap itself starts nothing; login only comes from the ad's
            // close callback, which runs once the looper is idled.
            if (!network.equals("off")) {
                assertNull(network, shadowApp.getNextStartedActivity());
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(network, LoginActivity.class.getName(), nextScreen());

            tap.onBackPressed();
            // Back opens the exit screen but leaves the tap screen alive, so the next pass's
            // screen is built on top.
            assertEquals(network, Mico_Chat_AdViewExitActivity.class.getName(), nextScreen());
        }
    }

    @Test
    public void theStartButtonPlaysTheServedVideosInTurnAcrossLaunches() throws Exception {
        for (int launch = 0; launch < 5; launch++) {
            // Launch 3 runs under "admob" and must still get the next video in turn, so an ad
            // config does not disturb the rotation.
            Configs.use(launch == 3 ? "admob" : "off");
            LoginActivity login = launchLogin();

            login.findViewById(R.id.linearStart).performClick();
            assertEquals(View.GONE, login.findViewById(R.id.toplayout).getVisibility());
            assertEquals(View.VISIBLE, login.findViewById(R.id.waitinglayout).getVisibility());
            assertNull(shadowApp.getNextStartedActivity());
            // The video does not open on the click itself, only after the 2.5 s wait; idling 2500
            // ms covers it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

            Intent video = shadowApp.getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
            // Example: launch 4 gives 4 % 3 = 1, so call1.mp4. The index survives across separate
            // LoginActivity instances.
            assertEquals(VIDEOS + launch % 3 + ".mp4", video.getStringExtra("videourl"));
            assertTrue(login.isFinishing());
        }
    }

    @Test
    public void withNoVideosServedTheStartButtonComesBack() throws Exception {
        // Deleting the served file leaves the server with no video list for this package.
        Files.delete(Paths.get(System.getProperty("server.data"), "com.zenrevik.videochat", "videos.json"));
        LoginActivity login = launchLogin();

        login.findViewById(R.id.linearStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(View.VISIBLE, login.findViewById(R.id.toplayout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.waitinglayout).getVisibility());
        assertEquals("No video available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadedLoginInterstitialShowsBeforeTheVideo() throws Exception {
        for (String network : new String[]{"admob", "fb", "appnext"}) {
            Configs.use(network);
            LoginActivity login = launchLogin();
            // Drops whatever building LoginActivity started, so the checks below see only what the
            // button starts.
            shadowApp.clearNextStartedActivities();

            login.findViewById(R.id.linearStart).performClick();
            // 2499 ms stops just short of the wait, and runOneTask then runs the delayed start.
            // With an ad loaded that starts nothing, and the video opens only after idle lets the
            // ad close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2499));
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertNull(network, shadowApp.getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(network, VideoActivity.class.getName(), nextScreen());
        }
    }

    @Test
    public void loginAdSlotsFollowTheConfig() throws Exception {
        Configs.assertNativeSlots(LoginActivity.class, true,
                R.id.admobsmallnative, R.id.native_banner_ad_container, R.id.banner1, R.id.q_native);
        Configs.use("off");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Under the "off" config the Gamezop button is not off, so both promo views are visible
        // and each opens the page Configs.assertGamezopTab checks.
        for (int promo : new int[]{R.id.gamesope, R.id.q_banner}) {
            assertEquals(View.VISIBLE, login.findViewById(promo).getVisibility());
            login.findViewById(promo).performClick();
            Configs.assertGamezopTab(shadowApp.getNextStartedActivity());
        }

        // Configs.use returns the config it installed, so one of its fields can be changed before
        // the next screen reads it.
        Configs.use("off").checkGamezopBtn = "off";
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.gamesope).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.q_banner).getVisibility());
    }

    @Test
    public void theCallLoopsTheVideoOverTheCameraAndCutReturnsToLogin() throws Exception {
        // setup() goes through onResume, so the camera is open and the video path is set before
        // the first assertion.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("videourl", VIDEOS + "1.mp4")).setup();
        VideoActivity video = controller.get();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.simpleVideoView));
        assertEquals(VIDEOS + "1.mp4", player.getVideoPath());
        // Completion with a null player still puts the video back to started, so the call loops
        // its video.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // The call opens the front camera first, id 1 as registered in reset.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        video.findViewById(R.id.btnCut).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertTrue(video.isFinishing());
    }

    @Test
    public void theCameraSwitchesAndPauseReleasesItAndResumeKeepsItsFacing() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("videourl", VIDEOS + "0.mp4")).setup();
        // Each pass checks that pause releases the open camera and resume reopens the same facing,
        // then switches: front, then back, then front again after two switches.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK}) {
            Camera open = camera(controller.get());
            controller.pause();
            assertTrue(shadowOf(open).isReleased());
            controller.resume();
            assertEquals(facing, ShadowCamera.getLastOpenedCameraId());
            controller.get().findViewById(R.id.btnSwitch).performClick();
        }
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    @Config(shadows = FrontCameraOnly.class)
    public void aDeviceWithoutABackCameraStartsAndResumesTheCall() throws Exception {
        // Replaces the two cameras from reset with one front camera at id 0, to match the shadow's
        // open(), which finds no back camera.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("videourl", VIDEOS + "0.mp4")).setup();
        // Pause and resume have to reopen the camera without a back camera and leave playback
        // started.
        controller.pause().resume();
        ShadowVideoView player = shadowOf((VideoView) controller.get().findViewById(R.id.simpleVideoView));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void videoAndMicButtonsEachToggleTheirOwnIconAndBackReturnsToLogin() throws Exception {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("videourl", VIDEOS + "0.mp4")).setup().get();
        View videoButton = video.findViewById(R.id.btnShowVideo);
        View micButton = video.findViewById(R.id.btnMic);

        videoButton.performClick();
        // getCreatedFromResId names the drawable resource the background was built from, so the
        // icon swap is checked without comparing images.
        assertEquals(R.drawable.ic_videocam_off_24px, shadowOf(videoButton.getBackground()).getCreatedFromResId());
        micButton.performClick();
        assertEquals(R.drawable.ic_mic_off_24px, shadowOf(micButton.getBackground()).getCreatedFromResId());
        micButton.performClick();
        assertEquals(R.drawable.ic_mic_none_24px, shadowOf(micButton.getBackground()).getCreatedFromResId());
        videoButton.performClick();
        // The second clicks restore the "on" icons; each button changed only its own icon.
        assertEquals(R.drawable.ic_videocam_black_24dp, shadowOf(videoButton.getBackground()).getCreatedFromResId());

        video.onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void qurekaOpensThePageWhenTheCallStarts() throws Exception {
        // Under the "qureka" config, the call screen opens the same page as the Gamezop button as
        // soon as it starts.
        Configs.use("qureka");
        Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("videourl", VIDEOS + "0.mp4")).setup();
        Configs.assertGamezopTab(shadowApp.getNextStartedActivity());
    }

    /** Launches LoginActivity and waits until its video URLs have arrived. */
    private LoginActivity launchLogin() throws Exception {
        // Counts the server's hits on the video list before launch, so only a request from this
        // launch counts.
        long before = StandInServer.requests("get_articalinc.php");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits up to 10 s for LoginActivity to request its video list.
        assertTrue(StandInServer.idleUntil(() -> StandInServer.requests("get_articalinc.php") > before, 10_000));
        // A condition that is never true just idles 300 ms, which gives the response time to be
        // handled after the request was counted.
        StandInServer.idleUntil(() -> false, 300);
        return login;
    }

    /**
     * A device whose only camera faces front, opened as the platform opens it: open() finds no
     * back camera and gives null, and open(id) refuses an id that has no camera.
     */
    @Implements(Camera.class)
    public static class FrontCameraOnly extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            return null;
        }

        @Implementation
        protected static Camera open(int cameraId) {
            // With only the front camera registered at id 0, getNumberOfCameras is 1, so every
            // other id throws.
            if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            // Delegates to ShadowCamera for the open itself, so the returned Camera is tracked
            // like any other and its release can be checked.
            return ShadowCamera.open(cameraId);
        }
    }

    private static Camera camera(VideoActivity video) throws Exception {
        // The name must match VideoActivity's private field; renaming the field there makes this
        // lookup throw NoSuchFieldException.
        Field field = VideoActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(video);
    }
}
