/*
 * Holds the one shared constant of the local-ad package, a fixed policy URL.
 */
package com.zenrevik.videochat.localad;

public class AdConstants {
    /** Shown in the privacy dialog when the local-ad list, and so its policy URL, can't be had. */
    public static final String POLICY_URL = "https://ads.example/localadservice/privacy_policy.html";
}
