/*
 * Holds one set of ad settings as public fields next to plain setters. Nothing here checks, trims
 * or defaults a value, so every String field stays null and checkNative stays false until a setter
 * or a direct assignment fills it. Screens read the fields straight from the first element of the
 * fetched list, so a change to a field name must be made in every screen that reads it.
 */
package com.zenrevik.videochat.localad;

/**
 * One entry of the ad settings that the splash screen fetches. Each screen reads these fields
 * directly from Mico_Chat_Splace_Activity.adConfigs.get(0).
 */
public class AdConfig {

    /**
     * The only boolean here; every other setting is a String, including the on/off checks, which
     * screens compare as text.
     */
    public boolean checkNative;
    public String nativeUrl;
    public String packageName;
    public String admobAppId;
    public String admobSplashInterId;
    /**
     * The AdMob unit id that Mico_Chat_TapToStartActivity gives its interstitial when
     * checkAdTaptostartInter is "admob".
     */
    public String admobInterId;
    public String admobNativeId;
    /**
     * The Appnext placement id that Mico_Chat_TapToStartActivity uses when checkAdTaptostartInter
     * is "appnext".
     */
    public String appnextInterId;
    public String appnextNativeId;
    public String appnextBannerId;
    public String gamezopUrl;
    /**
     * When this is "off", LoginActivity hides its gamesope and q_banner promo views, as CallTest
     * checks; under the "off" test config both views are shown.
     */
    public String checkGamezopBtn;
    public String checkAdBanner;
    public String checkAdNative;
    public String checkAdSplash;
    public String checkAdStartInter;
    /**
     * Mico_Chat_TapToStartActivity switches on this value: "admob", "fb" and "appnext" each load
     * one interstitial, and any other text loads none. Once a config is present this must not be
     * null, because a switch on a null String throws NullPointerException.
     */
    public String checkAdTaptostartInter;
    public String checkAdLoginInter;
    public String checkAdAdviewExit;
    public String fbInter1;
    public String fbInter2;
    /**
     * The Facebook placement id that the tap-to-start screen uses when its network is "fb"; the
     * other fbInter ids are not read by that screen.
     */
    public String fbInter3;
    public String fbInter4;
    public String fbInter5;
    public String fbNativeBanner1;
    public String fbNativeBanner2;
    public String fbNative1;

    /**
     * Every setter only assigns its field. It keeps no copy and does no validation, so the setter
     * and a direct write to the public field have the same effect.
     */
    public void setCheckNative(boolean checkNative) {
        this.checkNative = checkNative;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAdmobAppId(String admobAppId) {
        this.admobAppId = admobAppId;
    }

    public void setAdmobSplashInterId(String admobSplashInterId) {
        this.admobSplashInterId = admobSplashInterId;
    }

    public void setAdmobInterId(String admobInterId) {
        this.admobInterId = admobInterId;
    }

    public void setAdmobNativeId(String admobNativeId) {
        this.admobNativeId = admobNativeId;
    }

    public void setAppnextInterId(String appnextInterId) {
        this.appnextInterId = appnextInterId;
    }

    public void setAppnextNativeId(String appnextNativeId) {
        this.appnextNativeId = appnextNativeId;
    }

    public void setAppnextBannerId(String appnextBannerId) {
        this.appnextBannerId = appnextBannerId;
    }

    public void setGamezopUrl(String gamezopUrl) {
        this.gamezopUrl = gamezopUrl;
    }

    public void setCheckGamezopBtn(String checkGamezopBtn) {
        this.checkGamezopBtn = checkGamezopBtn;
    }

    public void setCheckAdBanner(String checkAdBanner) {
        this.checkAdBanner = checkAdBanner;
    }

    public void setCheckAdNative(String checkAdNative) {
        this.checkAdNative = checkAdNative;
    }

    public void setCheckAdSplash(String checkAdSplash) {
        this.checkAdSplash = checkAdSplash;
    }

    public void setCheckAdStartInter(String checkAdStartInter) {
        this.checkAdStartInter = checkAdStartInter;
    }

    public void setCheckAdTaptostartInter(String checkAdTaptostartInter) {
        this.checkAdTaptostartInter = checkAdTaptostartInter;
    }

    public void setCheckAdLoginInter(String checkAdLoginInter) {
        this.checkAdLoginInter = checkAdLoginInter;
    }

    public void setCheckAdAdviewExit(String checkAdAdviewExit) {
        this.checkAdAdviewExit = checkAdAdviewExit;
    }

    public void setFbInter1(String fbInter1) {
        this.fbInter1 = fbInter1;
    }

    public void setFbInter2(String fbInter2) {
        this.fbInter2 = fbInter2;
    }

    public void setFbInter3(String fbInter3) {
        this.fbInter3 = fbInter3;
    }

    public void setFbInter4(String fbInter4) {
        this.fbInter4 = fbInter4;
    }

    public void setFbInter5(String fbInter5) {
        this.fbInter5 = fbInter5;
    }

    public void setFbNativeBanner1(String fbNativeBanner1) {
        this.fbNativeBanner1 = fbNativeBanner1;
    }

    public void setFbNativeBanner2(String fbNativeBanner2) {
        this.fbNativeBanner2 = fbNativeBanner2;
    }

    public void setFbNative1(String fbNative1) {
        this.fbNative1 = fbNative1;
    }
}
