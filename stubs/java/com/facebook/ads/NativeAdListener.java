// Stand-in for Facebook Audience Network 6: a native ad's callbacks.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
