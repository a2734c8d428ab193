/*
 * Shows a popup menu of output modes for a UVC-connected device next to an anchor view, highlights
 * the mode the device reports, and passes item taps to a Callback as integer ids. The constructor
 * inflates the layout, sets the item icons and labels, and registers TCP result and notify
 * listeners; dismissing the dialog unregisters them. show(anchor, bottom) places the window using
 * the anchor's screen rectangle and the menu's measured size, then asks for extended-screen
 * status. Status replies and mode-change notifications record the mode and redraw the highlights
 * on the UI thread. getDMUvcMode maps the first four menu ids to device mode numbers.
 */
package com.lanlefen.vidimomobileassistant.ui.uvc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.DialogUvcMenuMoreBinding;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.UVCModeInfo;
import com.lanlefen.vidimomobileassistant.data.model.camera.Result;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.ExternalScreenStatusResponse;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.UVCModeChangedNotify;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.ResourcesUtils;
import com.lanlefen.vidimomobileassistant.utils.SizeUtils;

public class UVCCameraMoreMenuDialog extends Dialog {
    private static final String TAG = "UVCCameraMoreMenuDialog";
    /**
     * Created in the constructor and never reassigned, so the null checks in addUIEvent and
     * refreshUI do not fail once construction is done.
     */
    private DialogUvcMenuMoreBinding mBinding;
    private Callback mCallback;
    /**
     * Both listener instances are kept in fields so removeListener can unregister exactly the
     * objects that initListener registered.
     */
    private TcpClientManager.ResultListener mTcpResultListener;
    private TcpClientManager.NotifyListener mTcpNotifyListener;

    /**
     * These are menu ids, not device modes: each is set as a tag on an item root and sent to
     * Callback.onEvent. getDMUvcMode converts them, for example ID_PREVIEW (1) becomes device mode
     * 5.
     */
    public static final int ID_PROGRAM = 0;  // Switch Program
    public static final int ID_PREVIEW = 1; // Switch Preview
    public static final int ID_MULT_VIEW = 2;   // Multiview
    public static final int ID_COPY_SCREEN = 3; // Copy Main Screen
    public static final int ID_LOOP_OUT_HDMI = 4;   // Loop Out
    public static final int ID_LOOP_OUT_WEBCAM = 5; // webcam
    public static final int ID_LOOP_OUT_STREAM = 6; // stream
    public static final int BACK_DEVICE_LIST = 7;

    /**
     * Holds the `current` entry of the last status reply with non-null data; only the result
     * listener updates it, and the stream summary and stream icon are read from it.
     */
    private UVCModeInfo mCurrentUvcModeInfo;
    /**
     * Stays -1 until the first status reply or mode notification arrives.
     */
    private int loopMode = -1;

    public UVCCameraMoreMenuDialog(Context context) {
        this(context, R.style.MyTransparentDialogStyle);
    }

