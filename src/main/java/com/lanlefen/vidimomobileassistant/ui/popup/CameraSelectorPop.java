/*
 * Shows a popup with back and front camera rows; it only reports the chosen lens and does not
 * switch the camera itself. The owner sets a listener that receives
 * CameraSelector.LENS_FACING_BACK or LENS_FACING_FRONT when a row is tapped, and calls
 * updateCameraLensFacing with the lens in use to highlight the matching row. Tapping a row does
 * not move the highlight, so the owner must call updateCameraLensFacing after acting on the
 * reported lens. Taps made before a listener is set are dropped.
 */
package com.lanlefen.vidimomobileassistant.ui.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.utils.ViewUtils;

//选择前置或后置摄像头的弹窗
public class CameraSelectorPop extends PopupWindow {
    private static final String TAG = "CameraSelectorPop";

    private TextView mTvBackCamera;
    private TextView mTvFrontCamera;
    /**
     * Read when each click fires, so it can be set or replaced at any time after construction.
     */
    private OnCameraLensFacingChangeListener mOnCameraLensFacingChangeListener;

    public CameraSelectorPop(AppCompatActivity activity, int popupWidth) {
        super(activity);
        setWidth(popupWidth);
        // A background drawable, even a transparent one, lets outside-touch dismissal work on
        // older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);//设置流弹窗外部是否消失
        setTouchable(true);
        setFocusable(true);
        onBindView(activity);
    }

    private void onBindView(AppCompatActivity activity) {
        // Inflated without a parent, so layout params on the layout's root view are not applied.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_camera_lens, null);
        setContentView(inflate);
        /* 为了方便在popworindow中给视图设置监听事件，需要在弹窗中找到视图的引用变量*/
        mTvBackCamera = inflate.findViewById(R.id.tvBack);
        mTvFrontCamera = inflate.findViewById(R.id.tvFront);

        // The listener is checked for null on each tap; the row's highlight is left to
        // updateCameraLensFacing.
        ViewUtils.setOnClickListener(mTvBackCamera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCameraLensFacingChangeListener != null) {
                    mOnCameraLensFacingChangeListener.onCameraLensFacingChange(CameraSelector.LENS_FACING_BACK);
                }
            }
        });

        ViewUtils.setOnClickListener(mTvFrontCamera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCameraLensFacingChangeListener != null) {
                    mOnCameraLensFacingChangeListener.onCameraLensFacingChange(CameraSelector.LENS_FACING_FRONT);
                }
            }
        });

    }

    /**
     * lensFacing must not be null, because it is unboxed for each comparison. Passing
     * LENS_FACING_BACK activates the back row and colours it green while the front row is reset to
     * white; a value matching neither constant leaves both rows unhighlighted.
     */
    public void updateCameraLensFacing(Integer lensFacing) {
        if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            mTvBackCamera.setActivated(true);
            mTvBackCamera.setTextColor(Color.parseColor("#009877"));
        } else {
            mTvBackCamera.setActivated(false);
            mTvBackCamera.setTextColor(Color.parseColor("#ffffff"));
        }
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            mTvFrontCamera.setActivated(true);
            mTvFrontCamera.setTextColor(Color.parseColor("#009877"));
        } else {
            mTvFrontCamera.setActivated(false);
            mTvFrontCamera.setTextColor(Color.parseColor("#ffffff"));
        }
        Log.e(TAG, "updateCameraLensFacing: cameraUiContainerBinding.mTvBackCamera.setSelected " + mTvBackCamera.isActivated() + " mTvFrontCamera:" + mTvFrontCamera.isActivated());
    }

    public void setOnCameraLensFacingChangeListener(OnCameraLensFacingChangeListener onCameraLensFacingChangeListener) {
        mOnCameraLensFacingChangeListener = onCameraLensFacingChangeListener;
    }

    public interface OnCameraLensFacingChangeListener {
        void onCameraLensFacingChange(int lensFacing);
    }
}
