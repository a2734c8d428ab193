/*
 * Polls a device's web API for the program scenes' volume in dB, converts it to a 0-100 percent
 * and passes it to registered listeners, or tells them to hide when the API reports itself
 * unsupported. One shared instance runs the loop on a HandlerThread. prepare must run first,
 * startMonitor posts the first poll, and each HTTP callback posts the next one 500 ms later.
 * mPollGeneration ties each poll chain to the start that began it, so stopMonitor or a new
 * startMonitor ends older chains even while a request is in flight.
 */
package com.lanlefen.vidimomobileassistant.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.lanlefen.vidimomobileassistant.utils.AudioUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AudioController {
    private static final String TAG = "AudioController";
    /**
     * The %s is filled with the address passed to startMonitor.
     */
    private static final String VOLUME_DB_REQUEST_URL = "http://%s/mwapi/scene/get-volume-db-of-program_scenes";
    private String mDbRequestUrl;

    /**
     * Passed as the request id to HttpManager; the callbacks never check it.
     */
    private static final int DB_REQUEST_WHAT = 10;

    /**
     * Copy-on-write lets listeners be added or removed while a notification loop iterates over a
     * snapshot.
     */
    private final List<VuMeterChangeListener> mListeners = new CopyOnWriteArrayList<>();

    private Handler mThreadHandler;
    private HandlerThread mGetterMeterThread;
    /**
     * Volatile so that changes made by startMonitor or stopMonitor are seen by the response
     * callbacks, whatever thread they run on.
     */
    private volatile int mPollGeneration;

    private static final AudioController INSTANCE = new AudioController();

    /**
     * JSON status value that makes listeners hide the meter instead of updating it.
     */
    public static final int WEBAPI_STATUS_API_UNSUPPORTED = 10;

    private AudioController() {
    }

    public static AudioController getInstance() {
        return INSTANCE;
    }

    public void addListener(VuMeterChangeListener l) {
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeListener(VuMeterChangeListener l) {
        mListeners.remove(l);
    }

    public void prepare() {
        // Repeat calls keep the existing thread; startMonitor and stopMonitor dereference
        // mThreadHandler, so calling them before prepare throws NullPointerException.
        if (mGetterMeterThread != null) {
            return;
        }

        mGetterMeterThread = new HandlerThread("GFXCanvasDrawThread");
        mGetterMeterThread.start();

        mThreadHandler = new Handler(mGetterMeterThread.getLooper(), new MeterThreadCallback());
    }

    private static int getVolumePercent(ProgramVolumeDbResponse response) {
        // Clamps the meter to the AudioUtils normal range, then maps it linearly with integer
        // division: the minimum gives 0, the maximum 100 and the midpoint 50. The caller must
        // ensure dbOfScenes is not null.
        int db = response.dbOfScenes.getMeter();
        if (db < AudioUtils.AUDIO_NORMAL_MIN_DB) {
            db = AudioUtils.AUDIO_NORMAL_MIN_DB;
        } else if (db > AudioUtils.AUDIO_NORMAL_MAX_DB) {
            db = AudioUtils.AUDIO_NORMAL_MAX_DB;
        }

        return (db - AudioUtils.AUDIO_NORMAL_MIN_DB) * 100 / (AudioUtils.AUDIO_NORMAL_MAX_DB - AudioUtils.AUDIO_NORMAL_MIN_DB);
    }

    /**
     * Gson fills fields by name from matching JSON keys, so renaming a field breaks parsing.
     */
    public static class BaseResponse {
        private int status;
        private String message;

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static class ProgramVolumeDbResponse extends BaseResponse {
        /**
         * Stays null when the JSON lacks dbOfScenes, which the poll callback checks before
         * computing a percent.
         */
        private VolumeDBOfScene dbOfScenes;

        public void setDbOfScenes(VolumeDBOfScene dbOfScenes) {
            this.dbOfScenes = dbOfScenes;
        }
    }

    public static class VolumeDBOfScene {
        private int meter;
        private String sceneId;

        public void setMeter(int meter) {
            this.meter = meter;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public int getMeter() {
            return meter;
        }

        public String getSceneId() {
            return sceneId;
        }

        public VolumeDBOfScene(String sceneId, int meter) {
            this.sceneId = sceneId;
            this.meter = meter;
        }
    }

    public void startMonitor(String ipAddress) {
        mDbRequestUrl = String.format(VOLUME_DB_REQUEST_URL, ipAddress);
        // Dropping pending polls and advancing the generation keeps repeated starts from running
        // two polling loops. What 0 equals is MSG_GET_METERS.
        mPollGeneration++;
        mThreadHandler.removeCallbacksAndMessages(null);
        // arg1 carries the generation so the callbacks can tell whether this chain is still
        // current.
        mThreadHandler.sendMessage(mThreadHandler.obtainMessage(0, mPollGeneration, 0));
    }

    public void stopMonitor() {
        // For example, start makes generation 1 and stop makes it 2, so a late response tagged 1
        // does not reschedule.
        mPollGeneration++;
        mThreadHandler.removeCallbacksAndMessages(null);
    }

    private void notifyListeners(int progress) {
        for (VuMeterChangeListener l : mListeners) {
            l.onVuMeterChanged(progress);
        }
    }

    private void notifyUnSupported() {
        for (VuMeterChangeListener l : mListeners) {
            l.onHide();
        }
    }

    public interface VuMeterChangeListener {

        void onVuMeterChanged(int progress);

        void onHide();
    }

    private class MeterThreadCallback implements Handler.Callback {

        private static final int MSG_GET_METERS = 0;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_GET_METERS) {
                final int generation = msg.arg1;
                // Each poll is a POST with a JSON content type and no body set here.
                Request<String> request = new StringRequest(mDbRequestUrl, RequestMethod.POST);
                request.addHeader("Content-Type","application/json");
                HttpManager.getInstance().request(DB_REQUEST_WHAT, request, new SimpleResponseListener<String>() {

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (response != null) {
                            Logger.d(TAG, "onSucceed response " + response.responseCode() + " response body:" + response.get());
                            // Only an HTTP 200 with a non-empty body is parsed; any other result
                            // still falls through to rescheduling.
                            if (response.responseCode() == 200) {
                                String result = response.get();
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // A missing status, or any status other than 0 or
                                        // WEBAPI_STATUS_API_UNSUPPORTED, is ignored.
                                        if (jsonObject.has("status")) {
                                            int status = jsonObject.optInt("status");
                                            if (status == 0) {
                                                ProgramVolumeDbResponse resp = GsonUtils.fromJson(response.get(), ProgramVolumeDbResponse.class);
                                                if (resp != null && resp.dbOfScenes != null) {
                                                    int percent = getVolumePercent(resp);
                                                    notifyListeners(percent);
                                                }
                                            } else if (status == WEBAPI_STATUS_API_UNSUPPORTED) {
                                                notifyUnSupported();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Parse errors and exceptions thrown by listeners both end
                                        // here and are only logged, so the loop keeps going.
                                        Log.w(TAG, "getVolume db e" + e.getMessage());
                                    }
                                }
                            }
                        } else {
                            Logger.d(TAG, "onSucceed response , response is null.");
                        }

                        // Reschedules whatever the outcome, but only while this chain's generation
                        // is still current.
                        if (generation == mPollGeneration) {
                            mThreadHandler.sendMessageDelayed(mThreadHandler.obtainMessage(MSG_GET_METERS, generation, 0), 500);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                        // Failures reschedule too, so polling continues until stopMonitor advances
                        // the generation.
                        if (generation == mPollGeneration) {
                            mThreadHandler.sendMessageDelayed(mThreadHandler.obtainMessage(MSG_GET_METERS, generation, 0), 500);
                        }
                    }
                });
            }

            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }
    }
}
