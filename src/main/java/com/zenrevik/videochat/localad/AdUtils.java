/*
 * Two static helpers for the ad screens. One looks up a color through ContextCompat, which works
 * on every API level. The other starts a custom tab and falls back to any browser.
 */
package com.zenrevik.videochat.localad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class AdUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Starts the custom-tab intent in the browser it is pinned to. Where no app takes that
     * package, the same view intent goes to any app that can open the URL.
     */
    public static void openCustomTab(Context context, Intent intent, Bundle options) {
        try {
            context.startActivity(intent, options);
        } catch (ActivityNotFoundException e) {
            // Clearing the package turns the pinned intent into an ordinary view intent. If
            // nothing handles that either, the second startActivity throws out of this method.
            intent.setPackage(null);
            context.startActivity(intent, options);
        }
    }
}
