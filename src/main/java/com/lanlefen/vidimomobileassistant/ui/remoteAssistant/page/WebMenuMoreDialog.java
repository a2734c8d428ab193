/*
 * Shows a pop-up menu of eight rows (device status, input information, shortcuts, replay, BGM,
 * scene switch setting, shutdown and back) and reports each tap as one of the int codes below
 * through Callback.onEvent, with a null value. The binding is inflated when the object is built,
 * and initUI fills each row's icon and text once. Every show attaches the tags and the shared
 * click listener. show(View, int) measures the content before it is shown and places the window
 * under the anchor with the two right edges lined up, then goes through show(). Callers switch
 * rows on and off with updateBgmItem, updateReplayItem and setEmptyScene.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.DialogWebMenuMoreBinding;
import com.lanlefen.vidimomobileassistant.utils.SizeUtils;

public class WebMenuMoreDialog extends Dialog {
    private static final String TAG = WebMenuMoreDialog.class.getSimpleName();
    /**
     * Row codes: each one is stored as a row's view tag and handed back as the type argument of
     * Callback.onEvent.
     */
    public static final int DEVICE_STATUS = 0;
    public static final int INPUT_FORMATION = 1;
    public static final int BGM = 2;
    public static final int REPLAY = 3;
    public static final int SHORTCUTS = 4;
    public static final int SCENE_SWITCH_SETTING = 5;
    public static final int SHUTDOWN = 6;
    public static final int BACK_DEVICE_LIST = 7;

    private Callback mCallback;
    /**
     * Inflated in a field initializer, which runs after the Dialog constructor has set the context
     * that getLayoutInflater needs, and before the constructor body calls setContentView.
     */
    private DialogWebMenuMoreBinding mBinding = DialogWebMenuMoreBinding.inflate(getLayoutInflater());

    /**
     * Receives the tapped row's code; the listener in addUIEvent passes null as the value.
     */
    public interface Callback {
        void onEvent(int type, Object value);
    }

    public WebMenuMoreDialog(Context context) {
        this(context, R.style.MyTransparentDialogStyle);
    }

    public WebMenuMoreDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(mBinding.getRoot());
        // Icons and labels are set once here, but click wiring waits until show().
        initUI();
    }

    /**
     * The callback is read at tap time, so one set after show() still takes effect; with none set,
     * taps are ignored.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * The flag is inverted: true disables the row, while updateReplayItem takes the enabled state
     * directly. The root, icon and name are each set so that every view's own enabled state
     * follows, not just the clickable root.
     */
    public void updateBgmItem(boolean disabled) {
        Log.d(TAG, "updateBgmItem: " + disabled);
        if (mBinding != null) {
            mBinding.vgBgm.rootView.setEnabled(!disabled);
            mBinding.vgBgm.ivIcon.setEnabled(!disabled);
            mBinding.vgBgm.tvName.setEnabled(!disabled);
        }
    }

    public void updateReplayItem(boolean enable) {
        Log.d(TAG, "updateReplayItem: " + enable);
        if (mBinding != null) {
            mBinding.vgReplay.rootView.setEnabled(enable);
            mBinding.vgReplay.ivIcon.setEnabled(enable);
            mBinding.vgReplay.tvName.setEnabled(enable);
        }
    }

    /**
     * For BGM and scene switch only the icon and name change, while the shortcut row's root is
     * also disabled, which stops its clicks.
     */
    public void setEmptyScene(boolean isEmpty) {
        if (mBinding != null) {
            mBinding.vgBgm.ivIcon.setEnabled(!isEmpty);
            mBinding.vgBgm.tvName.setEnabled(!isEmpty);

            mBinding.vgSceneSwitchSetting.ivIcon.setEnabled(!isEmpty);
            mBinding.vgSceneSwitchSetting.tvName.setEnabled(!isEmpty);

            mBinding.vgShortcuts.rootView.setEnabled(!isEmpty);
            mBinding.vgShortcuts.ivIcon.setEnabled(!isEmpty);
            mBinding.vgShortcuts.tvName.setEnabled(!isEmpty);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        super.show();

        // Runs on every show, including the one reached from show(View, int) through
        // showAtPosition; repeating it replaces the previous listener on each row.
        addUIEvent();
    }

    /**
     * Example: an anchor at (600, 100) sized 80x40 gives right 680 and bottom 140, so a menu 300
     * px wide gets x = 380 and the two right edges meet. With yOffset 20 and the two dp2px amounts
     * summing to 48, y = 140 - 20 - 48 = 72.
     */
    public void show(View anchorView, int yOffset) {
        Rect anchorRect = new Rect();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int w = anchorView.getWidth();
        int h = anchorView.getHeight();
        anchorRect.left = location[0];
        anchorRect.top = location[1];
        anchorRect.right = anchorRect.left + w;
        anchorRect.bottom = anchorRect.top + h;

        // The content is measured here because it has not been laid out before the first show, so
        // getWidth would not yet give its size.
        Size menuSize = measureView(mBinding.getRoot());
        showAtPosition(this, Gravity.LEFT,
                anchorRect.right - menuSize.getWidth(),
                Gravity.TOP, anchorRect.bottom - yOffset - SizeUtils.dp2px(9.0F) - SizeUtils.dp2px(7.0F));
    }

    private void initUI() {
        mBinding.vgDeviceStatus.ivIcon.setImageResource(R.drawable.icon_menu_device_status);
        mBinding.vgDeviceStatus.tvName.setText(R.string.device_status);

        mBinding.vgInputInformation.ivIcon
                .setImageResource(R.drawable.icon_menu_more_input_formation);
        mBinding.vgInputInformation.tvName.setText(R.string.more_input_information);

        mBinding.vgShortcuts.ivIcon.setImageResource(R.drawable.selector_icon_menu_shortcut);
        mBinding.vgShortcuts.tvName.setText(R.string.more_shortcuts);

        mBinding.vgReplay.ivIcon.setImageResource(R.drawable.selector_icon_menu_replay);
        mBinding.vgReplay.tvName.setText(R.string.instant_replay_title);

        mBinding.vgBgm.ivIcon.setImageResource(R.drawable.selector_icon_menu_bgm);
        mBinding.vgBgm.tvName.setText(R.string.bgm);

        mBinding.vgSceneSwitchSetting.ivIcon
                .setImageResource(R.drawable.selector_icon_menu_scene_switch_setting);
        mBinding.vgSceneSwitchSetting.tvName.setText(R.string.scene_switch_setting);

        mBinding.vgShutdown.ivIcon.setImageResource(R.drawable.icon_menu_shutdown);
        mBinding.vgShutdown.tvName.setText(R.string.shutdown);

        mBinding.vgBack.ivIcon.setImageResource(R.drawable.icon_menu_back);
        mBinding.vgBack.tvName.setText(R.string.title_disconnect);
        // The back row is the only one whose divider is hidden.
        mBinding.vgBack.divider.setVisibility(View.GONE);
    }

    private void addUIEvent() {
        if (mBinding == null) {
            return;
        }
        mBinding.vgDeviceStatus.getRoot().setTag(DEVICE_STATUS);
        mBinding.vgInputInformation.getRoot().setTag(INPUT_FORMATION);
        mBinding.vgShortcuts.getRoot().setTag(SHORTCUTS);
        mBinding.vgBgm.getRoot().setTag(BGM);
        mBinding.vgSceneSwitchSetting.getRoot().setTag(SCENE_SWITCH_SETTING);
        mBinding.vgShutdown.getRoot().setTag(SHUTDOWN);
        mBinding.vgBack.getRoot().setTag(BACK_DEVICE_LIST);
        mBinding.vgReplay.getRoot().setTag(REPLAY);

        // One listener serves all eight rows. The cast unboxes the Integer tag set above, so only
        // views tagged here can use this listener.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onEvent((int) v.getTag(), null);
                }
            }
        };

        mBinding.vgDeviceStatus.getRoot().setOnClickListener(onClickListener);
        mBinding.vgInputInformation.getRoot().setOnClickListener(onClickListener);
        mBinding.vgShortcuts.getRoot().setOnClickListener(onClickListener);
        mBinding.vgBgm.getRoot().setOnClickListener(onClickListener);
        mBinding.vgSceneSwitchSetting.getRoot().setOnClickListener(onClickListener);
        mBinding.vgShutdown.getRoot().setOnClickListener(onClickListener);
        mBinding.vgBack.getRoot().setOnClickListener(onClickListener);
        mBinding.vgReplay.getRoot().setOnClickListener(onClickListener);
    }

    private void refreshUI() {

    }

    /**
     * Gravity is the OR of a horizontal flag and a vertical flag, and lp.x and lp.y are offsets
     * from those edges; for example, LEFT|TOP with x 380 puts the window 380 px from the left. A
     * null dialog is not shown.
     */
    public static void showAtPosition(Dialog dialog, int x, int offsetX, int y, int offsetY) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(x | y);
        lp.x = offsetX;
        lp.y = offsetY;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Measures with UNSPECIFIED width and height, so the view reports the size it wants with no
     * parent limit; the 0 sizes are ignored in this mode. Returns null for a null view.
     */
    public static Size measureView(View v) {
        if (null == v) {
            return null;
        }

        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        return new Size(w, h);
    }
}
