/*
 * A home screen that gates each of its feature buttons on the host activity's openPermissions
 * result before navigating. On tablets it registers a USB monitor, and attach, detach and a
 * startup check decide whether a USB camera is present. While a camera is present, it keeps
 * retrying a network IP pick on a main-thread handler and enables the external screen button only
 * once the pick succeeds. Tapping that button pings a fixed address behind a wait dialog, then
 * logs into a TCP server and navigates to the camera page. Log lines go out as LogEvent posts on
 * the default EventBus.
 */
package com.lanlefen.vidimomobileassistant.ui.main.page;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.jiangdg.ausbc.R;
import com.jiangdg.ausbc.log.LogEvent;
import com.jiangdg.ausbc.utils.CameraUtils;
import com.jiangdg.usb.USBMonitor;
import com.jiangdg.utils.XLogWrapper;
import com.lanlefen.director.assistant.databinding.FragmentMainBinding;
import com.lanlefen.vidimomobileassistant.MainActivity;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.ui.find.page.DialogWaitConnect;
import com.lanlefen.vidimomobileassistant.ui.task.PingIPAddressTask;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;
import com.lanlefen.vidimomobileassistant.utils.NetworkHelper;
import com.lanlefen.vidimomobileassistant.utils.NetworkUtils;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;
import com.lanlefen.vidimomobileassistant.utils.UIHelper;
import com.lanlefen.vidimomobileassistant.utils.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainFragment extends Fragment {
    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * The only message the handler acts on. It re-runs checkExternalScreen(false) to retry the IP
     * pick.
     */
    private static final int MSG_PICK_NET_IP = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private FragmentMainBinding mBinding;
    /**
     * The wait dialog shown while the external-screen ping runs. It is null when none is open.
     */
    private DialogWaitConnect mDialog;
    private Handler mMainHandler;
    /**
     * Created and registered only on tablets, so it stays null on other devices.
     */
    private USBMonitor mUSBMonitor;
    private USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener;

    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MainFragment.
     */
    public static MainFragment newInstance(String param1, String param2) {
        // Both strings go into the argument bundle, and onCreate reads them back from there.
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ,this:" + this + ",savedInstanceState:" + savedInstanceState);
        // Arguments are absent when the fragment is built with the no-arg constructor, which
        // leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ,this:" + this + ", id:" + getResources().getResourceName(container.getId()));
        // requireViewById throws IllegalArgumentException when no view has that id. The exception
        // is caught and logged, so inflation still goes ahead without the background.
        try {
            View containerView = ActivityCompat.requireViewById(getActivity(), R.id.container);
            if (containerView != null) {
                containerView.setBackgroundResource(com.lanlefen.director.assistant.R.drawable.bg_home);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onCreateView e:" + e);
        }
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = FragmentMainBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A main-looper handler made per view. It runs both the delayed IP pick and the retry
        // message, and onDestroyView clears everything queued on it.
        mMainHandler = new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what) {
                case MSG_PICK_NET_IP:
                    checkExternalScreen(false);
                    break;
            }
            return true;
        });
        initView();
        addUIEvent();
        // USB monitoring runs only on tablets, which matches initView hiding the external screen
        // button elsewhere.
        if (ScreenUtils.isTablet(requireContext())) {
            addUSBMonitorObserver();
        }
        showAppVersion();
    }

    private void showAppVersion() {
        final String versionName = AppUtils.getAppVersionName();
        ViewUtils.setText(mBinding.tvAppVersion, requireContext().getString(com.lanlefen.director.assistant.R.string.utility_version, versionName));
    }

    private void initView() {
        boolean isTablet = ScreenUtils.isTablet(requireContext());
        ViewUtils.setVisibility(mBinding.btnExternalScreen, isTablet ? View.VISIBLE : View.GONE);
    }

    private void addUSBMonitorObserver() {
        mOnDeviceConnectListener =
                new USBMonitor.OnDeviceConnectListener() {
                    @Override
                    public void onAttach(UsbDevice device) {
                        XLogWrapper.i("USBMonitor-MainFragment", "onAttach device " + GsonUtils.toJson(device));
                        addLog("onAttach device " + getDeviceProductName(device));
                        // A newly attached device may be a camera, so availability is checked
                        // again, using the 200 ms delay.
                        checkExternalScreen(false);
                        enumUsbDevice();
                    }

                    @Override
                    public void onDetach(UsbDevice device) {
                        XLogWrapper.i("USBMonitor-MainFragment", "onDetach " + GsonUtils.toJson(device));
                        addLog("onDetach device " + getDeviceProductName(device));
                        // Any detach disables the button, without checking whether another camera
                        // is still attached.
                        ThreadUtils.runOnUiThread(() -> {
                            enableBtnExternalScreen(false);
                        });
                        EventBus.getDefault().post(new LogEvent(TAG + ":" + "onDetach"));
                    }

                    @Override
                    public void onConnect(
                            UsbDevice device,
                            USBMonitor.UsbControlBlock ctrlBlock,
                            boolean createNew
                    ) {
                        XLogWrapper.i("USBMonitor-MainFragment", "onConnect " + GsonUtils.toJson(device));
                        addLog("onConnect device " + getDeviceProductName(device));
                        UIHelper.showBottomToast("onConnect");
                    }

                    @Override
                    public void onDisconnect(
                            UsbDevice device,
                            USBMonitor.UsbControlBlock ctrlBlock
                    ) {
                        XLogWrapper.i("USBMonitor-MainFragment", "onDisconnect " + GsonUtils.toJson(device));
                        UIHelper.showBottomToast("onDisconnect");
                        addLog("onDisconnect device " + getDeviceProductName(device));
                    }

                    @Override
                    public void onCancel(UsbDevice device) {
                        Logger.d("USBMonitor", TAG, "onCancel");
                        addLog("onCancel device " + getDeviceProductName(device));
                    }

                };
        // register starts the callbacks above. The button starts disabled, and the first check
        // uses the short 10 ms delay.
        mUSBMonitor = new USBMonitor(getActivity(), mOnDeviceConnectListener);
        mUSBMonitor.register();
        enableBtnExternalScreen(false);
        checkExternalScreen(true);
    }

    /**
     * Returns an empty string for a null device so that building the log text does not fail.
     */
    private String getDeviceProductName(UsbDevice device) {
        if (device == null) {
            return "";
        }
        return device.getProductName();
    }

    public void addLog(String msg) {
        EventBus.getDefault().post(new LogEvent(TAG + ":" + msg));
    }

    public void enumUsbDevice() {
        // Logs the interface class of every interface on each attached USB camera. It changes no
        // state.
        List<UsbDevice> usbDevices = mUSBMonitor.getDeviceList();
        for (UsbDevice device : usbDevices) {
            if (device == null) {
                continue;
            }
            if (!CameraUtils.INSTANCE.isUsbCamera(device)) {
                continue;
            }
            final int interfaceCount = device.getInterfaceCount();
            for (int i = 0; i < interfaceCount; i++) {
                UsbInterface usbInterface = device.getInterface(i);
                int interfaceClass = usbInterface.getInterfaceClass();
                Log.d(TAG, "--interfaceClass:" + interfaceClass + " name:" + device.getDeviceName());
            }
        }
    }

    /**
     * With a camera present, an IP pick is scheduled after 10 ms on the first check or 200 ms
     * otherwise. A failed pick queues MSG_PICK_NET_IP after 1800 ms, which comes back here, so
     * each retry cycle takes about 2000 ms for as long as a camera stays attached. Without a
     * camera, the button is disabled at once.
     */
    private void checkExternalScreen(boolean isFirst) {
        boolean availableUvcDevice = hasAvailableUvcDevice();
        String tip = "USBMonitor-MainFragment availableUvcDevice:" + availableUvcDevice;
        addLog(tip);
        XLogWrapper.d(TAG, "availableUvcDevice:" + availableUvcDevice);
        if (availableUvcDevice) {
            mMainHandler.postDelayed(() -> {
                final boolean pickNetIpResult = NetworkUtils.pickNetIP(TcpClientManager.UVC_IP_START);
                enableBtnExternalScreen(pickNetIpResult);
                if (!pickNetIpResult) {
                    // Pending retries are removed first so that at most one retry message is
                    // queued, even when attach events and retries overlap.
                    mMainHandler.removeMessages(MSG_PICK_NET_IP);
                    mMainHandler.sendEmptyMessageDelayed(MSG_PICK_NET_IP, 1800);
                }
            }, isFirst ? 10L : 200L);
        } else {
            enableBtnExternalScreen(false);
        }
    }

    /**
     * Returns true at the first non-null device that passes isUsbCamera. An empty list gives
     * false.
     */
    private boolean hasAvailableUvcDevice() {
        List<UsbDevice> usbDevices = mUSBMonitor.getDeviceList();
        Logger.d("USBMonitor", TAG, "usbDevices:" + MwArrayUtils.size(usbDevices));
        if (MwArrayUtils.isEmpty(usbDevices)) {
            return false;
        }
        boolean result = false;
        for (UsbDevice device : usbDevices) {
            if (device == null) {
                continue;
            }
            if (CameraUtils.INSTANCE.isUsbCamera(device)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void enableBtnExternalScreen(boolean enable) {
        // The state change is posted to the UI thread. Disabled means both no clicks and 0.6
        // alpha.
        ThreadUtils.runOnUiThread(() -> {
            if (enable) {
                mBinding.btnExternalScreen.setEnabled(true);
                mBinding.btnExternalScreen.setAlpha(1.0f);
            } else {
                mBinding.btnExternalScreen.setEnabled(false);
                mBinding.btnExternalScreen.setAlpha(0.6f);
            }
        });
    }

    private void removeUSBMonitorObserver() {
        if (mUSBMonitor != null) {
            mUSBMonitor.unregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ,this:" + this);
        // Clearing every callback and message stops pending IP picks and retries from touching the
        // binding after the view is destroyed.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        removeUSBMonitorObserver();
    }


    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ,this:" + this);
        super.onDestroy();
    }

    private void addUIEvent() {
        mBinding.ivBtnMoveCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button proceeds only when MainActivity.openPermissions returns 0. Otherwise
                // the tap does nothing here.
                if (((MainActivity) getActivity()).openPermissions() == 0) {
                    gotoFindFragment(v, false);
                }
            }
        });

        mBinding.ivBtnRemoteAssistant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MainActivity) getActivity()).openPermissions() == 0) {
                    gotoRemoteAssistantFragment(v);
                }
            }
        });

        mBinding.btnExternalScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MainActivity) getActivity()).openPermissions() == 0) {
                    showWaitConnectDialog(requireContext().getString(com.lanlefen.director.assistant.R.string.external_screen));
                    final String tag = TAG;
                    // The result stage always closes the wait dialog first. It then stops on code
                    // 3, shows a toast when the connection is not available, or starts the TCP
                    // login.
                    PingIPAddressTask.getInstance().start(TcpClientManager.UVC_IP).thenComposeAsync(r -> {
                        destroyWaitConnectDialog();
                        if (r != null && r.getCode() == 3) {
                            // ping canceled by the user
                            Logger.i(tag, TAG, "Cancel connect DM");
                            XLogWrapper.i(tag, "Cancel connect DM");
                            return null;
                        }
                        // false is passed as the fallback value for reading the ping result as a
                        // Boolean.
                        Boolean loginSuccess = SafeCastUtils.getResult(r, false);
                        XLogWrapper.i(TAG, "Connect DM result isAvailable " + loginSuccess);
                        if (!loginSuccess) {
                            // When Wi-Fi is connected, the toast suggests turning Wi-Fi off and
                            // retrying. Otherwise it shows the plain login-failed text.
                            if (NetworkHelper.isWifiConnected(requireContext())) {
                                UIHelper.showCenterToast(requireContext().getString(com.lanlefen.director.assistant.R.string.turn_off_wifi_try_again));
                            } else {
                                UIHelper.showCenterToast(requireContext().getString(com.lanlefen.director.assistant.R.string.login_failed));
                            }
                            return null;
                        }
                        connectUvcDeviceFirst(v);
                        return null;
                    });
                }
            }
        });
        mBinding.btnScreenCast.setOnClickListener(v -> {
            if (((MainActivity) getActivity()).openPermissions() == 0) {
                gotoFindFragment(v, true);
            }
        });
    }

    private void showWaitConnectDialog(String title) {
        mDialog = new DialogWaitConnect(requireActivity());
        // Cancelling the dialog cancels the ping for the same UVC address that the click handler
        // started.
        mDialog.setCallback(() -> {
            // cancel ping task
            PingIPAddressTask.getInstance().cancel(TcpClientManager.UVC_IP);
            return true;
        });
        mDialog.enableCanceledOnTouchOutside(false);
        mDialog.show();
        mDialog.setTitle(title);
    }

    /**
     * Does nothing when no dialog is open. Clearing the field means the next showWaitConnectDialog
     * builds a fresh dialog.
     */
    private void destroyWaitConnectDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Both the moving-camera and the screen-cast buttons use this one action, told apart only by
     * the isScreenCast flag. Navigation errors are logged, not thrown.
     */
    private void gotoFindFragment(View v, boolean bScreencast) {
        NavController navController = null;
        try {
            navController = Navigation.findNavController(v);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isScreenCast", bScreencast);
            navController.navigate(com.lanlefen.director.assistant.R.id.action_mainFragment_to_findFragment, bundle);
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotoCameraFindFragment e:" + e);
            XLogWrapper.e(TAG, "gotoCameraFindFragment e:" + e);
        }
    }

    /**
     * Any exception from finding the controller or navigating is logged and swallowed, leaving the
     * user on this screen.
     */
    private void gotoRemoteAssistantFragment(View v) {
        NavController navController = null;
        try {
            navController = Navigation.findNavController(v);
            navController.navigate(com.lanlefen.director.assistant.R.id.action_mainFragment_to_remoteAssistantFragment);
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotoRemoteAssistantFragment e:" + e);
            XLogWrapper.e(TAG, "gotoRemoteAssistantFragment e:" + e);
        }
    }

    /**
     * login uvc pad tcp server first
     */
    private void connectUvcDeviceFirst(View v) {
        // The listener is registered before connectUVCDeviceTcpServer is called, so it is in place
        // for the result. Both outcomes unregister it, which makes it one-shot.
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager == null) {
            Logger.w(TAG, "connectUvcDeviceFirst tcpClientManager is null");
            XLogWrapper.w(TAG, "connectUvcDeviceFirst tcpClientManager is null");
            return;
        }
        tcpClientManager.registerLoginListener(new TcpClientManager.TcpClientLoginListener() {
            @Override
            public void onLoginSuccess(String msg) {
                Logger.d(TAG, "login uvc onLoginSuccess: " + msg);
                XLogWrapper.w(TAG, "login uvc onLoginSuccess: " + msg);
                // Navigation is posted to the UI thread. The listener then unregisters itself.
                ThreadUtils.runOnUiThread(() -> {
                    gotoUVCCameraFragment(v);
                });
                tcpClientManager.unregisterLoginListener(this);
            }

            @Override
            public void onLoginFailure(int errorCode, String msg) {
                Logger.d(TAG, "login uvc onLoginFailure: " + msg);
                XLogWrapper.w(TAG, "login uvc onLoginFailure: " + msg);
                UIHelper.showBottomToast(getResources().getString(com.lanlefen.director.assistant.R.string.camera_unknown_error));
                tcpClientManager.unregisterLoginListener(this);
            }
        });
        tcpClientManager.connectUVCDeviceTcpServer();
    }

    /**
     * Failures, such as the view no longer having a NavController, are logged rather than thrown.
     */
    private void gotoUVCCameraFragment(View v) {
        NavController navController = null;
        try {
            navController = Navigation.findNavController(v);
            navController.navigate(com.lanlefen.director.assistant.R.id.action_mainFragment_to_uvcCameraFragment);
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotoFindUvcFragment e:" + e);
            XLogWrapper.e(TAG, "gotoFindUvcFragment e:" + e);
        }
    }
}
