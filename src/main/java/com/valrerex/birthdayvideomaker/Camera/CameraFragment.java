/*
 * Runs the back camera's preview on a SurfaceView and takes one picture per tap. The camera is
 * opened in onResume and released in onPause, while the surface arrives through the holder
 * callbacks; whichever of the two comes second starts the preview. The taken JPEG is written to
 * the camera cache folder. A 200-pixel square thumbnail is then put in CameraActivity's static
 * field, and the file uri is handed to the hosting CameraActivity.
 */
package com.valrerex.birthdayvideomaker.Camera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valrerex.birthdayvideomaker.BitmapOperation;
import com.valrerex.birthdayvideomaker.FileOperation;
import com.valrerex.birthdayvideomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the back camera's preview and takes a picture. The picture is saved in the camera cache
 * folder, its centre square becomes CameraActivity.centerCroppedThumbBitmap, and CameraActivity
 * gets it back as a file:// uri.
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback, Camera.PictureCallback {
    private Camera camera;
    /**
     * Set only while the surface exists; onResume checks it before starting the preview.
     */
    private SurfaceHolder surfaceHolder;

    public static Fragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        ((SurfaceView) view.findViewById(R.id.camera_preview)).getHolder().addCallback(this);
        view.findViewById(R.id.camera_capture_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One picture per visit: the button stays off until the activity returns it.
                v.setEnabled(false);
                // The finished picture arrives in onPictureTaken on this fragment.
                camera.takePicture(null, null, CameraFragment.this);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is held in portrait, so the back camera's mounting angle turns both the
        // preview and the saved picture upright.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        camera = Camera.open(0);
        camera.setDisplayOrientation(info.orientation);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(info.orientation);
        camera.setParameters(parameters);
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    public void onPause() {
        // Releasing here frees the camera while the screen is paused; onResume opens it again.
        camera.release();
        camera = null;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // The camera may already have been released by onPause by the time the surface goes away.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The current time in milliseconds keeps each picture's file name distinct.
        File photo = new File(FileOperation.getCameraCacheDir(getActivity()), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream outputStream = new FileOutputStream(photo)) {
            outputStream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write returns before returnPhotoUri, so the activity gets no uri and the
            // capture button stays disabled.
            return;
        }
        // For example, a 4000x3000 picture decodes at sample size 8, because halving once more
        // would give 250x187, and 187 is under 200. The 500x375 result is cropped to its centre
        // 375x375 square and scaled to 200x200. If decoding returns null, the previous thumbnail
        // stays in place.
        Bitmap bitmap = new BitmapOperation(getActivity()).getBitmapFromPath(photo.getPath(), 200, 200);
        if (bitmap != null) {
            CameraActivity.centerCroppedThumbBitmap = BitmapOperation.getScaledBitmap(BitmapOperation.getCenterCroppedBitmap(bitmap), 200, 200);
        }
        ((CameraActivity) getActivity()).returnPhotoUri(Uri.fromFile(photo));
    }
}
