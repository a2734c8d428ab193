// Stand-in for CameraX's test-app class androidx.camera.integration.core.OpenGLRenderer (not
// published). No renderer is built in: it ignores what it is given, sets no surface provider on the
// input Preview, draws nothing into the output Surface and never calls the frame listener.
package androidx.camera.integration.core;

import android.util.Size;
import android.view.Surface;

import androidx.camera.core.Preview;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class OpenGLRenderer {

    public OpenGLRenderer() {
    }

    /**
     * inputMode is passed through by the caller; its meaning is not used here.
     */
    public void attachInputPreview(Preview preview, int inputMode) {
    }

    public void setFrameUpdateListener(Executor executor, Consumer<Long> listener) {
    }

    public void attachOutputSurface(Surface surface, Size surfaceSize, int surfaceRotationDegrees) {
    }

    public void detachOutputSurface() {
    }

    public void shutdown() {
    }
}
