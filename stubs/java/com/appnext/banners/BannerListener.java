// Stand-in for the Appnext SDK: a banner's callback, empty by default.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {
    public void onError(AppnextError error) {
    }
}
