// Stand-in for Google Mobile Ads (AdMob): how every stand-in load ends. No network is asked: a
// non-empty unit id loads, an empty one fails, and the outcome is posted on the main looper as the
// real SDK delivers it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static LoadAdError check(String unitId) {
        return unitId == null || unitId.isEmpty()
                ? new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "empty ad unit id") : null;
    }

    private StandInAds() {
    }
}
