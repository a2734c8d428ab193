/*
 * Shows a full-screen dialog where the user picks a screen-cast resolution (540, 720 or 1080) and
 * frame rate (30 or 60), and sees the current video bitrate, all read from a ScreenCaptureConfig
 * the caller supplies. The caller sets the config and the callback before show(). show() attaches
 * the listeners and then refreshUI highlights the buttons that match the config. Each option click
 * writes straight into that shared config object and then re-highlights its group. Close and
 * start-cast hand the same object to Callback.update with isStartCast false or true and dismiss;
 * cancel only dismisses, but edits already made stay in the object.
 */
package com.lanlefen.vidimomobileassistant.ui.cast;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.DialogConfigureScreenCastEncodeQualityBinding;
import com.lanlefen.director.assistant.databinding.LayoutEncodeScreenCastQualityAdvancedParameterBinding;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraQuality;
import com.lanlefen.vidimomobileassistant.screencapture.config.ScreenCaptureConfig;
import com.lanlefen.vidimomobileassistant.screencapture.config.VideoConfig;
import com.lanlefen.vidimomobileassistant.utils.FocusUtils;
import com.lanlefen.vidimomobileassistant.utils.KeyboardUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;

public class ScreenCastEncodeQualityDialog extends Dialog {
    private final static String TAG = ScreenCastEncodeQualityDialog.class.getSimpleName();

    private Callback mCallback;

    /**
     * Read by the root view's touch listener on each touch release. It starts false, so touches
     * outside the panel do nothing until enableCanceledOnTouchOutside(true) is called.
     */
    protected volatile boolean mbCanceledOnTouchOutside = false;

    public ScreenCastEncodeQualityDialog(@NonNull Context context) {
        // Uses the full-screen dialog style, and onStart also stretches the window to MATCH_PARENT
        // in both directions.
        super(context, R.style.MyFullScreenDialogStyle);
    }

    public ScreenCastEncodeQualityDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Sets three things from one flag: the field used by the custom touch handling, the platform
     * outside-touch setting and cancelability. With false, the back key also stops cancelling the
     * dialog.
     */
    public void enableCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        mbCanceledOnTouchOutside = isCanceledOnTouchOutside;
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        setCancelable(isCanceledOnTouchOutside);
    }

    private DialogConfigureScreenCastEncodeQualityBinding mBinding;
    private LayoutEncodeScreenCastQualityAdvancedParameterBinding mLayoutEncodeQualityAdvancedParameterBinding;

    private ScreenCaptureConfig mScreenCaptureConfig;

    public void setScreenCaptureConfig(ScreenCaptureConfig config) {
        mScreenCaptureConfig = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Dialog runs onCreate during the first show(), before addUIEvent and refreshUI use
        // these bindings.
        mBinding = DialogConfigureScreenCastEncodeQualityBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // The advanced-parameter views are looked up inside vgRoot, so both bindings refer to the
        // same inflated hierarchy rather than a second copy.
        mLayoutEncodeQualityAdvancedParameterBinding = LayoutEncodeScreenCastQualityAdvancedParameterBinding.bind(mBinding.vgRoot);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // Asks for the soft keyboard to be shown when the window gains focus. It also pans the
        // window instead of resizing it when the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        if (null != mBinding) {
            // The root view gets the window on each onStart, after onCreate has created mBinding.
            mBinding.vgRoot.setWindow(window);
        }
    }

    @Override
    public void show() {
        // super.show() must come first so onCreate has inflated the bindings. Without it,
        // addUIEvent and refreshUI would hit their null guards and do nothing. Calling show()
        // again re-registers the listeners, replacing the earlier ones, and re-reads the config.
        super.show();
        addUIEvent();
        refreshUI();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void addUIEvent() {
        if (null == mBinding) {
            return;
        }

        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                Log.d(TAG, "onDown: ");
                return super.onDown(e);
            }

            @Override
            public void onShowPress(@NonNull MotionEvent e) {
                Log.d(TAG, "onShowPress: ");
                super.onShowPress(e);
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                Log.d(TAG, "onLongPress: ");
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                Log.d(TAG, "onSingleTapUp: ");
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                Log.d(TAG, "onScroll: ,distanceX:" + distanceX + ",distanceY:" + distanceY);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                Log.d(TAG, "onFling: ,velocityX:" + velocityX + ",velocityY:" + velocityY);
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                Log.d(TAG, "onSingleTapConfirmed: ");
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                Log.d(TAG, "onDoubleTap: ");
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
                Log.d(TAG, "onDoubleTapEvent: ");
                return super.onDoubleTapEvent(e);
            }
        });

        //针对 我们自己的视图进行事件处理
        mBinding.vgRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the end of a gesture is checked, so a drag that starts inside the panel and
                // ends outside it still counts as outside.
                int nAction = event.getAction();
                if (nAction == MotionEvent.ACTION_UP || nAction == MotionEvent.ACTION_CANCEL) {
                    // Measures the central panel's screen bounds on each release, so the test
                    // follows the panel even after the keyboard pans the window.
                    ViewGroup vgCoreAreaChild = mBinding.vgRoot.findViewById(R.id.vgParent);
                    Rect rect = new Rect();
                    int[] location = new int[2];
                    vgCoreAreaChild.getLocationOnScreen(location);
                    rect.left = location[0];
                    rect.top = location[1];
                    rect.right = rect.left + vgCoreAreaChild.getWidth();
                    rect.bottom = rect.top + vgCoreAreaChild.getHeight();

                    // Tolerance in pixels around the panel. For example, with the panel's left
                    // edge at 100, a release at raw x 70 still counts as inside, while one at 69
                    // is outside.
                    int MARGIN = 30;
                    boolean bIn = true;
                    if (event.getRawX() < rect.left - MARGIN
                            || event.getRawX() > rect.right + MARGIN
                            || event.getRawY() < rect.top - MARGIN
                            || event.getRawY() > rect.bottom + MARGIN) {
                        bIn = false;
                    }
                    if (!bIn) {
                        if (mbCanceledOnTouchOutside) {
                            dismiss();
                        }
                    }
                }

                // Every touch is consumed, including ACTION_DOWN. That keeps the later UP or
                // CANCEL events coming to this listener, and touches on the backdrop never fall
                // through to anything else.
                return true;
            }
        });

        addEncodeQualityAdvancedParameterEvent();
    }

    private void addEncodeQualityAdvancedParameterEvent() {
        if (null == mLayoutEncodeQualityAdvancedParameterBinding) {
            return;
        }

        // Dismisses without calling the callback. Any resolution or frame rate clicked before this
        // has already been written into the config.
        mLayoutEncodeQualityAdvancedParameterBinding.tvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Reports the edited config with isStartCast false, so the receiver can keep the settings
        // without starting a cast.
        mLayoutEncodeQualityAdvancedParameterBinding.tvBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.update(mScreenCaptureConfig, false);
                }
                dismiss();
            }
        });

        View.OnFocusChangeListener onFocusChangeListenerAudio = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        };


        // On the Done key this hides the keyboard and clears focus, returning true so the default
        // handling does not run. Any other action returns false and is left to the framework.
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    KeyboardUtils.hideSoftInput(v);
                    FocusUtils.clearFocus(v);
                    return true;
                }

                return false;
            }
        };


        // Each option writes the data first and then refreshes the highlight from the same value.
        // These writes dereference the config and its video config without checks, so both must be
        // non-null before the user clicks.
        mLayoutEncodeQualityAdvancedParameterBinding.tvResolution540.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateResolutionData(540);
                showResolutionTypeUI(540);
            }
        });
        mLayoutEncodeQualityAdvancedParameterBinding.tvResolution720.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateResolutionData(720);
                showResolutionTypeUI(720);
            }
        });
        mLayoutEncodeQualityAdvancedParameterBinding.tvResolution1080.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateResolutionData(1080);
                showResolutionTypeUI(1080);
            }
        });


        // Frame rate options follow the same write-then-highlight order as the resolution options.
        mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFrameRateData(30);
                showFrameRateTypeUI(30);
            }
        });
        mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFrameRateData(60);
                showFrameRateTypeUI(60);
            }
        });

        // Passes the same config with isStartCast true. The boolean the callback returns is
        // ignored, and the dialog dismisses either way.
        mLayoutEncodeQualityAdvancedParameterBinding.btnStartCast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.update(mScreenCaptureConfig, true);
                }
                dismiss();
            }
        });
    }

    private void refreshUI() {

        // With no config or no video config, nothing is highlighted and the bitrate text keeps
        // whatever the layout had.
        if (null == mScreenCaptureConfig || null == mScreenCaptureConfig.getVideoConfig()) {
            Logger.w(TAG, "refreshUI: mScreenCaptureConfig or mScreenCaptureConfig.getVideoConfig() is null");
            return;
        }
        VideoConfig videoConfig = mScreenCaptureConfig.getVideoConfig();

        showResolutionTypeUI(videoConfig.getResolution());
        showFrameRateTypeUI(videoConfig.getFps());
        showVideoBitrateTypeUI(videoConfig.getBitrate());
    }

    /**
     * Keeps at most one resolution option activated. A value outside the three known ones, for
     * example 480, clears all three.
     */
    private void showResolutionTypeUI(int videoResolution) {

        if (null == mLayoutEncodeQualityAdvancedParameterBinding) {
            return;
        }

        if (videoResolution == 540) {
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution540.setActivated(true);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution720.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution1080.setActivated(false);
        } else if (videoResolution == 720) {
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution540.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution720.setActivated(true);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution1080.setActivated(false);
        } else if (videoResolution == 1080) {
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution540.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution720.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution1080.setActivated(true);
        } else {
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution540.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution720.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution1080.setActivated(false);
        }
    }

    /**
     * Same scheme for frame rate: 30 or 60 activates one button, and any other value, such as 25,
     * leaves both inactive.
     */
    private void showFrameRateTypeUI(int videoFrameRate) {
        if (null == mLayoutEncodeQualityAdvancedParameterBinding) {
            return;
        }

        if (videoFrameRate == 30) {
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate30.setActivated(true);
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate60.setActivated(false);
        } else if (videoFrameRate == 60) {
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate30.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate60.setActivated(true);
        } else {
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate30.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate60.setActivated(false);
        }
    }


    private void showVideoBitrateTypeUI(int videoBitrate) {
        if (null == mLayoutEncodeQualityAdvancedParameterBinding) {
            return;
        }

        // The integer division truncates before formatting. For example, 4,500,500 becomes 4500
        // and 2,999 becomes 2.
        mLayoutEncodeQualityAdvancedParameterBinding.tvVideoBitrate.setText(MobileCameraQuality.bitrateToString(videoBitrate / 1000));
    }

    private void updateResolutionData(int videoResolution) {
        // Changes the object the caller passed in, not a copy, so the caller sees the change even
        // if it is never called back.
        mScreenCaptureConfig.getVideoConfig().setResolution(videoResolution);
    }

    private void updateFrameRateData(int videoFrameRate) {
        mScreenCaptureConfig.getVideoConfig().setFps(videoFrameRate);
    }

    /**
     * Writes the audio bitrate into the same shared config. The audio config must be non-null.
     */
    private void updateAudioBitrateData(int audioBitrate) {
        mScreenCaptureConfig.getAudioConfig().setBitrate(audioBitrate);
    }


    /**
     * Writes the video bitrate into the shared config. showVideoBitrateTypeUI must be called
     * afterwards for the label to show the new value.
     */
    private void updateVideoBitrateData(int videoBitrate) {
        mScreenCaptureConfig.getVideoConfig().setBitrate(videoBitrate);
    }


    /**
     * Receives the same config instance the dialog edited. isStartCast is true from the start-cast
     * button and false from the close button. The return value is not read by this dialog.
     */
    public interface Callback {
        boolean update(ScreenCaptureConfig screenCaptureConfig, boolean isStartCast);
    }
}
