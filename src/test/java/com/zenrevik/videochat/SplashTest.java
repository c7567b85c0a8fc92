package com.zenrevik.videochat;

import static com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity.adConfigs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.zenrevik.videochat.localad.AdConfig;
import com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity;
import com.zenrevik.videochat.localad.Mico_Chat_StartActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void withPermissionsTheServedSettingsLeadToTheStartScreen() throws Exception {
        adConfigs.clear();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Robolectric.buildActivity(Mico_Chat_Splace_Activity.class).setup();
        Intent[] next = new Intent[1];
        assertTrue("no screen opened", StandInServer.idleUntil(
                () -> (next[0] = shadowApp.getNextStartedActivity()) != null, 20_000));

        assertEquals(Mico_Chat_StartActivity.class.getName(), next[0].getComponent().getClassName());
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
}
