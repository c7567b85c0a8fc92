// Stand-in for the Appnext SDK, which no registry here serves: only the members this app calls.
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC, VIDEO
}
