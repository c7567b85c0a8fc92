// Stand-in for the Appnext SDK: how every stand-in load ends. No network is asked: a non-empty
// placement id loads, an empty one fails, and the outcome is posted on the main looper.
package com.appnext.core;

import android.os.Handler;
import android.os.Looper;

public final class StandInLoad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The error for this placement id, or null when it loads. */
    public static AppnextError check(String placementId) {
        return placementId == null || placementId.isEmpty() ? new AppnextError("No Ads") : null;
    }

    private StandInLoad() {
    }
}
