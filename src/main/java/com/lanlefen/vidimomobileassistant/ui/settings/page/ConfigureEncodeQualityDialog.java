/*
 * A full-screen dialog that lets the user pick codec, resolution, frame rate and audio bitrate
 * from tappable options and type a video bitrate, writing each choice straight into a
 * MobileCameraQuality object supplied by the caller. The caller sets the quality object, the
 * screen-cast flag and the callback before show(). show() then wires the listeners and paints the
 * current values, marking the chosen option of each group with the view's activated state. Option
 * taps update the model and the activated markers together, while every edit of the bitrate field
 * re-validates it and enables or disables the confirm button. Confirm re-validates, copies the
 * typed bitrate into the model, hands that same object to the callback and dismisses; cancel, and
 * optionally a release outside the content panel, only dismiss.
 */
package com.lanlefen.vidimomobileassistant.ui.settings.page;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.DialogConfigureEncodeQualityBinding;
import com.lanlefen.director.assistant.databinding.LayoutEncodeQualityAdvancedParameterBinding;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraQuality;
import com.lanlefen.vidimomobileassistant.utils.FocusUtils;
import com.lanlefen.vidimomobileassistant.utils.KeyboardUtils;
import com.lanlefen.vidimomobileassistant.utils.ViewUtils;

/**
 * Choices are written into the caller's MobileCameraQuality in place, so changes made by option
 * taps stay in that object even when the dialog is cancelled. setMobileCameraQuality must be
 * called before the user can tap options, because the option handlers dereference the model
 * without a null check.
 */
public class ConfigureEncodeQualityDialog extends Dialog {
    private static final String TAG = ConfigureEncodeQualityDialog.class.getSimpleName();

    private Callback mCallback;
    private DialogConfigureEncodeQualityBinding mBinding;
    private LayoutEncodeQualityAdvancedParameterBinding mLayoutEncodeQualityAdvancedParameterBinding;

    /**
     * Edited in place by the option handlers and by setEncodeQualityFromUI; the confirm callback
     * receives this same object, not a copy made here.
     */
    private MobileCameraQuality mMobileCameraQuality;

    /**
     * Cached result of isVideoBitrateIllegal (0 valid, 1 empty, 2 out of range or unparsable).
     * Starting at 1 keeps the state invalid until the first text change recomputes it.
     */
    private int mVideoBitrateIllegalError = 1;

    // Default closed for cancel click outside.
    protected volatile boolean mbCanceledOnTouchOutside = false;
    /**
     * When true, showResolutionTypeUI hides the resolution and frame-rate groups. It is only read
     * when that method runs, so it must be set before show() to affect the first paint.
     */
    private boolean isScreenCast;

    /**
     * Uses the full-screen dialog style; onStart also stretches the window to cover the screen.
     */
    public ConfigureEncodeQualityDialog(@NonNull Context context) {
        super(context, R.style.MyFullScreenDialogStyle);
    }

    public ConfigureEncodeQualityDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * One value drives both the outside-release check in the root touch listener and the platform
     * flags, so outside touches and back-key cancellation are switched on or off together.
     */
    public void enableCanceledOnTouchOutside(boolean enable) {
        mbCanceledOnTouchOutside = enable;
        setCanceledOnTouchOutside(mbCanceledOnTouchOutside);
        setCancelable(mbCanceledOnTouchOutside);
    }

    public void setMobileCameraQuality(MobileCameraQuality mobileCameraQuality) {
        this.mMobileCameraQuality = mobileCameraQuality;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.show() runs onCreate on first display before it returns, so both bindings exist
        // by the time show() goes on to addUIEvent and refreshUI.
        mBinding = DialogConfigureEncodeQualityBinding.inflate(getLayoutInflater());

        setContentView(mBinding.getRoot());

        // The advanced-parameter layout is bound onto the same root view, so both bindings refer
        // to one inflated view hierarchy.
        mLayoutEncodeQualityAdvancedParameterBinding = LayoutEncodeQualityAdvancedParameterBinding.bind(mBinding.vgRoot);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Requests the soft keyboard and pans the window rather than resizing it, so the focused
        // bitrate field stays visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // -1 is MATCH_PARENT for both width and height, making the window cover the whole screen.
        getWindow().setLayout(-1, -1);

        if (mBinding != null) {
            // Hands the window to the root view; guarded because mBinding is only assigned in
            // onCreate.
            mBinding.vgRoot.setWindow(getWindow());
        }
    }

