/*
 * Shows a popup of seven switches that turn overlay items on the camera preview on or off. The
 * popup keeps no settings of its own: every value is read from and written to LiveData exposed by
 * the shared CameraPreviewViewModel. When the popup is built, each switch is first set from the
 * current LiveData value, with false used when nothing is set, and only then gets a listener that
 * posts later toggles back. Other observers of the same LiveData pick up the changes, which keeps
 * the preview in step with the popup.
 */
package com.lanlefen.vidimomobileassistant.ui.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.ui.camera.page.CameraPreviewViewModel;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;

//屏幕信息显示设置弹窗
public class ScreenInfoSettingPopup extends PopupWindow {
    private Switch mSwitchCameraName;
    private Switch mSwitchResolution;
    private Switch mSwitchPerformance;
    private Switch mSwitchAudio;
    private Switch mSwitchPtz;
    private Switch mSwitchTally;
    private Switch mSwitchCameraInfo;
    /**
     * Shared with the preview screen; every switch value lives in its LiveData, not in this popup.
     */
    private final CameraPreviewViewModel mState;

    public ScreenInfoSettingPopup(AppCompatActivity activity, CameraPreviewViewModel state) {
        super(activity);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        mState = state;
        onBindView(activity);
    }

    private void onBindView(AppCompatActivity activity) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.popup_window_screen_info_setting, null);
        setContentView(inflate);
        mSwitchCameraName = inflate.findViewById(R.id.switch_camera_name);
        mSwitchResolution = inflate.findViewById(R.id.switch_resolution);
        mSwitchPerformance = inflate.findViewById(R.id.switch_performance);
        mSwitchAudio = inflate.findViewById(R.id.switch_audio);
        mSwitchPtz = inflate.findViewById(R.id.switch_ptz);
        mSwitchTally = inflate.findViewById(R.id.switch_tally);
        mSwitchCameraInfo = inflate.findViewById(R.id.switch_camera_info);
        // Switch states are set before any listener is attached, so these setChecked calls do not
        // post the initial values back as changes.
        refreshSwitchState();
        // postValue delivers on the main thread later, so a getValue read right after a toggle can
        // still return the previous value.
        mSwitchCameraName.setOnCheckedChangeListener((buttonView, isChecked) ->
                mState.getShowCameraNameLiveData().postValue(isChecked));
        mSwitchResolution.setOnCheckedChangeListener((buttonView, isChecked) ->
                mState.getShowResolutionLiveData().postValue(isChecked));
        mSwitchPerformance.setOnCheckedChangeListener((buttonView, isChecked) ->
                mState.getShowPerformanceLiveData().postValue(isChecked));
        mSwitchAudio.setOnCheckedChangeListener((buttonView, isChecked) ->
                mState.getShowAudioLiveData().postValue(isChecked));
        mSwitchPtz.setOnCheckedChangeListener((buttonView, isChecked) ->
                mState.getShowPtzLiveData().postValue(isChecked));
        mSwitchTally.setOnCheckedChangeListener((buttonView, isChecked) ->
                mState.getShowTallyLiveData().postValue(isChecked));
        mSwitchCameraInfo.setOnCheckedChangeListener((buttonView, isChecked) ->
                mState.getShowCameraInfoLiveData().postValue(isChecked));
    }

    /**
     * Called once while binding, so values changed in the view model while the popup is open are
     * not shown until a new popup is built. A LiveData that was never set returns null from
     * getValue, and false is passed to SafeCastUtils.unbox as the fallback.
     */
    private void refreshSwitchState() {
        mSwitchCameraName.setChecked(SafeCastUtils.unbox(mState.getShowCameraNameLiveData().getValue(), false));
        mSwitchResolution.setChecked(SafeCastUtils.unbox(mState.getShowResolutionLiveData().getValue(), false));
        mSwitchPerformance.setChecked(SafeCastUtils.unbox(mState.getShowPerformanceLiveData().getValue(), false));
        mSwitchAudio.setChecked(SafeCastUtils.unbox(mState.getShowAudioLiveData().getValue(), false));
        mSwitchPtz.setChecked(SafeCastUtils.unbox(mState.getShowPtzLiveData().getValue(), false));
        mSwitchTally.setChecked(SafeCastUtils.unbox(mState.getShowTallyLiveData().getValue(), false));
        mSwitchCameraInfo.setChecked(SafeCastUtils.unbox(mState.getShowCameraInfoLiveData().getValue(), false));
    }
}
