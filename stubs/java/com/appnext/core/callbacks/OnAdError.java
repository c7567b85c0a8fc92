// Stand-in for the Appnext SDK: an interstitial callback.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
