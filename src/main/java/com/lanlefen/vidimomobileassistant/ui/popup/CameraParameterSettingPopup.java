/*
 * Shows a popup panel of manual camera controls (white balance, ISO, focus, exposure compensation)
 * with one tab visible at a time, plus an electronic stabilization toggle. The constructor
 * inflates the layout and binds each section. The bottom bar is bound first and refreshes the
 * labels once. User input goes to the CameraXManager singleton, and the toast text and shown flag
 * are posted to the shared CameraPreviewViewModel. Camera state comes back through the notify
 * methods: notifyCurrentCameraParameterChanged re-reads the view model and the cached capability
 * flags, updates labels and enabled states, and moves a seekbar only if it is not being dragged
 * and was last released more than 1500 ms ago. transform records the chosen tab and shows its
 * content.
 */
package com.lanlefen.vidimomobileassistant.ui.popup;

import static android.hardware.camera2.CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_OFF;
import static android.hardware.camera2.CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.controller.CameraXManager;
import com.lanlefen.vidimomobileassistant.ui.camera.page.CameraPreviewViewModel;
import com.lanlefen.vidimomobileassistant.ui.view.ScaleSeekBar;
import com.lanlefen.vidimomobileassistant.ui.view.ScrollScaleSeekBar;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;
import com.lanlefen.vidimomobileassistant.utils.ViewUtils;

import java.util.List;

/**
 * Keeps no camera values of its own, only the chosen tab and the last-release times; current
 * values are read from mState and capability flags from CameraXManager on each refresh.
 */
public class CameraParameterSettingPopup extends PopupWindow {
    private static final String TAG = "CameraParameterSettingPopup";

    //ISO
    private ScrollScaleSeekBar mISOSeekbar;
    private View mAutoISO;
    private View mSettingWbBtn;
    private View mSettingIsoBtn;
    private View mSettingFocusBtn;
    private View mSettingExposureBtn;
    private View mSettingStabilizationBtn;
    private ImageView mSettingIvWb;
    private ImageView mSettingIvIso;
    private ImageView mSettingIvFocus;
    private ImageView mSettingIvExposure;
    private ImageView mSettingIvStabilization;
    private TextView mTvCurrentWb;
    private ImageView mIvCurrentWb;
    private TextView mTvCurrentISO;
    private TextView mTvCurrentFocus;
    private TextView mTvCurrentExposure;
    private TextView mTvCurrentStabilization;
    private ImageView mIvCurrentStabilization;
    //Focus
    private ScaleSeekBar mFocusSeekbar;
    private View mFocusAuto;
    //Wb
    private View mWbProgressContainer, mWbModeContainer;
    private ScrollScaleSeekBar mWbSeekbar;
    private View mWbCustom, mWbBack;
    private View mWbAuto, mWbIncandescent, mWbdaylight, mWbFluorescent, mWbcloudyDaylight;

    //Exposure
    private ScrollScaleSeekBar mExposureSeekbar;

    /**
     * Shared view model: it supplies current WB, ISO, focus, exposure and stabilization values,
     * and it receives the toast text and show/hide flags posted by the seekbar listeners.
     */
    private final CameraPreviewViewModel mState;
    /**
     * Holds one of the CameraParameter constants and is written only by transform; its initial 0
     * equals SET_WB.
     */
    public int mCurrentCameraParameter;
    private View mSettingWbContent;
    private View mSettingIsoContent;
    private View mSettingFocusContent;
    private View mSettingExposureContent;
    // seekbars are not refreshed from camera state within this time after the user last moved them
    private static final int DISABLE_REFRESH_INTERVAL = 1500;
    /**
     * Times in SystemClock.elapsedRealtime milliseconds, set when the user releases the matching
     * control. They start at zero, so refreshes are not held back before the first touch.
     */
    private long mUserLastControlWBTime;
    private long mUserLastControlISOTime;
    private long mUserLastControlFocusTime;
    private long mUserLastControlExposureTime;

    public CameraParameterSettingPopup(AppCompatActivity context, CameraPreviewViewModel state) {
        super(context);
        // The transparent background, outside touches and focus together let the popup be
        // dismissed by tapping outside it or pressing back, which is standard PopupWindow
        // behaviour.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        mState = state;
        // Binding reads mState, so the state must be assigned before this call.
        onBindView(context);
    }

