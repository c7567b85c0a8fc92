/*
 * Shared setup for Robolectric test classes. It starts the server once per class, takes a fresh
 * ShadowApplication for each test, and offers a helper that reads which screen was opened next.
 */
package com.zenrevik.videochat;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Starts the stand-in server before a test class's application is made (it stops when the JVM
 * exits) and gives each test the application's shadow.
 */
abstract class AppTestBase {
    ShadowApplication shadowApp;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void findApp() {
        shadowApp = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The class name of the next activity that was started. */
    String nextScreen() {
        // Throws NullPointerException when nothing was started. The call also removes the intent,
        // so two calls see two different starts.
        return shadowApp.getNextStartedActivity().getComponent().getClassName();
    }
}