    @Override
    public void show() {
        super.show();

        // Listeners are attached before refreshUI on purpose: the setText in refreshUI then fires
        // the bitrate watcher, which computes the error code and sets the confirm button's enabled
        // state for the initial value. Both steps run again on every call to show().
        addUIEvent();
        refreshUI();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void addUIEvent() {
        if (mBinding == null) {
            return;
        }

        // Each override only logs the gesture and returns the default result from
        // SimpleOnGestureListener.
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                Log.d(TAG, "onDown: ");
                return super.onDown(e);
            }

            @Override
            public void onShowPress(MotionEvent e) {
                Log.d(TAG, "onShowPress: ");
                super.onShowPress(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Log.d(TAG, "onLongPress: ");
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d(TAG, "onSingleTapUp: ");
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.d(TAG, "onScroll: ,distanceX:" + distanceX + ",distanceY:" + distanceY);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.d(TAG, "onFling: ,velocityX:" + velocityX + ",velocityY:" + velocityY);
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d(TAG, "onSingleTapConfirmed: ");
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.d(TAG, "onDoubleTap: ");
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                Log.d(TAG, "onDoubleTapEvent: ");
                return super.onDoubleTapEvent(e);
            }
        });

        // Receives every touch on the full-screen root and returns true, consuming them all. Only
        // the release (UP) or CANCEL is inspected, so a press that starts inside the panel and
        // ends outside it counts as outside.
        mBinding.vgRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ViewGroup vgParent = mBinding.vgRoot.findViewById(R.id.vgParent);
                    // Builds the panel's bounds from getLocationOnScreen so they compare directly
                    // with getRawX and getRawY, which are also screen coordinates.
                    Rect rect = new Rect();
                    int[] points = new int[2];
                    vgParent.getLocationOnScreen(points);
                    rect.left = points[0];
                    rect.top = points[1];
                    rect.right = rect.left + vgParent.getWidth();
                    rect.bottom = rect.top + vgParent.getHeight();

                    boolean outRect = false;
                    // Allows a 30 pixel margin around the panel: with the panel at left 100 and
                    // width 400, releases at rawX from 70 to 530 count as inside, while rawX 60 or
                    // 540 counts as outside.
                    if (event.getRawX() < (rect.left - 30)
                            || event.getRawX() > (rect.right + 30)
                            || event.getRawY() < (rect.top - 30)
                            || event.getRawY() > (rect.bottom + 30)) {
                        outRect = true;
                    }

