// Stand-in for the USB camera library's com.jiangdg.ausbc.base.CameraFragment (not served by any
// registry). It builds the subclass's views in the library's order and adds the camera view to its
// container. No USB camera can be opened here, so every open attempt is reported as
// State.ERROR and captures report errors; nothing posts "frame-rate".
package com.jiangdg.ausbc.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jiangdg.ausbc.MultiCameraClient;
import com.jiangdg.ausbc.callback.ICameraStateCallBack;
import com.jiangdg.ausbc.callback.ICaptureCallBack;
import com.jiangdg.ausbc.callback.IPlayCallBack;
import com.jiangdg.ausbc.camera.bean.CameraRequest;
import com.jiangdg.ausbc.render.env.RotateType;
import com.jiangdg.ausbc.widget.IAspectRatio;

public abstract class CameraFragment extends Fragment implements ICameraStateCallBack {
    private static final String NO_CAMERA_MSG = "no USB camera";
    private static final MultiCameraClient.ICamera NO_CAMERA = new MultiCameraClient.ICamera() {
    };

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mOpenFailed = () -> {
        if (getView() != null) {
            onCameraState(NO_CAMERA, State.ERROR, NO_CAMERA_MSG);
        }
    };
    private CameraRequest mCameraRequest;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = getRootView(inflater, container);
        initView();
        initData();
        openCamera();
        return root;
    }

    @Override
    public void onDestroyView() {
        mMainHandler.removeCallbacks(mOpenFailed);
        super.onDestroyView();
    }

    protected abstract View getRootView(LayoutInflater inflater, ViewGroup container);

    protected abstract ViewGroup getCameraViewContainer();

    protected abstract IAspectRatio getCameraView();

    protected abstract int getPreviewWidth();

    protected abstract int getPreviewHeight();

    protected void initView() {
        IAspectRatio cameraView = getCameraView();
        ViewGroup container = getCameraViewContainer();
        if (container != null && cameraView instanceof View) {
            container.removeAllViews();
            container.addView((View) cameraView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected void initData() {
    }

    /**
     * Opening fails (there is no camera), reported once per attempt on the main thread.
     */
    private void openCamera() {
        mMainHandler.removeCallbacks(mOpenFailed);
        mMainHandler.post(mOpenFailed);
    }

    protected boolean isCameraOpened() {
        return false;
    }

    protected CameraRequest getCameraRequest() {
        if (mCameraRequest == null) {
            mCameraRequest = new CameraRequest(getPreviewWidth(), getPreviewHeight());
        }
        return mCameraRequest;
    }

    protected void captureImage(ICaptureCallBack callBack, String savePath) {
        callBack.onError(NO_CAMERA_MSG);
    }

    protected void captureVideoStart(ICaptureCallBack callBack, String path, long durationInSec) {
        callBack.onError(NO_CAMERA_MSG);
    }

    protected void captureVideoStop() {
    }

    protected void startPlayMic(IPlayCallBack callBack) {
        callBack.onError(NO_CAMERA_MSG);
    }

    protected void updateResolution(int width, int height) {
    }

    protected void setRotateType(RotateType type) {
    }

    /**
     * Nothing is open to close; the new request takes the current preview size and the open
     * fails again.
     */
    protected void reopenCamera() {
        mCameraRequest = null;
        openCamera();
    }
}
