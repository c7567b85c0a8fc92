// Stand-in for Facebook Audience Network 6: how every stand-in load ends. No network is asked: a
// non-empty placement id loads, an empty one fails, and the outcome is posted on the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class StandInLoad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static AdError check(String placementId) {
        return placementId == null || placementId.isEmpty() ? new AdError("empty placement id") : null;
    }

    private StandInLoad() {
    }
}
