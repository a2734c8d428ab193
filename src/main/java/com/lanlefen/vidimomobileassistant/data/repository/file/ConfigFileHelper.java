/*
 * Keeps the app's JSON configuration files, currently the camera configuration, in the
 * app-specific external files directory, or in internal storage when that is unavailable. It is a
 * lazily built singleton: init must run with a Context before getInstance() returns it, and init
 * picks the directory that the read and write helpers join with a file name. Reads parse with Gson
 * and return null on any problem. The camera configuration is cached after its first load and
 * written back only when a change alters it.
 */
package com.lanlefen.vidimomobileassistant.data.repository.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lanlefen.vidimomobileassistant.data.model.camera.CameraConfig;
import com.lanlefen.vidimomobileassistant.utils.FileIOUtils;
import com.lanlefen.vidimomobileassistant.utils.FileUtils;
import com.lanlefen.vidimomobileassistant.utils.GsonUtils;

import java.io.ByteArrayInputStream;
import java.io.File;

public class ConfigFileHelper {
    public static final String TAG = ConfigFileHelper.class.getSimpleName();
    public static final String CAMERA_CONFIG_FILE_NAME = "cameraConfig.json";

    /**
     * Lifecycle state: 0 before init, 1 while initialized, 2 after deInit; only 1 counts as
     * initialized, so init can run again after deInit.
     */
    private volatile int mInitialized = 0;
    private String mConfigFileDir;

    private CameraConfig mCameraConfig;

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to this nested class, giving one
     * lazily built instance without explicit locking.
     */
    private static class ConfigFileHelperHolder {
        private static ConfigFileHelper INSTANCE = new ConfigFileHelper();
    }

    private ConfigFileHelper() {
    }

    public static ConfigFileHelper getInstance() {
        return getInstance(true);
    }

    /**
     * With check true this returns null until init has succeeded, and again after deInit; pass
     * false to reach the instance so init can be called on it.
     */
    public static ConfigFileHelper getInstance(boolean check) {
        ConfigFileHelper instance = null;
        if (!check || ConfigFileHelperHolder.INSTANCE.isInitialized()) {
            instance = ConfigFileHelperHolder.INSTANCE;
        }

        return instance;
    }

    public int init(Context context) {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        int ret = -1;
        if (this.isInitialized()) {
            return ret;
        }

        mInitialized = 1;

        // getExternalFilesDir returns null when shared storage is unavailable, which is why
        // internal storage is the fallback.
        File configFileDir = context.getExternalFilesDir(null);
        mConfigFileDir = (configFileDir != null ? configFileDir : context.getFilesDir()).getAbsolutePath();

        ret = 0;

        return ret;
    }

    public int deInit() {
        Log.d(TAG, "init: mInitialized:" + mInitialized + ",this:" + this);
        int ret = -1;
        if (this.isInitialized()) {
            ret = 0;

            mInitialized = 2;

        }

        return ret;
    }

    public boolean isInitialized() {
        return mInitialized == 1;
    }

    /**
     * Loads once; a missing, empty or unparseable file yields a default CameraConfig that is
     * cached but not written to disk.
     */
    public CameraConfig getCameraConfig() {
        if (mCameraConfig == null) {
            mCameraConfig = readJsonConfig(CAMERA_CONFIG_FILE_NAME, CameraConfig.class);
        }
        if (mCameraConfig == null) {
            mCameraConfig = new CameraConfig();
        }
        return mCameraConfig;
    }

    public void modifyCameraConfig(CameraConfig cameraConfig) {
        // copy reports whether any field differed, so passing an unchanged config causes no file
        // write.
        boolean isChanged = getCameraConfig().copy(cameraConfig);
        if (isChanged) {
            writeJsonConfig(cameraConfig, CAMERA_CONFIG_FILE_NAME);
        }
    }

    public <T> T readJsonConfig(String fileName, Class<T> tClass) {
        return readJsonConfig(mConfigFileDir, fileName, tClass);
    }

    /**
     * Returns null when the file is missing, empty or cannot be parsed as tClass, since the Gson
     * exception is caught and logged.
     */
    public <T> T readJsonConfig(String dir, String fileName, Class<T> tClass) {
        T config = null;
        String filePath = dir + File.separator + fileName;
        boolean isExist = FileUtils.isFileExists(filePath);
        if (isExist) {
            String jsonString = FileIOUtils.readFile2String(filePath);
            Log.e(TAG, "readJsonConfig jsonString:" + jsonString);
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    config = new Gson().fromJson(jsonString, tClass);
                } catch (Exception e) {
                    Log.e(TAG, "readJsonConfig showConfig Exception:" + e);
                }
            }
        } else {
            Log.e(TAG, "readJsonConfig filePath:" + filePath + ",not exist");
        }
        return config;
    }

    /**
     * Needs init to have run so mConfigFileDir is set; the JSON text is encoded with the platform
     * default charset before writing.
     */
    public <M> boolean writeJsonConfig(M m, String fileName) {
        String filePath = mConfigFileDir + File.separator + fileName;
        String jsonString = GsonUtils.getGson().toJson(m);
        byte[] bytes = jsonString.getBytes();
        boolean isSuccess = FileIOUtils.writeFileFromIS(filePath, new ByteArrayInputStream(bytes));
        Log.d(TAG, "writeJsonConfig length:" + bytes.length + ",path:" + filePath + ",write file result:" + isSuccess);
        return isSuccess;
    }

    public <M> boolean writeJsonConfig(String dir, String fileName, M m) {
        String filePath = dir + File.separator + fileName;
        String jsonString = GsonUtils.getGson().toJson(m);
        byte[] bytes = jsonString.getBytes();
        boolean isSuccess = FileIOUtils.writeFileFromIS(filePath, new ByteArrayInputStream(bytes));
        Log.d(TAG, "writeJsonConfig length:" + bytes.length + ",path:" + filePath + ",write file result:" + isSuccess);
        return isSuccess;
    }
}
