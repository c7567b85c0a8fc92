/*
 * Pairs an intent with its start options so both travel together, in the shape
 * AdUtils.openCustomTab takes. Both fields are final once built.
 */
package com.zenrevik.videochat.localad;

import android.content.Intent;
import android.os.Bundle;

/**
 * A custom-tab view intent and the start options that go with it.
 */
public class CustomTabsIntentHolder {
    public final Intent intent;
    public final Bundle options;

    public CustomTabsIntentHolder(Intent intent, Bundle options) {
        this.intent = intent;
        this.options = options;
    }
}
