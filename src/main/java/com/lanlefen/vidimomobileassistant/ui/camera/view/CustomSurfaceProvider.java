/*
 * Hands a Surface supplied by a subclass to CameraX preview requests, and runs result callbacks
 * and shutdown on one single-thread executor. A count of outstanding surfaces goes up with each
 * request. It goes down when CameraX reports that the surface was not used successfully. The
 * executor is shut down only once shutdown has been requested and that count is zero, and requests
 * that arrive after shutdown are refused.
 */
package com.lanlefen.vidimomobileassistant.ui.camera.view;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public abstract class CustomSurfaceProvider implements Preview.SurfaceProvider {
    public static final String TAG = CustomSurfaceProvider.class.getSimpleName();
    private ExecutorService executor;
    private boolean mIsShutdown = false;
    private int mNumOutstandingSurfaces = 0;
    private RectF mPreviewCropRect;
    private Size mPreviewSize;

    protected abstract Surface getSurface();

    public ExecutorService getExecutor() {
        return this.executor;
    }

    public CustomSurfaceProvider() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        if (this.mIsShutdown) {
            surfaceRequest.willNotProvideSurface();
            return;
        }
        // isCropRectFullTexture compares crop rects against this resolution, so a request must
        // arrive before that check is used.
        this.mPreviewSize = surfaceRequest.getResolution();
        final Surface surface = getSurface();
        Log.e(TAG, "onSurfaceRequested: inputSurface：" + surface + ",mPreviewSize:" + this.mPreviewSize);
        this.mNumOutstandingSurfaces = this.mNumOutstandingSurfaces + 1;
        surfaceRequest.provideSurface(surface, this.executor, result -> {
            Log.d(TAG, "onSurfaceRequested: result:" + result.getResultCode());
            // A successful use keeps the surface counted as outstanding, which keeps the executor
            // alive. Only other result codes release the surface and lower the count.
            if (result.getResultCode() != SurfaceRequest.Result.RESULT_SURFACE_USED_SUCCESSFULLY) {
                surface.release();
                this.mNumOutstandingSurfaces--;
                doShutdownExecutorIfNeeded();
            }
        });
    }

    /**
     * True when the rect starts at the origin and exactly matches the last requested resolution.
     * mPreviewSize is null until the first request.
     */
    private boolean isCropRectFullTexture(Rect rect) {
        return rect.left == 0 && rect.top == 0 && rect.width() == this.mPreviewSize.getWidth() && rect.height() == this.mPreviewSize.getHeight();
    }

    private void doShutdownExecutorIfNeeded() {
        if (this.mIsShutdown && this.mNumOutstandingSurfaces == 0) {
            this.executor.shutdown();
        }
    }

    public void shutdown() {
        try {
            // The flag is set on the executor thread, the same thread that runs result callbacks,
            // so the count check follows them in order. Once the executor is shut down, execute
            // throws RejectedExecutionException, which is ignored, so later calls do nothing.
            this.executor.execute(() -> {
                if (!this.mIsShutdown) {
                    this.mIsShutdown = true;
                }
                doShutdownExecutorIfNeeded();
            });
        } catch (RejectedExecutionException unused) {
        }
    }
}
