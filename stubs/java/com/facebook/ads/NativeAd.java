// Stand-in for Facebook Audience Network 6: a native ad with a body text; its media and icon
// views show plain text.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdBodyText() {
        return getAdvertiserName() == null ? null : "An ad from " + getAdvertiserName();
    }

    /**
     * Clickable views are ignored here, unlike Audience Network.
     */
    public void registerViewForInteraction(View adView, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        show(mediaView, getAdBodyText());
        show(iconView, "Ad");
    }
}
