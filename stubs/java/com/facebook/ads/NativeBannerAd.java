// Stand-in for Facebook Audience Network 6: a native banner ad; its icon view shows plain text.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Clickable views are ignored here.
     */
    public void registerViewForInteraction(View adView, MediaView iconView, List<View> clickableViews) {
        show(iconView, "Ad");
    }
}
