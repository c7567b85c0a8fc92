// Stand-in for Facebook Audience Network 6: what native and native banner ads share. Loading
// follows StandInLoad; a loaded ad's texts are plain ones that name its placement id.
package com.facebook.ads;

import android.content.Context;
public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private boolean loaded;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(final NativeLoadAdConfig config) {
        final AdError error = StandInLoad.check(placementId);
        StandInLoad.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                if (config.listener == null) {
                    return;
                }
                if (loaded) {
                    config.listener.onAdLoaded(NativeAdBase.this);
                    config.listener.onMediaDownloaded(NativeAdBase.this);
                } else {
                    config.listener.onError(NativeAdBase.this, error);
                }
            }
        });
    }

    public String getAdvertiserName() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Stand-in ad" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    /**
     * A fixed English text here; Audience Network gives a localised one.
     */
    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /**
     * Nothing is undone in this stub, as no views were registered for clicks.
     */
    public void unregisterView() {
    }

    static void show(MediaView media, String text) {
        if (media != null) {
            media.show(text);
        }
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