    /**
     * For the six modes compared here, exactly one mode view is selected; any other mode value
     * leaves all six unselected.
     */
    public void notifyWhiteBalanceModeChanged(int awbMode) {
        mWbAuto.setSelected(awbMode == CaptureRequest.CONTROL_AWB_MODE_AUTO);
        mWbFluorescent.setSelected(awbMode == CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT);
        mWbcloudyDaylight.setSelected(awbMode == CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT);
        mWbCustom.setSelected(awbMode == CaptureRequest.CONTROL_AWB_MODE_OFF);
        mWbIncandescent.setSelected(awbMode == CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT);
        mWbdaylight.setSelected(awbMode == CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT);
    }

    /**
     * Has the same effect as notifyAutoFocusChanged: it only marks the auto-focus button, and the
     * flag it takes is an auto-focus flag.
     */
    public void notifyFocusDistanceChanged(boolean autoFocus) {
        mFocusAuto.setSelected(autoFocus);
    }

    public void notifyAutoFocusChanged(boolean autoFocus) {
        mFocusAuto.setSelected(autoFocus);
    }

    public void notifyAutoISOChanged(boolean autoISO) {
        mAutoISO.setSelected(autoISO);
    }

    public void notifyISOProgressChanged(int index) {

    }

    /**
     * Refreshes every section of the panel from the view model and the cached support flags. It is
     * called once during binding, before any seekbar is bound, so each seekbar is null-checked. If
     * a section becomes unsupported while its tab is showing, the panel falls back to the WB tab.
     */
    public void notifyCurrentCameraParameterChanged() {
        // One timestamp is shared by all four drag guards in this pass.
        final long curTime = SystemClock.elapsedRealtime();
        boolean suppWb = CameraXManager.getInstance().isSuppWbFromCache();
        ViewUtils.setEnable(mSettingWbBtn, suppWb);
        ViewUtils.setEnable(mSettingIvWb, suppWb);
        ViewUtils.setEnable(mTvCurrentWb, suppWb);
        if (suppWb) {
            // Without a stored mode, the panel treats white balance as auto and shows text instead
            // of an icon.
            int curAWMode = SafeCastUtils.unbox(mState.getWbModeLiveData().getValue(), CaptureRequest.CONTROL_AWB_MODE_AUTO);
            if (curAWMode == CaptureRequest.CONTROL_AWB_MODE_AUTO) {
                mTvCurrentWb.setText(R.string.title_auto);
                mTvCurrentWb.setVisibility(View.VISIBLE);
                mTvCurrentWb.setSelected(mCurrentCameraParameter == CameraParameter.SET_WB);
                mIvCurrentWb.setVisibility(View.GONE);
            } else {
                mTvCurrentWb.setVisibility(View.GONE);
                mIvCurrentWb.setVisibility(View.VISIBLE);
                // Non-auto modes show the mode icon; the custom icon covers OFF and any unlisted
                // mode.
                mIvCurrentWb.setImageResource(getWbResId(curAWMode));
                mIvCurrentWb.setSelected(mCurrentCameraParameter == CameraParameter.SET_WB);

                // Null during the initial call from bindBottomView, which runs before bindWbView.
                if (mWbSeekbar != null) {
                    final int lines = mWbSeekbar.getLines();
                    // Falls back to 4000 K when no temperature is stored, the same default the
                    // custom-WB click uses.
                    int currentProgress = SafeCastUtils.unbox(mState.getWbValueLiveData().getValue(), 4000);
                    int currentIndex = (int) (((currentProgress - mWbSeekbar.getMinValue()) / 1) /
                            (mWbSeekbar.getMaxValue() - mWbSeekbar.getMinValue()) * lines);
                    // Skips the move while the user drags, or within 1500 ms of the last release,
                    // so a late camera value does not snap the control back under the user's
                    // finger.
                    if (!mWbSeekbar.isDragging() && curTime - mUserLastControlWBTime > DISABLE_REFRESH_INTERVAL) {
                        mWbSeekbar.setCurrentLineIndex(currentIndex);
                    }
                }
            }
        } else {
            mTvCurrentWb.setVisibility(View.VISIBLE);
            mTvCurrentWb.setText(R.string.na_string);
            mIvCurrentWb.setVisibility(View.GONE);
        }

        boolean suppISO = CameraXManager.getInstance().isSuppIsoFromCache();
        // Switches tabs before the ISO button is disabled, so the hidden content never belongs to
        // an unusable section.
        if (!suppISO && mCurrentCameraParameter == CameraParameter.SET_ISO) {
            transform(CameraParameter.SET_WB);
        }
        ViewUtils.setEnable(mSettingIsoBtn, suppISO);
        ViewUtils.setEnable(mSettingIvIso, suppISO);
        ViewUtils.setEnable(mTvCurrentISO, suppISO);
        if (suppISO) {
            boolean autoISO = SafeCastUtils.unbox(mState.getAutoIsoLiveData().getValue(), false);
            // A missing ISO becomes 0. With a non-empty ascending scale this maps to index 0
            // through getCurrentIsoIndex.
            int iso = SafeCastUtils.unbox(mState.getIsoValueLiveData().getValue(), 0);
            if (autoISO)
                mTvCurrentISO.setText(R.string.title_auto);
            else {
                mTvCurrentISO.setText(String.valueOf(iso));
            }
            Range<Integer> iISORange = CameraXManager.getInstance().getExposeISORange();
            final int min = iISORange.getLower();
            final int max = iISORange.getUpper();
            final List<Integer> list = CameraXManager.getInstance().getISOScaleList(min, max);

            // An empty ISO scale shows N/A and leaves the ISO seekbar untouched, while focus,
            // exposure and stabilization are still refreshed in this call.
            if (MwArrayUtils.isEmpty(list)) {
                mTvCurrentISO.setText(R.string.na_string);
            } else if (mISOSeekbar != null) {
                // An exact match on the scale is used first. Otherwise the highest entry not above
                // the ISO is used, for example 300 on [100, 200, 400] gives index 1.
                int index = list.indexOf(iso);
                if (index < 0)
                    index = getCurrentIsoIndex(iso, list);
                if (!mISOSeekbar.isDragging() && curTime - mUserLastControlISOTime > DISABLE_REFRESH_INTERVAL) {
                    mISOSeekbar.setCurrentLineIndex(index);
                }
            }
            mTvCurrentISO.setSelected(mCurrentCameraParameter == CameraParameter.SET_ISO);
        } else {
            mTvCurrentISO.setText(R.string.na_string);
        }

        boolean suppFocus = CameraXManager.getInstance().isSuppFocusFromCache();
        if (!suppFocus && mCurrentCameraParameter == CameraParameter.SET_FOCUS) {
            transform(CameraParameter.SET_WB);
        }
        ViewUtils.setEnable(mSettingFocusBtn, suppFocus);
        ViewUtils.setEnable(mSettingIvFocus, suppFocus);
        ViewUtils.setEnable(mTvCurrentFocus, suppFocus);
        if (suppFocus) {
            boolean autoFocus = SafeCastUtils.unbox(mState.getAutoFocusLiveData().getValue(), false);
            if (autoFocus)
                mTvCurrentFocus.setText(R.string.title_auto);
            else {
                mTvCurrentFocus.setText(R.string.title_manual);
            }
            mTvCurrentFocus.setSelected(mCurrentCameraParameter == CameraParameter.SET_FOCUS);
            if (mFocusSeekbar != null) {
                // The display path negates the stored focus value, clamps it into the lens range
                // and scales it to 0..100.
                Range<Float> focusRange = CameraXManager.getInstance().getFocusLengthRange();
                // the stored focus value is negated, clamped to the range and mapped onto 0..100
                float focus = 0 - SafeCastUtils.unbox(mState.getFocusValueLiveData().getValue(), 0f);
                final float lengthDefault = focusRange.getLower();
                final float lengthMin = focusRange.getUpper();
                // Clamping keeps the progress between 0 and 100. For example, a stored -15 with a
                // range of 0..10 gives 15, which is clamped to 10.
                if (focus > lengthMin) {
                    focus = lengthMin;
                } else if (focus < lengthDefault) {
                    focus = lengthDefault;
                }
                // With a range of 0..10 and a stored value of -4, focus is 4 and progress is 4 /
                // 10 * 100 = 40.
                float mProgress = (focus - lengthDefault) / (lengthMin - lengthDefault) * 100;
                if (!mFocusSeekbar.isDragging() && curTime - mUserLastControlFocusTime > DISABLE_REFRESH_INTERVAL) {
                    mFocusSeekbar.setProgress(mProgress);
                }
            }
        } else {
            mTvCurrentFocus.setText(R.string.na_string);
        }
        boolean suppExposure = CameraXManager.getInstance().isSuppExposureFromCache();
        if (!suppExposure && mCurrentCameraParameter == CameraParameter.SET_EXPOSURE) {
            transform(CameraParameter.SET_WB);
        }
        ViewUtils.setEnable(mSettingExposureBtn, suppExposure);
        ViewUtils.setEnable(mSettingIvExposure, suppExposure);
        ViewUtils.setEnable(mTvCurrentExposure, suppExposure);
        if (suppExposure) {
            double currentExposeValue = SafeCastUtils.unbox(mState.getExposureValueLiveData().getValue(), 0.0);
            // Rounds to one decimal for display, for example 0.6667 becomes Math.round(6.667) = 7,
            // and 7 / 10 = 0.7.
            mTvCurrentExposure.setText(String.valueOf(Math.round(currentExposeValue * 10) / 10f));
            mTvCurrentExposure.setSelected(mCurrentCameraParameter == CameraParameter.SET_EXPOSURE);
            if (mExposureSeekbar != null) {
                Range<Float> floatRange = CameraXManager.getInstance().getExposeCompensationRange();
                // Maps the compensation linearly onto the scale lines. With a range of -2..2, a
                // value of 0 and 12 lines, (0 + 2) / 4 * 12 = 6.
                final int currentIndex = (int) Math.round((currentExposeValue - floatRange.getLower()) / (floatRange.getUpper() - floatRange.getLower()) * mExposureSeekbar.getLines());
                if (!mExposureSeekbar.isDragging() && curTime - mUserLastControlExposureTime > DISABLE_REFRESH_INTERVAL) {
                    mExposureSeekbar.setCurrentLineIndex(currentIndex);
                }
            }
        } else {
            mTvCurrentExposure.setText(R.string.na_string);
        }
        boolean suppStabilization = CameraXManager.getInstance().isSuppStabilizationFromCache();
        ViewUtils.setEnable(mSettingStabilizationBtn, suppStabilization);
        ViewUtils.setEnable(mSettingIvStabilization, suppStabilization);
        ViewUtils.setEnable(mIvCurrentStabilization, suppStabilization);
        if (suppStabilization) {
            // A missing stabilization value counts as off.
            int curStabilization = SafeCastUtils.unbox(mState.getStabilizationLiveData().getValue(), CONTROL_VIDEO_STABILIZATION_MODE_OFF);
            final boolean isOn = curStabilization == CONTROL_VIDEO_STABILIZATION_MODE_ON;
            // This is the only place, after binding, where the stabilization button's selected
            // state changes; the click handler reads it but does not flip it.
            mSettingStabilizationBtn.setSelected(isOn);
            mIvCurrentStabilization.setSelected(isOn);
            mTvCurrentStabilization.setText(isOn ? R.string.title_on : R.string.title_off);
        } else {
            mTvCurrentStabilization.setText(R.string.na_string);
        }
    }

