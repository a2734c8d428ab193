/*
 * A TextureView that wraps its SurfaceTexture in a Surface once the texture is available, and
 * exposes that Surface to CameraX through a CustomSurfaceProvider. setCallback must be called
 * first, because it creates the provider and registers the view as its own SurfaceTextureListener.
 * Before that call no texture events are handled and getSurfaceProvider returns null. The provider
 * reads the current surface at request time, so it hands over null if the texture is not yet
 * available or has been destroyed.
 */
package com.lanlefen.vidimomobileassistant.ui.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import androidx.camera.core.Preview;

public class TestTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final String TAG = TestTextureView.class.getSimpleName();
    private Callback mCallback;
    private CustomSurfaceProvider mCustomSurfaceProvider;
    private Surface mTestSurface;

    public interface Callback {
        void onSurfaceTextureAvailable();

        void onSurfaceTextureDestroyed();
    }

    public TestTextureView(Context context) {
        super(context);
    }

    public TestTextureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TestTextureView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public TestTextureView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface is made each time the texture becomes available, and CustomSurfaceProvider
        // releases it if CameraX does not use it.
        this.mTestSurface = new Surface(getSurfaceTexture());
        Callback callback = this.mCallback;
        if (callback != null) {
            callback.onSurfaceTextureAvailable();
        }
        Log.d(TAG, "onSurfaceTextureAvailable: ,mTestSurface:" + this.mTestSurface + ",i:" + width + ",i1:" + height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged: ,mTestSurface:" + this.mTestSurface + ",i:" + width + ",i1:" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "onSurfaceTextureDestroyed: ,mTestSurface:" + this.mTestSurface);
        // Returning false tells TextureView not to release the SurfaceTexture itself. The Surface
        // reference is dropped here but not released.
        this.mTestSurface = null;
        Callback callback = this.mCallback;
        if (callback != null) {
            callback.onSurfaceTextureDestroyed();
            return false;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "onSurfaceTextureUpdated: ,mTestSurface:" + this.mTestSurface);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
        // Each call builds a new provider with its own executor. A provider obtained earlier from
        // getSurfaceProvider is not shut down here.
        this.mCustomSurfaceProvider = new CustomSurfaceProvider() {

            @Override
            protected Surface getSurface() {
                return TestTextureView.this.mTestSurface;
            }
        };
        setSurfaceTextureListener(this);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return this.mCustomSurfaceProvider;
    }
}
