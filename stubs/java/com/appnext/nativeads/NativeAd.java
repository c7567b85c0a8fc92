// Stand-in for the Appnext SDK: a native ad made of plain texts that name its placement id.
// Loading follows StandInLoad; the media view shows the title, the icon a plain colour.
package com.appnext.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.StandInLoad;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener = new NativeAdListener();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        final AppnextError error = StandInLoad.check(placementId);
        StandInLoad.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(NativeAd.this, error);
                } else {
                    listener.onAdLoaded(NativeAd.this, AppnextAdCreativeType.STATIC);
                }
            }
        });
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdDescription() {
        return "An ad from " + placementId;
    }

    /**
     * A fixed rating in this stub; Appnext gives the ad's own store rating.
     */
    public String getStoreRating() {
        return "4.5";
    }

    public String getIconURL() {
        return "";
    }

    public void downloadAndDisplayImage(Context context, ImageView view, String url) {
        view.setBackgroundColor(Color.LTGRAY);
    }

    public void setMediaView(MediaView mediaView) {
        mediaView.removeAllViews();
        TextView text = new TextView(mediaView.getContext());
        text.setText(getAdTitle());
        mediaView.addView(text);
    }

    /**
     * No click handling is attached here, so onAdClicked never fires, unlike Appnext.
     */
    public void registerClickableViews(View view) {
    }

    public void setNativeAdView(NativeAdView view) {
        listener.adImpression(this);
    }
}