                    // Dismisses only if enableCanceledOnTouchOutside(true) was called; the flag
                    // starts false, so by default outside releases are ignored.
                    if (outRect && mbCanceledOnTouchOutside) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        addEncodeQualityAdvancedParameterEvent();
    }

    private void addEncodeQualityAdvancedParameterEvent() {
        if (mLayoutEncodeQualityAdvancedParameterBinding == null) {
            return;
        }

        // Cancel only dismisses; values chosen by option taps were already written into
        // mMobileCameraQuality and are not restored here.
        mLayoutEncodeQualityAdvancedParameterBinding.tvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mLayoutEncodeQualityAdvancedParameterBinding.tvBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the field again rather than relying on the button's enabled state or
                // the cached code; any non-zero code leaves the dialog open and calls nothing.
                if (isVideoBitrateIllegal() != 0) {
                    return;
                }

                // The typed bitrate is copied into the model only when a callback is set; without
                // one the dialog still closes and videoBitrate keeps its earlier value.
                if (mCallback != null) {
                    setEncodeQualityFromUI();

                    // The boolean returned by confirm is not checked; the dialog dismisses
                    // whatever it reports.
                    mCallback.confirm(mMobileCameraQuality);
                }
                dismiss();
            }
        });

        // Attached to the bitrate field, but its body is empty, so focus changes cause no action.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        };

        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action hides the keyboard and clears focus from the field,
                // and returning true consumes it; other actions return false so the default editor
                // handling applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(v);
                    FocusUtils.clearFocus(v);
                    return true;
                }
                return false;
            }
        };

        mLayoutEncodeQualityAdvancedParameterBinding.etVideoBitrate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText made by refreshUI, then sets the
                // confirm button from the freshly cached code.
                mVideoBitrateIllegalError = isVideoBitrateIllegal();
                checkEnableConfirm();
            }
        });
        mLayoutEncodeQualityAdvancedParameterBinding.etVideoBitrate.setOnFocusChangeListener(onFocusChangeListener);
        mLayoutEncodeQualityAdvancedParameterBinding.etVideoBitrate.setOnEditorActionListener(onEditorActionListener);

        mLayoutEncodeQualityAdvancedParameterBinding.tvCodecH264.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 stands for H264 and 1 for H265, the only values showEncodeFormatUI accepts.
                // The model is updated first, then the activated markers.
                updateEncodeFormat(0);
                showEncodeFormatUI(0);
            }
        });

        mLayoutEncodeQualityAdvancedParameterBinding.tvCodecH265.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateEncodeFormat(1);
                showEncodeFormatUI(1);
            }
        });

        mLayoutEncodeQualityAdvancedParameterBinding.tvResolution540.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resolution is stored as the plain number 540, 720 or 1080, and the same
                // number selects the marker in showResolutionTypeUI.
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

        mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frame rate is stored through setFps as 30 or 60, the only two values
                // showFrameRateTypeUI marks.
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

        mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate64.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The audio bitrate is stored as the raw option value (64, 96, 128 or 256), which
                // is also the key showAudioBitrateTypeUI matches.
                updateAudioBitrateData(64);
                showAudioBitrateTypeUI(64);
            }
        });

        mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate96.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAudioBitrateData(96);
                showAudioBitrateTypeUI(96);
            }
        });

        mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate128.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAudioBitrateData(128);
                showAudioBitrateTypeUI(128);
            }
        });

        mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate256.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAudioBitrateData(256);
                showAudioBitrateTypeUI(256);
            }
        });
    }

    private void refreshUI() {
        // Without a model nothing is painted: no option is marked, and since no setText runs, the
        // watcher does not fire and the confirm button keeps the state from its layout.
        if (mMobileCameraQuality == null) {
            return;
        }

        showEncodeFormatUI(mMobileCameraQuality.getEncodeFormat());
        showResolutionTypeUI(mMobileCameraQuality.resolution);
        showFrameRateTypeUI(mMobileCameraQuality.getFps());
        // The bitrate is shown as a plain decimal string so isVideoBitrateIllegal can parse it
        // back; for example 4000 becomes "4000", which passes the 256 to 30000 check.
        mLayoutEncodeQualityAdvancedParameterBinding.etVideoBitrate.setText(String.valueOf(mMobileCameraQuality.videoBitrate));
        showAudioBitrateTypeUI(mMobileCameraQuality.audioBitrate);
    }

    /**
     * Marks the chosen codec with setActivated, one view on and the other off. Values other than 0
     * and 1 return early and leave the previous markers untouched, unlike the other show methods,
     * which clear their whole group. It needs the bindings created in onCreate.
     */
    public void showEncodeFormatUI(int encodeFormat) {
        if (encodeFormat != 0 && encodeFormat != 1) {
            return;
        }

        if (encodeFormat == 0) {
            //H264
            mLayoutEncodeQualityAdvancedParameterBinding.tvCodecH264.setActivated(true);
            mLayoutEncodeQualityAdvancedParameterBinding.tvCodecH265.setActivated(false);
        } else {
            //H265
            mLayoutEncodeQualityAdvancedParameterBinding.tvCodecH264.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvCodecH265.setActivated(true);
        }
    }

    private void showResolutionTypeUI(int resolutionType) {
        if (mLayoutEncodeQualityAdvancedParameterBinding == null) {
            return;
        }

        // Screen-cast mode hides both the resolution and frame-rate groups. The visibility is set
        // again each time a resolution is painted, including after resolution taps.
        if (isScreenCast) {
            ViewUtils.setVisibility(mLayoutEncodeQualityAdvancedParameterBinding.resolutionContainer, View.GONE);
            ViewUtils.setVisibility(mLayoutEncodeQualityAdvancedParameterBinding.frameRateContainer, View.GONE);
        } else {
            ViewUtils.setVisibility(mLayoutEncodeQualityAdvancedParameterBinding.resolutionContainer, View.VISIBLE);
            ViewUtils.setVisibility(mLayoutEncodeQualityAdvancedParameterBinding.frameRateContainer, View.VISIBLE);
        }
        // Exactly one of the three views is activated for a known value, so the activated state
        // works as the group's selection marker.
        if (resolutionType == 540) {
            //540P
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution540.setActivated(true);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution720.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution1080.setActivated(false);
        } else if (resolutionType == 720) {
            //720P
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution540.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution720.setActivated(true);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution1080.setActivated(false);
        } else if (resolutionType == 1080) {
            //1080P
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution540.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution720.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution1080.setActivated(true);
        } else {
            //nothing
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution540.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution720.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvResolution1080.setActivated(false);
        }
    }

    private void showFrameRateTypeUI(int FrameRateType) {
        if (mLayoutEncodeQualityAdvancedParameterBinding == null) {
            return;
        }

        // Same one-on pattern as resolution: 30 and 60 each activate their own view.
        if (FrameRateType == 30) {
            //30
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate30.setActivated(true);
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate60.setActivated(false);
        } else if (FrameRateType == 60) {
            //60
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate30.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate60.setActivated(true);
        } else {
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate30.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvFrameRate60.setActivated(false);
        }
    }

    private void showAudioBitrateTypeUI(int type) {
        if (mLayoutEncodeQualityAdvancedParameterBinding == null) {
            return;
        }

        // Each of the four known values activates only its own view and clears the other three.
        if (type == 64) {
            //64
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate64.setActivated(true);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate96.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate128.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate256.setActivated(false);
        } else if (type == 96) {
            //96
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate64.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate96.setActivated(true);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate128.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate256.setActivated(false);
        } else if (type == 128) {
            //128
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate64.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate96.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate128.setActivated(true);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate256.setActivated(false);
        } else if (type == 256) {
            //256
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate64.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate96.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate128.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate256.setActivated(true);
        } else {
            //nothing
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate64.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate96.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate128.setActivated(false);
            mLayoutEncodeQualityAdvancedParameterBinding.tvAudioBitrate256.setActivated(false);
        }
    }

    /**
     * Parses the trimmed field into the model's videoBitrate; a parse failure logs and stores 0.
     * The confirm handler only calls this after isVideoBitrateIllegal returned 0, so on that path
     * the parse succeeds.
     */
    private void setEncodeQualityFromUI() {
        String videoBitrate = getVideoBitrateFromUI();
        int intVideoBitrate = 0;
        try {
            intVideoBitrate = Integer.parseInt(videoBitrate);
        } catch (NumberFormatException e) {
            Log.e(TAG, "setMobileCameraInfoFromUI: e:" + e);
        }
        updateVideoBitrateData(intVideoBitrate);
    }

    /**
     * Returns 0 when the trimmed text parses to a value from 256 to 30000 inclusive, 1 when it is
     * empty, and 2 otherwise. A parse failure, such as letters, "12.5" or a number beyond int
     * range like 99999999999, leaves the value at 0, which is below the minimum and yields 2.
     * "30001" also gives 2, while "256" gives 0.
     */
    private int isVideoBitrateIllegal() {
        int retVal = 0;

        String videoBitrate = getVideoBitrateFromUI();
        if (TextUtils.isEmpty(videoBitrate)) {
            retVal = 1;
        } else {
            int intVideoBitrate = 0;
            try {
                intVideoBitrate = Integer.parseInt(videoBitrate);
            } catch (NumberFormatException e) {
                Log.e(TAG, "isVideoBitrateIllegal: e:" + e);
            }
            final int MIN_VIDEO_BITRATE_KBPS = 256;
            final int MAX_VIDEO_BITRATE_KBPS = 30000;
            if (intVideoBitrate < MIN_VIDEO_BITRATE_KBPS || intVideoBitrate > MAX_VIDEO_BITRATE_KBPS) {
                retVal = 2;
            }
        }

        return retVal;
    }

    private String getVideoBitrateFromUI() {
        // Trimmed, so "   " counts as empty (code 1) and " 500 " parses as 500.
        String videoBitrate = mLayoutEncodeQualityAdvancedParameterBinding.etVideoBitrate.getText().toString().trim();
        return videoBitrate;
    }

    /**
     * Relies on the code cached by the text watcher rather than validating again, so it is only
     * current after a text change.
     */
    private void checkEnableConfirm() {
        if (mVideoBitrateIllegalError != 0) {
            enableConfirm(false);
            return;
        }
        enableConfirm(true);
    }

    private void enableConfirm(boolean enable) {
        // Guarded because the binding is only set in onCreate.
        if (mLayoutEncodeQualityAdvancedParameterBinding != null) {
            mLayoutEncodeQualityAdvancedParameterBinding.tvBtnConfirm.setEnabled(enable);
        }
    }

    /**
     * Read by showResolutionTypeUI, so it must be set before show() to apply to the first
     * refreshUI.
     */
    public void setIsScreenCast(boolean isScreenCast) {
        this.isScreenCast = isScreenCast;
    }

    /**
     * Public, but writes to the model directly, so a model must already be set through
     * setMobileCameraQuality.
     */
    public void updateEncodeFormat(int type) {
        mMobileCameraQuality.setEncodeFormat(type);
    }

    /**
     * Assigns the field directly with no range check; only the three offered values are passed in
     * by the click handlers.
     */
    private void updateResolutionData(int resolution) {
        mMobileCameraQuality.resolution = resolution;
    }

    private void updateFrameRateData(int frameRate) {
        mMobileCameraQuality.setFps(frameRate);
    }

    /**
     * Called only from setEncodeQualityFromUI, which passes 0 when the text does not parse.
     */
    private void updateVideoBitrateData(int videoBitrate) {
        mMobileCameraQuality.videoBitrate = videoBitrate;
    }

    /**
     * Assigns the raw option value without validation; the click handlers pass one of the four
     * offered values.
     */
    private void updateAudioBitrateData(int audioBitrate) {
        mMobileCameraQuality.audioBitrate = audioBitrate;
    }

    /**
     * Implemented by whoever opens the dialog. confirm receives the same MobileCameraQuality
     * instance that was passed to setMobileCameraQuality, with every choice already applied, and
     * its boolean result is not used by this dialog.
     */
    public interface Callback {
        boolean confirm(MobileCameraQuality mobileCameraQuality);
    }
}
