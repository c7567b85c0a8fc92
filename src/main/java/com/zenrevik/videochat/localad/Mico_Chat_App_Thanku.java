/*
 * A short closing screen whose work all happens in onCreate.
 */
package com.zenrevik.videochat.localad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zenrevik.videochat.R;

/**
 * Thanks the user, tells the start screen left in the back stack to finish (ACTION_CLOSE), and
 * finishes itself shortly after.
 */
public class Mico_Chat_App_Thanku extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanku);
        // The broadcast is sent before the delay starts, so receivers finish their screens while
        // this one is still showing.
        sendBroadcast(new Intent("ACTION_CLOSE"));
        // The Handler binds to the looper of the thread running onCreate, which is the main
        // thread. The 1500 ms delay keeps the layout on screen that long before finish().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }
}
