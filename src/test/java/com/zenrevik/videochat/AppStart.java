/*
 * Runs the app in Robolectric the way a user's launch would. It opens the launcher activity, then
 * keeps waiting for the next started activity and either answers a permission request or builds
 * that activity and prints its texts. The loop ends once Mico_Chat_StartActivity opens, after its
 * dialog is printed and the screen is saved as a PNG, or when no new activity starts within 20
 * seconds. StandInServer starts before the application is made and stops at the end.
 */
package com.zenrevik.videochat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not a test): runs the app from its launcher activity against the
 * stand-in server, grants the permissions when the splash asks, prints each screen it opens with
 * its visible texts, and saves a screenshot of the start screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Mico_Chat_MyApplication sends its ad request in onCreate as the application is made, so the
     * server has to be listening first.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        // Robolectric installs no content provider of the manifest; a device would start Picasso's.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // The launcher intent comes from the manifest's MAIN/LAUNCHER entry; the first screen is
        // opened before the loop starts.
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // A one-element array, so the lambda can hand the intent it took back to the loop body.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each one is handled once. The
        // loop ends when idleUntil gives false after 20 s with no new start.
        while (StandInServer.idleUntil(() -> (next[0] = shadowApp.getNextStartedActivity()) != null, 20_000)) {
            // Robolectric records a runtime permission request as a started activity with this
            // action, so it is answered here instead of being opened.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction())) {
                PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
                System.out.println("[start] " + screen.getClass().getSimpleName() + " asks for "
                        + String.join(", ", asked.requestedPermissions) + ": granted");
                shadowApp.grantPermissions(asked.requestedPermissions);
                int[] results = new int[asked.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                // On a device the system calls this after the user chooses; here it is called
                // directly, with every requested permission reported as granted.
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                // The asking screen stays current, since no new screen opened.
                continue;
            }
            screen = open(next[0]);
            if (screen.getClass().getSimpleName().equals("Mico_Chat_StartActivity")) {
                // Waits up to 10 s for a dialog that may never come, hence the null check below.
                StandInServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10_000);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null) {
                    System.out.println("[start] dialog over it: " + texts(dialog.getWindow().getDecorView()));
                }
                screenshot(screen, new File("target/start-screen.png"));
                // The run stops at the start screen even if more screens would follow.
                break;
            }
        }
        StandInServer.stop();
    }

    private static Activity open(Intent intent) throws Exception {
        // Throws if the intent has no component, or if the named class is not an Activity in the
        // app.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the window is laid out
        // before its texts are read or it is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the tasks the lifecycle posted, so their UI changes show up in the printed texts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("[start] screen " + type.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    /** The texts of the visible TextViews (buttons included) under view, in layout order. */
    private static String texts(View view) {
        // isShown also checks every ancestor, so a whole hidden subtree adds nothing.
        if (!view.isShown()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each screen prints on a single line.
            out.append(" | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs a root that has been laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create missing directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot of the start screen: " + file.getAbsolutePath());
    }
}
