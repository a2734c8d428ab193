/*
 * Runs one process-wide CameraX camera that shows a preview on screen and sends a second preview
 * stream through an OpenGL renderer into a hardware video encoder. It also offers manual Camera2
 * controls for focus, white balance, exposure, ISO, zoom and stabilization. Callers call init,
 * then initCamera, which fetches the camera provider asynchronously and moves the shared camera
 * state to CAMERA_STATE_INITIALIZED, then bindCameraUseCases, which builds use cases from the
 * stored lens, rotation and aspect ratio and moves the state to CAMERA_STATE_BIND. Zoom, tap
 * focus, torch and lens switching refuse to act until that state is reached. A lens, ratio or
 * frame-rate change tears down the encoder, unbinds, and then rebinds. An encoder is built only
 * after beginEncode, and its output goes to the JNI binder and to the CameraCallback, which also
 * receives state changes and per-frame capture metadata.
 */
package com.lanlefen.vidimomobileassistant.controller;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.display.DisplayManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.internal.utils.ImageUtil;
import androidx.camera.integration.core.OpenGLRenderer;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoCapture;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.Utils;
import com.google.common.util.concurrent.ListenableFuture;
import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.App;
import com.lanlefen.vidimomobileassistant.codec.MediaCodecBase;
import com.lanlefen.vidimomobileassistant.codec.MediaCoderCallback;
import com.lanlefen.vidimomobileassistant.codec.Monitor;
import com.lanlefen.vidimomobileassistant.codec.RatioHelper;
import com.lanlefen.vidimomobileassistant.codec.VideoCoder;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PhoneCameraSettingsBean;
import com.lanlefen.vidimomobileassistant.jniBinder.MainWorkJNIBinder;
import com.lanlefen.vidimomobileassistant.record.AndroidMediaCodecCallback;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * A singleton reached through the nested holder class. Its fields are touched from the main thread
 * (provider future, binding, LiveData observers), from cameraExecutor (renderer frame listener,
 * analyzers) and from encoder and capture callbacks. The flags read across those threads are
 * volatile.
 */
public class CameraXManager {
    private static final String TAG = CameraXManager.class.getSimpleName();
    /**
     * Receives each encoded frame from the default encoder callback built in initEncoder; encoded
     * frames are dropped while it is null.
     */
    private MainWorkJNIBinder mMainWorkJNIBinder;

    /**
     * Values shared by mCustomCameraState and mInitialized. initCamera moves the camera state from
     * INITIALIZING to INITIALIZED or UNINITIALIZED. bindCameraUseCases moves it through BINDING to
     * BIND, or to UNBIND when binding throws. unbindCameraUseCase sets UNBIND, and deInitCamera
     * sets UNINITIALIZED.
     */
    public static final int CAMERA_STATE_IDLE = 0;
    public static final int CAMERA_STATE_INITIALIZING = 1;
    public static final int CAMERA_STATE_INITIALIZED = 2;
    public static final int CAMERA_STATE_BINDING = 3;
    public static final int CAMERA_STATE_BIND = 4;
    public static final int CAMERA_STATE_OPENED = 5;
    public static final int CAMERA_STATE_UNBIND = 6;
    public static final int CAMERA_STATE_CLOSED = 7;
    public static final int CAMERA_STATE_UNINITIALIZED = 8;

    /**
     * Set on the main thread when the provider future completes. It is cleared on a failed
     * initCamera (when a callback is set) and by unbindCameraUseCase(true). Camera checks and
     * binding need it non-null.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Single thread created by init and shut down by deInit; the image analyzer and the OpenGL
     * renderer's frame listener run on it.
     */
    private ExecutorService cameraExecutor;

    /**
     * Held weakly so this long-lived singleton does not keep the activity or lifecycle owner
     * alive. changeCameraConfig gives up when the activity is gone. The lifecycle owner is kept so
     * the next unbind can remove the LiveData observers added at bind.
     */
    private WeakReference<AppCompatActivity> mRefActivity;
    private WeakReference<LifecycleOwner> mRefLifecycleOwner;
    private WeakReference<PreviewView> previewViewRef;
    private CameraCallback mCameraCallback;
    private Preview preview;
    private ImageAnalysis imageAnalyzer;
    /**
     * Rebuilt from lensFacing at every bind; changeCameraConfig reuses it to bind the
     * still-capture use case to the same lens.
     */
    CameraSelector cameraSelector;
    private ImageCapture imageCapture;
    /**
     * Non-null from a successful bindToLifecycle until the next unbind. Methods that check only
     * for CAMERA_STATE_BIND rely on this field being assigned before that state is set.
     */
    private Camera camera;
    /**
     * Recreated by initUseCases before each bind; a use case is bound only if it is in this list
     * when bindToLifecycle runs.
     */
    private List<UseCase> mUseCaseList;
    private RatioHelper mRatioHelper;

    /**
     * Created once by initEncoder and handed to every later encoder. It forwards raw MediaCodec
     * output buffers and format changes to whatever CameraCallback is set at the time of the call.
     */
    private AndroidMediaCodecCallback mAndroidMediaCoderCallback;
    /**
     * Built by initEncoder only when nothing was supplied through setMediaCoderCallback; the
     * default forwards each encoded frame to the JNI binder.
     */
    private MediaCoderCallback mCoderCallback;
    /**
     * Exists only while encoding is set up: innerDestroyEncoder releases it and nulls it, and
     * resetEncoder builds a new one.
     */
    private VideoCoder encoder;
    /**
     * Created with the encoder preview during each bind and shut down on unbind; output-surface
     * changes made while it is null are logged and ignored.
     */
    private OpenGLRenderer mOpenGLRenderer;
    /**
     * Second Preview use case whose frames go to the OpenGL renderer and from there into the
     * encoder's input surface, not to the screen.
     */
    private Preview encoderPreview;

    private Monitor mMonitor;

    /**
     * Sensor orientation in degrees, read from the bound camera at each bind.
     */
    private int mCameraSensorRotationDegrees;

    /**
     * Position codes used when reporting lenses. initCamera reports the back camera as BACK and
     * the front camera as EXTERNAL. The list sent in bindCameraUseCases uses EXTERNAL for the
     * front entry's id and FONT as its position.
     */
    private static final int CAMERA_LENS_POSITION_EXTERNAL = 0;
    private static final int CAMERA_LENS_POSITION_BACK = 1;
    private static final int CAMERA_LENS_POSITION_FONT = 2;

    /**
     * Lens, rotation and ratio for the next bind. configureCamera, modifyAspectRatio,
     * applyEncodeParameter, lens selection and rotation changes write them, and restoreDefault
     * puts back these starting values.
     */
    private int aspectRatioInt = AspectRatio.RATIO_16_9;
    private int rotationInt = Surface.ROTATION_0;
    private int lensFacing = CameraSelector.LENS_FACING_BACK;
    private int mCaptureWidth;
    private int mCaptureHeight;

    /**
     * Encoder settings recorded by applyEncodeParameter. initEncoder uses width and height as
     * given for ROTATION_90 and ROTATION_270 and swaps them otherwise. The frame rate also fixes
     * the preview's auto-exposure frame-rate range when the preview is built.
     */
    private int mEncodeWidth = 0;
    private int mEncodeHeight = 0;
    private int mEncodeBitRate = 0;
    private int mEncodeFrameRate = 30;

    /**
     * Manager-level flag kept apart from the camera state. Only CAMERA_STATE_INITIALIZING counts
     * as initialized; deInit moves it to CAMERA_STATE_INITIALIZED, which reads as not initialized.
     */
    private volatile int mInitialized = 0;
    /**
     * Passed to the encoder; in the size check 0 selects video/avc and any other value video/hevc.
     * restoreDefault leaves it unchanged.
     */
    private int mEncodeFormat;

    private int displayId = -1;
    private OrientationEventListener mOrientationListener;
    private DisplayManager displayManager;
    private DisplayManager.DisplayListener displayListener;

    /**
     * Written from the encoder's Monitor callback and read by getReportFPS, possibly on another
     * thread, so it is volatile.
     */
    private volatile double mReportFPS;//帧率
    private volatile int mCustomCameraState;//相机状态

    /**
     * Encoding request: 0 after deInitCamera, 1 after beginEncode, 2 after endEncode. resetEncoder
     * builds and starts an encoder only when it is 1.
     */
    private volatile int mEncoderCmd = 0;
    /**
     * True from innerStartEncoder until the next stop or destroy; bindCameraUseCases attaches the
     * encoder surface to the renderer only while it is set.
     */
    private volatile boolean mIsEncoderRunning = false;

    /**
     * Kinds accepted by changeCameraConfig; only CHANGE_TYPE_RATIO changes anything there.
     */
    private static final int CHANGE_TYPE_RATIO = 0;
    private static final int CHANGE_TYPE_SELECTOR = 1;
    private static final int CHANGE_TYPE_HDR = 2;

    /**
     * Reference ratios for aspectRatio, which picks whichever is nearer.
     */
    private static final double RATIO_4_3_VALUE = 4.0 / 3.0;
    private static final double RATIO_16_9_VALUE = 16.0 / 9.0;

    //返回相机拍摄帧率
    public double getReportFPS() {
        return mReportFPS;
    }

    //设置JNI binder
    public void setMainWorkJNIBinder(MainWorkJNIBinder mMainWorkJNIBinder) {
        this.mMainWorkJNIBinder = mMainWorkJNIBinder;
    }

    public MainWorkJNIBinder getMainWorkJNIBinder() {
        return mMainWorkJNIBinder;
    }

    private static class CameraXManagerHolder {
        private static CameraXManager INSTANCE = new CameraXManager();
    }

    private CameraXManager() {}

    /**
     * Same as getInstance(true), so it returns null until init has run and after deInit.
     */
    public static CameraXManager getInstance() {
        return getInstance(true);
    }

    /**
     * With isWaitInit false the instance is returned in any state. The holder class creates it on
     * first access, and JVM class initialization runs that once, even under concurrent calls.
     */
    public static CameraXManager getInstance(boolean isWaitInit) {
        if (!isWaitInit || CameraXManagerHolder.INSTANCE.isInitialized()) {
            return CameraXManagerHolder.INSTANCE;
        } else {
            return null;
        }
    }

    /**
     * True from init until deInit; init returns -1 while it holds.
     */
    public boolean isInitialized() {
        return mInitialized == CAMERA_STATE_INITIALIZING;
    }

    //初始化
    public int init() {
        Log.d(TAG, "init: " + "mInitialized:"+mInitialized + ",this:"+this);
        // A second init without deInit returns -1 and keeps the executor and listeners created the
        // first time.
        if (isInitialized()) {
            return -1;
        }

        // Marks the manager initialized, then creates the executor. The rotation listeners are
        // built here but report nothing until enableRotationDetection(true) registers them.
        mInitialized = CAMERA_STATE_INITIALIZING;
        cameraExecutor = Executors.newSingleThreadExecutor();

        initDisplayRotationListener();
        return 0;
    }

    //初始化方向监听
    private void initDisplayRotationListener() {
        // Builds a display listener and an orientation listener without registering either;
        // enableRotationDetection turns both on and off together.
        displayManager = (DisplayManager) App.getInstance().getSystemService(Context.DISPLAY_SERVICE);
        displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {}

            @Override
            public void onDisplayChanged(int displayId) {
                Display display = displayManager.getDisplay(displayId);

                int rotation = display.getRotation();

                Log.d(TAG, "onDisplayChanged " + ",displayId:" + displayId + ",rotation:" + rotation
                        + ",rotationInt:" + rotationInt+",this.displayId:"+CameraXManager.this.displayId);
                if (CameraXManager.this.displayId == displayId) {

                }
            }

            @Override
            public void onDisplayRemoved(int displayId) {}
        };