    /**
     * Order matters: bindBottomView triggers the first refresh while the WB, ISO, focus and
     * exposure seekbars are still unbound.
     */
    private void onBindView(AppCompatActivity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_camera_parameter_setting, null);
        setContentView(view);
        bindBottomView(view);
        bindWbView(view);
        bindISOView(view);
        bindFocusView(view);
        bindExposureView(view);
    }

    private void bindBottomView(View view) {
        mSettingWbBtn = view.findViewById(R.id.wb_setting);
        mSettingIvWb = (ImageView) view.findViewById(R.id.setting_wb_btn);
        mSettingWbContent = view.findViewById(R.id.setting_wb_content);
        mSettingIsoBtn = view.findViewById(R.id.iso_setting);
        mSettingIvIso = (ImageView) view.findViewById(R.id.setting_iso_btn);
        mSettingIsoContent = view.findViewById(R.id.setting_iso_content);
        mSettingFocusBtn = view.findViewById(R.id.focus_setting);
        mSettingIvFocus = (ImageView) view.findViewById(R.id.setting_focus_btn);
        mSettingFocusContent = view.findViewById(R.id.setting_focus_content);
        mSettingExposureBtn = view.findViewById(R.id.exposure_setting);
        mSettingIvExposure = (ImageView) view.findViewById(R.id.setting_exposure_btn);
        mSettingExposureContent = view.findViewById(R.id.setting_exposure_content);
        mSettingStabilizationBtn = view.findViewById(R.id.stabilization_setting);
        mSettingIvStabilization = (ImageView) view.findViewById(R.id.setting_stabilization_btn);
        mSettingWbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transform(CameraParameter.SET_WB);
            }
        });
        mSettingIsoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transform(CameraParameter.SET_ISO);
            }
        });
        mSettingFocusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transform(CameraParameter.SET_FOCUS);
            }
        });
        mSettingExposureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transform(CameraParameter.SET_EXPOSURE);
            }
        });
        // Sets the initial toggle state from the view model before the first refresh runs.
        int stabilization = SafeCastUtils.unbox(mState.getStabilizationLiveData().getValue(), CONTROL_VIDEO_STABILIZATION_MODE_OFF);
        boolean isOn = stabilization == CONTROL_VIDEO_STABILIZATION_MODE_ON;
        mSettingStabilizationBtn.setSelected(isOn);
        mSettingStabilizationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selected state decides the direction: unselected enables EIS,
                // selected disables it. The new state appears only when a later refresh reads the
                // stabilization value back.
                boolean selected = v.isSelected();
                if (!selected) {
                    CameraXManager.getInstance().enableEis();
                } else {
                    CameraXManager.getInstance().disableEis();
                }
            }
        });
        // Safe to call before the state labels below are assigned, because transform only touches
        // the tab buttons and content views.
        transform(CameraParameter.SET_WB);

        // The refresh at the end of this method sets the enabled state of these same buttons again
        // from the cached support flags, so the cached flags are what finally stick.
        boolean supportManualISO = CameraXManager.getInstance().isSupportManualExpose();
        Logger.d(TAG, "bindWbView isSupportManualExpose " + supportManualISO);
        mSettingIsoBtn.setEnabled(supportManualISO);
        ViewUtils.setEnable(view.findViewById(R.id.setting_iso_btn),supportManualISO);
        boolean supportFocus = CameraXManager.getInstance().isSupportManualFocus();
        mSettingFocusBtn.setEnabled(supportFocus);
        Logger.d(TAG, "bindWbView isSupportManualFocus " + supportFocus);
        ViewUtils.setEnable(view.findViewById(R.id.setting_focus_btn),supportFocus);
        boolean supportExpose = CameraXManager.getInstance().isSupportExposeCompensation();
        mSettingExposureBtn.setEnabled(supportExpose);
        ViewUtils.setEnable(view.findViewById(R.id.setting_exposure_btn),supportExpose);

        mTvCurrentWb = (TextView) view.findViewById(R.id.tv_wb_state);
        mIvCurrentWb = (ImageView) view.findViewById(R.id.iv_wb_state);
        mTvCurrentISO = (TextView) view.findViewById(R.id.tv_iso_state);
        mTvCurrentFocus = (TextView) view.findViewById(R.id.tv_focus_state);
        mTvCurrentExposure = (TextView) view.findViewById(R.id.tv_exposure_state);
        mTvCurrentStabilization = (TextView) view.findViewById(R.id.tv_stabilization_state);
        // Refers to the same view as mSettingIvStabilization, so the icon is enabled and selected
        // from both fields.
        mIvCurrentStabilization = (ImageView) view.findViewById(R.id.setting_stabilization_btn);

        // Requires every label above to be assigned; the seekbars are still null here.
        notifyCurrentCameraParameterChanged();
    }

    /**
     * WB has two layers: a grid of preset modes and, behind the custom button, a temperature
     * seekbar. The back button returns to the grid.
     */
    private void bindWbView(View view) {
        mWbModeContainer = view.findViewById(R.id.wb_mode_setting_container);
        mWbProgressContainer = view.findViewById(R.id.wb_mode_progress_container);
        mWbAuto = view.findViewById(R.id.wb_auto_content);
        mWbAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraXManager.getInstance().setWbMode(CameraMetadata.CONTROL_AWB_MODE_AUTO);
            }
        });

        mWbIncandescent = view.findViewById(R.id.wb_incandescent_content);
        mWbIncandescent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraXManager.getInstance().setWbMode(CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT);
            }
        });

        mWbdaylight = view.findViewById(R.id.wb_daylight_content);
        mWbdaylight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraXManager.getInstance().setWbMode(CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT);
            }
        });

        mWbFluorescent = view.findViewById(R.id.wb_fluorescent_content);
        mWbFluorescent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraXManager.getInstance().setWbMode(CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT);
            }
        });

        mWbcloudyDaylight = view.findViewById(R.id.wb_cloudy_daylight_content);
        mWbcloudyDaylight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraXManager.getInstance().setWbMode(CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT);
            }
        });

        mWbCustom = view.findViewById(R.id.wb_custom_content);
        mWbCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom does not set a mode by itself. It swaps the preset grid for the seekbar
                // and positions the seekbar at the stored temperature.
                ViewUtils.setVisibility(mWbModeContainer, View.GONE);
                ViewUtils.setVisibility(mWbProgressContainer, View.VISIBLE);
                // Uses the same 4000 K default and the same linear mapping as the refresh path.
                int currentProgress = SafeCastUtils.unbox(mState.getWbValueLiveData().getValue(), 4000);
                int currentIndex = (int) ((currentProgress - mWbSeekbar.getMinValue()) /
                        (mWbSeekbar.getMaxValue() - mWbSeekbar.getMinValue()) * mWbSeekbar.getLines());
                Logger.d(TAG, "Custom awb currentProgress " + currentProgress + " currentIndex " + currentIndex);
                // The index is applied 200 ms later on the UI thread. This deferred move ignores
                // the drag guard.
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    mWbSeekbar.setCurrentLineIndex(currentIndex);
                }, 200);
            }
        });
        boolean supportManualWB = CameraXManager.getInstance().isSupportManualWhiteBalance();
        Logger.d(TAG, "bindWbView isSupportManualWB " + supportManualWB);
        // Only the custom button depends on manual WB support; the presets stay clickable.
        mWbCustom.setEnabled(supportManualWB);
        mWbBack = view.findViewById(R.id.wb_setting_back);
        mWbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.setVisibility(mWbModeContainer, View.VISIBLE);
                ViewUtils.setVisibility(mWbProgressContainer, View.GONE);
            }
        });

        mWbSeekbar = (ScrollScaleSeekBar) view.findViewById(R.id.wb_setting_seekbar);
        Logger.d(TAG, "bindWbView maxRegionsAwb " + CameraXManager.getInstance().getMaxRegionsAwb());
        // The temperature scale runs from 2000 K to 8000 K in steps of 200.
        mWbSeekbar.setScope(2000f, 8000f, 200);
        mWbSeekbar.setOnItemChangedListener(new ScrollScaleSeekBar.OnItemChangedListener() {
            @Override
            public void onItemChanged(int index, float progress, boolean scrollIsFinished) {
                if (scrollIsFinished) {
                    // A progress of 0 is not sent to the camera, but the toast and the stored WB
                    // value are still posted with 0.
                    if (progress != 0) {
                        CameraXManager.getInstance().setWbTemperature((int) (progress));
                    }
                    mState.getToastContentLiveData().postValue((int) (progress) + "K");
                    mState.getWbValueLiveData().postValue((int) (progress));
                    mState.getShowToastLiveData().postValue(true);
                }
            }

            @Override
            public void onStartTrackingTouch(ScrollScaleSeekBar seekBar) {
                mState.getShowToastLiveData().postValue(true);
            }

            @Override
            public void onStopTrackingTouch(ScrollScaleSeekBar seekBar) {
                // Hides the toast 800 ms after release and starts the 1500 ms window in which
                // refreshes leave this seekbar alone.
                dismissText();
                mUserLastControlWBTime = SystemClock.elapsedRealtime();
            }
        });
    }

    /**
     * The ISO seekbar works on list indexes rather than raw ISO values. The lens ISO range is
     * turned into a list of steps, and index i stands for list entry i.
     */
    private void bindISOView(View view) {
        mAutoISO = view.findViewById(R.id.ios_setting_auto);
        mAutoISO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraXManager.getInstance().setContinuousAutoExpose();
            }
        });

        mISOSeekbar = view.findViewById(R.id.iso_setting_seekbar);
        Range<Integer> iISORange = CameraXManager.getInstance().getExposeISORange();
        int min = iISORange.getLower();
        int max = iISORange.getUpper();
        Log.d(TAG, "bindISOView getExposeISORange " + iISORange);
        final List<Integer> list = CameraXManager.getInstance().getISOScaleList(min, max);
        // With no steps, the ISO tab is disabled and the seekbar gets no scope, labels or
        // listener, so it never sends a value.
        if (MwArrayUtils.isEmpty(list)) {
            ViewUtils.setEnable(mSettingIsoBtn, false);
            ViewUtils.setEnable(view.findViewById(R.id.setting_iso_btn), false);
            return;
        }
        mISOSeekbar.setCustomTextList(list);
        mISOSeekbar.setCustomValueList(list);
        // A scope of 0..size-1 with step 1 makes each line index equal to a list index; for
        // example, 5 ISO steps give indexes 0 to 4.
        mISOSeekbar.setScope(0, list.size() - 1, 1);
        mISOSeekbar.setOnItemChangedListener(new ScrollScaleSeekBar.OnItemChangedListener() {
            @Override
            public void onItemChanged(int index, float progress, boolean scrollIsFinished) {
                if (scrollIsFinished) {
                    // An index outside the value list yields -1, and the early return stops a
                    // negative ISO from being sent.
                    int iso = MwArrayUtils.get(mISOSeekbar.getCustomValueList(), index, -1);
                    if (iso < 0) return;
                    CameraXManager.getInstance().setManualExposeISO(iso);
                    mState.getToastContentLiveData().postValue(iso + "");
                    mState.getShowToastLiveData().postValue(true);
                }
            }

            @Override
            public void onStartTrackingTouch(ScrollScaleSeekBar seekBar) {
                mState.getShowToastLiveData().postValue(true);
            }

            @Override
            public void onStopTrackingTouch(ScrollScaleSeekBar seekBar) {
                dismissText();
                mUserLastControlISOTime = SystemClock.elapsedRealtime();
            }
        });
        // Positions the seekbar at the stored ISO using the same exact-or-lower lookup as the
        // refresh path, deferred by 200 ms.
        int iso = SafeCastUtils.unbox(mState.getIsoValueLiveData().getValue(), 0);
        int index = list.indexOf(iso);
        if (index < 0)
            index = getCurrentIsoIndex(iso, list);
        final int currentIndex = index;
        ThreadUtils.runOnUiThreadDelayed(() -> {
            mISOSeekbar.setCurrentLineIndex(currentIndex);
        }, 200);

    }

    /**
     * Scans from the end and returns the last index whose entry is at or below iso; on an
     * ascending list this is the nearest lower step. For example, [100, 200, 400, 800] with 300
     * gives 1. An ISO below every entry, or an empty list, gives 0.
     */
    private int getCurrentIsoIndex(int iso, List<Integer> list) {
        int index = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) <= iso) {
                return i;
            }
        }
        return index;
    }

    /**
     * Exposure compensation uses the lens range and step as the scale, and an outside-line count
     * derived from the step.
     */
    private void bindExposureView(View view) {
        mExposureSeekbar = (ScrollScaleSeekBar) view.findViewById(R.id.exposure_setting_seekbar);
        // Precise mode is turned on here only for this seekbar.
        mExposureSeekbar.setPrecisely(true);
        Range<Float> floatRange = CameraXManager.getInstance().getExposeCompensationRange();
        float mDaltaOfEachValue = CameraXManager.getInstance().getExposeStep();
        mExposureSeekbar.setScope(floatRange.getLower(), floatRange.getUpper(), mDaltaOfEachValue);
        // One over the step is rounded. A result of zero or less becomes 6, and an even result of
        // 10 or more is halved. For example, a step of 1/3 gives 3, a step of 0.1 gives 10 then 5,
        // and a step of 1/6 gives 6.
        int line = Math.round(1 / mDaltaOfEachValue);
        if (line <= 0) {
            line = 6;
        } else if (line >= 10 && line % 2 == 0) {
            line = line/2;
        }
        mExposureSeekbar.setOutSideLine(line);

        double currentExposeValue = SafeCastUtils.unbox(mState.getExposureValueLiveData().getValue(), 0.0);
        // Same linear mapping as the refresh path, applied 200 ms later without the drag guard.
        final int currentIndex = (int) Math.round((currentExposeValue - floatRange.getLower()) / (floatRange.getUpper() - floatRange.getLower()) * mExposureSeekbar.getLines());
        Logger.d(TAG, "bindExposureView currentExposeValue " + currentExposeValue
                + " currentIndex " + currentIndex + " step " + mDaltaOfEachValue);
        ThreadUtils.runOnUiThreadDelayed(() -> {
            mExposureSeekbar.setCurrentLineIndex(currentIndex);
        }, 200);

        mExposureSeekbar.setOnItemChangedListener(new ScrollScaleSeekBar.OnItemChangedListener() {
            @Override
            public void onItemChanged(int index, float progress, boolean scrollIsFinished) {
                Logger.d("ParamsSet", TAG, "ExposureSeekbar onItemChanged index " + index + " value " + progress +
                        " scrollIsFinished:" + scrollIsFinished);
                // The camera is updated only when scrolling finishes, and the toast shows the
                // value rounded to one decimal, as the label does.
                if (scrollIsFinished) {
                    mState.getShowToastLiveData().postValue(true);
                    CameraXManager.getInstance().setAutoExposeCompensation(progress);
                    mState.getToastContentLiveData().postValue(String.valueOf(Math.round(progress*10)/10f));
                }
            }

            @Override
            public void onStartTrackingTouch(ScrollScaleSeekBar seekBar) {
                mState.getShowToastLiveData().postValue(true);
            }

            @Override
            public void onStopTrackingTouch(ScrollScaleSeekBar seekBar) {
                // Starts the refresh hold-off window, then hides the toast 800 ms later.
                mUserLastControlExposureTime = SystemClock.elapsedRealtime();
                dismissText();
            }
        });
    }

    private void bindFocusView(View view) {
        mFocusAuto = view.findViewById(R.id.focus_setting_auto);
        // The auto button works even without manual focus support, because its listener is set
        // before the support check.
        mFocusAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraXManager.getInstance().toggleAutoFocus(true);
            }
        });
        // Without manual focus, mFocusSeekbar stays null, and the refresh path skips it.
        if (!CameraXManager.getInstance().isSupportManualFocus()) {
            return;
        }

        mFocusSeekbar = (ScaleSeekBar) view.findViewById(R.id.focus_setting_seekbar);
        Range<Float> focusRange = CameraXManager.getInstance().getFocusLengthRange();
        Logger.d(TAG, "bindFocusView focusRange lower " + focusRange.getLower() + " upper " + focusRange.getUpper());
        mFocusSeekbar.setOnProgressChangedListener(new ScaleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(ScaleSeekBar seekBar, float progress, float progressFloat, boolean fromUser) {
                // Only user moves send focus, so the setProgress calls made by refreshes do not
                // echo back to the camera.
                if (!fromUser) return;
                // The progress is offset by the seekbar maximum and divided by 10. If getMax()
                // returns 100, a progress of 30 sends (30 - 100) / 10 = -7.
                float curProgress = progress - mFocusSeekbar.getMax();
                float focusValue = curProgress / 10;
                Logger.d(TAG, "onProgressChanged progress " + progress + " focusValue " + focusValue
                        + " progressFloat " + progressFloat + " fromUser:" + fromUser);
                CameraXManager.getInstance().setManualFocus(focusValue);
            }

            @Override
            public void getProgressOnActionUp(ScaleSeekBar seekBar, float progress, float progressFloat) {
                float curProgress = progress - mFocusSeekbar.getMax();
                float focusValue = curProgress / 10;
                CameraXManager.getInstance().setManualFocus(focusValue);
                mUserLastControlFocusTime = SystemClock.elapsedRealtime();
            }
        });
        // The initial position uses the same negate-and-scale mapping as the refresh path, but the
        // value is not clamped here.
        float focus = 0 - SafeCastUtils.unbox(mState.getFocusValueLiveData().getValue(), 0f);
        final float lengthDefault = focusRange.getLower();
        final float lengthMin = focusRange.getUpper();
        final float mProgress = (focus - lengthDefault) / (lengthMin - lengthDefault) * 100;
        mFocusSeekbar.setProgress(mProgress);
    }

    /**
     * Posts the hide flag 800 ms later on the UI thread, so the toast lingers briefly after
     * release.
     */
    private void dismissText() {
        ThreadUtils.runOnUiThreadDelayed(() -> {
            mState.getShowToastLiveData().postValue(false);
        }, 800);
    }

    /**
     * Public entry for switching tabs; it is also used by the refresh when the current tab's
     * section is unsupported. It does not check support itself.
     */
    public void transform(int tag) {
        mCurrentCameraParameter = tag;
        ViewUtils.setSelect(mSettingWbBtn, tag == CameraParameter.SET_WB);
        // INVISIBLE rather than GONE keeps every content panel's layout space, so switching tabs
        // does not resize the popup.
        ViewUtils.setVisibility(mSettingWbContent, tag == CameraParameter.SET_WB ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.setSelect(mSettingIsoBtn, tag == CameraParameter.SET_ISO);
        ViewUtils.setVisibility(mSettingIsoContent, tag == CameraParameter.SET_ISO ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.setSelect(mSettingFocusBtn, tag == CameraParameter.SET_FOCUS);
        ViewUtils.setVisibility(mSettingFocusContent, tag == CameraParameter.SET_FOCUS ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.setSelect(mSettingExposureBtn, tag == CameraParameter.SET_EXPOSURE);
        ViewUtils.setVisibility(mSettingExposureContent, tag == CameraParameter.SET_EXPOSURE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Maps an AWB mode to its small icon. AUTO, OFF and any unlisted mode get the custom icon.
     */
    public int getWbResId(int awbMode) {
        int resId = R.drawable.selector_icon_wb_custom_small;
        switch (awbMode) {
            case CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT:
                resId = R.drawable.selector_icon_wb_incandescent_small;
                break;
            case CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT:
                resId = R.drawable.selector_icon_wb_fluorescent_small;
                break;
            case CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT:
                resId = R.drawable.selector_icon_wb_daylight_small;
                break;
            case CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT:
                resId = R.drawable.selector_icon_wb_cloudy_daylight_small;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Tab identifiers compared by transform and by the selected-label checks in the refresh.
     */
    public interface CameraParameter {
        int SET_WB = 0x00;
        int SET_ISO = 0x01;
        int SET_FOCUS = 0x02;
        int SET_EXPOSURE = 0x03;
    }
}
