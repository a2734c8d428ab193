/*
 * Relays frames from a Surface the caller renders into onto an encoder window surface using one
 * EGL context and one external-texture shader program. initialize creates the display, context, a
 * 1x1 pbuffer and the window surface, then builds the program, texture and SurfaceTexture, and
 * returns the Surface wrapping that SurfaceTexture. Each renderFrame latches the newest image,
 * letterboxes it into the encoder size, may overlay a walking pixel, stamps the presentation time
 * and swaps. attachOutputSurface and detachOutputSurface replace the window surface while the
 * pbuffer keeps the context bound. All EGL and GL handles live in shared fields, so initialize
 * must come first and release last.
 */
package com.lanlefen.vidimomobileassistant.screencapture.encoder;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Relays the screen from the VirtualDisplay to the video encoder through OpenGL ES. The display
 * renders into a SurfaceTexture at capture (screen) size; each frame is drawn, scaled with its
 * aspect ratio kept, into the encoder's input surface, which may be smaller. Redrawing the last
 * frame with an invisible one-pixel change keeps the encoder producing frames while the screen is
 * static.
 * <p>
 * Owns an EGL context that is current on the calling thread, so every method except the
 * frame-available callback must be called from one thread. While no encoder surface is attached
 * the context stays current on a 1x1 pbuffer.
 */
