// Stand-in for Google Mobile Ads (AdMob): a full-screen ad that shows nothing. Loading follows
// StandInAds; show() reports the impression, then the close.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final LoadAdError error = StandInAds.check(adUnitId);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is shown here; impression and close arrive together, whereas AdMob reports the close
     * when the user dismisses the ad.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdImpression();
                listener.onAdClosed();
            }
        });
    }
}
