package com.zenrevik.videochat;

import static com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity.adConfigs;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenrevik.videochat.localad.AdConfig;

/** Ad settings as the splash leaves them in adConfigs, and checks of the links they lead to. */
final class Configs {
    static final String GAMEZOP_URL = "https://media-host.example/games/";

    /** Puts one entry in adConfigs with every ad slot on network, all ids set and promos on. */
    static AdConfig use(String network) {
        AdConfig config = new AdConfig();
        config.checkNative = true;
        config.nativeUrl = "https://media-host.example/images/heli.png";
        config.packageName = "com.zenrevik.partnerapp";
        config.gamezopUrl = GAMEZOP_URL;
        config.checkGamezopBtn = "on";
        config.checkAdBanner = config.checkAdNative = config.checkAdSplash = config.checkAdStartInter
                = config.checkAdTaptostartInter = config.checkAdLoginInter = config.checkAdAdviewExit = network;
        config.admobAppId = config.admobSplashInterId = config.admobInterId = config.admobNativeId = "admob-1";
        config.appnextInterId = config.appnextNativeId = config.appnextBannerId = "appnext-1";
        config.fbInter1 = config.fbInter2 = config.fbInter3 = config.fbInter4 = config.fbInter5 = "fb-inter-1";
        config.fbNativeBanner1 = config.fbNativeBanner2 = config.fbNative1 = "fb-native-1";
        adConfigs.clear();
        adConfigs.add(config);
        return config;
    }

    /** The intent opens gamezopUrl as a custom tab pinned to Chrome. */
    static void assertGamezopTab(Intent intent) {
        assertEquals(GAMEZOP_URL, intent.getDataString());
        assertEquals("com.android.chrome", intent.getPackage());
        assertEquals(true, intent.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    private Configs() {
    }
}