        // Maps sensor degrees to a Surface rotation only inside ±10° bands around 0, 90, 180 and
        // 270. Readings between bands, such as 45° or 60°, leave the rotation as it is, so it does
        // not flip back and forth near a boundary. A reading of 95° gives ROTATION_90, and a
        // change from the current rotation goes to onRotationChange.
        mOrientationListener = new OrientationEventListener(App.getInstance(),
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int orientationDegree = orientation;
                if (orientationDegree == ORIENTATION_UNKNOWN) {
                    // Unknown orientation. Early return.
                    return;
                }

                int displayRotationInt = Surface.ROTATION_0;
                // The 0° band spans the wrap at 360, so it needs both ends: above 350 or below 10.
                if (orientationDegree > 350 || orientationDegree < 10) {
                    displayRotationInt = Surface.ROTATION_0;
                } else if (orientationDegree > 80 && orientationDegree < 100) {
                    displayRotationInt = Surface.ROTATION_90;
                } else if (orientationDegree > 170 && orientationDegree < 190) {
                    displayRotationInt = Surface.ROTATION_180;
                } else if (orientationDegree > 260 && orientationDegree < 280) {
                    displayRotationInt = Surface.ROTATION_270;
                } else {
                    //other angles, do nothing
                    return;
                }
                // The same rotation as already applied has nothing to rebuild; onRotationChange
                // repeats this check for direct callers.
                if (rotationInt == displayRotationInt) {
                    return;
                }

                onRotationChange(displayRotationInt);

                Log.i(TAG, "onOrientationChanged exit orientation:"+orientation+",displayRotationInt:"+displayRotationInt);
            }
        };
    }

    //开启或停止方向监听
    private void enableRotationDetection(boolean isOpen) {
        // On a device whose orientation sensor cannot report, the listener stays disabled even
        // when asked to open.
        if (mOrientationListener != null) {
            if (isOpen) {
                if (mOrientationListener.canDetectOrientation()) {
                    Log.v(TAG, "Can detect orientation");
                    mOrientationListener.enable();
                } else {
                    Log.v(TAG, "Cannot detect orientation");
                    mOrientationListener.disable();
                }
            } else {
                mOrientationListener.disable();
            }
        }

        if (displayListener != null && displayManager != null) {
            if (isOpen) {
                // A null handler makes DisplayManager deliver display callbacks on the calling
                // thread's looper.
                displayManager.registerDisplayListener(displayListener, null);
            } else {
                displayManager.unregisterDisplayListener(displayListener);
            }
        }
    }

    //反初始化
    public void deInit() {
        Log.d(TAG, "deInit: " + "mInitialized:"+mInitialized + ",this:"+this);
        // Dropping the initialized mark first makes getInstance(true) return null from here on,
        // before the camera is torn down and the executor stopped.
        if (isInitialized()) {
            mInitialized = CAMERA_STATE_INITIALIZED;
        }

        deInitCamera();

        // shutdown lets queued analyzer and renderer tasks finish but accepts no new ones; the
        // next init creates a fresh executor.
        cameraExecutor.shutdown();
    }

    //返回相机状态
    public int getCustomCameraState() {
        return mCustomCameraState;
    }

    //设置相机状态
    public void setCustomCameraState(int customCameraState) {
        // Sets the state directly, without any transition check and without notifying the
        // callback.
        mCustomCameraState = customCameraState;
    }

    //设置相机回调
    public void setCameraCallback(CameraCallback callback) {
        mCameraCallback = callback;
    }

    /**
     * Needs cameraProvider set; reports false when the provider cannot tell whether the camera
     * exists.
     */
    private boolean hasBackCamera() {
        boolean back = false;
        try {
            back = cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA);
        } catch (CameraInfoUnavailableException e) {
            Log.e(TAG, "hasBackCamera:  are unavailable:" + e);
        }
        return back;
    }

    private boolean hasFrontCamera() {
        boolean front = false;
        try {
            front = cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA);
        } catch (CameraInfoUnavailableException e) {
            Log.e(TAG, "hasFrontCamera:  are unavailable:" + e);
        }
        return front;
    }

    /**
     * Picks the CameraX ratio nearest to the long side over the short side, so portrait and
     * landscape give the same answer. 1920x1080 gives 1.78, distance 0 to 16:9, so RATIO_16_9.
     * 640x480 gives 1.33, so RATIO_4_3. A ratio of 1.5 is 0.17 from 4:3 and 0.28 from 16:9, so
     * RATIO_4_3, and an exact tie also goes to 4:3. One zero side gives an infinite ratio and
     * RATIO_4_3; both zero give NaN and RATIO_16_9.
     */
    public static int aspectRatio(int width, int height) {
        double previewRatio = (double) Math.max(width, height) / (double) Math.min(width, height);
        if (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }

    /**
     * Records new encoder settings and rebuilds what they affect. A change of ratio class or frame
     * rate while binding or bound destroys the encoder and unbinds. It then returns true so the
     * caller calls bindCameraUseCases again, because the frame rate reaches the camera only
     * through the preview built at bind time.
     */
    public boolean applyEncodeParameter(int width, int height, int bitRate, int frameRate, int format) {
        boolean bReBindCamera = false;
        boolean bResetCoder = false;

        int temp = aspectRatio(width, height);
        // Compares against the old frame rate, before the block below overwrites it.
        if (aspectRatioInt != temp || mEncodeFrameRate != frameRate) {
            aspectRatioInt = temp;
            int cameraState = getCustomCameraState();
            // When the camera is not binding or bound, the new ratio is only stored for the next
            // bind.
            if (cameraState == CAMERA_STATE_BINDING
                    || cameraState == CAMERA_STATE_BIND) {
                Log.d(TAG, "applyEncodeParameter: " + ", need rebind camera "
                        + "customCameraState:" + cameraState);

                bReBindCamera = true;

                innerDestroyEncoder();
                unbindCameraUseCase(false);
            }
        }

        // Any change in size, bitrate, frame rate or format forces a new encoder. For example,
        // going from 1920x1080 to 1280x720 at the same rate keeps the 16:9 class, so there is no
        // rebind, but the encoder is rebuilt.
        if (mEncodeWidth != width
                || mEncodeHeight != height
                || mEncodeBitRate != bitRate
                || mEncodeFrameRate != frameRate
                || mEncodeFormat != format) {
            mEncodeWidth = width;
            mEncodeHeight = height;
            mEncodeBitRate = bitRate;
            mEncodeFrameRate = frameRate;
            mEncodeFormat = format;

            bResetCoder = true;
        }

        Log.d(TAG, "applyEncodeParameter exit " + ",bReBindCamera:" + bReBindCamera
                + ",bResetCoder:" + bResetCoder
                + ",mIsEncoderRunning:" + mIsEncoderRunning
                + ",width:" + mEncodeWidth
                + ",height:" + mEncodeHeight
                + ",bitRate:" + mEncodeBitRate
                + ",frameRate:" + mEncodeFrameRate
                + ",aspectRatioInt:" + aspectRatioInt
                + ",mEncodeFormat:"+mEncodeFormat);

        // With nothing changed, an encoder that is not running is built and started again, and a
        // running one is left alone. In both branches resetEncoder acts only after beginEncode.
        if (bResetCoder) {
            innerDestroyEncoder();

            resetEncoder();
        } else {
            if (!mIsEncoderRunning) {
                resetEncoder();
            }
        }

        return bReBindCamera;
    }

    /**
     * Only records the request. The encoder is built by the next resetEncoder, which runs from
     * applyEncodeParameter, lens or ratio changes, and rotation changes.
     */
    public void beginEncode() {
        mEncoderCmd = 1;
    }

    /**
     * Sets the command before destroying, so later resets do nothing until beginEncode is called
     * again.
     */
    public void endEncode() {
        mEncoderCmd = 2;

        innerDestroyEncoder();
    }

    /**
     * Builds a new encoder sized for the current rotation and starts it, replacing the encoder
     * field; with any command other than 1 it returns without touching the encoder.
     */
    private void resetEncoder() {
        Log.d(TAG, "resetEncoder: " + ",mEncoderCmd:" + mEncoderCmd);
        if (mEncoderCmd != 1) {
            return;
        }

        initEncoder(rotationInt);
        innerStartEncoder();
    }

    //初始化相机参数
    public boolean initCamera(AppCompatActivity refActivity, CameraCallback callback) {
        // Returns false once the camera is past initialization (INITIALIZED, BINDING, BIND or
        // UNBIND). Otherwise it returns true at once and finishes asynchronously on the activity's
        // main executor. The result arrives through the callback as CAMERA_STATE_INITIALIZED plus
        // the lens list, or as CAMERA_STATE_UNINITIALIZED.
        if (isCameraInitialized()) {
            return false;
        }

        setCustomCameraState(CAMERA_STATE_INITIALIZING);
        setCameraCallback(callback);

        mRefActivity = new WeakReference<>(refActivity);
        // get() inside the listener does not block, because the listener runs only after the
        // future has completed.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(refActivity);
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    cameraProvider = cameraProviderFuture.get();

                    //检测相机是否存在
                    boolean back = hasBackCamera();
                    boolean front = hasFrontCamera();

                    //判断back相机front相机是否存在,两个不存在则创建失败
                    if (back || front) {
                        // At least one of back or front is enough; a device with neither, like a
                        // provider error, falls through to the failure path below.
                        setCustomCameraState(CAMERA_STATE_INITIALIZED);

                        //切换初始化的状态
                        if (mCameraCallback != null) mCameraCallback.onCustomCameraStateChange(CAMERA_STATE_INITIALIZED);

                        //通知开始切换镜头状态
                        if (mCameraCallback != null) {
                            // The list holds CAMERA_LENS_POSITION_BACK when a back camera exists
                            // and CAMERA_LENS_POSITION_EXTERNAL when a front camera exists, in
                            // that order.
                            List<Integer> allLensPosition = new ArrayList<>();
                            if (back) allLensPosition.add(CAMERA_LENS_POSITION_BACK);
                            if (front) allLensPosition.add(CAMERA_LENS_POSITION_EXTERNAL);

                            mCameraCallback.onCameraLensNumberUpdate(allLensPosition);
                        }

                        // Returns so the success path skips the failure handling below.
                        return;
                    }
                } catch (ExecutionException e) {
                    Log.e(TAG, "run: ,ExecutionException:" + e);
                } catch (InterruptedException e) {
                    Log.e(TAG, "run: ,InterruptedException:" + e);
                }

                //切换初始化失败
                if (mCameraCallback != null) {
                    // The failure state is stored, and the provider cleared, only when a callback
                    // is registered.
                    setCustomCameraState(CAMERA_STATE_UNINITIALIZED);
                    cameraProvider = null;

                    mCameraCallback.onCustomCameraStateChange(CAMERA_STATE_UNINITIALIZED);
                }
            }
        }, ContextCompat.getMainExecutor(refActivity));

        return true;
    }

    /**
     * Order matters. The state goes to UNINITIALIZED first, so unbindCameraUseCase sees the camera
     * as not initialized and emits no UNBIND. Clearing mEncoderCmd stops later resets from
     * restarting encoding. Unbinding with deinit true shuts down and drops the provider, so
     * initCamera must run again before the next bind.
     */
    public void deInitCamera() {
        Log.d(TAG, "deInitCamera: ");
        setCustomCameraState(CAMERA_STATE_UNINITIALIZED);

        mEncoderCmd = 0;
        innerDestroyEncoder();

        unbindCameraUseCase(true);

        // Lens, rotation, ratio and encoder size, bitrate and frame rate return to their starting
        // values; the encoder format keeps its value.
        restoreDefault();

        // The callback hears UNINITIALIZED and is then dropped; setCameraCallback or initCamera
        // must set one again.
        if (mCameraCallback != null) {
            mCameraCallback.onCustomCameraStateChange(CAMERA_STATE_UNINITIALIZED);
            mCameraCallback = null;
        }
    }

    /*
     * 相机已经初始化
     * */
    private boolean isCameraInitialized() {
        // IDLE, INITIALIZING and UNINITIALIZED count as not initialized; every other state, UNBIND
        // included, permits binding and initCamera refuses.
        int cameraState = getCustomCameraState();
        boolean none = (cameraState == CAMERA_STATE_IDLE
                || cameraState == CAMERA_STATE_INITIALIZING
                || cameraState == CAMERA_STATE_UNINITIALIZED);
        Log.e(TAG, "isCameraInitialized exit ,customCameraState:" + cameraState);
        return !none;
    }

    /**
     * Only CAMERA_STATE_BIND counts; BINDING does not.
     */
    private boolean isCameraBind() {
        int cameraState = getCustomCameraState();
        boolean bind = cameraState == CAMERA_STATE_BIND;
        Log.e(TAG, "isCameraBind exit ,customCameraState:" + cameraState);
        return bind;
    }

    private void restoreDefault() {
        aspectRatioInt = AspectRatio.RATIO_16_9;
        rotationInt = Surface.ROTATION_0;
        lensFacing = CameraSelector.LENS_FACING_BACK;

        mEncodeWidth = 0;
        mEncodeHeight = 0;
        mEncodeFrameRate = 30;
        mEncodeBitRate = 0;
    }

    /**
     * Stores lens, rotation and ratio for the next bind and fails while binding or bound. Once
     * bound, lens changes go through selectCameraLensFacing and ratio changes through
     * modifyAspectRatio. Values are not checked: rotation is read as a Surface.ROTATION_* constant
     * and ratio as an AspectRatio constant.
     */
    public boolean configureCamera(final int targetLensFacing, final int displayRotationInt, final int aspectRatio) {
        //camera is binding,configure failed
        int cameraState = getCustomCameraState();
        if (cameraState == CAMERA_STATE_BINDING
                || cameraState == CAMERA_STATE_BIND) {
            Log.e(TAG, "configureCamera: ,illegal customCameraState:" + cameraState);
            return false;
        }

        lensFacing = targetLensFacing;
        rotationInt = displayRotationInt;
        aspectRatioInt = aspectRatio;

        Log.e(TAG, "configureCamera exit,targetLensFacing:" + targetLensFacing
                + ",displayRotationInt:" + displayRotationInt
                + ",aspectRatio:" + aspectRatio);

        return true;
    }

    /**
     * 选择镜头切换
     *
     * @param previewView   渲染窗口
     * @param lifecycleOwner lifeOwner
     * @return 是否绑定成功
     */
    public boolean switchCameraLens(PreviewView previewView, LifecycleOwner lifecycleOwner) {
        Log.e(TAG, "switchCameraLens enter" + ",previewView:" + previewView
                + ",lifecycleOwner:" + lifecycleOwner);

        //camera unbind status,configure failed
        int cameraState = getCustomCameraState();
        if (cameraState != CAMERA_STATE_BIND) {
            Log.e(TAG, "switchCameraLens exit,illegal customCameraState:" + cameraState);
            return false;
        }

        // Front becomes back; back, or any other facing value, becomes front.
        int toggleFacing = lensFacing == CameraSelector.LENS_FACING_FRONT ?
                CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT;
        return selectCameraLensFacing(previewView, lifecycleOwner, toggleFacing);
    }

    /**
     * 选择镜头切换
     *
     * @param previewView   渲染窗口
     * @param lifecycleOwner lifeOwner
     * @param targetFacing  镜头
     * @return 是否绑定成功
     */
    public boolean selectCameraLensFacing(PreviewView previewView, LifecycleOwner lifecycleOwner, int targetFacing) {
        Log.e(TAG, "selectCameraLensFacing enter" + ",previewView:" + previewView
                + ",lifecycleOwner:" + lifecycleOwner + ",targetLensFacing:" + targetFacing
                + ",this.lensFacing:" + lensFacing);

        //camera unbind status,configure failed
        int cameraState = getCustomCameraState();
        if (cameraState != CAMERA_STATE_BIND) {
            Log.e(TAG, "selectCameraLensFacing exit,illegal customCameraState:" + cameraState);
            return false;
        }

        // Stored before rebinding because initUseCases builds the camera selector from lensFacing.
        lensFacing = targetFacing;
        // Teardown runs in this order: destroy the encoder, then unbind while keeping the
        // provider. resetEncoder then starts the new encoder before the renderer exists, so its
        // surface is not attached yet. bindCameraUseCases creates the renderer and attaches the
        // running encoder's surface.
        innerDestroyEncoder();

        //解绑相机，但是保持cameraProvider
        unbindCameraUseCase(false);

        //重置并开启编码
        resetEncoder();

        return bindCameraUseCases(previewView, lifecycleOwner);
    }

    /**
     * 手电筒开关设置
     *
     * @param isLight 是否开启手电筒
     * @return 是否成功
     */
    public boolean enableTorch(boolean isLight) {
        //camera unbind status,configure failed
        if (!isCameraBind()) {
            return false;
        }

        // Returns true once bound, whether or not the torch request succeeds; the resulting state
        // arrives later through onTorchStateChange.
        if (camera != null) {
            camera.getCameraControl().enableTorch(isLight);
        }

        return true;
    }

    /**
     * Re-attaches the encoder surface with 90 degrees per step of the given value, so 1 gives 90
     * and 3 gives 270. Unlike configOpenglOutputSurface, it ignores sensor orientation and lens
     * facing. It does nothing unless both the renderer and the encoder exist.
     */
    public void rotateRotation(int rotation) {
        //openGL翻转
        if (mOpenGLRenderer != null && encoder != null) {
            Size outputResolution = new Size(encoder.getDataWidth(), encoder.getDataHeight());

            int previewRotationInt = 90 * rotation;
            mOpenGLRenderer.attachOutputSurface(encoder.getInputSurface(), outputResolution, previewRotationInt);
        }
    }

    /**
     * Stores the ratio. When binding or bound, it rebuilds the encoder and use cases in the same
     * order as selectCameraLensFacing and returns the bind result; otherwise it returns true and
     * the ratio waits for the next bind.
     */
    public boolean modifyAspectRatio(int ratio,
                                     PreviewView previewView,
                                     LifecycleOwner lifecycleOwner) {
        aspectRatioInt = ratio;
        int cameraState = getCustomCameraState();
        if (cameraState == CAMERA_STATE_BINDING
                || cameraState == CAMERA_STATE_BIND) {
            Log.e(TAG, "modifyAspectRatio: "
                    + ", need rebind camera "
                    + "customCameraState:" + cameraState);

            innerDestroyEncoder();
            unbindCameraUseCase(false);

            //重置并开启编码
            resetEncoder();

            return bindCameraUseCases(previewView, lifecycleOwner);
        }

        return true;
    }

    //对焦和测光指定区域，输出对焦结果
    public void startCameraFocus(PreviewView previewView, float x, float y, boolean locked) {
        Log.i(TAG, "startCameraFocus: x:" + x + ",y:" + y + ",locked:" + locked);

        int cameraState = getCustomCameraState();
        if (cameraState != CAMERA_STATE_BIND) {
            Log.e(TAG, "startCameraFocus: ,illegal customCameraState:" + cameraState);
            return;
        }

        // Coordinates are in the preview view's own space; the view's factory maps them to sensor
        // coordinates, so the view must be showing this camera's preview.
        MeteringPoint point = previewView.getMeteringPointFactory().createPoint(x, y);
        FocusMeteringAction.Builder builder = new FocusMeteringAction.Builder(point);

        // Unlocked focus and metering return to automatic after 3 seconds; locked ones stay until
        // a later action replaces them.
        if (!locked) {
            builder.setAutoCancelDuration(3L, TimeUnit.SECONDS);
        } else {
            builder.disableAutoCancel();
        }

        final FocusMeteringAction action = builder.build();
        // camera is non-null here because the BIND check passed; the focus result is only logged.
        ListenableFuture<FocusMeteringResult> future = camera.getCameraControl().startFocusAndMetering(action);
        future.addListener(() -> {
                    try {
                        boolean isFocusSuccessful = future.get().isFocusSuccessful();

                        Log.e(TAG, "startCameraFocus: isFocusSuccessful:" + isFocusSuccessful);
                    } catch (Exception e1) {
                        Log.e(TAG, "startCameraFocus: Exception:" + e1);
                    }

                }
                , ContextCompat.getMainExecutor(previewView.getContext()));
    }

    //startCameraZoomFocus
    public float startZoomCamera(float scale) {
        //camera unbind status,configure failed
        int cameraState = getCustomCameraState();
        if (cameraState != CAMERA_STATE_BIND) {
            Log.e(TAG, "startZoomCamera: ,illegal customCameraState:" + cameraState);
            return -1.f;
        }

        // Adds scale to the current ratio and clamps the sum to the camera's range. With ratio 2.0
        // and range 1.0 to 8.0, scale 0.5 gives 2.5, scale 10 gives 8.0, and scale -5 gives 1.0.
        // Already at a limit, a push further past it returns the limit without sending a request.
        // Returns -1 when not bound.
        float currentZoomRatio = camera.getCameraInfo().getZoomState().getValue().getZoomRatio();
        float currentMinRatio = camera.getCameraInfo().getZoomState().getValue().getMinZoomRatio();
        float currentMaxRatio = camera.getCameraInfo().getZoomState().getValue().getMaxZoomRatio();

        Log.d(TAG, "startZoomCamera: ,currentZoomRatio:" + currentZoomRatio
                + ",delta:" + scale
                + ",max:" + camera.getCameraInfo().getZoomState().getValue().getMaxZoomRatio()
                + ",min:" + camera.getCameraInfo().getZoomState().getValue().getMinZoomRatio());

        if (Float.compare(currentZoomRatio, currentMaxRatio) >= 0) {
            //max state
            if (Float.compare(scale, 0) >= 0) {
                return currentMaxRatio;
            }
        } else if (Float.compare(currentZoomRatio, currentMinRatio) <= 0) {
            //min state
            if (Float.compare(scale, 0) <= 0) {
                return currentMinRatio;
            }
        }

        float newZoomRatio = currentZoomRatio + scale;
        if (Float.compare(newZoomRatio, currentMaxRatio) > 0) {
            newZoomRatio = currentMaxRatio;
        } else {
            if (Float.compare(newZoomRatio, currentMinRatio) < 0) {
                newZoomRatio = currentMinRatio;
            }
        }

        camera.getCameraControl().setZoomRatio(newZoomRatio);

        return newZoomRatio;
    }

    //操作缩放是拿到的是系统屏幕真实view宽度占真实view的百分比，因此，对应的也要映射为真实系统缩放可接受的值，才可以
    //失败时返回Integer.MIN_VALUE
    public float setCameraZoomExactly(float percent) {
        //camera unbind status,configure failed
        int cameraState = getCustomCameraState();
        if (cameraState != CAMERA_STATE_BIND) {
            Log.e(TAG, "setCameraZoomExactly: ,illegal customCameraState:" + cameraState);
            return (float) Integer.MIN_VALUE;
        }

        if (camera == null || camera.getCameraInfo() == null ||
                camera.getCameraInfo().getZoomState() == null) {
            Log.e(TAG, "setCameraZoomExactly: ,camera or cameraInfo or zoomState is null");
            return (float) Integer.MIN_VALUE;
        }

        float minZoom = camera.getCameraInfo().getZoomState().getValue().getMinZoomRatio();
        float maxZoom = camera.getCameraInfo().getZoomState().getValue().getMaxZoomRatio();
        float interval = maxZoom - minZoom;

        // Converts a 0..1 share to a ratio and applies it. With min 1.0 and max 8.0,
        // percent 0.5 gives 1 + 0.5 * 7 = 4.5. percent is not clamped, so values outside 0..1 map
        // outside the zoom range.
        float realTimePinchZoom = minZoom + (percent * interval);
        camera.getCameraControl().setZoomRatio(realTimePinchZoom);
        return realTimePinchZoom;
    }

    /**
     * Sets an absolute zoom ratio, clamped to the range: with 1.0 to 8.0, a request of 10 becomes
     * 8.0 and 0.5 becomes 1.0. The clamped ratio is returned, or -1 when not bound.
     */
    public float setCameraZoomRatio(float zoomRatio) {
        //camera unbind status,configure failed
        int cameraState = getCustomCameraState();
        if (cameraState != CAMERA_STATE_BIND) {
            Log.e(TAG, "setCameraZoomRatio: ,illegal customCameraState:" + cameraState);
            return -1.f;
        }

        float currentZoomRatio = camera.getCameraInfo().getZoomState().getValue().getZoomRatio();
        float currentMinRatio = camera.getCameraInfo().getZoomState().getValue().getMinZoomRatio();
        float currentMaxRatio = camera.getCameraInfo().getZoomState().getValue().getMaxZoomRatio();

        Log.d(TAG, "setCameraZoomRatio: ,currentZoomRatio:" + currentZoomRatio
                + ",zoomRatio:" + zoomRatio
                + ",max:" + camera.getCameraInfo().getZoomState().getValue().getMaxZoomRatio()
                + ",min:" + camera.getCameraInfo().getZoomState().getValue().getMinZoomRatio());

        float newZoomRatio = zoomRatio;
        if (Float.compare(newZoomRatio, currentMaxRatio) > 0) {
            newZoomRatio = currentMaxRatio;
        } else {
            if (Float.compare(newZoomRatio, currentMinRatio) < 0) {
                newZoomRatio = currentMinRatio;
            }
        }

        camera.getCameraControl().setZoomRatio(newZoomRatio);

        return newZoomRatio;
    }

    //线性缩放，setLinearZoom(*),range::[0.f, 1.0f]
    public void startLinerZoomCamera(float liner) {
        //camera unbind status,configure failed
        int cameraState = getCustomCameraState();
        if (cameraState != CAMERA_STATE_BIND) {
            Log.e(TAG, "startLinerZoomCamera: ,illegal customCameraState:" + cameraState);
            return;
        }

        float currentZoomRatio = camera.getCameraInfo().getZoomState().getValue().getLinearZoom();

        Log.d(TAG, "startCameraLinerFocus: ,currentZoomRatio:" + currentZoomRatio
                + ",max:" + camera.getCameraInfo().getZoomState().getValue().getMaxZoomRatio()
                + ",min:" + camera.getCameraInfo().getZoomState().getValue().getMinZoomRatio());

        // setLinearZoom spreads 0 to 1 across the zoom range; CameraX reports an out-of-range
        // value through the returned future, which is not observed here.
        camera.getCameraControl().setLinearZoom(liner);
    }

    /**
     * Prepares a bind: the selector from lensFacing, then the screen preview and the encoder
     * preview, each with the current ratio and rotation. The list starts empty, so use cases from
     * an earlier bind are not carried over.
     */
    private void initUseCases() {
        mUseCaseList = new ArrayList<>();
        mRatioHelper = new RatioHelper();

        initCameraSelector();

        initPreview(aspectRatioInt, rotationInt);
        initEncoderPreview(aspectRatioInt, rotationInt);
    }

    //图像分析用例
    private void initImageAnalysis(int ratio, int rotation) {
        // Keep-only-latest drops frames the analyzer has not reached, so a slow analyzer does not
        // build a queue; the analyzer runs on cameraExecutor.
        ImageAnalysis builder = new ImageAnalysis.Builder()
                .setTargetAspectRatio(ratio)
                .setTargetRotation(rotation)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        builder.setAnalyzer(cameraExecutor, new MyAnalyzer());

        imageAnalyzer = builder;

        // Joins the bind list only when initUseCases has created it; otherwise the use case is
        // built but not bound.
        if (mUseCaseList != null) {
            mUseCaseList.add(builder);
        }
    }

    private void initImageCapture(int ratio, int rotation) {
        // Flash auto and maximum quality mode favour picture quality over capture latency.
        ImageCapture builder = new ImageCapture.Builder()
                .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                .setTargetAspectRatio(ratio)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setTargetRotation(rotation)
                .build();

        imageCapture = builder;
        if (mUseCaseList != null) {
            mUseCaseList.add(builder);
        }
    }

    //视频拍摄
    private void initVideoCapture() {
        // Recorder limited to FHD quality; the VideoCapture is kept nowhere but in the use-case
        // list.
        Recorder recorder = new Recorder.Builder()
                .setQualitySelector(QualitySelector.from(Quality.FHD)).build();
        VideoCapture<Recorder> videoCapture = VideoCapture.withOutput(recorder);

        if (mUseCaseList != null) {
            mUseCaseList.add(videoCapture);
        }
    }

    /**
     * Builds the on-screen Preview with two Camera2 interop settings. One is a fixed auto-exposure
     * frame-rate range equal to the encode frame rate. The other is a session capture callback
     * that turns each completed frame's metadata into CameraCallback events.
     */
    private void initPreview(int ratio, int rotation) {
        Preview.Builder previewBuilder = new Preview.Builder();

        CameraCaptureSession.CaptureCallback sessionCaptureCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long timestamp, long frameNumber) {}

            @Override
            public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {}

            @Override
            public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                // Runs for each completed capture, so the listeners below are called at frame
                // rate; only the combined report further down is throttled.
                if (mCameraCallback != null) {
                    int awbModeInt = SafeCastUtils.unbox(result.get(CaptureResult.CONTROL_AWB_MODE), CameraMetadata.CONTROL_AWB_MODE_AUTO);
                    RggbChannelVector rggbChannelVector = result.get(CaptureResult.COLOR_CORRECTION_GAINS);
                    mCameraCallback.onCameraWbStateChange(awbModeInt, rggbChannelVector);

                    //Device Actual Iso Value
                    int sensor_sensitivity = SafeCastUtils.unboxInt(result, CaptureResult.SENSOR_SENSITIVITY);
                    boolean isoAuto = SafeCastUtils.unboxInt(result, CaptureResult.CONTROL_AE_MODE) == CaptureResult.CONTROL_AE_MODE_ON;
                    mCameraCallback.onCameraISOValueChange(isoAuto, sensor_sensitivity);

                    // The infinity flag is true only for continuous-picture autofocus;
                    // LENS_FOCUS_DISTANCE is in diopters, with 0 meaning infinity.
                    int lensFocusDistanceFlag = SafeCastUtils.unboxInt(result, CaptureResult.CONTROL_AF_MODE);
                    boolean isFocusInfinity = lensFocusDistanceFlag == CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
                    float focusDistance = SafeCastUtils.unboxFloat(result, CaptureResult.LENS_FOCUS_DISTANCE);
                    mCameraCallback.onCameraFocusStateChange(isFocusInfinity, focusDistance);

                    //Device Actual Exposure
                    int exposureCompensation = SafeCastUtils.unboxInt(result, CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
                    // Converts compensation steps to EV with the bound camera's step; for example,
                    // 3 steps at a step of 1/6 give 0.5.
                    double translateExposeCompensation = translateExposeCompensation(exposureCompensation);
                    mCameraCallback.onCameraExposureStateChange(translateExposeCompensation);

                    int videoStabilizationMode = SafeCastUtils.unboxInt(result, CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE);
                    // When optical stabilization is on, the reported status is video stabilization
                    // on, whatever the video mode says.
                    int opticalModeOn = SafeCastUtils.unboxInt(result, CaptureResult.LENS_OPTICAL_STABILIZATION_MODE);
                    boolean isOISOn = opticalModeOn == CaptureResult.LENS_OPTICAL_STABILIZATION_MODE_ON;
                    int stabilizationStatus = videoStabilizationMode;
                    if (isOISOn) stabilizationStatus = CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE_ON;
                    mCameraCallback.onStabilizationStateChange(stabilizationStatus);

                    long stamp = SystemClock.elapsedRealtime();//获取开机到现在的时间，避免受修改系统时间影响
                    // Sends the combined settings at most once per 500 ms, so at 30 fps roughly
                    // one frame in sixteen gets through. The focus value is negated to match the
                    // negative range used by getFocusLengthRange and setManualFocus.
                    if (stamp - lastNotifyToDMStampTime > 500l) {
                        mCameraCallback.onComposeCaptureSettingToDM(awbModeInt, rggbChannelVector,
                                isoAuto, sensor_sensitivity,
                                isFocusInfinity, -focusDistance,
                                translateExposeCompensation, stabilizationStatus == CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE_ON);

                        lastNotifyToDMStampTime = stamp;
                    }
                }
            }

            @Override
            public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {}

            @Override
            public void onCaptureBufferLost(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull Surface target, long frameNumber) {}

            @Override
            public void onCaptureSequenceCompleted(@NonNull CameraCaptureSession session, int sequenceId, long frameNumber) {}

            @Override
            public void onCaptureSequenceAborted(@NonNull CameraCaptureSession session, int sequenceId) {}
        };

        Camera2Interop.Extender extender = new Camera2Interop.Extender<>(previewBuilder);

        //同步设置fps到建立的session中
        Log.d(TAG, "initPreview: ,mEncodeFrameRate:" + mEncodeFrameRate);
        // Equal ends, such as 30 to 30, ask auto-exposure to hold that exact rate. The range is
        // fixed when the use case is built, so a new frame rate needs a rebind.
        extender.setCaptureRequestOption(
                CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                new Range<Integer>(mEncodeFrameRate, mEncodeFrameRate));

        //To obtain metadata capture results, set a CameraCaptureSession.CaptureCallback with the Camera2Interop.Extender.
        extender.setSessionCaptureCallback(sessionCaptureCallback);

        Preview builder = previewBuilder
                .setTargetAspectRatio(ratio)
                .setTargetRotation(rotation)
                .build();

        preview = builder;
        if (mUseCaseList != null) {
            mUseCaseList.add(builder);
        }
    }

    /**
     * bindToLifecycle throws when no camera has the requested facing, and bindCameraUseCases turns
     * that into UNBIND and false.
     */
    private void initCameraSelector() {
        cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
    }

    /**
     * Only CHANGE_TYPE_RATIO acts. The still-capture use case is unbound if bound, rebuilt with
     * the current ratio and rotation, and bound alone to the current selector, leaving other bound
     * use cases in place. Other types return true with no effect, and false comes only when the
     * activity is gone.
     */
    private boolean changeCameraConfig(int changeType, LifecycleOwner lifecycleOwner) {
        AppCompatActivity activity = mRefActivity.get();
        if (activity == null) {
            return false;
        }

        if (changeType == CHANGE_TYPE_RATIO) {
            if (imageCapture != null && cameraProvider != null) {
                if (cameraProvider.isBound(imageCapture)) {
                    cameraProvider.unbind(imageCapture);
                }

                initImageCapture(aspectRatioInt, rotationInt);
                cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, imageCapture);
            }
        }

        return true;
    }

    /**
     * The renderer is created after encoderPreview exists, because it attaches to that use case as
     * its input.
     */
    private void initEncoderPreview(int ratio, int rotation) {
        encoderPreview = new Preview.Builder()
                                .setTargetAspectRatio(ratio)
                                .setTargetRotation(rotation)
                                .build();

        if (mUseCaseList != null) {
            mUseCaseList.add(encoderPreview);
        }

        initOpenglRender(rotation);
    }

    /**
     * Sizes the encoder for the display rotation: ROTATION_0, ROTATION_180 and unknown values swap
     * width and height, while ROTATION_90 and ROTATION_270 keep them. With 1920x1080 at ROTATION_0
     * the encoder gets 1080x1920.
     */
    private boolean initEncoder(int displayRotationInt) {
        Size dataSize = null;
        switch (displayRotationInt) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                dataSize = new Size(mEncodeHeight, mEncodeWidth);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                dataSize = new Size(mEncodeWidth, mEncodeHeight);
                break;
            default:
                dataSize = new Size(mEncodeHeight, mEncodeWidth);
                break;
        }

        int dataWidth = dataSize.getWidth();
        int dataHeight = dataSize.getHeight();

        // Check that encoder supports actual camera config resolution
        String mime = (mEncodeFormat == 0)
                ? "video/avc"
                : "video/hevc";
        // maxRes holds the encoder's largest width and height for the mime type. If either side
        // exceeds it, both sides shrink by the smaller scale factor and are rounded down to even
        // numbers. For example, 1080x1920 against a 1920x1080 limit scales by 0.5625 to
        // 607.5x1080, giving 606x1080.
        int[] maxRes = MediaCodecBase.getEncoderMaxResolution(mime, true);
        if (dataWidth > maxRes[0] || dataHeight > maxRes[1]) {
            // Scale down to max supported resolution (min of width/height ratio to preserve aspect)
            double scaleW = (double) maxRes[0] / dataWidth;
            double scaleH = (double) maxRes[1] / dataHeight;
            double scale = Math.min(scaleW, scaleH);
            dataWidth = ((int) (dataWidth * scale)) & ~1;   // ensure even
            dataHeight = ((int) (dataHeight * scale)) & ~1;
            Log.w(TAG, "initEncoder: resolution adjusted from " + dataSize.getWidth() + "x" + dataSize.getHeight()
                    + " to " + dataWidth + "x" + dataHeight + " (encoder max " + maxRes[0] + "x" + maxRes[1] + ")");
        }

        encoder = new VideoCoder(true);
        encoder.initVideo(mEncodeFormat, dataWidth, dataHeight, mEncodeFrameRate, mEncodeBitRate);
        // Built only when none exists, so a callback passed to setMediaCoderCallback beforehand
        // replaces the JNI forwarding for every encoder built after it.
        if (mCoderCallback == null) {
            mCoderCallback = new MediaCoderCallback() {
                @Override
                public void onOutputFormatChanged(MediaFormat mediaFormat) {}

                @Override
                public void onOutputBufferAvailable(byte[] data, int offset, long timeStamp, int flags) {
                    MainWorkJNIBinder mainWorkJNIBinder = getMainWorkJNIBinder();
                    if (mainWorkJNIBinder != null) {
                        mainWorkJNIBinder.onVideoFrameAvailable(data, offset, timeStamp, flags);
                    }
                }
            };
        }
        encoder.setMediaCoderCallback(mCoderCallback);

        // Created once and reused; it reads mCameraCallback at call time, so a callback set later
        // still receives buffers.
        if (mAndroidMediaCoderCallback == null) {
            mAndroidMediaCoderCallback = new AndroidMediaCodecCallback() {
                @Override
                public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {}

                @Override
                public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info, ByteBuffer buffer) {
                    if (mCameraCallback != null) mCameraCallback.onVideoOutputBufferAvailable(codec, index, info, buffer);
                }

                @Override
                public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {}

                @Override
                public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
                    if (mCameraCallback != null) mCameraCallback.onVideoOutputFormatChanged(codec, format);
                }
            };
        }
        encoder.setAndroidMediaCodecCallback(mAndroidMediaCoderCallback);

        // Each encoder gets a new monitor whose reported rate is stored for getReportFPS.
        encoder.setMonitor(new Monitor() {

            @Override
            public void onReportFps(double fps) {
                mReportFPS = fps;
            }
        });

        return true;
    }

    /**
     * Creates and starts the codec, then points the renderer at its input surface. When called
     * before a bind has created the renderer, that attach is skipped and bindCameraUseCases does
     * it later. Finally it hands the encoder to the CameraCallback.
     */
    private void innerStartEncoder() {
        Log.d(TAG, "innerStartEncoder enter ,mIsEncoderRunning:" + mIsEncoderRunning);

        if (encoder == null) {
            return;
        }

        encoder.createCoder(true);
        encoder.start();
        mIsEncoderRunning = true;

        configOpenglOutputSurface(encoder.getInputSurface(), encoder.getDataWidth(), encoder.getDataHeight());

        Log.d(TAG, "innerStartEncoder exit ,mIsEncoderRunning:" + mIsEncoderRunning);

        if (mCameraCallback != null) {
            mCameraCallback.onVideoCoderInit(encoder);
        }
    }

    /**
     * Stops the codec but keeps the object; innerDestroyEncoder is the method that releases it.
     */
    private void innerStopEncoder() {
        Log.d(TAG, "innerStopEncoder enter ,mIsEncoderRunning:" + mIsEncoderRunning);
        mIsEncoderRunning = false;

        if (encoder != null) {
            encoder.stop();
        }
    }

    /**
     * Detaches the renderer output before releasing the codec, so the renderer no longer targets
     * the encoder's input surface once the encoder is gone. With no encoder it still detaches and
     * clears the running flag.
     */
    private void innerDestroyEncoder() {
        Log.d(TAG, "innerDestroyEncoder enter ,mIsEncoderRunning:" + mIsEncoderRunning);

        configOpenglOutputSurface(null, 0, 0);
        mIsEncoderRunning = false;

        if (encoder != null) {
            encoder.deInit();
            encoder = null;
        }

        Log.d(TAG, "innerDestroyEncoder exit ,mIsEncoderRunning:" + mIsEncoderRunning);
    }

    //初始化opengl
    private void initOpenglRender(int displayRotation) {
        // Creates a renderer fed by encoderPreview with input rotation 0. Its per-frame listener
        // runs on cameraExecutor and passes each timestamp, or 0 for a null one, to publishFrame.
        Log.d(TAG, "initOpenglRender: " +
                ",displayRotationInt:" + displayRotation);

        mOpenGLRenderer = new OpenGLRenderer();
        mOpenGLRenderer.attachInputPreview(encoderPreview, 0);
        mOpenGLRenderer.setFrameUpdateListener(cameraExecutor, new Consumer<Long>() {
            @Override
            public void accept(Long timestamp) {
                if (timestamp == null) {
                    timestamp = 0l;
                }

                publishFrame(timestamp);
            }
        });
    }

    private void publishFrame(long timestamp) {
    }

    /**
     * Detaches the output surface before shutdown so the renderer stops targeting it first.
     */
    private void destroyOpenglRender() {
        Log.d(TAG, "destroyOpenglRender");

        configOpenglOutputSurface(null, 0, 0);

        if (mOpenGLRenderer != null) {
            mOpenGLRenderer.shutdown();
        }
        mOpenGLRenderer = null;
    }

    /**
     * A null surface detaches the output. Otherwise the output rotation comes from the current
     * display rotation, lens and sensor orientation. For a back camera with sensor 90, ROTATION_0
     * gives 90 degrees and ROTATION_90 gives 0. With no camera bound the rotation is 0.
     */
    private void configOpenglOutputSurface(Surface surface, int width, int height) {
        Log.d(TAG, "configOpenglOutputSurface enter "
                + ",surface:" + surface
                + ",width:" + width
                + ",height:" + height
                + ",encoder:" + encoder
                + ",mIsEncoderRunning:" + mIsEncoderRunning
                + ",mEncoderCmd:" + mEncoderCmd);

        if (mOpenGLRenderer == null) {
            Log.e(TAG, "configOpenglOutputSurface exit mOpenGLRenderer == null "
                    + ",surface:" + surface
                    + ",width:" + width
                    + ",height:" + height);
            return;
        }

        if (surface == null) {
            mOpenGLRenderer.detachOutputSurface();
            return;
        }

        Size outputResolution = new Size(width, height);
        int previewRotationInt = getCameraPreviewRotationInt(rotationInt) * 90;
        mOpenGLRenderer.attachOutputSurface(surface, outputResolution, previewRotationInt);

        Log.d(TAG, "configOpenglOutputSurface exit "
                + ",surface:" + surface
                + ",width:" + width
                + ",height:" + height);
    }

    /**
     * Applies a new display rotation. It updates the target rotation of each existing use case
     * without rebinding, then destroys the encoder and rebuilds it so width and height swap for
     * the new orientation. The rebuild happens only while beginEncode is in effect.
     */
    public void onRotationChange(int displayRotationInt) {
        int cameraState = getCustomCameraState();
        Log.d(TAG, "onRotationChange enter "
                + ",displayRotationInt:" + displayRotationInt
                + ",this.rotationInt;" + rotationInt
                + ",customCameraState:" + cameraState);

        //屏幕朝向不变，则不做任何操作
        if (rotationInt == displayRotationInt ) {
            return;
        }

        rotationInt = displayRotationInt;

        int previewRotation = getCameraPreviewRotationInt(displayRotationInt);

        if (imageAnalyzer != null) {
            imageAnalyzer.setTargetRotation(displayRotationInt);
        }
        if (imageCapture != null) {
            imageCapture.setTargetRotation(displayRotationInt);
        }
        if (preview != null) {
            preview.setTargetRotation(displayRotationInt);
        }
        if (encoderPreview != null) {
            encoderPreview.setTargetRotation(displayRotationInt);
        }

        //切换视频通信旋转角度
        innerDestroyEncoder();
        resetEncoder();
    }

    /**
     * @param callback 回调
     */
    public void setMediaCoderCallback(MediaCoderCallback callback) {
        // Takes effect at the next initEncoder; an encoder already built keeps the callback it was
        // given.
        mCoderCallback = callback;
    }

    public void setMonitor(Monitor monitor) {
        mMonitor = monitor;
    }

    /**
     * Reports UNBIND only when the camera is past initialization, so deInitCamera, which sets
     * UNINITIALIZED first, gets no UNBIND event. It destroys the renderer, unbinds every use case,
     * and with deinit true shuts down and drops the provider. Observers from the last bind are
     * removed so they stop reporting for a camera no longer in use.
     */
    private void unbindCameraUseCase(boolean deinit) {
        Log.d(TAG, "unbindCameraUseCase: bDestroy:" + deinit);

        if (isCameraInitialized()) {
            //通知切换状态
            setCustomCameraState(CAMERA_STATE_UNBIND);
            if (mCameraCallback != null) mCameraCallback.onCustomCameraStateChange(CAMERA_STATE_UNBIND);
        }

        destroyOpenglRender();

        if (cameraProvider != null) {
            cameraProvider.unbindAll();//unbind all usecases

            if (deinit) {
                cameraProvider.shutdown();
                cameraProvider = null;
            }
        }

        LifecycleOwner owner = mRefLifecycleOwner != null ? mRefLifecycleOwner.get() : null;
        if (camera != null && owner != null) {
            CameraInfo cameraInfo = camera.getCameraInfo();
            cameraInfo.getTorchState().removeObservers(owner);
            cameraInfo.getCameraState().removeObservers(owner);
            cameraInfo.getZoomState().removeObservers(owner);
        }

        // Cleared after the observers are removed, because removal reads this camera's CameraInfo.
        camera = null;
        preview = null;
        encoderPreview = null;
    }

    /**
     * Reads the real display size and rotation for the log, then sets the ratio to 16:9 whatever
     * they are.
     */
    private void calculateAspectRatio(View v) {
        Size targetResolution = new Size(mCaptureWidth, mCaptureHeight);

        DisplayMetrics realMetrics = new DisplayMetrics();
        v.getDisplay().getRealMetrics(realMetrics);
        int previewViewWidth = realMetrics.widthPixels;
        int previewViewHeight = realMetrics.heightPixels;

        int rotation = v.getDisplay().getRotation();
        Log.d(TAG, "initAspectRatio PreviewView "
                + ",previewViewWidth:" + previewViewWidth
                + ",previewViewHeight:" + previewViewHeight
                + " aspect ratio:" + AspectRatio.RATIO_16_9
                + ",rotation:" + rotation);

        aspectRatioInt = AspectRatio.RATIO_16_9;
    }

    /**
     * Binds the screen preview and encoder preview with the stored lens, ratio and rotation. It
     * needs a view attached to a display, a provider, and a state past initialization; if any is
     * missing it returns false without changing state. On success the state becomes BIND, a
     * running encoder's surface is attached, and observers and capability flags are refreshed. A
     * binding exception sets UNBIND and returns false.
     */
    public boolean bindCameraUseCases(PreviewView previewView, LifecycleOwner lifecycleOwner) {
        int viewDisplayRotationInt = Surface.ROTATION_0;
        int transFormDisplayRotationInt = Surface.ROTATION_0;
        if (previewView != null) {
            if (previewView.getDisplay() == null) {
                Log.e(TAG, "bindCameraUseCases: previewView.getDisplay() == null");
                return false;
            }

            // The view rotation maps 90 to 270 and 270 to 90; 0 and 180 stay the same.
            viewDisplayRotationInt = previewView.getDisplay().getRotation();//view绑定的显示屏
            switch (viewDisplayRotationInt) {
                case Surface.ROTATION_0:
                    transFormDisplayRotationInt = Surface.ROTATION_0;
                    break;
                case Surface.ROTATION_90:
                    transFormDisplayRotationInt = Surface.ROTATION_270;
                    break;
                case Surface.ROTATION_180:
                    transFormDisplayRotationInt = Surface.ROTATION_180;
                    break;
                case Surface.ROTATION_270:
                    transFormDisplayRotationInt = Surface.ROTATION_90;
                    break;
            }
        }

        Log.d(TAG, "bindCameraUseCases enter"
            + ",viewDisplayRotationInt:" + viewDisplayRotationInt
            + ",transFormDisplayRotationInt:" + transFormDisplayRotationInt
            + ",this.rotationInt:" + rotationInt
            + ",his.lensFacing:" + lensFacing
            + ",this.aspectRatioInt:" + aspectRatioInt);

        if (previewView == null) {
            Log.e(TAG, "bindCameraUseCases: previewView == null");
            return false;
        }

        if (cameraProvider == null) {
            Log.e(TAG, "bindCameraUseCases: cameraProvider == null");
            return false;
        }

        Log.d(TAG, "bindCameraUseCases: "
                + " customCameraState:" + getCustomCameraState()
        );

        if (!isCameraInitialized()) {
            return false;
        }

        //通知初始化和初始化完毕的状态
        setCustomCameraState(CAMERA_STATE_BINDING);
        if (mCameraCallback != null) mCameraCallback.onCustomCameraStateChange(CAMERA_STATE_BINDING);

        // Use cases are built after BINDING is announced, so listeners see BINDING before the
        // lens-facing update.
        initUseCases();

        //通信当前启动的是后置或者前置
        if (mCameraCallback != null) mCameraCallback.onCameraLensFacingUpdate(lensFacing);

        //同步镜头信息到DM
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        // Sends the lens list when TcpClientManager returns an instance: the current lens id, a
        // front entry with the EXTERNAL id and FONT position if a front camera exists, then a back
        // entry with BACK for both.
        if (tcpClientManager != null) {
            PhoneCameraSettingsBean.CameraDeviceConfig cameraDeviceConfig = new PhoneCameraSettingsBean.CameraDeviceConfig();

            String mobileCameraId = tcpClientManager.getMobileCameraId();
            cameraDeviceConfig.id = mobileCameraId;
            cameraDeviceConfig.current = PhoneCameraSettingsBean.generalCameraUniqueId(lensFacing);

            List<PhoneCameraSettingsBean.CameraDeviceInfo> cameraList = new ArrayList<>();
            boolean hasFrontCamera = hasFrontCamera();
            boolean hasBackCamera = hasBackCamera();
            if (hasFrontCamera) {
                PhoneCameraSettingsBean.CameraDeviceInfo front = PhoneCameraSettingsBean.CameraDeviceInfo.build(
                        PhoneCameraSettingsBean.generalCameraUniqueId(CAMERA_LENS_POSITION_EXTERNAL),
                        Utils.getApp().getResources().getString(R.string.lens_facing_front),
                        CAMERA_LENS_POSITION_FONT);

                cameraList.add(front);
            }

            if (hasBackCamera) {
                PhoneCameraSettingsBean.CameraDeviceInfo back = PhoneCameraSettingsBean.CameraDeviceInfo.build(
                        PhoneCameraSettingsBean.generalCameraUniqueId(CAMERA_LENS_POSITION_BACK),
                        Utils.getApp().getResources().getString(R.string.lens_facing_back),
                        CAMERA_LENS_POSITION_BACK);

                cameraList.add(back);
            }

            cameraDeviceConfig.cameraList = cameraList;

            tcpClientManager.sendToDMCameraLensFacing(cameraDeviceConfig);
        }

        try {
            // A variable number of use-cases can be passed here - camera provides
            // access to CameraControl & CameraInfo
            UseCase[] ucs = new UseCase[mUseCaseList.size()];
            mUseCaseList.toArray(ucs);

            camera = cameraProvider.bindToLifecycle(
                    lifecycleOwner, cameraSelector, ucs);
            // The cached ISO and exposure ranges described the previous lens, so they are cleared
            // and read again on next use.
            mISORangeCache = null;
            mExposureRangeCache = null;

            CameraInfo cameraInfo = camera.getCameraInfo();
            mCameraSensorRotationDegrees = cameraInfo.getSensorRotationDegrees();

            Log.d(TAG, "bindCameraUseCases: "
                    + ",mSensorRotationDegrees:" + mCameraSensorRotationDegrees
            );

            if (preview != null) {
                // Attaching the view's surface provider after binding starts frames on screen.
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
            }
            if (encoderPreview != null) {
                // After a lens or ratio change the encoder started before the renderer existed, so
                // its surface is attached here.
                if (mIsEncoderRunning && encoder != null) {
                    configOpenglOutputSurface(encoder.getInputSurface(), encoder.getDataWidth(), encoder.getDataHeight());
                } else {
                    Log.e(TAG, "bindCameraUseCases: "
                            + ",mIsEncoderRunning:" + mIsEncoderRunning
                            + ",encoder:" + encoder
                    );
                }
            }

            //通知初始化和初始化完毕的状态
            setCustomCameraState(CAMERA_STATE_BIND);
            if (mCameraCallback != null) mCameraCallback.onCustomCameraStateChange(CAMERA_STATE_BIND);

            //监听
            mRefLifecycleOwner = new WeakReference<>(lifecycleOwner);
            observeTorchState(lifecycleOwner, cameraInfo);
            observeCameraState(lifecycleOwner, cameraInfo);
            observeCameraZoom(lifecycleOwner, cameraInfo);

            // Capability flags are read from the newly bound camera and served by the *FromCache
            // getters without querying the camera again.
            observerCameraCapability(lifecycleOwner, cameraInfo);
        } catch (Exception e) {
            Log.e(TAG, "bindCameraUseCases Use case binding failed", e);
            //通知解绑状态
            setCustomCameraState(CAMERA_STATE_UNBIND);
            if (mCameraCallback != null) mCameraCallback.onCustomCameraStateChange(CAMERA_STATE_UNBIND);
            return false;
        }

        return true;
    }

    /**
     * Written at each bind on the main thread and read by the getters below, possibly from other
     * threads.
     */
    private volatile boolean isSuppWb = false;
    private volatile boolean isSuppFocus = false;
    private volatile boolean isSuppIso = false;
    private volatile boolean isSuppExposure = false;
    private volatile boolean isSuppStabilization = false;
    private volatile boolean isSuppFlash = false;

    /**
     * Elapsed-realtime time of the last combined settings report; starting at 0 lets an early
     * frame through.
     */
    private long lastNotifyToDMStampTime = 0l;

    /**
     * ISO support is the manual-exposure check, and stabilization counts either video or optical
     * support.
     */
    private void observerCameraCapability(LifecycleOwner lifecycleOwner, CameraInfo cameraInfo) {
        isSuppWb = isSupportManualWhiteBalance();
        isSuppFocus = isSupportManualFocus();
        isSuppIso = isSupportManualExpose();
        isSuppStabilization = isSupportElectronicStabilization() || isSupportOpticalStabilization();
        isSuppExposure = isSupportExposeCompensation();
        isSuppFlash = isSupportFlash();
    }

    public boolean isSuppWbFromCache() {
        return isSuppWb;
    }

    public boolean isSuppFocusFromCache() {
        return isSuppFocus;
    }

    public boolean isSuppIsoFromCache() {
        return isSuppIso;
    }

    public boolean isSuppExposureFromCache() {
        return isSuppExposure;
    }

    public boolean isSuppStabilizationFromCache() {
        return isSuppStabilization;
    }

    public boolean isSuppFlashFromCache() {
        return isSuppFlash;
    }

    /**
     * Observers are tied to the owner's lifecycle, so they stop when it is destroyed;
     * unbindCameraUseCase removes them earlier, on rebind or teardown.
     */
    private void observeTorchState(LifecycleOwner lifecycleOwner, CameraInfo cameraInfo) {
        // Observe torch state
        LiveData<Integer> torchState = cameraInfo.getTorchState();
        torchState.observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                Log.e(TAG, "observeTorchState onChanged: " + ",integer:" + integer);
                if (mCameraCallback != null) mCameraCallback.onTorchStateChange(integer);
            }
        });
    }

    private void observeCameraZoom(LifecycleOwner lifecycleOwner, CameraInfo cameraInfo) {
        Observer<ZoomState> onZoomStateChanged = new Observer<ZoomState>() {
            @Override
            public void onChanged(ZoomState zoomState) {
                Log.e(TAG, "observeCameraFocus onChanged: "
                        + ",zoomState:" + zoomState.getZoomRatio()
                        + ",min:" + zoomState.getMinZoomRatio()
                        + ",max:" + zoomState.getMaxZoomRatio()
                );
                if (mCameraCallback != null) mCameraCallback.onCameraZoomStateChange(zoomState);
            }
        };

        LiveData<ZoomState> zoomState = cameraInfo.getZoomState();
        zoomState.observe(lifecycleOwner , onZoomStateChanged);
    }

    /**
     * Passes each camera state change, errors included, to the callback.
     */
    private void observeCameraState(LifecycleOwner lifecycleOwner, CameraInfo cameraInfo) {
        // Observe camera state, e.g,CameraState.Type.PENDING_OPEN, CameraState.Type.OPENING or CameraState.Type.OPEN
        LiveData<CameraState> cameraState = cameraInfo.getCameraState();
        cameraState.observe(lifecycleOwner, new Observer<CameraState>() {
            @Override
            public void onChanged(CameraState cameraState) {
                Log.e(TAG, "observeCameraState onChanged: "
                        + ",state:" + cameraState.getType()
                        + ",error:" + cameraState.getError());

                if (mCameraCallback != null) mCameraCallback.onCameraStateChange(cameraState);
            }
        });
    }

    /**
     * Quarter-turn counts returned by getCameraPreviewRotationInt, not degrees.
     */
    private static final int ORIENTATION_0   = 0;
    private static final int ORIENTATION_90  = 1;
    private static final int ORIENTATION_180 = 2;
    private static final int ORIENTATION_270 = 3;

    /**
     * Uses the bound camera's lens and sensor orientation; returns 0 when no camera is bound.
     */
    public int getCameraPreviewRotationInt(int rotationInt) {
        int previewRotationInt = ORIENTATION_0;
        if (camera != null) {
            CameraInfo cameraInfo = camera.getCameraInfo();
            if (cameraInfo != null) {
                int cameraSensorRotationDegrees = cameraInfo.getSensorRotationDegrees();

                previewRotationInt = getCameraPreviewRotationInt(lensFacing, false,
                                        cameraSensorRotationDegrees, rotationInt);
            }
        }

        return previewRotationInt;
    }

    /**
     * Returns clockwise quarter turns for a display rotation given as a Surface.ROTATION_* value
     * from 0 to 3. For a back camera with sensor 90, ROTATION_0 gives (90 - 0 + 360) % 360 = 90,
     * so 1, and ROTATION_90 gives 0. For a front camera with sensor 270 at ROTATION_90, no flip
     * gives 180, so 2, while bFlipX gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0. A result
     * that is not a multiple of 90 falls to 0.
     */
    public static int getCameraPreviewRotationInt(int lensFacing, boolean bFlipX,
                                                 int cameraSensorRotationDegrees, int rotationInt) {
        int rotationDegrees = rotationInt * 90;

        int orientationDegrees = 0;
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            if (bFlipX) {
                orientationDegrees = (cameraSensorRotationDegrees + rotationDegrees) % 360;
                orientationDegrees = (360 - orientationDegrees) % 360;
            } else {
                orientationDegrees = (cameraSensorRotationDegrees - rotationDegrees + 360) % 360;
            }
        } else {
            orientationDegrees = (cameraSensorRotationDegrees - rotationDegrees + 360) % 360;
        }

        //use sensor rotation and device rotation to  judge orientation is rotation clockwise
        //0 is 0 degree rotation, 1 is 90 degree rotation clockwise,2 is 180 degree rotation clockwise,3 is 270 degree rotation clockwise
        int orientationInt = 0;
        switch (orientationDegrees) {
            default:
            case 0:
                orientationInt = ORIENTATION_0;
                break;
            case 90:
                orientationInt = ORIENTATION_90;
                break;
            case 180:
                orientationInt = ORIENTATION_180;
                break;
            case 270:
                orientationInt = ORIENTATION_270;
                break;
        }

        Log.d(TAG, "getCameraPreviewRotationInt: "
                + ",lensFacing:" + lensFacing
                + ",displayRotationInt:" + ",degrees:" + rotationDegrees
                + ",cameraSensorRotationDegrees:" + cameraSensorRotationDegrees
                + ",displayRotationInt:" + rotationInt
                + ",previewRotationInt:" + orientationInt
        );

        return orientationInt;
    }

    //----------------------------------------Camera2 props-------------------------------------->

    public Camera2CameraControl getCamera2CameraControl() {
        // Every Camera2 setter below goes through this and sends nothing when it returns null.
        // addCaptureRequestOptions merges its keys with those set earlier, so an option stays in
        // force until a later call sets the same key.
        if (camera == null) {
            Log.e(TAG, "getCamera2CameraControl: camera is null");
            return null;
        }

        return Camera2CameraControl.from(camera.getCameraControl());
    }

    //<editor-fold desc="Manual Focus setting">
    /**
     * 单独控制对焦值，范围从[min,max]
     * @param lensFocusDistance [min,max] lensFocusDistance, which determine where the camera is focusing.The value is set in diopters (1/meters), so 0.0f represents focusing at infinity, and increasing positive numbers represent focusing closer and closer to the camera device.
     */
    public void setManualFocus(float lensFocusDistance) {
        // Turns autofocus off and sets the distance. Callers pass the negated diopter value, so
        // -2.5 focuses at 2.5 diopters, about 0.4 m, and 0 focuses at infinity. Autofocus stays
        // off until toggleAutoFocus turns it on.
        Camera2CameraControl camera2CameraControl = getCamera2CameraControl();
        if (camera2CameraControl != null) {
            CaptureRequestOptions captureRequestOptions = new CaptureRequestOptions.Builder()
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE,CaptureRequest.CONTROL_AF_MODE_OFF)
                    .setCaptureRequestOption(CaptureRequest.LENS_FOCUS_DISTANCE,-lensFocusDistance)//范围对外为负值，此处取反
                    .build();

            camera2CameraControl.addCaptureRequestOptions(captureRequestOptions);
        }
    }

    /**
     * Returns the Camera2 hardware level constant, or -1 with no camera.
     */
    public int getDeviceLevel() {
        if (camera == null) return -1;
        CameraCharacteristics characteristics = Camera2CameraInfo.extractCameraCharacteristics(camera.getCameraInfo());
        int integer = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue();
        Logger.i(TAG, "devlog getDeviceLevel level " + integer);
        return integer;
    }

    //是否支持连续自动对焦
    public boolean isSupportContinuousAutoFocus() {
        // True only when continuous-picture autofocus is among the lens's listed AF modes.
        if (camera == null) return false;
        CameraCharacteristics characteristics = Camera2CameraInfo.extractCameraCharacteristics(camera.getCameraInfo());
        int [] afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

        if (afModes == null || afModes.length == 0) return false;
        List<Integer> afModeList = Arrays.stream(afModes).boxed().collect(Collectors.toList());
        return afModeList.contains(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
    }

    public void toggleAutoFocus(boolean isOn) {
        // On selects continuous-picture autofocus and off selects AF mode OFF without setting a
        // distance; with no continuous mode listed, nothing is sent.
        if (!isSupportContinuousAutoFocus()) {
            Logger.i(TAG, "toggleAutoFocus: not support continuous auto focus");
            return;
        }
        Camera2CameraControl camera2CameraControl = getCamera2CameraControl();
        if (camera2CameraControl != null) {
            CaptureRequestOptions captureRequestOptions = new CaptureRequestOptions.Builder()
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, isOn ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE: CaptureRequest.CONTROL_AF_MODE_OFF)
                    .build();

            camera2CameraControl.addCaptureRequestOptions(captureRequestOptions);
        }
    }

    /**
     * Returns the manual focus range in negated diopters, from the closest focus to the hyperfocal
     * distance. With minimum 10 and hyperfocal 0.2 the range is -10 to -0.2. A hyperfocal above
     * the minimum, or below 0, is treated as 0, infinity. No camera or no minimum gives 0 to 0.
     */
    public Range<Float> getFocusLengthRange() {
        if (camera == null) {
            return new Range<>(0f, 0f);
        }

        CameraInfo cameraInfo = camera.getCameraInfo();

        CameraCharacteristics cameraCharacteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);
        Float minFocusDistance = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        float hyperFocalDistance = SafeCastUtils.unbox(cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE), 0f);
        if (minFocusDistance == null) {
            return new Range<>(0f, 0f);
        }

        if (hyperFocalDistance > minFocusDistance) {
            hyperFocalDistance = 0.0f;
        } else if (hyperFocalDistance < 0.0f) {
            hyperFocalDistance = 0.0f;
        }
        return new Range<>(-minFocusDistance, -hyperFocalDistance);
    }

    public boolean isSupportFlash() {
        if (camera == null) {
            return false;
        }

        CameraInfo cameraInfo = camera.getCameraInfo();

        CameraCharacteristics cameraCharacteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);
        Boolean hasFlash = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);//获取是否支持闪光灯
        return SafeCastUtils.unbox(hasFlash, false);
    }

    /**
     * 是否支持手动对焦
     * @return
     */
    public boolean isSupportManualFocus() {
        // Needs AF mode OFF, the MANUAL_SENSOR capability and a non-zero minimum focus distance;
        // Camera2 reports 0 for a fixed-focus lens.
        if (camera == null) {
            return false;
        }

        CameraInfo cameraInfo = camera.getCameraInfo();

        CameraCharacteristics characteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);
        int [] afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (afModes == null || afModes.length == 0) {
            return false;
        }

        int [] availableCapabilities =characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        if (availableCapabilities == null || availableCapabilities.length == 0) {
            return false;
        }

        List<Integer> afModeList = Arrays.stream(afModes).boxed().collect(Collectors.toList());
        List<Integer> availableList = Arrays.stream(availableCapabilities).boxed().collect(Collectors.toList());
        if (afModeList.contains(CameraMetadata.CONTROL_AF_MODE_OFF) && availableList.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR)) {
            if (characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) != null) {
                if (characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) != 0) {
                    return true;
                }
            }
        }

        return false;
    }
    //</editor-fold>

    //<editor-fold desc="Manual White Balance setting">
    public void toggleAutoWB(boolean isOn) {
        // Off selects AWB mode OFF without setting gains; setWbTemperature is the method that sets
        // both mode and gains.
        Camera2CameraControl camera2CameraControl = getCamera2CameraControl();
        if (camera2CameraControl != null) {
            CaptureRequestOptions captureRequestOptions = new CaptureRequestOptions.Builder()
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AWB_MODE, isOn ? CaptureRequest.CONTROL_AWB_MODE_AUTO : CaptureRequest.CONTROL_AWB_MODE_OFF)
                    .setCaptureRequestOption(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_FAST)
                    .build();

            camera2CameraControl.addCaptureRequestOptions(captureRequestOptions);
        }
    }

    /**
     * 支持手动白平衡
     * @return
     */
    public boolean isSupportManualWhiteBalance() {
        // Manual white balance needs AWB mode OFF among the listed modes.
        if (camera == null) {
            return false;
        }

        CameraInfo cameraInfo = camera.getCameraInfo();
        CameraCharacteristics characteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);
        int [] awbModes = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        if (awbModes == null || awbModes.length == 0) {
            return false;
        }

        List<Integer> awbModeList = Arrays.stream(awbModes).boxed().collect(Collectors.toList());
        return awbModeList.contains(CameraMetadata.CONTROL_AWB_MODE_OFF);
    }

    //自动白平衡可用的最大测光区域数
    public int getMaxRegionsAwb() {
        // Number of metering regions automatic white balance accepts; 0 with no camera.
        if (camera == null) {
            return 0;
        }

        CameraInfo cameraInfo = camera.getCameraInfo();

        CameraCharacteristics characteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);
        int maxRegionsAWB = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
        return maxRegionsAWB;
    }

    /**
     * 设置白平衡工作模式
     * @param awbMode
     */
    public void setWbMode(int awbMode) {
        // Passes any CONTROL_AWB_MODE value as given, such as AUTO or a preset like DAYLIGHT,
        // together with fast colour correction.
        Logger.i(TAG, "setWbMode: wbMode = " + awbMode);
        Camera2CameraControl camera2CameraControl = getCamera2CameraControl();
        if (camera2CameraControl != null) {
            CaptureRequestOptions captureRequestOptions = new CaptureRequestOptions.Builder()
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AWB_MODE, awbMode)
                    .setCaptureRequestOption(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_FAST)
                    .build();

            camera2CameraControl.addCaptureRequestOptions(captureRequestOptions);
        } else {
            Logger.i(TAG, "setWbMode: camera2CameraControl is null");
        }
    }
    /**
     * Turns automatic white balance off and applies gains computed from a colour temperature in
     * kelvin, using the transform-matrix colour correction mode. 5000 K gives a red gain of about
     * 0.89 and a blue gain of about 1.11, with both greens at 1.
     */
    public void setWbTemperature(int wbTemperature) {
        Logger.i(TAG, "setWbTemperature: temperature = " + wbTemperature);
        Camera2CameraControl camera2CameraControl = getCamera2CameraControl();
        if (camera2CameraControl != null) {
            RggbChannelVector awbRggbChannelVector = getRGBVectorByTemperature(wbTemperature);
            CaptureRequestOptions captureRequestOptions = new CaptureRequestOptions.Builder()
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF)
                    .setCaptureRequestOption(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX)
                    .setCaptureRequestOption(CaptureRequest.COLOR_CORRECTION_GAINS, awbRggbChannelVector)
                    .build();
            camera2CameraControl.addCaptureRequestOptions(captureRequestOptions);
        } else {
            Logger.i(TAG, "setWbTemperature: camera2CameraControl is null");
        }
    }

    /**
     * Estimates the RGB colour of a light source at temk kelvin, each channel from 0 to 255,
     * working in hundreds of kelvin, so 5000 K becomes 50. Up to 6600 K red is 255; above that,
     * red falls along a power curve and is clamped to 0 to 255.
     */
    private RggbChannelVector getRGBVectorByTemperature(int temk) {
        //based temp to RGB white point ==> white bal
        float temp = temk / 100.0f;

        // Red
        float red, green, blue;
        if (temp <= 66) {
            red = 255;
        } else {
            red = (float) (329.698727446 * (Math.pow((double) (temp - 60), -0.1332047592)));
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }


        // Green
        if (temp <= 66) {
            // At 50: 99.47 * ln 50 - 161.12 ≈ 228.
            green = (float) (99.4708025861 * Math.log(temp) - 161.1195681661);
        } else {
            green = (float) (288.1221695283 * (Math.pow((double) (temp - 60), -0.0755148492)));
        }
        if (green < 0) {
            green = 0;
        }
        if (green > 255) {
            green = 255;
        }


        // blue
        if (temp >= 66) {
            // Blue is 255 from 6600 K up and 0 at 1900 K and below; at 50 it is 138.52 * ln 40 -
            // 305.04 ≈ 206.
            blue = 255;
        } else if (temp <= 19) {
            blue = 0;
        } else {
            blue = (float) (138.5177312231 * Math.log(temp - 10) - 305.0447927307);
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }
        }

        // The gains undo the light's colour: each is the inverse of its channel, relative to green,
        // and both green channels take the full green gain. Blue is 0 below 1900 K, so at least 1.
        return new RggbChannelVector(green / red, 1f, 1f, green / Math.max(blue, 1f));
    }
    //</editor-fold>

    //<editor-fold desc="Stabilization setting">
    public void toggleStabilization(boolean isOn) {
        // Builds one request carrying both stabilization keys. Video stabilization is set on only
        // when asked and listed, and is set off otherwise. Optical stabilization is set only when
        // the lens lists it. If the camera lists no video modes, or no optical modes, the method
        // returns before sending anything.
        Camera2CameraControl camera2CameraControl = getCamera2CameraControl();
        if (camera2CameraControl != null) {
            CameraCharacteristics characteristics = Camera2CameraInfo.extractCameraCharacteristics(camera.getCameraInfo());

            //OIS optical image stabilization, EIS electronic image stabilization
            boolean isModeHaveStabilization = false;
            int[] videoStabilizationModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
            if (videoStabilizationModes != null && videoStabilizationModes.length != 0) {
                for (int mode : videoStabilizationModes) {
                    if (mode == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                        Log.d(TAG, "toggleStabilization Using video stabilization.");
                        isModeHaveStabilization =  true;
                        break;
                    }
                }
            } else {
                Log.e(TAG, "toggleStabilization Optical stabilization not available");
                return;
            }

            Log.d(TAG, "toggleStabilization isModeHaveStabilization:" + isModeHaveStabilization);

            CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder();
            if (isOn && isModeHaveStabilization) {
                Log.d(TAG, "toggleStabilization isModeHaveStabilization" + " CONTROL_VIDEO_STABILIZATION_MODE_ON");
                builder.setCaptureRequestOption(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
            } else {
                Log.d(TAG, "toggleStabilization isModeHaveStabilization" + " CONTROL_VIDEO_STABILIZATION_MODE_OFF");
                builder.setCaptureRequestOption(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
            }

            int[] opticalStabilizations = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
            if (opticalStabilizations == null || opticalStabilizations.length == 0) {
                Log.e(TAG, "toggleStabilization Optical stabilization not available");
                return;
            }
            boolean isModeSupported = false;
            for (int mode : opticalStabilizations) {
                if (mode == CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                    isModeSupported =  true;
                    break;
                }
            }

            Log.d(TAG, "toggleStabilization isModeSupported:" + isModeSupported);

            if (isModeSupported) {
                //是否打开
                builder.setCaptureRequestOption(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                        isOn ? CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON
                                : CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
            }

            camera2CameraControl.addCaptureRequestOptions(builder.build());
        } else {
            Logger.i(TAG, "toggleStabilization: camera2CameraControl is null");
        }
    }

    /**
     * True when CONTROL_VIDEO_STABILIZATION_MODE_ON is among the listed video modes.
     */
    public boolean isSupportElectronicStabilization() {
        if (camera == null) {
            return false;
        }

        boolean isModeHaveStabilization = false;
        CameraCharacteristics characteristics = Camera2CameraInfo.extractCameraCharacteristics(camera.getCameraInfo());

        int[] videoStabilizationModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        if (videoStabilizationModes != null && videoStabilizationModes.length != 0) {
            for (int mode : videoStabilizationModes) {
                if (mode == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                    Log.d(TAG, "isSupport video stabilization.");
                    isModeHaveStabilization = true;
                    break;
                }
            }
        } else {
            Log.e(TAG, "isSupport Optical stabilization not available");
            return false;
        }

        return isModeHaveStabilization;
    }

    /**
     * True when the lens lists optical stabilization on.
     */
    public boolean isSupportOpticalStabilization() {
        if (camera == null) {
            return false;
        }

        boolean isModeSupported = false;
        CameraCharacteristics characteristics = Camera2CameraInfo.extractCameraCharacteristics(camera.getCameraInfo());
        int[] opticalStabilizations = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        if (opticalStabilizations == null || opticalStabilizations.length == 0) {
            Log.e(TAG, "isSupport Optical stabilization not available");
            return false;
        }

        for (int mode : opticalStabilizations) {
            if (mode == CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                Log.d(TAG, "isSupport Optical stabilization.");
                isModeSupported = true;
                break;
            }
        }

        return isModeSupported;
    }


    /**
     * Turns on video stabilization and, where the lens lists it, optical stabilization too.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void enableEis() {
        toggleStabilization(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void disableEis() {
        toggleStabilization(false);
    }

    //</editor-fold>

    //<editor-fold desc="ISO exposure setting">
    public void toggleISO(boolean isOn) {
        Camera2CameraControl camera2CameraControl = getCamera2CameraControl();
        if (camera2CameraControl != null) {
            CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder()
                .setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        }
    }

    //ISO范围
    public Range<Integer> getExposeISORange() {
        // Returns the sensor's sensitivity range, [0, 0] with no camera, or null when the camera
        // does not report it.
        if (camera == null) {
            return new Range<>(0, 0);
        }

        CameraInfo cameraInfo = camera.getCameraInfo();
        CameraCharacteristics cameraCharacteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);

        //并不一定可用,仅仅是设备支持的
        Range<Integer> sensorSensitivityRange = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        return sensorSensitivityRange;
    }

    /**
     * Exposure time range in nanoseconds, [0, 0] with no camera, null when not reported.
     */
    public Range<Long> getSensorExposureTimeRange() {
        if (camera == null) {
            return new Range<>(0l, 0l);
        }

        CameraInfo cameraInfo = camera.getCameraInfo();

        CameraCharacteristics cameraCharacteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);
        Range<Long> exposureTimeRange = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        return exposureTimeRange;
    }

    /**
     * Manual exposure needs AE mode OFF and the MANUAL_SENSOR capability.
     */
    public boolean isSupportManualExpose() {
        if (camera == null) {
            return false;
        }

        CameraCharacteristics cameraCharacteristics = Camera2CameraInfo.extractCameraCharacteristics(camera.getCameraInfo());

        int [] aeModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        if (aeModes == null || aeModes.length == 0) {
            return false;
        }

        int [] capabilities = cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        if (capabilities == null || capabilities.length == 0) {
            return false;
        }

        List<Integer> aeModeregions = Arrays.stream(aeModes).boxed().collect(Collectors.toList());
        List<Integer> reququestRegions = Arrays.stream(capabilities).boxed().collect(Collectors.toList());
        if (aeModeregions.contains(CameraMetadata.CONTROL_AE_MODE_OFF) && reququestRegions.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR)) {
            return true;
        }

        return false;
    }

    /**
     * Turns auto-exposure off, which leaves sensitivity and exposure time to the request, so both
     * are set: the given ISO and a fixed 1/50 s, 1e9 / 50 = 20,000,000 ns. The ISO is sent as
     * given, without a check against getExposeISORange.
     */
    public void setManualExposeISO(Integer ISO) {
        if (!isSupportManualExpose()) {
            Log.e(TAG, "setManualExposeISO not support");
            return;
        }
        Logger.d(TAG, "setManualExposeISO:" + ISO);
        Camera2CameraControl camera2CameraControl = getCamera2CameraControl();
        if (camera2CameraControl != null) {
            CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder()
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
                    .setCaptureRequestOption(CaptureRequest.SENSOR_SENSITIVITY, ISO)
                    .setCaptureRequestOption(CaptureRequest.SENSOR_EXPOSURE_TIME, (long) (1000 * 1000 * 1000 * 1.0 / 50));

            camera2CameraControl.addCaptureRequestOptions(builder.build());
        } else {
            Logger.i(TAG, "setManualExposeISO: camera2CameraControl is null");
        }
    }

    //恢复连续自动曝光
    public void setContinuousAutoExpose() {
        // Returns exposure to automatic and unlocks it, which undoes the manual settings from
        // setManualExposeISO.
        if (!isSupportContinuousAutoExpose()) {
            Log.e(TAG, "setContinuousAutoExpose not support, Unsupported Continuous Auto Expose operation");
        }
        Camera2CameraControl camera2CameraControl = getCamera2CameraControl();
        if (camera2CameraControl != null) {
            CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder()
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AE_LOCK, false);
            camera2CameraControl.addCaptureRequestOptions(builder.build());
        } else {
            Logger.i(TAG, "setContinuousAutoExpose: camera2CameraControl is null");
        }
    }

    /**
     * Converts nanoseconds to milliseconds: 13,000 to 1,000,000,000 ns becomes 0.013 to 1000 ms.
     * Returns [0, 0] with no camera and null when not reported.
     */
    public Range<Float> getExposeDurationRange() {
        if (camera == null) {
            return new Range<>(0f, 0f);
        }

        CameraInfo cameraInfo = camera.getCameraInfo();
        CameraCharacteristics cameraCharacteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);
        Range<Long> durationRange = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        if (durationRange == null) {
            return null;
        }
        Range<Float> ranges = new Range<>(
                durationRange.getLower() / 1E6f,
                durationRange.getUpper() / 1E6f);
        return ranges;
    }

    /**
     * Multiplies the step range by the step to get EV: steps -12 to 12 at a step of 1/6 give -2.0
     * to 2.0 EV. Returns null when either key is missing.
     */
    public Range<Float> getExposeCompensationRange() {
        if (camera == null) {
            return new Range<>(0f,0f);
        }

        CameraInfo cameraInfo = camera.getCameraInfo();
        CameraCharacteristics cameraCharacteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);
        Range<Integer> exposureCompensationRange = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);//曝光补偿
        Rational exposureCompensationStep = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        if (exposureCompensationRange == null || exposureCompensationStep == null) {
            return null;
        }
        Range<Float> ranges = new Range<>(
        (float) exposureCompensationRange.getLower() * exposureCompensationStep.getNumerator() / exposureCompensationStep.getDenominator(),
        (float) exposureCompensationRange.getUpper() * exposureCompensationStep.getNumerator() / exposureCompensationStep.getDenominator());
        return ranges;
    }

    /**
     * EV per compensation step, for example 1/3 gives 0.333; returns 0.2 with no camera or no
     * reported step.
     */
    public float getExposeStep() {
        if (camera == null) {
            return 0.2F;
        }

        CameraInfo cameraInfo = camera.getCameraInfo();
        CameraCharacteristics cameraCharacteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);
        Rational exposureCompensationStep = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        if (exposureCompensationStep == null) {
            return 0.2F;
        }

        return (float)(exposureCompensationStep.getNumerator()) / (float)(exposureCompensationStep.getDenominator());
    }

    //将相机的曝光补偿步数转换为实际曝光补偿值
    public double translateExposeCompensation(int exposureCompensation) {
        if (camera == null) {
            return 0;
        }

        CameraInfo cameraInfo = camera.getCameraInfo();
        CameraCharacteristics cameraCharacteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);
        Rational exposureCompensationStep= cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        if (exposureCompensationStep == null) {
            return 0;
        }

        int denominator = exposureCompensationStep.getDenominator();
        return (exposureCompensation * exposureCompensationStep.getNumerator() / 1.f) / denominator;
    }

    //设置对应的实际曝光补偿值
    public void setAutoExposeCompensation(Float newExposure) {

        // Refused without a bound camera or for a value outside the compensation range.
        if (camera == null || !getExposeCompensationRange().contains(newExposure)) {
            Log.e(TAG, "setAutoExposeCompensation not support, Unsupported ExposeCompensation param");
            return;
        }

        Logger.d(TAG, "setAutoExposeCompensation:" + newExposure);
        CameraCharacteristics cameraCharacteristics = Camera2CameraInfo.extractCameraCharacteristics(camera.getCameraInfo());
        Rational exposureCompensationStepRational = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);

        // Converts EV back to steps and truncates toward zero: 0.5 EV at a step of 1/6 gives 3,
        // and 0.4 EV gives 2.4, sent as 2.
        Integer exposureCompensationStep = (int) (1.0F * (newExposure * exposureCompensationStepRational.getDenominator() / exposureCompensationStepRational.getNumerator()));
        Camera2CameraControl camera2CameraControl = getCamera2CameraControl();
        if (camera2CameraControl != null) {
            // AE mode ON is sent along with the compensation, since compensation only biases
            // automatic exposure; this also ends manual exposure set by setManualExposeISO.
            CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder()
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensationStep.intValue());
            camera2CameraControl.addCaptureRequestOptions(builder.build());
        } else {
            Logger.i(TAG, "setAutoExposeCompensation: camera2CameraControl is null");
        }
    }

    /**
     * A range whose ends are equal, such as [0, 0], counts as not supported because it allows only
     * one value.
     */
    public boolean isSupportExposeCompensation() {
        if (camera == null) {
            return false;
        }
        CameraInfo cameraInfo = camera.getCameraInfo();
        CameraCharacteristics cameraCharacteristics = Camera2CameraInfo.extractCameraCharacteristics(cameraInfo);
        Range<Integer> exposureCompensationRange = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);//曝光补偿

        if (exposureCompensationRange == null || exposureCompensationRange.getLower() == null || exposureCompensationRange.getUpper() == null) {
            return false;
        }

        if (SafeCastUtils.unbox(exposureCompensationRange.getLower(),0) == SafeCastUtils.unbox(exposureCompensationRange.getUpper(),0)) {//是否只支持固定一个值，应该是不支持
            return false;
        }
        return true;
    }

    /**
     * True when AE mode ON is among the listed modes.
     */
    public boolean isSupportContinuousAutoExpose() {
        if (camera == null) {
            return false;
        }
        CameraCharacteristics characteristics = Camera2CameraInfo.extractCameraCharacteristics(camera.getCameraInfo());
        int [] aeModes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);

        if (aeModes == null || aeModes.length == 0) return false;
        List<Integer> aeModeList = Arrays.stream(aeModes).boxed().collect(Collectors.toList());
        boolean isSupportAEOn = aeModeList.contains(CameraMetadata.CONTROL_AE_MODE_ON);
        Logger.d(TAG, "isSupportContinuousAutoExpose isSupportAEOn:" + isSupportAEOn);
        return isSupportAEOn;
    }

    /**
     * Keeps the ISO_VALUES entries inside the inclusive range, in their ascending order: 100 to
     * 3200 gives the 16 values from 100 through 3200. A range with min above max, or wholly
     * outside 50 to 12800, gives an empty list.
     */
    public List<Integer> getISOScaleList(int minValue, int maxValue) {
        List<Integer> isoValuesInRange = new ArrayList<>();

        // 遍历ISO值列表，筛选出指定范围内的值
        for (int i = 0; i < CameraXManager.ISO_VALUES.size(); i++) {
            int iso = CameraXManager.ISO_VALUES.get(i);
            if (iso >= minValue && iso <= maxValue) {
                isoValuesInRange.add(iso);
            }
        }

        return isoValuesInRange;
    }

    /**
     * 25 ISO settings from 50 to 12800 in ascending order; getISOScaleList preserves this order in
     * its output.
     */
    public static final List<Integer> ISO_VALUES = new ArrayList<>();
    static {
        ISO_VALUES.add(50);
        ISO_VALUES.add(64);
        ISO_VALUES.add(80);
        ISO_VALUES.add(100);
        ISO_VALUES.add(125);
        ISO_VALUES.add(160);
        ISO_VALUES.add(200);
        ISO_VALUES.add(250);
        ISO_VALUES.add(320);
        ISO_VALUES.add(400);
        ISO_VALUES.add(500);
        ISO_VALUES.add(640);
        ISO_VALUES.add(800);
        ISO_VALUES.add(1000);
        ISO_VALUES.add(1250);
        ISO_VALUES.add(1600);
        ISO_VALUES.add(2000);
        ISO_VALUES.add(2500);
        ISO_VALUES.add(3200);
        ISO_VALUES.add(4000);
        ISO_VALUES.add(5000);
        ISO_VALUES.add(6400);
        ISO_VALUES.add(8000);
        ISO_VALUES.add(10000);
        ISO_VALUES.add(12800);
    }

    //--------------------------------------缓存取值-------------------------------------->
    private Range<Integer> mISORangeCache;
    /**
     * Overwritten by getFocusLengthRangeCacheFirst on each call.
     */
    private Range<Float> mFocusLengthRangeCache;
    /**
     * Cleared at each bind like the ISO cache; a null from missing keys is not stored, so the next
     * call reads again.
     */
    private Range<Float> mExposureRangeCache;
    //----------------------------------------相机缓存参数----------------------------------->
    public Range<Integer> getRangeISOCacheFirst() {
        // Cached on the first call and cleared on each bind, so it describes the lens bound last.
        // A call with no camera caches [0, 0] until the next bind. A null
        // from a missing key is not cached, so the next call reads again.
        if (mISORangeCache != null) {
            return mISORangeCache;
        }

        mISORangeCache = getExposeISORange();
        return mISORangeCache;
    }

    /**
     * Reads the characteristics on each call, with no early return, and stores the latest result.
     */
    public Range<Float> getFocusLengthRangeCacheFirst() {
        mFocusLengthRangeCache = getFocusLengthRange();
        return mFocusLengthRangeCache;
    }

    /**
     * Returns the range cached since the last bind, reading it on first use.
     */
    public Range<Float> getExposureRangeCacheFirst() {
        if (mExposureRangeCache != null) {
            return mExposureRangeCache;
        }

        mExposureRangeCache = getExposeCompensationRange();
        return mExposureRangeCache;
    }

    /**
     * Implemented by the owner of the camera screen. State, lens and LiveData events arrive on the
     * main executor, per-frame metadata from the capture callback, and buffers from the encoder.
     */
    public interface CameraCallback {
        //mobile camera state
        void onCustomCameraStateChange(int cameraState);
        void onCameraLensFacingUpdate(int lensFacing);
        void onCameraLensNumberUpdate(List<Integer> allLensPosition);
        /**
         * Receives the AWB mode from the capture result and the colour gains the camera applied.
         */
        void onCameraWbStateChange(int rgbChannelVectorInt, RggbChannelVector rggbChannelVector);
        /**
         * Receives the continuous-picture flag and the raw focus distance in positive diopters;
         * the combined report gets the same distance negated.
         */
        void onCameraFocusStateChange(boolean bAuto, float fourCharsFloat);
        void onCameraExposureStateChange(double exposure);
        void onCameraZoomStateChange(ZoomState zoomState);
        /**
         * Called at most once per 500 ms with the settings of one frame.
         */
        void onComposeCaptureSettingToDM(
                int rgbChannelVectorInt,
                RggbChannelVector rggbChannelVector,
                boolean bIsoAuto,
                int iso,
                boolean bIsFocusInfinity,
                float focusValue,
                double exposure,
                boolean bOisOrEisOpen
        );

        //Camera2CameraInfo
        void onCameraISOValueChange(boolean isAuto, int iso);

        void onTorchStateChange(Integer answer);

        //CameraState
        void onCameraStateChange(CameraState cameraState);

        /**
         * Receives CONTROL_VIDEO_STABILIZATION_MODE_ON whenever optical stabilization is on,
         * otherwise the video mode from the result.
         */
        void onStabilizationStateChange(int status);

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        void onVideoInputBufferAvailable(MediaCodec codec, int index);
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        void onVideoOutputBufferAvailable(MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info, ByteBuffer buffer);
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        void onVideoError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e);
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        void onVideoOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format);

        //初始化编码器
        void onVideoCoderInit(VideoCoder encoder);
    }

    /** Combines all frame captured listeners into one. */
    public interface LumaListener {
    }

    // Logs size and rotation of each analyzed frame
    private static class MyAnalyzer implements ImageAnalysis.Analyzer {
        @Override
        public void analyze(@NonNull ImageProxy image) {
            // ImageAnalysis delivers the next frame only after the current image is closed; with
            // keep-only-latest, frames arriving meanwhile are dropped.
            int imageFormat = image.getFormat();//PixelFormat
            int rotationDegrees = image.getImageInfo().getRotationDegrees();
            Log.e(MyAnalyzer.class.getSimpleName(), ""
                    + ",w:" + image.getWidth() + ",h:" + image.getHeight()
                    + ",rotationDegrees:" + rotationDegrees
            );

            // Do nothing
            image.close();
        }
    }

    /**
     * Estimates the frame rate from a sliding window of wall-clock timestamps and converts
     * YUV_420_888 frames with ImageUtil before closing them.
     */
    private static class LuminosityAnalyzer implements ImageAnalysis.Analyzer {
        /**
         * Timestamps are pushed at the front and trimmed from the back while 8 or more remain, so
         * at most 7 are kept after each frame.
         */
        private int frameRateWindow = 8;
        private ArrayDeque<Long> frameTimestamps = new ArrayDeque<>(5);
        private ArrayList<LumaListener> listeners = new ArrayList<>();
        private long lastAnalyzedTimestamp = 0L;
        private double framesPerSecond = -1.0;

        @Override
        public void analyze(@NonNull ImageProxy image) {
            //Analyzing live camera feed begins, current timestamp
            long currentTime = System.currentTimeMillis();
            //fps start
            //Store and calculate frame rate, current timestamp
            frameTimestamps.push(currentTime);

            //Keep only the latest timestamps within the window
            while(frameTimestamps.size() >= frameRateWindow) frameTimestamps.pollLast();
            if (frameTimestamps.size() > 1) {
                Long now = frameTimestamps.peekFirst();
                if (now == null) {
                    now = currentTime;
                }
                Long old = frameTimestamps.peekLast();
                if (old == null) {
                    old = currentTime;
                }
                // Rate is the timestamp count times 1000 over the span from newest to oldest: 7
                // timestamps spanning 200 ms give 7 * 1000 / 200 = 35. A zero span keeps the
                // previous value.
                long duration = now - old;

                if (duration != 0l) {
                    framesPerSecond = (double) (frameTimestamps.size() * 1000) / duration;
                }
            } else {
                framesPerSecond = 0;//少于2个时间戳时无法计算帧间间隔
            }
            //fps end


            // Keep track of frames analyzed
            lastAnalyzedTimestamp = currentTime;

            int imageFormat = image.getFormat();//PixelFormat
            int rotationDegrees = image.getImageInfo().getRotationDegrees();
            Log.e(LuminosityAnalyzer.class.getSimpleName(), ""
                    + ",w:" + image.getWidth() + ",h:" + image.getHeight()
                    + "imageFormat: " + imageFormat
                    + ",rotationDegrees:" + rotationDegrees
                    + ",framesPerSecond:" + framesPerSecond
            );

                if (imageFormat == ImageFormat.YUV_420_888) {
                    ImageUtil.yuv_420_888toNv21(image);
                }

            // Do nothing
             image.close();
        }

        /**
         * Packs the three planes into one buffer of width * height * 3 / 2 bytes, Y first,
         * dropping row padding and interleaving gaps.
         */
        private byte[] analyzeYuv420(@NonNull ImageProxy image) {
            ImageProxy.PlaneProxy[] toArray = image.getPlanes();
            Log.i("LuminosityAnalyzer", "pixelYStride: " + toArray[0].getPixelStride() + " pixelStride2: "+ toArray[1].getPixelStride());
            // 创建一个足够大的字节数组来存储 YUV 数据
            int row = image.getWidth() * image.getHeight() * 3/2;
            int row2 = (image.getWidth()/2) * (image.getHeight()/2);
            ByteBuffer outByteBuffer = ByteBuffer.allocate(row);

            // 将 Y 分量复制到数组中
            int pixelYStride = toArray[0].getPixelStride();
            ByteBuffer yBuffer = toArray[0].getBuffer();
            // 每行末尾的填充字节
            int redundancyPerRow = toArray[0].getRowStride() - image.getWidth();//并不是有用的像素
            byte[] rowBuffer = new byte[image.getWidth()];
            byte[] rowBuffer2 = new byte[redundancyPerRow];
            for (int j=0; j< image.getHeight(); j++) {
                yBuffer.get(rowBuffer);
                outByteBuffer.put(rowBuffer);//抽取，紧凑排列
                if ((j+1) != image.getHeight()) {//最后一行没有填充字节
                    yBuffer.get(rowBuffer2);//跳过填充字节
                }
            }

            // u v分量
            for (int i = 1; i < 3; i++) {
                // 将 U/V 分量复制到数组中，多余的数据需要去除
                ImageProxy.PlaneProxy t = toArray[i];
                int pixelUVStride = t.getPixelStride();
                int rowStride = t.getRowStride();
                ByteBuffer uvBuffer = t.getBuffer();
                int wdt = image.getWidth()/2;
                int hgt = image.getHeight()/2;

                // Each chroma row is read across its whole row stride, except the last row, where
                // the buffer stops early: width / 2 bytes when samples are packed (pixel stride
                // 1), width - 1 bytes when interleaved (pixel stride 2). With stride 2, only even
                // offsets below width are kept, so a 1080-wide frame gives 540 samples per row.
                for (int a = 0; a< hgt; a++) {
                    for (int b = 0; b < rowStride; b++) {
                        if (a == hgt - 1) {
                            if (pixelUVStride == 1 ) {
                                if (b >= wdt) {
                                    continue;
                                }
                            } else if (pixelUVStride == 2) {
                                if (b >= image.getWidth() - 1) {
                                    continue;
                                }
                            }
                        }

                        byte nextByte = uvBuffer.get();
                        if (pixelUVStride == 2) {
                            // 如果 UV 分量是交错存储的
                            if (b < image.getWidth() && b % 2 == 0){
                                outByteBuffer.put(nextByte);
                            }
                        } else if (pixelUVStride == 1) {
                            if (b < wdt){
                                outByteBuffer.put(nextByte);
                            }
                        }
                    }
                }
            }

            return null;
        }

        private void analyzeRGBA8888(@NonNull ImageProxy image) {
        }
    }
    //----------------------------------------Camera2 props-------------------------------------->
}
