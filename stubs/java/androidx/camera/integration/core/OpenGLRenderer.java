// Stand-in for CameraX's test-app class androidx.camera.integration.core.OpenGLRenderer (not
// published). No renderer is built in: it keeps what it is given, sets no surface provider on the
// input Preview, draws nothing into the output Surface and never calls the frame listener.
package androidx.camera.integration.core;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.Preview;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class OpenGLRenderer {
    private Preview mInputPreview;
    private Executor mFrameUpdateExecutor;
    private Consumer<Long> mFrameUpdateListener;
    private Surface mOutputSurface;
    private Size mOutputSize;
    private int mOutputRotationDegrees;

    public OpenGLRenderer() {
    }

    /**
     * inputMode is passed through by the caller; its meaning is not used here.
     */
    public void attachInputPreview(Preview preview, int inputMode) {
        mInputPreview = preview;
    }

    public void setFrameUpdateListener(Executor executor, Consumer<Long> listener) {
        mFrameUpdateExecutor = executor;
        mFrameUpdateListener = listener;
    }

    /**
     * Replaces any output attached before.
     */
    public void attachOutputSurface(Surface surface, Size surfaceSize, int surfaceRotationDegrees) {
        mOutputSurface = surface;
        mOutputSize = surfaceSize;
        mOutputRotationDegrees = surfaceRotationDegrees;
    }

    public void detachOutputSurface() {
        mOutputSurface = null;
        mOutputSize = null;
    }

    public void shutdown() {
        detachOutputSurface();
        mInputPreview = null;
        mFrameUpdateExecutor = null;
        mFrameUpdateListener = null;
    }
}
