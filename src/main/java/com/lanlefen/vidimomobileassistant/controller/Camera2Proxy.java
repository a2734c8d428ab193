/*
 * Queries Android camera2 hardware once, at init, and caches what the front and back cameras
 * support, so callers can check a requested size, frame rate or focus ability without touching the
 * camera again. init marks the singleton ready and gets the CameraManager. queryCameraCapacity
 * then sorts camera ids by lens facing and merges, for each side, the preview sizes, AE frame-rate
 * ranges and autofocus modes of every camera into per-side lists. The isCameraSupport* checks only
 * read those lists, so they report false until init has run. getInstance() returns null unless
 * init succeeded and deInit has not been called since.
 */
package com.lanlefen.vidimomobileassistant.controller;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Camera2Proxy {
    private static final String TAG = Camera2Proxy.class.getSimpleName();

    /**
     * Lifecycle state: 0 never initialized, 1 initialized, 2 deinitialized. Only 1 counts as
     * ready, so init may run again after deInit. It is volatile so a state change made on one
     * thread is seen by getInstance on another.
     */
    private volatile int mInitialized = 0;
    private CameraManager mCameraManager;
    private CameraDevice mCameraDevice;
    private List<String> mCameraIdList;      // 全部摄像头
    private List<String> mCameraLensFacingFrontIdList; // 前置摄像头
    private List<String> mCameraLensFacingBackIdList; // 后置摄像头
    /**
     * The per-side lists are unions over every camera id of that facing. Duplicates are possible,
     * and a value supported by any one camera on that side counts as supported.
     */
    private List<Integer> mCameraLensFacingFrontSupportedFocusModeList;
    private List<Integer> mCameraLensFacingBackSupportedFocusModeList;
    private List<Size> mCameraLensFacingFrontSupportedSizeList;
    private List<Size> mCameraLensFacingBackSupportedSizeList;
    private List<Range<Integer>> mCameraLensFacingFrontSupportedFpsList;
    private List<Range<Integer>> mCameraLensFacingBackSupportedFpsList;

    public static Camera2Proxy getInstance() {
        return getInstance(true);
    }

    /**
     * With checkInitialized false the instance is returned in any state, which is how a caller
     * reaches init in the first place.
     */
    public static Camera2Proxy getInstance(boolean checkInitialized) {
        if (checkInitialized &&
                !Camera2ProxyHolder.INSTANCE.isInitialized()) {
            return null;
        }
        return Camera2ProxyHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created once, when this class is first loaded during the first
     * getInstance call.
     */
    private static class Camera2ProxyHolder {
        private static Camera2Proxy INSTANCE = new Camera2Proxy();
    }

    private Camera2Proxy() {
    }

    public boolean isInitialized() {
        return mInitialized == 1;
    }

    /**
     * Returns 0 on success and -1 if already initialized or if querying fails.
     */
    public int init(Context context) {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        if (isInitialized()) {
            return -1;
        }
        // The state is set before onInit so that, on failure, deInit sees it as initialized and
        // moves it to 2, leaving the object ready for a later retry.
        mInitialized = 1;
        if(!onInit(context)) {
            deInit();
            return -1;
        }
        return 0;
    }

    /**
     * Returns 0 only when the state was 1; onDeInit runs in every case, and the cached capability
     * lists are not cleared.
     */
    public int deInit() {
        Log.d(TAG, "deInit: mInitialized:" + mInitialized + ",this:" + this);
        int ret = -1;
        if(isInitialized()) {
            mInitialized = 2;
            ret = 0;
        }

        onDeInit();
        return ret;
    }

    private boolean onInit(Context context) {
        boolean ret = false;
        // camera2 exists only from API 21, so on older devices onInit returns false and init
        // undoes itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            queryCameraCapacity();
            ret = true;
        }
        return ret;
    }

    private void onDeInit() {

    }

    // 查询相机硬件支持能力
    private void queryCameraCapacity() {

        Log.d(TAG, "queryCameraCapacity enter ");
        // 获取全部摄像头，包含前置摄像头和后置摄像头
        getCameraIdList();

        // 前置摄像头
        mCameraLensFacingFrontSupportedSizeList = new ArrayList<>();
        mCameraLensFacingFrontSupportedFpsList = new ArrayList<>();
        mCameraLensFacingFrontSupportedFocusModeList = new ArrayList<>();
        Log.d(TAG, "queryCameraCapacity lens facing front");
        for (String id : mCameraLensFacingFrontIdList) {
            mCameraLensFacingFrontSupportedSizeList.addAll(getCameraSupportedPreviewStreamSize(id));
            mCameraLensFacingFrontSupportedFpsList.addAll(getCameraSupportedFrameRates(id));
            mCameraLensFacingFrontSupportedFocusModeList.addAll(getCameraFocusModeList(id));
        }

        // 后置摄像头
        mCameraLensFacingBackSupportedSizeList = new ArrayList<>();
        mCameraLensFacingBackSupportedFpsList = new ArrayList<>();
        mCameraLensFacingBackSupportedFocusModeList = new ArrayList<>();
        Log.d(TAG, "queryCameraCapacity lens facing back");
        for (String id : mCameraLensFacingBackIdList) {
            mCameraLensFacingBackSupportedSizeList.addAll(getCameraSupportedPreviewStreamSize(id));
            mCameraLensFacingBackSupportedFpsList.addAll(getCameraSupportedFrameRates(id));
            mCameraLensFacingBackSupportedFocusModeList.addAll(getCameraFocusModeList(id));
        }
        Log.d(TAG, "queryCameraCapacity exit ");
    }

    // 获取全部摄像头，包含前置摄像头和后置摄像头
    public List<String> getCameraIdList() {

        // Ids and the front/back split are computed once and cached. If the camera service threw,
        // the list stays null and the next call tries again.
        if (mCameraIdList == null) {
            String[] cameraIdList = null;
            try {
                cameraIdList = mCameraManager.getCameraIdList();
            } catch (CameraAccessException e) {
                Log.e(TAG, "getCameraIdList CameraAccessException:" + e.getLocalizedMessage());
            }

            if (cameraIdList != null) {
                // mCameraIdList is assigned before the loop because getCameraPosition calls back
                // into this method; with the field already set, that call returns at once instead
                // of recursing.
                mCameraIdList = new ArrayList<>();
                Collections.addAll(mCameraIdList, cameraIdList);
                Log.d(TAG, "getCameraIdList mCameraIdList:" + mCameraIdList);
                mCameraLensFacingFrontIdList = new ArrayList<>();
                mCameraLensFacingBackIdList = new ArrayList<>();
                for (String id : cameraIdList) {
                    int position = getCameraPosition(id);
                    // Front is matched against the platform constant (0) and back against
                    // FACING_BACK (1); ids with any other facing go into neither list.
                    if (position == CameraCharacteristics.LENS_FACING_FRONT) {
                        mCameraLensFacingFrontIdList.add(id);
                    } else if (position == CameraInfoConstants.FACING_BACK) {
                        mCameraLensFacingBackIdList.add(id);
                    }
                }
            }
        }
        return mCameraIdList;
    }

    // 获取camera特性
    public CameraCharacteristics getCameraCharacteristics(String cameraId) {

        CameraCharacteristics characteristics = null;
        try {
            characteristics = mCameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            Log.e(TAG, "getCameraCharacteristics: Camera access error");
        }
        return characteristics;
    }

    /**
     * 获取摄像头位置
     *
     * @param cameraId 摄像头id
     * @return 0：前置摄像头，1：后置摄像头
     */
    public int getCameraPosition(String cameraId) {
        // The result is the raw LENS_FACING value, so a back camera id yields 1. Otherwise it is a
        // negative error: -3 when the id list could not be read, -2 for an id not in that list,
        // and -1 when the characteristics or the facing entry are missing.
        int ret = -1;

        List<String> cameraIdList = getCameraIdList();
        if (cameraIdList == null) {
            Log.e(TAG, "getCameraPosition 111: Camera access error");
            ret = -3;
        } else if (!cameraIdList.contains(cameraId)) {
            Log.e(TAG, "getCameraPosition: Unknown CameraID");
            ret = -2;
        } else {
            CameraCharacteristics characteristics = getCameraCharacteristics(cameraId);
            if (characteristics != null) {
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing == null) {
                    Log.e("position：", "getCameraPosition 没有位置信息");
                    ret = -1;
                } else {
                    ret = facing;
                }
            }
        }

        return ret;
    }

    /**
     * 获取摄像头支持的画质;
     *
     * @param cameraId id
     * @return 支持配置列表
     */
    public List<Size> getCameraSupportedPictureSize(String cameraId) {
        List<Size> res = new ArrayList<>();
        CameraCharacteristics characteristics = getCameraCharacteristics(cameraId);
        if (characteristics != null) {
            // Sizes offered for JPEG output, that is, still-capture resolutions.
            Size[] choices = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.JPEG);
            for (Size choice : choices) {
                res.add(choice);
            }
        }
        Log.d(TAG, ",cameraId:" + cameraId + ",supportedPictureSizeList" + res);
        return res;
    }

    /**
     * 获取摄像头支持的分辨率;
     *
     * @param cameraId id
     * @return 支持配置列表
     */
    public List<Size> getCameraSupportedPreviewStreamSize(String cameraId) {
        List<Size> res = new ArrayList<>();
        CameraCharacteristics characteristics = getCameraCharacteristics(cameraId);
        if (characteristics != null) {
            // Sizes a SurfaceTexture (preview) output can use. The list is empty when the
            // characteristics are unavailable or no sizes are listed.
            Size[] choices = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class);
            if (choices != null) {
                for (Size choice : choices) {
                    res.add(choice);
                }
            }
        }
        Log.d(TAG, ",cameraId:" + cameraId + ",supportedPreviewStreamSizeList" + res);
        return res;
    }

    /**
     * 获取摄像头支持的帧率范围;
     *
     * @param cameraId id
     * @return 支持配置列表
     */
    public List<Range<Integer>> getCameraSupportedFrameRates(String cameraId) {
        List<Range<Integer>> res = new ArrayList<>();
        CameraCharacteristics characteristics = getCameraCharacteristics(cameraId);
        if (characteristics != null) {
            // Auto-exposure target FPS ranges, such as [15,30] and [30,30]; isCameraSupportFps
            // tests membership against these.
            Range<Integer>[] choices = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            if (choices != null) {
                for (Range<Integer> choice : choices) {
                    res.add(choice);
                }
            }
        }
        Log.d(TAG, ",cameraId:" + cameraId + ",supportedFrameRates" + res);
        return res;
    }

    /**
     * 获取对焦模式
     *
     * @param cameraId id
     * @return 支持配置列表
     */
    public List<Integer> getCameraFocusModeList(String cameraId) {
        List<Integer> ret = new ArrayList<>();

        CameraCharacteristics characteristics = getCameraCharacteristics(cameraId);
        if (characteristics != null) {
            // AF mode constants from CameraMetadata; a camera listing only CONTROL_AF_MODE_OFF is
            // later reported as not focusable.
            int[] choices = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            if (choices != null && choices.length > 0) {
                for (int focusMode : choices) {
                    ret.add(focusMode);
                }
            }
        }

        Log.d(TAG, ",cameraId:" + cameraId + ",focusModeList" + ret);
        return ret;
    }

    /**
     * 判断摄像头是否支持对焦
     *
     * @param cameraPosition 摄像头位置
     * @return 是否支持
     */
    public boolean isCameraSupportFocus(int cameraPosition) {
        boolean ret = false;
        // Any position other than FACING_BACK, including error values such as -1, reads the front
        // lists; the size and fps checks select their list the same way.
        List<Integer> focusModeList = mCameraLensFacingFrontSupportedFocusModeList;
        if (cameraPosition == CameraInfoConstants.FACING_BACK) {
            focusModeList = mCameraLensFacingBackSupportedFocusModeList;
        }
        if(focusModeList != null) {
            for (int mode : focusModeList) {
                // Any AF mode other than off means focus control exists; an empty list, or one
                // holding only OFF, gives false.
                if (mode != CameraMetadata.CONTROL_AF_MODE_OFF) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 判断摄像头是否支持分辨率
     *
     * @param cameraPosition 摄像头位置
     * @param size           分辨率
     * @return 是否支持
     */
    public boolean isCameraSupportSize(int cameraPosition, Size size) {
        boolean ret = false;

        List<Size> supportedList = mCameraLensFacingFrontSupportedSizeList;
        if (cameraPosition == CameraInfoConstants.FACING_BACK) {
            supportedList = mCameraLensFacingBackSupportedSizeList;
        }
        // The lists are null until init has queried capabilities, and the answer is then false.
        if (supportedList != null) {
            for (Size supportedSize : supportedList) {
                // Orientation-insensitive match: a portrait request of 1080x1920 matches a
                // supported 1920x1080.
                if ((supportedSize.getWidth() == size.getWidth() && supportedSize.getHeight() == size.getHeight()) ||
                        (supportedSize.getWidth() == size.getHeight() && supportedSize.getHeight() == size.getWidth())) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 判断摄像头是否支持帧率
     *
     * @param cameraPosition 摄像头位置
     * @param fps            帧率
     * @return 是否支持
     */
    public boolean isCameraSupportFps(int cameraPosition, int fps) {
        boolean ret = false;

        List<Range<Integer>> supportedList = mCameraLensFacingFrontSupportedFpsList;
        if (cameraPosition == CameraInfoConstants.FACING_BACK) {
            supportedList = mCameraLensFacingBackSupportedFpsList;
        }
        if (supportedList != null) {
            for (Range<Integer> supportedFps : supportedList) {
                // Range.contains is inclusive, so fps 30 matches [15,30] while fps 60 does not.
                if (supportedFps.contains(fps)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
}
