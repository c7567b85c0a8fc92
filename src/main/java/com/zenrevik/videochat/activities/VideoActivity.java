/*
 * Plays a looping video from an intent-supplied path next to a live camera preview, with buttons
 * for switching camera, flipping mic and video icons, and leaving to LoginActivity. onCreate may
 * first open an ad link in a custom tab, then sets up the camera, the views and the video in that
 * order. The camera field is shared state: startCamera opens it, switchCamera and openCamera
 * replace it, onPause releases it and onResume reopens it. usingFrontCamera, set by the find
 * methods, records which facing to use.
 */
package com.zenrevik.videochat.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrevik.videochat.R;
import com.zenrevik.videochat.localad.AdUtils;
import com.zenrevik.videochat.localad.CustomTabsIntentHolder;
import com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity;

public class VideoActivity extends AppCompatActivity
{
    private Context activityContext;
    private Camera camera;
    private CameraPreview cameraPreview;
    private Button switchButton;
    /**
     * Starts false; the find methods set it when they locate a camera, and openCamera reads it to
     * pick the opposite facing.
     */
    private boolean usingFrontCamera = false;
    private LinearLayout preview;
    private LinearLayout previewHigher;
    public Button micButton,videoButton;
    public Boolean toggleOn=true;
    public Boolean micToggleOn=true;
    private LinearLayout cutLayout;
    public VideoView videoView;
    int count;
    String videoUrl;