public class GLRenderBridge {
    /**
     * Key of the EGL_ANDROID_recordable config attribute; setupEgl sets it to 1 so the chosen
     * config can draw into a video encoder's input surface.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Corners go straight to clip space, and texture coordinates are multiplied by uTexMatrix, the
     * SurfaceTexture transform, which supplies the frame's flip and crop.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * samplerExternalOES is needed because the SurfaceTexture image is bound as
     * GL_TEXTURE_EXTERNAL_OES, which a plain sampler2D cannot read. The extension directive has to
     * precede all other code.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * Two triangles in a strip cover the whole viewport, ordered bottom-left, bottom-right,
     * top-left, top-right. The texture coordinates follow the same order, so texture (0,0) lands
     * at clip (-1,-1).
     */
    private static final float[] QUAD_POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] QUAD_TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * Handles start at their NO_ values so release can tell which objects were actually created
     * and skip the others.
     */
    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig mEglConfig;
    /**
     * The 1x1 pbuffer keeps the context bound while no window surface exists, such as between
     * detach and attach, so updateTexImage still has a current context.
     */
    private EGLSurface mPbufferSurface = EGL14.EGL_NO_SURFACE;
    private EGLSurface mWindowSurface = EGL14.EGL_NO_SURFACE;

    /**
     * Set once during initialize and reused by drawFrame on every frame. release treats 0 as "not
     * created".
     */
    private int mProgram;
    private int mTextureId;
    private int mPositionLocation;
    private int mTextureCoordLocation;
    private int mTexMatrixLocation;
    /**
     * Direct, native-order buffers are used because glVertexAttribPointer reads the vertex data
     * outside the Java heap.
     */
    private final FloatBuffer mPositions = floatBuffer(QUAD_POSITIONS);
    private final FloatBuffer mTextureCoords = floatBuffer(QUAD_TEXTURE_COORDS);
    /**
     * Filled by getTransformMatrix before each draw and uploaded as uTexMatrix.
     */
    private final float[] mTexMatrix = new float[16];

    private SurfaceTexture mSurfaceTexture;
    private Surface mInputSurface;
    /**
     * volatile because the SurfaceTexture listener reads it on whatever thread delivers frame
     * events, while the setter and release write it on the owner thread.
     */
    private volatile Runnable mFrameAvailableCallback;

    /**
     * Capture size is the SurfaceTexture buffer size and encoder size is the window surface size.
     * drawFrame divides by the capture size, so it must be nonzero before the first draw.
     */
    private int mCaptureWidth;
    private int mCaptureHeight;
    private int mEncoderWidth;
    private int mEncoderHeight;
    /**
     * Grows by one per injected change and chooses both the grey level and the position of the
     * nudged pixel. It is never reset.
     */
    private int mSubtleChangeCount = 0;

    /**
     * Sets up EGL and GL, attaches the encoder surface and returns the surface the VirtualDisplay
     * should render into. Throws a RuntimeException, with everything released, on failure.
     */
    public Surface initialize(Surface encoderSurface, int captureWidth, int captureHeight,
                              int encoderWidth, int encoderHeight) {
        // The window surface is made current before setupProgram and createExternalTexture because
        // GL calls need a current context. Swapping these steps would make the GL calls fail.
        try {
            setupEgl();
            mWindowSurface = createWindowSurface(encoderSurface);
            makeCurrent(mWindowSurface);
            setupProgram();
            mTextureId = createExternalTexture();
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            // The producer writing into the returned Surface gets frames of this size, which must
            // match mCaptureWidth and mCaptureHeight for drawFrame's letterbox math.
            mSurfaceTexture.setDefaultBufferSize(captureWidth, captureHeight);
            mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // The volatile field is read once into a local, so a concurrent release that
                    // nulls it between the check and the call cannot cause a NullPointerException.
                    Runnable callback = mFrameAvailableCallback;
                    if (callback != null) {
                        callback.run();
                    }
                }
            });
            mInputSurface = new Surface(mSurfaceTexture);
            mCaptureWidth = captureWidth;
            mCaptureHeight = captureHeight;
            mEncoderWidth = encoderWidth;
            mEncoderHeight = encoderHeight;
            return mInputSurface;
        } catch (RuntimeException e) {
            release();
            throw e;
        }
    }

    /**
     * Called, on any thread, whenever the VirtualDisplay has produced a frame.
     */
    public void setOnFrameAvailableCallback(Runnable callback) {
        mFrameAvailableCallback = callback;
    }

    /**
     * Draws the newest screen frame into the encoder surface. With injectSubtleChange the last
     * frame is drawn again with one corner pixel nudged by 1/255, which the encoder sees as a new
     * frame. Without an attached encoder surface, frames are only consumed.
     */
    public void renderFrame(boolean injectSubtleChange) {
        // Before initialize, or after release, there is no texture to read, so the call does
        // nothing.
        if (mSurfaceTexture == null) {
            return;
        }
        boolean hasOutput = mWindowSurface != EGL14.EGL_NO_SURFACE;
        // When no encoder surface is attached, the pbuffer stands in, because updateTexImage needs
        // the context current on some surface.
        makeCurrent(hasOutput ? mWindowSurface : mPbufferSurface);
        // When injecting, the already latched image is reused, and any pending frame stays queued
        // until the next normal call.
        if (!injectSubtleChange) {
            mSurfaceTexture.updateTexImage();
        }
        // With no output, latching alone hands the buffer back to the producer and nothing is
        // drawn.
        if (!hasOutput) {
            return;
        }
        // The transform is fetched on every call because it belongs to the currently latched
        // image.
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        drawFrame();
        if (injectSubtleChange) {
            drawSubtleChange();
        }
        // Using System.nanoTime at draw time, instead of the SurfaceTexture's frame timestamp,
        // gives a repeated frame a fresh, increasing time.
        EGLExt.eglPresentationTimeANDROID(mEglDisplay, mWindowSurface, System.nanoTime());
        if (!EGL14.eglSwapBuffers(mEglDisplay, mWindowSurface)) {
            throw new RuntimeException("eglSwapBuffers failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /**
     * Renders into a new encoder surface from now on, e.g. after the encoder was recreated.
     */
    public void attachOutputSurface(Surface encoderSurface, int captureWidth, int captureHeight,
                                    int encoderWidth, int encoderHeight) {
        // Detaching first makes the pbuffer current and destroys the old window surface, so the
        // old encoder surface is not left bound.
        detachOutputSurface();
        // The new surface is not made current here; the next renderFrame does that.
        mWindowSurface = createWindowSurface(encoderSurface);
        mEncoderWidth = encoderWidth;
        mEncoderHeight = encoderHeight;
        // Also resizes the SurfaceTexture buffer, so frames arrive at the new capture size.
        updateCaptureSize(captureWidth, captureHeight);
    }

    /**
     * Stops rendering into the encoder surface; must be called before the encoder is released.
     */
    public void detachOutputSurface() {
        // A second call finds NO_SURFACE and returns, so repeated detaches are harmless.
        if (mWindowSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        // The pbuffer is bound first so the context is not left current on the surface being
        // destroyed.
        makeCurrent(mPbufferSurface);
        EGL14.eglDestroySurface(mEglDisplay, mWindowSurface);
        mWindowSurface = EGL14.EGL_NO_SURFACE;
    }

    /**
     * New screen size, e.g. after a rotation.
     */
    public void updateCaptureSize(int width, int height) {
        // Only the buffer size and the letterbox math change; the texture and program are kept.
        mCaptureWidth = width;
        mCaptureHeight = height;
        if (mSurfaceTexture != null) {
            mSurfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    /**
     * Tolerates partial setup and repeated calls, because each step checks whether its object
     * exists.
     */
    public void release() {
        mFrameAvailableCallback = null;
        // GL objects can only be deleted while the context is current, so deletion is attempted
        // only when the context exists and can be bound to the pbuffer.
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY && mEglContext != EGL14.EGL_NO_CONTEXT
                && EGL14.eglMakeCurrent(mEglDisplay, mPbufferSurface, mPbufferSurface, mEglContext)) {
            if (mProgram != 0) {
                GLES20.glDeleteProgram(mProgram);
                mProgram = 0;
            }
            if (mTextureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
                mTextureId = 0;
            }
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinding the context first lets the surfaces and context below be destroyed at
            // once, instead of being deferred while still current.
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (mWindowSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(mEglDisplay, mWindowSurface);
            }
            if (mPbufferSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(mEglDisplay, mPbufferSurface);
            }
            if (mEglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            }
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mEglDisplay);
        }
        // Handles return to their NO_ values, so a second release finds nothing to free and a
        // later renderFrame returns early.
        mWindowSurface = EGL14.EGL_NO_SURFACE;
        mPbufferSurface = EGL14.EGL_NO_SURFACE;
        mEglContext = EGL14.EGL_NO_CONTEXT;
        mEglDisplay = EGL14.EGL_NO_DISPLAY;
        mEglConfig = null;
    }

    private void setupEgl() {
        // Each failure resets its own handle to the NO_ value before throwing, so initialize's
        // cleanup touches only objects that exist.
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("no EGL display");
        }
        int[] version = new int[2];
        // Receives the major version in [0] and the minor in [1]; neither is read afterwards.
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            mEglDisplay = EGL14.EGL_NO_DISPLAY;
            throw new RuntimeException("eglInitialize failed");
        }
        // Asks for RGBA8888 and GLES 2, usable for both window and pbuffer surfaces, and
        // recordable. One config serving both surface kinds lets makeCurrent switch between them
        // on the same context.
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        // Requests at most one config and takes the first match; zero matches throws.
        if (!EGL14.eglChooseConfig(mEglDisplay, configAttributes, 0, configs, 0, 1, configCount, 0)
                || configCount[0] <= 0) {
            throw new RuntimeException("no recordable EGL config");
        }
        mEglConfig = configs[0];
        // Client version 2 matches the GLES20 calls and GLSL 1.00 shaders used here.
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mEglContext = EGL14.eglCreateContext(mEglDisplay, mEglConfig, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        if (mEglContext == null || mEglContext == EGL14.EGL_NO_CONTEXT) {
            mEglContext = EGL14.EGL_NO_CONTEXT;
            throw new RuntimeException("eglCreateContext failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        int[] pbufferAttributes = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        mPbufferSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, mEglConfig, pbufferAttributes, 0);
        if (mPbufferSurface == null || mPbufferSurface == EGL14.EGL_NO_SURFACE) {
            mPbufferSurface = EGL14.EGL_NO_SURFACE;
            throw new RuntimeException("eglCreatePbufferSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    private EGLSurface createWindowSurface(Surface surface) {
        int[] attributes = {EGL14.EGL_NONE};
        // The attribute list is empty, so the window surface uses EGL defaults.
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, mEglConfig, surface, attributes, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        return eglSurface;
    }

    private void makeCurrent(EGLSurface surface) {
        // The same surface is bound for draw and read, and every GL call after this targets it.
        if (!EGL14.eglMakeCurrent(mEglDisplay, surface, surface, mEglContext)) {
            throw new RuntimeException("eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    private void setupProgram() {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Shaders can be flagged for deletion right after linking; the program holds them until it
        // is deleted itself.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("program link failed: " + log);
        }
        mProgram = program;
        // Looked up by the names declared in the shader strings, so renaming a shader variable
        // means changing these strings too.
        mPositionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        mTextureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mTexMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("shader compile failed: " + log);
        }
        return shader;
    }

    private static int createExternalTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // Linear filtering smooths the scaling to encoder size. Clamp-to-edge is the only wrap
        // mode external textures allow.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * Black bars fill whatever the scaled frame leaves of the encoder surface.
     */
    private void drawFrame() {
        // The full surface is cleared to black first, and then the viewport is narrowed to the
        // letterboxed area.
        GLES20.glViewport(0, 0, mEncoderWidth, mEncoderHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Example: a 1080x2400 capture into a 1280x720 encoder gives scale = min(1.185, 0.3) =
        // 0.3, so the frame is drawn at 324x720 with x offset (1280-324)/2 = 478 and y offset 0.
        float scale = Math.min(mEncoderWidth / (float) mCaptureWidth, mEncoderHeight / (float) mCaptureHeight);
        int width = Math.round(mCaptureWidth * scale);
        int height = Math.round(mCaptureHeight * scale);
        GLES20.glViewport((mEncoderWidth - width) / 2, (mEncoderHeight - height) / 2, width, height);

        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glUniformMatrix4fv(mTexMatrixLocation, 1, false, mTexMatrix, 0);
        GLES20.glEnableVertexAttribArray(mPositionLocation);
        GLES20.glVertexAttribPointer(mPositionLocation, 2, GLES20.GL_FLOAT, false, 0, mPositions);
        GLES20.glEnableVertexAttribArray(mTextureCoordLocation);
        GLES20.glVertexAttribPointer(mTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, mTextureCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes, texture and program are unbound afterwards, so the scissor clear in
        // drawSubtleChange and later draws start from a neutral state.
        GLES20.glDisableVertexAttribArray(mPositionLocation);
        GLES20.glDisableVertexAttribArray(mTextureCoordLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Walks one pixel through the bottom-left 4x4 block, alternating black and 1/255 grey.
     */
    private void drawSubtleChange() {
        // Pixel x = count%4 and y = (count/4)%4 in window coordinates walk the 4x4 block and
        // repeat every 16 calls. Even counts paint black and odd counts paint 1/255 grey; for
        // example, count 5 paints grey at (1,1).
        int count = mSubtleChangeCount++;
        float level = (count % 2 == 0) ? 0f : 1f / 255f;
        GLES20.glViewport(0, 0, mEncoderWidth, mEncoderHeight);
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(count % 4, (count / 4) % 4, 1, 1);
        GLES20.glClearColor(level, level, level, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float, in native order so GL reads the values as written. The position is
        // rewound to 0 so reading starts at the first vertex.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
