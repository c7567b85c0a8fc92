/*
 * Shows a Camera's live preview on this view's own surface. The view registers itself as its
 * holder's callback, so surface creation and size changes start or restart the preview.
 * startPreview lets the owner swap in a newly opened camera while keeping the same view.
 */
package com.zenrevik.videochat.activities;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Taken once from getHolder; startPreview does nothing until it reports a surface.
     */
    private SurfaceHolder holder;
    private Camera camera;
    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void startPreview( Camera camera) {
        if(holder.getSurface() != null){
            try{
                // Stops the camera held before the swap; any exception, such as from a null or
                // already released camera, is swallowed so the new camera still gets attached.
                this.camera.stopPreview();
            } catch ( Exception e ){
            }
            this.setCamera( camera);
            try{
                this.camera.setPreviewDisplay( this.holder);
                this.camera.startPreview();
            }catch ( Exception e ){
                // A failure is logged, and the preview stays stopped.
                String me = "Error starting camera preview: " + e.getMessage();
                Log.e("CameraPreview", me);
            }
        }
    }

    public void setCamera( Camera cam){
        this.camera = cam;
    }

    @Override
    public void surfaceChanged( SurfaceHolder holder, int format, int w, int h) {
        // Passes the camera already held, so it is stopped and reattached to the changed surface.
        startPreview( camera );
    }

    @Override
    public void surfaceCreated( SurfaceHolder holder) {
        try {
            // Null when opening failed; nothing starts until startPreview supplies a camera.
            if( this.camera != null){
                this.camera.setPreviewDisplay( holder );
                this.camera.startPreview();
            }
        } catch ( IOException e) {
            String mes = "Error setting camera preview: " + e.getMessage();
            Log.e("CameraPreview", mes);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
