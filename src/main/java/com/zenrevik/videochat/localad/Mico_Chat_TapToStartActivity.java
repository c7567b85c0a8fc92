/*
 * In onCreate, reads checkAdTaptostartInter from the first fetched AdConfig and loads at most one
 * interstitial, from AdMob, Facebook or Appnext; with no config it acts as "off". Only the chosen
 * network's field is set, so the click handler's chain shows the one loaded ad or else opens
 * LoginActivity directly. Showing an ad moves navigation into the ad's close callback. That
 * callback opens LoginActivity and starts loading the next ad for a later tap, since this screen
 * stays on the back stack.
 */
package com.zenrevik.videochat.localad;

import static com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity.adConfigs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.zenrevik.videochat.R;
import com.zenrevik.videochat.activities.LoginActivity;

/**
 * A tap opens LoginActivity, through the interstitial that checkAdTaptostartInter names when one
 * is loaded; the ad's close opens it then and loads the next. Back opens the exit screen.
 */
public class Mico_Chat_TapToStartActivity extends AppCompatActivity {

    /**
     * At most one of these three fields is non-null; the load method picked by the switch sets it.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private InterstitialAd facebookInterstitial;
    private Interstitial appnextInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_start);

        // A null or empty adConfigs list falls back to "off", so the screen still works before
        // settings are fetched or when there are none.
        String network = adConfigs != null && adConfigs.size() > 0 ? adConfigs.get(0).checkAdTaptostartInter : "off";
        // There is no default branch, so "off" or any unknown name leaves all three fields null
        // and every tap goes straight to login.
        switch (network) {
            case "admob":
                loadAdMobInterstitial();
                break;
            case "fb":
                loadFacebookInterstitial();
                break;
            case "appnext":
                loadAppnextInterstitial();
                break;
        }

        findViewById(R.id.btn_tapToStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loaded checks mean a tap made before the load finishes, or after a failed
                // load, opens login at once instead of waiting for an ad.
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                } else if (appnextInterstitial != null && appnextInterstitial.isAdLoaded()) {
                    appnextInterstitial.showAd();
                } else {
                    openLogin();
                }
            }
        });
    }

    private void openLogin() {
        Intent intent = new Intent(Mico_Chat_TapToStartActivity.this, LoginActivity.class);
        // setFlags replaces any flags the intent had. No finish() follows, so this screen stays
        // below LoginActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back neither calls super nor finishes, so this screen stays beneath the exit screen.
        startActivity(new Intent(Mico_Chat_TapToStartActivity.this, Mico_Chat_AdViewExitActivity.class));
    }

    private void loadAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        // Reads adConfigs.get(0) without a guard; this is only reached after the switch found a
        // config.
        adMobInterstitial.setAdUnitId(adConfigs.get(0).admobInterId);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Login opens as the ad closes rather than when it is shown. The reload keeps an
                // ad ready for the next tap when the user comes back to this screen.
                openLogin();
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    private void loadFacebookInterstitial() {
        facebookInterstitial = new InterstitialAd(this, adConfigs.get(0).fbInter3);
        // Only dismissal is handled. After a load error isAdLoaded stays false, so taps open login
        // directly.
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openLogin();
                facebookInterstitial.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    private void loadAppnextInterstitial() {
        // Same pattern as AdMob: navigation and reload both happen in the close callback.
        appnextInterstitial = new Interstitial(this, adConfigs.get(0).appnextInterId);
        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                openLogin();
                appnextInterstitial.loadAd();
            }
        });
        appnextInterstitial.loadAd();
    }
}