    /**
     * The binding must exist before initUI and initListener run. The dismiss listener stops TCP
     * callbacks from reaching this dialog after it closes.
     */
    public UVCCameraMoreMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
        mBinding = DialogUvcMenuMoreBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initUI();
        initListener();
        setOnDismissListener(dialog -> removeListener());
    }

    private void initListener() {
        mTcpResultListener = new TcpClientManager.SampleResultListener() {
            @Override
            public void onExtendedScreenStatus(Result<ExternalScreenStatusResponse> result) {
                // A reply with null data returns here, so the last highlighted mode stays on
                // screen.
                super.onExtendedScreenStatus(result);
                ExternalScreenStatusResponse status = result.data;
                if (status == null) return;
                int mode = status.mode;
                loopMode = mode;
                // The `current` value is stored before the refresh is posted, so refreshUI can
                // read it when it builds the stream summary and icon.
                mCurrentUvcModeInfo = status.current;
                Logger.d(TAG, "onExtendedScreenStatus mode: " + mode + " mCurrentUvcModeInfo: " + mCurrentUvcModeInfo);
                // The mode is copied into a local variable, so the posted lambda uses this reply's
                // value. The view changes are moved to the UI thread with ThreadUtils.
                ThreadUtils.runOnUiThread(() -> refreshUI(mode));
            }
        };

        mTcpNotifyListener = new TcpClientManager.SampleNotifyListener() {
            @Override
            public void onNotifyUVCModeChanged(UVCModeChangedNotify notify) {
                // A notification updates only the mode. The stream summary keeps using
                // mCurrentUvcModeInfo from the last status reply.
                if (null == notify) return;
                int mode = notify.mode;
                loopMode = mode;
                ThreadUtils.runOnUiThread(() -> refreshUI(mode));
            }
        };

        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (null != tcpClientManager) {
            tcpClientManager.registerResultListener(mTcpResultListener);
            tcpClientManager.registerNotifyListener(mTcpNotifyListener);
        }
    }

    /**
     * Passes the same instances that were registered; runs from the dismiss listener set in the
     * constructor.
     */
    private void removeListener() {
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (null != tcpClientManager) {
            tcpClientManager.unregisterResultListener(mTcpResultListener);
            tcpClientManager.unregisterNotifyListener(mTcpNotifyListener);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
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

    /**
     * Any call to show, including the one from showAtPosition, runs addUIEvent. Calling
     * setOnClickListener again replaces the old listener, so repeated shows do not stack handlers.
     */
    @Override
    public void show() {
        super.show();
        addUIEvent();
    }

    /**
     * Aligns the menu's right edge with the anchor's right edge and places its top above the
     * anchor's bottom. Example: anchor at (100,200) with size 300x80 gives right 400 and bottom
     * 280; a menu width of 250 gives x = 150. With bottom = 20 and 9dp plus 7dp = 32px at density
     * 2, y = 280 - 20 - 32 = 228.
     */
    public void show(View anchorView, int bottom) {
        Rect anchorRect = new Rect();
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        int width = anchorView.getWidth();
        int height = anchorView.getHeight();

        anchorRect.left = anchorLocation[0];
        anchorRect.top = anchorLocation[1];
        anchorRect.right = anchorRect.left + width;
        anchorRect.bottom = anchorRect.top + height;

        // The size is measured before showing, because the window has not been laid out yet.
        Size size = measureView(mBinding.getRoot());
        int x = anchorRect.right - size.getWidth();
        int y = anchorRect.bottom - bottom - SizeUtils.dp2px(9.0F) - SizeUtils.dp2px(7.0F);

        // LEFT|TOP gravity makes x and y offsets from the screen's top-left corner.
        UVCCameraMoreMenuDialog.showAtPosition(this, Gravity.LEFT, x, Gravity.TOP, y);
        // Requested after the dialog is shown. The reply comes back through mTcpResultListener,
        // which highlights the current mode.
        TcpClientManager.getInstance().sendToDMGetExtendedScreenStatus();
    }

    /**
     * The webcam and stream items are shown only when isUVCConnectDplus is true. The last visible
     * loop item has its divider hidden: stream in that case, HDMI otherwise.
     */
    private void initUI() {
        mBinding.vgSwitchProgram.ivIcon.setImageResource(R.drawable.selector_menu_ic_program);
        mBinding.vgSwitchProgram.tvName.setText(R.string.show_live_stream);

        mBinding.vgSwitchPreview.ivIcon.setImageResource(R.drawable.selector_menu_ic_program);
        mBinding.vgSwitchPreview.tvName.setText(R.string.show_preview_stream);

        mBinding.vgMultView.ivIcon.setImageResource(R.drawable.selector_menu_ic_mult_view);
        mBinding.vgMultView.tvName.setText(R.string.show_multiview);

        mBinding.vgCopyMainScreen.ivIcon.setImageResource(R.drawable.selector_menu_ic_copy_screen);
        mBinding.vgCopyMainScreen.tvName.setText(R.string.copy_main_screen);

        mBinding.vgLoopHDMI.ivIcon.setImageResource(R.drawable.selector_menu_ic_hidmi);
        mBinding.vgLoopHDMI.tvName.setText(R.string.uvc_mode_loop_hdmi);

        if (TcpClientManager.getInstance().isUVCConnectDplus()) {
            mBinding.vgLoopWebCam.rootView.setVisibility(View.VISIBLE);
            mBinding.vgLoopWebCam.ivIcon.setImageResource(R.drawable.selector_menu_ic_webcam);
            mBinding.vgLoopWebCam.tvName.setText(R.string.uvc_mode_loop_webcam);

            mBinding.vgLoopStream.rootView.setVisibility(View.VISIBLE);
            mBinding.vgLoopStream.ivIcon.setImageResource(R.drawable.selector_menu_ic_stream);
            mBinding.vgLoopStream.tvName.setText(R.string.uvc_mode_loop_stream);
            mBinding.vgLoopStream.divider.setVisibility(View.GONE);
        } else {
            mBinding.vgLoopHDMI.divider.setVisibility(View.GONE);
            mBinding.vgLoopWebCam.rootView.setVisibility(View.GONE);
            mBinding.vgLoopStream.rootView.setVisibility(View.GONE);
        }

        mBinding.vgBack.ivIcon.setImageResource(R.drawable.selector_menu_ic_back_to_list);
        mBinding.vgBack.tvName.setText(R.string.title_disconnect);
        mBinding.vgBack.divider.setVisibility(View.GONE);
    }

    /**
     * Tags every item root with its id so one shared listener can tell the items apart.
     */
    private void addUIEvent() {
        if (null == mBinding) return;
        mBinding.vgSwitchProgram.getRoot().setTag(ID_PROGRAM);
        mBinding.vgSwitchPreview.getRoot().setTag(ID_PREVIEW);
        mBinding.vgMultView.getRoot().setTag(ID_MULT_VIEW);
        mBinding.vgCopyMainScreen.getRoot().setTag(ID_COPY_SCREEN);
        mBinding.vgLoopHDMI.getRoot().setTag(ID_LOOP_OUT_HDMI);
        mBinding.vgLoopWebCam.getRoot().setTag(ID_LOOP_OUT_WEBCAM);
        mBinding.vgLoopStream.getRoot().setTag(ID_LOOP_OUT_STREAM);
        mBinding.vgBack.getRoot().setTag(BACK_DEVICE_LIST);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallback) {
                    // Unboxes the Integer tag set above; every item that gets this listener has a
                    // tag. The data argument is always null.
                    int id = (int) v.getTag();
                    mCallback.onEvent(id, null);
                }
            }
        };

        mBinding.vgSwitchProgram.getRoot().setOnClickListener(listener);
        mBinding.vgSwitchPreview.getRoot().setOnClickListener(listener);
        mBinding.vgMultView.getRoot().setOnClickListener(listener);
        mBinding.vgCopyMainScreen.getRoot().setOnClickListener(listener);
        mBinding.vgLoopHDMI.getRoot().setOnClickListener(listener);
        mBinding.vgLoopWebCam.getRoot().setOnClickListener(listener);
        mBinding.vgLoopStream.getRoot().setOnClickListener(listener);
        mBinding.vgBack.getRoot().setOnClickListener(listener);
    }

    /**
     * Uses device mode numbers: 1 program, 5 preview, 4 multiview, 0 copy main screen; the loop
     * modes are checked through ShowConfig. Each item marks its icon as selected and its label as
     * activated. For example, mode 4 marks only multiview among the first four items.
     */
    private void refreshUI(int mode) {
        if (null == mBinding) return;
        boolean switchProgram = mode == 1;
        mBinding.vgSwitchProgram.ivIcon.setSelected(switchProgram);
        mBinding.vgSwitchProgram.tvName.setActivated(switchProgram);

        boolean switchPreview = mode == 5;
        mBinding.vgSwitchPreview.ivIcon.setSelected(switchPreview);
        mBinding.vgSwitchPreview.tvName.setActivated(switchPreview);

        boolean multView = mode == 4;
        mBinding.vgMultView.ivIcon.setSelected(multView);
        mBinding.vgMultView.tvName.setActivated(multView);

        boolean copyMainScreen = mode == 0;
        mBinding.vgCopyMainScreen.ivIcon.setSelected(copyMainScreen);
        mBinding.vgCopyMainScreen.tvName.setActivated(copyMainScreen);

        boolean loopEco = ShowConfig.isLoopEco(mode);
        mBinding.vgLoopHDMI.ivIcon.setSelected(loopEco);
        mBinding.vgLoopHDMI.tvName.setActivated(loopEco);
        mBinding.vgLoopHDMI.tvNameSummary.setActivated(loopEco);
        // A selected loop item shows a summary line naming the HDMI input; otherwise the summary
        // line is removed from the layout.
        if (loopEco) {
            mBinding.vgLoopHDMI.tvNameSummary.setVisibility(View.VISIBLE);
            mBinding.vgLoopHDMI.tvNameSummary.setText(getHdmiName(mode));
        } else {
            mBinding.vgLoopHDMI.tvNameSummary.setVisibility(View.GONE);
        }

        boolean loopWebcam = ShowConfig.isLoopWebcam(mode);
        mBinding.vgLoopWebCam.ivIcon.setSelected(loopWebcam);
        mBinding.vgLoopWebCam.tvName.setActivated(loopWebcam);
        mBinding.vgLoopWebCam.tvNameSummary.setActivated(loopWebcam);
        if (loopWebcam) {
            mBinding.vgLoopWebCam.tvNameSummary.setVisibility(View.VISIBLE);
            mBinding.vgLoopWebCam.tvNameSummary.setText(getWebCamName(mode));
        } else {
            mBinding.vgLoopWebCam.tvNameSummary.setVisibility(View.GONE);
        }

        boolean loopStream = ShowConfig.isLoopStream(mode);
        mBinding.vgLoopStream.ivIcon.setSelected(loopStream);
        mBinding.vgLoopStream.tvName.setActivated(loopStream);
        mBinding.vgLoopStream.tvNameSummary.setActivated(loopStream);
        // When stream loop is active, its icon is replaced with the one for the current source
        // type and its summary shows the stream name.
        if (loopStream) {
            mBinding.vgLoopStream.tvNameSummary.setVisibility(View.VISIBLE);
            mBinding.vgLoopStream.tvNameSummary.setText(getStreamName());
            mBinding.vgLoopStream.ivIcon.setImageResource(getStreamIcResource());
        } else {
            mBinding.vgLoopStream.tvNameSummary.setVisibility(View.GONE);
        }
    }

    /**
     * Maps modes 2, 3, 6 and 7 to HDMI labels 1 to 4 in that order, so mode 6 gives
     * uvc_mode_hdmi_3; any other mode gives "".
     */
    private String getHdmiName(int loopType) {
        String name = "";
        switch (loopType) {
            case 2:
                name = ResourcesUtils.getString(R.string.uvc_mode_hdmi_1);
                break;
            case 3:
                name = ResourcesUtils.getString(R.string.uvc_mode_hdmi_2);
                break;
            case 6:
                name = ResourcesUtils.getString(R.string.uvc_mode_hdmi_3);
                break;
            case 7:
                name = ResourcesUtils.getString(R.string.uvc_mode_hdmi_4);
                break;
        }

        return name;
    }

    /**
     * Mode 10 gives webcam label 1 and mode 11 gives label 2; any other mode gives "".
     */
    private String getWebCamName(int loopType) {
        String name = "";
        switch (loopType) {
            case 10:
                name = ResourcesUtils.getString(R.string.uvc_mode_webcam_1);
                break;
            case 11:
                name = ResourcesUtils.getString(R.string.uvc_mode_webcam_2);
                break;
        }

        return name;
    }

    /**
     * Returns "" until a status reply has provided current info; otherwise TcpClientManager looks
     * up the name by uuid.
     */
    private String getStreamName() {
        if (null == mCurrentUvcModeInfo) return "";
        return TcpClientManager.getInstance().getLoopStreamName(mCurrentUvcModeInfo.uuid);
    }

    /**
     * Falls back to the default stream selector until a status reply has provided current info.
     */
    private int getStreamIcResource() {
        if (null == mCurrentUvcModeInfo) return R.drawable.selector_menu_ic_stream;
        return UVCModeInfo.getResourceId(mCurrentUvcModeInfo.sourceType);
    }

    /**
     * Combines the two gravities with bitwise OR and treats pointX and pointY as offsets from that
     * gravity. A null dialog returns without showing anything.
     */
    public static void showAtPosition(Dialog dialog, int firstGravity, int pointX, int secondGravity, int pointY) {
        if (null == dialog) return;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(firstGravity | secondGravity);
        wl.x = pointX;
        wl.y = pointY;
        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * Measuring with UNSPECIFIED on both axes makes the view report its natural size with no
     * parent limit. Returns null only when the view is null.
     */
    public static Size measureView(View view) {
        if (view == null) return null;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();

        return new Size(measuredWidth, measuredHeight);
    }

    /**
     * The reverse of the mode checks in refreshUI for the first four items. The loop ids and
     * BACK_DEVICE_LIST give -1.
     */
    public static int getDMUvcMode(int loopType) {
        int dmMode;
        switch (loopType) {
            case ID_PROGRAM:
                dmMode = 1;
                break;
            case ID_PREVIEW:
                dmMode = 5;
                break;
            case ID_MULT_VIEW:
                dmMode = 4;
                break;
            case ID_COPY_SCREEN:
                dmMode = 0;
                break;
            default:
                dmMode = -1;
                break;
        }
        return dmMode;
    }

    /**
     * id is one of the ID constants or BACK_DEVICE_LIST; this dialog always passes null as data.
     */
    public interface Callback {
        void onEvent(int id /*ID Item*/, Object data);
    }
}
