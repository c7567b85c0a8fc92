// Stand-in for the Appnext SDK: a banner that shows a plain text naming its placement id once
// loaded. Loading follows StandInLoad; the listener set by the time the outcome arrives hears it.
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appnext.core.AppnextError;
import com.appnext.core.StandInLoad;

public class BannerView extends FrameLayout {
    private String placementId;
    private BannerListener listener = new BannerListener();

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The size is ignored in this stub, unlike Appnext.
     */
    public void setBannerSize(BannerSize size) {
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        final AppnextError error = StandInLoad.check(placementId);
        StandInLoad.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText("Ad " + placementId);
                addView(text);
            }
        });
    }
}