    /**
     * Returns the index of the first back-facing camera, or -1 if there is none; a hit also marks
     * usingFrontCamera false, while a miss leaves the flag as it was.
     */
    private int findBackCameraId() {
        // OPEN CAMERA BY CAMERA ID
        int camID = -1;
        // Search for the back facing camera
        // get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        // for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo( i, info );
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camID = i;
                usingFrontCamera = false;
                break;
            }
        }
        return camID;
    }

    /**
     * Same search for the front facing: first front camera index or -1, setting usingFrontCamera
     * true only on a hit.
     */
    private int findFrontCameraId() {
        // OPEN CAMERA BY CAMERA ID
        int camID = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo( i, info );
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camID = i;
                usingFrontCamera = true;
                break;
            }
        }
        return camID;
    }

    private Camera.PictureCallback createPictureCallback() {
        return new Camera.PictureCallback() {
            public void onPictureTaken(byte[] data, Camera camera) {
            }
        };
    }

    private void bindViews()
    {
        cutLayout = findViewById(R.id.btnCut);
        videoButton = findViewById(R.id.btnShowVideo);
        micButton = findViewById(R.id.btnMic);
        // Hanging up leaves for LoginActivity and finishes this activity, the same path as the
        // back button.
        cutLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each tap swaps the icon and flips toggleOn together, so the drawable matches the
                // flag; the mic button below works the same way.
                if (toggleOn) {
                    // turn off
                    videoButton.setBackgroundResource(R.drawable.ic_videocam_off_24px);
                    toggleOn = false;
                }else {
                    // turn on
                    videoButton.setBackgroundResource(R.drawable.ic_videocam_black_24dp);
                    toggleOn = true;
                }
            }
        });

        micButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if(micToggleOn){
                    //turn off
                    micButton.setBackgroundResource(R.drawable.ic_mic_off_24px);
                    micToggleOn=false;
                }else {
                    // turn on
                    micButton.setBackgroundResource(R.drawable.ic_mic_none_24px);
                    micToggleOn=true;

                }
            }
        });
    }


    /**
     * Camera start here.
     */

    private void startCamera() {
        // Keeps the screen awake while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activityContext = this;
        try {
            // Camera.open without an id opens the first back-facing camera and returns null if
            // there is none; a thrown failure is only printed, leaving camera null.
            this.camera = Camera.open();
            // Rotates the preview display 90 degrees clockwise.
            this.camera.setDisplayOrientation(90);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        this.preview = findViewById(R.id.cPreview);
        this.previewHigher = findViewById(R.id.cPreviewHiger);
        // Built with whatever camera opened, possibly null.
        this.cameraPreview = new CameraPreview( activityContext, camera);
        // The preview goes into a different container on Android O and later than on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.previewHigher.addView(this.cameraPreview);
        }
        else
            this.preview.addView(this.cameraPreview);
        this.switchButton = findViewById(R.id.btnSwitch);
        this.switchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchCamera();
            }
        });
        // With more than one camera, switchCamera() releases this camera and opens the front one,
        // because usingFrontCamera starts false. So two-camera devices begin on the front camera,
        // also when the back one failed to open.
        if(this.camera != null) {
            this.camera.startPreview();
        }
        switchCamera();
    }

    /**
     * Stops, clears the preview callback and releases before nulling the field; the null lets
     * onResume see that a camera must be reopened, and a second call does nothing.
     */
    private void releaseCamera() {
        if(this.camera != null) {
            this.camera.stopPreview();
            this.camera.setPreviewCallback( null);
            this.camera.release();
            this.camera = null;
        }
    }

    public  void switchCamera() {
        // With a single camera there is nothing to switch to, so the current one is kept rather
        // than released.
        if(Camera.getNumberOfCameras() > 1) {
            releaseCamera();
            openCamera();
        }
    }
    public void openCamera() {
        // Opens the facing opposite to the one recorded; the find call updates usingFrontCamera,
        // so consecutive switches alternate. If no camera of that facing exists, camera stays null
        // after the release in switchCamera.
        if(this.usingFrontCamera) {
            int cameraId = findBackCameraId();
            if(cameraId >= 0) {
                this.camera = Camera.open( cameraId);
                this.camera.setDisplayOrientation(90);
                Camera.PictureCallback pictureCallback = createPictureCallback();
                // The existing preview view swaps in the new camera and starts it if its surface
                // exists.
                this.cameraPreview.startPreview( camera);
            }
        } else {
            int cameraId = findFrontCameraId();
            if(cameraId >= 0) {
                this.camera = Camera.open(cameraId);
                this.camera.setDisplayOrientation(90);
                Camera.PictureCallback pictureCallback = createPictureCallback();
                this.cameraPreview.startPreview( camera);
            }
        }
    }


    /**
     *
     * to go back to from this activity to the login screen
     */

    @Override
    public void onBackPressed() {
        startActivity(new Intent(VideoActivity.this,LoginActivity.class));
        finish();
    }


    /**
     * call every time when activity start here we check and access all previous methods and initialize start here
     */


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and the layout; it fires only when ad configs were loaded and
        // the first one's checkAdBanner matches the literal, opening its gamezopUrl in a custom
        // tab.
        if(Mico_Chat_Splace_Activity.adConfigs != null && Mico_Chat_Splace_Activity.adConfigs.size() > 0) {

            if (Mico_Chat_Splace_Activity.adConfigs.get(0).checkAdBanner.equals("qureka")) {

                Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
                Bundle extras = new Bundle();
                // The session extra with a null binder, the toolbar color and the instant-apps
                // flag are raw custom-tabs extras set by hand on a plain VIEW intent.
                extras.putBinder("android.support.customtabs.extra.SESSION", null);
                customTabsIntent.putExtras(extras);

                customTabsIntent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",
                        AdUtils.getColor(VideoActivity.this, R.color.colorPrimary));

                customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

                CustomTabsIntentHolder customTabs = new CustomTabsIntentHolder(customTabsIntent, null);
                // Pins the intent to the browser package named here.
                customTabs.intent.setPackage("com.android.chrome");
                customTabs.intent
                        .setData(Uri.parse(Mico_Chat_Splace_Activity.adConfigs.get(0).gamezopUrl));
                AdUtils.openCustomTab(VideoActivity.this, customTabs.intent, customTabs.options);
            }
        }



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // count defaults to 0 when the extra is absent; videoUrl is whatever string the caller
        // passed.
        count = getIntent().getIntExtra("count", 0);
        videoUrl = getIntent().getStringExtra("videourl");

        // Camera setup and view binding are wrapped separately, so a failure in one is printed and
        // the other still runs.
        try {
            startCamera();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        /**
         * Bind all view here cut call and event her
         */
        try {
            bindViews();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String mediaPath;

        int videoId;
        /**
         * check condition for video here.
         */
        String vk = "v"+count;

        try {
           videoId = getResources().getIdentifier(vk, "raw", getPackageName());
            mediaPath= "android.resource://" + getPackageName() + "/" + videoId;
        }
        catch (Exception e)
        {
            videoId = getResources().getIdentifier("v4", "raw", getPackageName());
            mediaPath= "android.resource://" + getPackageName() + "/" + videoId;
        }


        videoView = findViewById(R.id.simpleVideoView);
        try {
           // The video played is the one from the videourl extra; an error here is printed and the
           // view is still configured.
           videoView.setVideoPath(videoUrl);
        } catch (Exception e) {
           e.printStackTrace();
        }
        // No media controller, so no playback controls are shown.
        videoView.setMediaController(null);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the video loop until the activity pauses.
                videoView.start();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Pauses the video and releases the camera.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(videoView != null) {
            videoView.pause();
        }
        releaseCamera();
    }
    /**
     * Resumes the video and reopens the camera if it was released.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(videoView != null) {
            videoView.start();
        }
        // Skipped on the first resume because onCreate already opened a camera. After a pause this
        // reopens the camera facing the way usingFrontCamera says, if the device has one.
        if(camera == null) {
            int cameraId = usingFrontCamera ? findFrontCameraId() : findBackCameraId();
            if(cameraId >= 0) {
                this.camera = Camera.open(cameraId);
                this.camera.setDisplayOrientation(90);
                Camera.PictureCallback pictureCallback = createPictureCallback();
                this.cameraPreview.startPreview( camera);
            }
        }
    }
}
