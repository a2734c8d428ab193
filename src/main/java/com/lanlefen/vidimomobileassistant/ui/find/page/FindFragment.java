/*
 * Shows the phone-camera positions found on the network, or on one peer given by IP, and logs into
 * the one the user taps, then moves to camera preview or screen cast. Lifecycle setup wires click
 * listeners, the list adapter, the FindViewModel LiveData observers, the TCP client and a Wi-Fi
 * listener. Two login paths share mLoginDirectorType: the assistant login to a specified peer IP
 * runs through a Deferred chain, and a camera login runs through the view model's login result and
 * info result. The empty-list tip is rebuilt from the device count together with the last Wi-Fi
 * state and SSID.
 */
package com.lanlefen.vidimomobileassistant.ui.find.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jiangdg.ausbc.R;
import com.lanlefen.director.assistant.databinding.FindFragmentBinding;
import com.lanlefen.vidimomobileassistant.async.Deferred;
import com.lanlefen.vidimomobileassistant.broadcastReceiver.WifiChangeReceiver;
import com.lanlefen.vidimomobileassistant.controller.SSDPClientManger;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.controller.ToastUtils;
import com.lanlefen.vidimomobileassistant.data.model.ConnectState;
import com.lanlefen.vidimomobileassistant.data.model.camera.Result;
import com.lanlefen.vidimomobileassistant.data.model.discovery.BaseMobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.SSDPInfo;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.interfaces.Consumer;
import com.lanlefen.vidimomobileassistant.interfaces.Function;
import com.lanlefen.vidimomobileassistant.ui.base.BaseFragment;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseRecycleViewListAdapter;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseViewHolder;
import com.lanlefen.vidimomobileassistant.ui.find.adapter.FindDiffItemEntity;
import com.lanlefen.vidimomobileassistant.ui.find.adapter.FindListAdapter;
import com.lanlefen.vidimomobileassistant.ui.find.adapter.PeerDeviceMobileCameraInfoItemEntity;
import com.lanlefen.vidimomobileassistant.ui.find.state.FindViewModel;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;

import java.util.List;

public class FindFragment extends BaseFragment {

    private FindFragmentBinding mBinding;
    private FindViewModel mViewModel;
    private FindListAdapter mFindAdapter;
    private LinearLayoutManager mLayoutManager;

    private DialogWaitConnect mDialog;

    private Handler mUIHandler;
    private Runnable mRunnable;

    /**
     * Delay before the wait dialog appears after a camera login starts; if a result arrives
     * sooner, destroyWaitConnectDialog cancels the pending runnable and no dialog is shown.
     */
    private static final long DELAY_MS = 300;

    /**
     * Argument key for screen-cast mode; the click listeners write the same "isScreenCast" value
     * as a literal when they forward the flag to the next page.
     */
    public static final String SCREEN_CAST = "isScreenCast";

    private boolean isScreenCast;

    /**
     * Limits each camera login attempt to one error toast: doLoginPhoneCamera resets it to false,
     * and an error toast, a successful info result or a dialog cancel sets it to true.
     */
    private boolean mIsShowLoginError = false;

    /**
     * Localised Wi-Fi label read in setupNetwork and again on configuration change; it fills the
     * no-Wi-Fi tip in showEmptyView.
     */
    private String mDefaultWifiStr = null;
    private String mWifiSsid = "";
    /**
     * Last value passed to onWifiChange; 0 makes showEmptyView use the no-Wi-Fi tip even if an
     * SSID is known.
     */
    private int mWifiConnectivity = 0;

    private WifiChangeReceiver.OnWifiChangeListener mOnWifiChangeListener;

    /**
     * Peer IP and password from the fragment arguments; a non-null IP switches the page into
     * single-peer mode, with assistant login in onResume and the assistant socket dropped when a
     * camera is tapped.
     */
    private String mSpecifyPeerIp = null;
    private String mSpecifyPeerLoginPassword = null;
    /**
     * Set to 2 by login() and to 1 by doLoginPhoneCamera; the login-result observer skips value 2,
     * and the assistant listeners stop themselves at value 1.
     */
    private int mLoginDirectorType = 0; //0:NONE，1:jump to preview page，2:login assistant
    public static final String KEY_PEER_IP = "peer_ip";
    public static final String KEY_PEER_LOGIN_PASSWORD = "peer_login_password";

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate rather than onViewCreated because mViewModel.init needs the peer IP
        // before any view exists.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSpecifyPeerIp = bundle.getString(KEY_PEER_IP, null);
            mSpecifyPeerLoginPassword = bundle.getString(KEY_PEER_LOGIN_PASSWORD, null);
        }

        mViewModel = getFragmentScopeViewModel(FindViewModel.class);
        mUIHandler = new Handler();

        mViewModel.init(mSpecifyPeerIp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // requireViewById throws IllegalArgumentException when the activity has no such view,
            // so a missing container only logs and leaves the background as it was.
            View view = ActivityCompat.requireViewById(getActivity(), R.id.container);
            if (view != null) {
                view.setBackgroundResource(com.lanlefen.director.assistant.R.drawable.bg_home);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onCreateView e:" + e);
        }

        mBinding = FindFragmentBinding.inflate(inflater, container, false);
        View view = mBinding.getRoot();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: parseArguments must set isScreenCast before initView picks the title
        // and initAdapter builds the adapter, and the adapter must exist before the observers
        // start submitting lists to it.
        setupClickListeners();
        parseArguments();
        initView();
        setupRecyclerView();
        setupObservers();
        setupNetwork();
    }

    // ========================= 导航方法 =========================
    private void navigate(View view, NavAction action) {
        try {
            action.execute(Navigation.findNavController(view));
        } catch (Exception e) {
            Logger.e("NavController", TAG, "navigate e:" + e);
        }
    }

    private void navigateBack(View view) {
        navigate(view, controller -> controller.popBackStack());
    }

    private void navigateTo(View view, int actionId) {
        navigate(view, controller -> controller.navigate(actionId));
    }

    @FunctionalInterface
    private interface NavAction {
        void execute(NavController navController);
    }

    // ========================= 初始化方法 =========================
    private void setupClickListeners() {
        // The back arrow pops the navigation back stack instead of finishing the activity.
        mBinding.ivBack.setOnClickListener(this::navigateBack);
        // Both buttons pass the screen-cast flag on to the next page; a failed navigation is only
        // logged.
        mBinding.ivSrtServer.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isScreenCast", isScreenCast);
            try {
                Navigation.findNavController(view).navigate(com.lanlefen.director.assistant.R.id.action_findFragment_to_srtServerFragment, bundle);
            } catch (Exception e) {
                Logger.e("NavController", TAG, "action_findFragment_to_srtServerFragment e:" + e);
            }
        });
        mBinding.tvConnectByIP.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isScreenCast", isScreenCast);
            try {
                Navigation.findNavController(view).navigate(com.lanlefen.director.assistant.R.id.action_findFragment_to_connectByIpFragment, bundle);
            } catch (Exception e) {
                Logger.e("NavController", TAG, "action_findFragment_to_connectByIpFragment e:" + e);
            }
        });
    }

    private void setupRecyclerView() {
        initRecyclerView(mBinding.recyclerView);
        initAdapter();
        mBinding.recyclerView.setAdapter(mFindAdapter);
    }

    private void setupObservers() {
        initObserver();
        addTcpClientObserver();
    }

    private void setupNetwork() {
        // The TCP client is initialised before the Wi-Fi listener is registered; the default Wi-Fi
        // label is also read here so the empty view has text before any Wi-Fi callback arrives.
        mViewModel.initTcpClient();
        mDefaultWifiStr = getString(com.lanlefen.director.assistant.R.string.wifi);
        registerWifiChangeListener();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments or a missing key leave isScreenCast false, which means camera
            // mode.
            isScreenCast = bundle.getBoolean(SCREEN_CAST, false);
        }
        Log.d(TAG, "parseArguments: " + isScreenCast);
    }

    private void initView() {
        String title = isScreenCast ? getString(com.lanlefen.director.assistant.R.string.screen_cast_title) :
                getString(com.lanlefen.director.assistant.R.string.mobile_camera);
        mBinding.tvTitle.setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();

        // In single-peer mode the connect-by-IP and SRT server buttons are hidden; an existing or
        // pending TCP connection only re-requests the peer's info, and otherwise the assistant
        // login starts again on every resume.
        if (mSpecifyPeerIp != null) {
            mBinding.tvConnectByIP.setVisibility(View.GONE);
            mBinding.ivSrtServer.setVisibility(View.GONE);
            if (TcpClientManager.getInstance().getConnectState() == ConnectState.CONNECTED
                    || TcpClientManager.getInstance().getConnectState() == ConnectState.CONNECTING) {
                mViewModel.requestPeerDeviceInfo();
            } else {
                doLoginAssistant();
            }
        } else {
            mBinding.tvConnectByIP.setVisibility(View.VISIBLE);
            mBinding.ivSrtServer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown mirrors onViewCreated: the pending dialog runnable and any other handler
        // messages are removed, the TCP observers are detached and the Wi-Fi listener is released
        // so it cannot touch the destroyed binding.
        destroyWaitConnectDialog();
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
        removeTcpClientObserver();
        unregisterWifiChangeListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // String resources can differ per configuration, for example by locale, so the Wi-Fi label
        // is read again.
        mDefaultWifiStr = getString(com.lanlefen.director.assistant.R.string.wifi);
    }

    private void initObserver() {
        mViewModel.getMobileCameraPositionList().observe(getViewLifecycleOwner(),
                new Observer<List<FindDiffItemEntity>>() {
                    @Override
                    public void onChanged(List<FindDiffItemEntity> phoneDeviceInfoList) {
                        Log.d(TAG, "getMobileCameraPositionList onChanged ,mFindAdapter:" + mFindAdapter
                                + ",size:" + phoneDeviceInfoList.size());
                        // The adapter receives the view model's list unchanged; submitList works
                        // out the item changes against the previous list.
                        mFindAdapter.submitList(phoneDeviceInfoList);
                    }
                });

        mViewModel.getMobileSize().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer size) {
                // A null count is treated as 0. For example 0 or 1 picks find_1_device, 3 picks
                // find_how_many_devices with 3, and only 0 or below also switches to the empty
                // view.
                if (size == null) {
                    size = 0;
                }
                String info = getString(com.lanlefen.director.assistant.R.string.find_how_many_devices, size);
                if (size <= 1) {
                    info = getString(com.lanlefen.director.assistant.R.string.find_1_device, size);
                } else if (size > 1) {
                    info = getString(com.lanlefen.director.assistant.R.string.find_how_many_devices, size);
                }
                mBinding.tvDeviceCount.setText(info);
                showEmptyView(size <= 0);
            }
        });

        // An SRT peer connect event navigates straight to camera preview with an empty bundle,
        // through the activity's navigation host rather than this fragment's view.
        mViewModel.getSrtPeerConnect().observe(getViewLifecycleOwner(), new Observer<SrtPeerInfo>() {
            @Override
            public void onChanged(SrtPeerInfo srtPeerInfo) {
                //直接跳转到预览页面
                Bundle bundle = new Bundle();
                try {
                    NavController navController = Navigation.findNavController(getActivity(), com.lanlefen.director.assistant.R.id.fragmentContainerView);
                    navController.navigate(com.lanlefen.director.assistant.R.id.action_findFragment_to_cameraPreviewFragment, bundle);
                } catch (Exception e) {
                    Logger.e("NavController", TAG, "SrtPeerConnect onChanged e:" + e);
                }
            }
        });

        // A disconnect event uses the preview-to-find action on the activity's navigation host, so
        // it takes effect while camera preview is the current page.
        mViewModel.getSrtPeerDisconnect().observe(getViewLifecycleOwner(), new Observer<SrtPeerInfo>() {
            @Override
            public void onChanged(SrtPeerInfo srtPeerInfo) {
                Log.i(TAG, "onSrtPeerDisconnect,info:" + srtPeerInfo);
                try {
                    NavController navController1 = Navigation.findNavController(getActivity(), com.lanlefen.director.assistant.R.id.fragmentContainerView);
                    navController1.navigate(com.lanlefen.director.assistant.R.id.action_cameraPreviewFragment_to_findFragment);
                } catch (Exception e) {
                    Logger.e("NavController", TAG, "SrtPeerDisconnect onChanged e:" + e);
                }

            }
        });
    }

    private void addTcpClientObserver() {
        // Handles camera logins only: when an assistant login (type 2) is in progress, its results
        // belong to the Deferred chain in doLoginAssistant and are ignored here.
        mViewModel.getLoginResult().observe(getViewLifecycleOwner(), new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                Log.d(TAG, "getLoginResult onChanged: " + result + ",mLoginDirectorType:" + mLoginDirectorType);
                if (mLoginDirectorType == 2) {
                    return;
                }

                final int code = result.code;
                switch (code) {
                    // Code 0 does not navigate yet; the camera info is requested first, and
                    // getInfoResult then does the navigation.
                    case 0:
                        mViewModel.requestMobileCameraInfoAndStatus();
                        break;
                    // Codes 2012 and 2013 log out and close the dialog, with camera_occupied for
                    // 2012 and product mismatch for 2013; any other non-zero code shows the
                    // unknown-error toast. In each case the toast appears only once per attempt.
                    case 2012:
                    case 2013:
                        mViewModel.logout();
                        destroyWaitConnectDialog();
                        if (!mIsShowLoginError) {
                            if (result.code == 2012) {
                                ToastUtils.showShort(com.lanlefen.director.assistant.R.string.camera_occupied, 0);
                            } else {
                                ToastUtils.showShort(com.lanlefen.director.assistant.R.string.login_error_product_mismatch, 0);
                            }
                            mIsShowLoginError = true;
                        }
                        break;
                    default:
                        mViewModel.logout();
                        destroyWaitConnectDialog();
                        if (!mIsShowLoginError) {

                            ToastUtils.showShort(getResources().getString(com.lanlefen.director.assistant.R.string.camera_unknown_error));
                            mIsShowLoginError = true;
                        }
                        break;
                }
            }
        });

        // A camera info result ends the login: the dialog goes away, later error toasts are
        // suppressed, and the info decides between screen cast and camera preview.
        mViewModel.getInfoResult().observe(getViewLifecycleOwner(), new Observer<Result<MobileCameraInfo>>() {
            @Override
            public void onChanged(Result<MobileCameraInfo> result) {
                Log.d(TAG, "getInfoResult onChanged: " + result);
                destroyWaitConnectDialog();
                mIsShowLoginError = true;
                gotoPreviewFragment(result.data);
            }
        });
    }

    /**
     * Only the two login-related observers are removed here; the other observers end with the view
     * lifecycle owner.
     */
    private void removeTcpClientObserver() {
        mViewModel.getLoginResult().removeObservers(getViewLifecycleOwner());
        mViewModel.getInfoResult().removeObservers(getViewLifecycleOwner());
    }

    /**
     * 初始化RecyclerView设置
     */
    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 设置item管理方向，默认垂直
        setLinearVertical(recyclerView, LinearLayoutManager.VERTICAL);
    }

    /**
     * 垂直布局管理设置
     */
    private void setLinearVertical(RecyclerView recyclerView, int spanCount) {
        if (recyclerView == null) {
            return;
        }

        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }


    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        Log.d(TAG, "initAdapter: ,mFindAdapter:" + mFindAdapter);
        // The adapter is rebuilt with each view, so it always matches the current isScreenCast
        // mode.
        mFindAdapter = new FindListAdapter(isScreenCast);
        mFindAdapter.setOnChildItemClickListener(new BaseRecycleViewListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position, Object data) {
                // The click payload is cast to PeerDeviceMobileCameraInfoItemEntity; a null
                // payload is logged and ignored.
                PeerDeviceMobileCameraInfoItemEntity entity = (PeerDeviceMobileCameraInfoItemEntity) data;
                if (entity == null) {
                    Log.e(TAG, "onItemClick: position:" + position + ",entity==null");
                    return;
                }

                BaseMobileCameraInfo mobileCameraPositionInfo = entity.getData();
                // Logged only; the branch below checks mSpecifyPeerIp against null, so an empty IP
                // string still counts as single-peer mode there.
                final boolean enterByPeerIp = !TextUtils.isEmpty(mSpecifyPeerIp);
                Log.d(TAG, "findAdapter x_onChildItemClick: position:" + position + ",mobileCameraPositionInfo:"
                        + mobileCameraPositionInfo + ",enterByPeerIp:" + enterByPeerIp);
                if (mSpecifyPeerIp != null) {
                    //如果从指定IP机位进来流的话，这里将会断开assistant的socket连接
                    TcpClientManager.getInstance().disconnectTcpServer();

                    //将此机位所在设备的版本固定设为3.2.0
                    if (mobileCameraPositionInfo.getPeerDeviceInfo() != null) {
                        // The previous version is logged, then overwritten with "3.2.0" on the
                        // shared peer device object before the camera login uses it.
                        String softwareVersion = mobileCameraPositionInfo.getPeerDeviceInfo().getSoftwareVersion();
                        Log.d(TAG, "findAdapter x_onChildItemClick BasePeerDeviceInfo softwareVersion:" + softwareVersion);
                        mobileCameraPositionInfo.getPeerDeviceInfo().setSoftwareVersion("3.2.0");
                    }
                }
                // The camera login always uses the fragment's isScreenCast, which is the same
                // value the adapter was built with.
                doLoginPhoneCamera(mobileCameraPositionInfo, isScreenCast);
            }
        });
    }

    /**
     * Logs in to the specified peer as assistant; it does nothing when no IP was given. The chain
     * is login, then at most one more login when the first answer is 1, then a toast or a peer
     * info request based on the final answer.
     */
    private void doLoginAssistant() {
        final String ip = mSpecifyPeerIp;
        final String password = mSpecifyPeerLoginPassword;
        if (ip != null && !ip.isEmpty()) {
            final SSDPClientManger sm = SSDPClientManger.getInstance();
            // A peer found by SSDP discovery supplies its own device info; otherwise a bare
            // PeerDeviceInfo is built from the IP with ports 7654 and 8083.
            SSDPInfo ssdpInfo = sm.findSSDPInfo(ip);
            PeerDeviceInfo tempPeerDeviceInfo = ssdpInfo != null ? ssdpInfo.getPeerDeviceInfo() : null;
            //如果没扫描到此机位的话，使用ip地址和默认端口
            if (tempPeerDeviceInfo == null) {
                tempPeerDeviceInfo = new PeerDeviceInfo();
                tempPeerDeviceInfo.setIp(ip);
                tempPeerDeviceInfo.setCtrlPort((short) 7654);
                tempPeerDeviceInfo.setUtilityPort((short) 8083);//目前默认

            }
            Log.d(TAG, "doLoginAssistant ,ip:" + ip);

            final PeerDeviceInfo finalPeerDeviceInfo = tempPeerDeviceInfo;
            login(tempPeerDeviceInfo, password)
                    .thenCompose(new Function<Deferred.Result<Integer>, Deferred<Integer>>() {
                        @Override
                        public Deferred<Integer> apply(Deferred.Result<Integer> result) {
                            return reLogin(result, finalPeerDeviceInfo, password);
                        }
                    })
                    .thenAccept(new Consumer<Deferred.Result<Integer>>() {
                        @Override
                        public void accept(Deferred.Result<Integer> result) {

                            // A null result is ignored. Only code 0 is acted on: its payload is
                            // unboxed with 2012 as the fallback, so a null payload takes the
                            // login_failed branch.
                            if (result == null) {
                                return;
                            }

                            final int code = result.getCode();
                            switch (code) {
                                case 0:
                                    int res = SafeCastUtils.unbox(result.getResult(), 2012);
                                    switch (res) {
                                        case 2000://登录成功
                                            mViewModel.requestPeerDeviceInfo();
                                            break;
                                        case 2011://密码错误
                                            // Password and generic failure messages here use a
                                            // different ToastUtils from the one the camera login
                                            // observer uses.
                                            com.blankj.utilcode.util.ToastUtils.showShort(com.lanlefen.director.assistant.R.string.password_incorrect);
                                            break;
                                        default://登录失败
                                            com.blankj.utilcode.util.ToastUtils.showShort(com.lanlefen.director.assistant.R.string.login_failed);
                                            break;
                                    }
                                    break;
                            }

                        }
                    });
        }
    }

    /**
     * Setting the type to 2 makes the view model's login observer ignore this login. The returned
     * Deferred completes with code 0 and payload 2000 on success, or with the failure code, unless
     * a camera login (type 1) starts first, in which case the listener removes itself and the
     * Deferred never completes.
     */
    private Deferred<Integer> login(PeerDeviceInfo tempPeerDeviceInfo, String password) {
        Log.d(TAG, "login ,ip:" + tempPeerDeviceInfo.getIp());
        mLoginDirectorType = 2;
        final Deferred<Integer> deferred = new Deferred<>();
        final TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        TcpClientManager.TcpClientLoginListener loginListener = new TcpClientManager.TcpClientLoginListener() {
            @Override
            public void onLoginSuccess(String data) {
                Log.d(TAG, "onLoginSuccess " + data + ",mLoginDirectorType:" + mLoginDirectorType);

                if (mLoginDirectorType == 1) {
                    tcpClientManager.unregisterLoginListener(this);
                    return;
                }

                deferred.complete(0, 2000);
            }

            @Override
            public void onLoginFailure(int result, String data) {
                Log.d(TAG, "onLoginFailure " + result + " message:" + data + ",mLoginDirectorType:" + mLoginDirectorType);

                if (mLoginDirectorType == 1) {
                    tcpClientManager.unregisterLoginListener(this);
                    return;
                }

                deferred.complete(0, result);
            }
        };

        // The listener is registered before the connection starts so an early callback is not
        // lost.
        tcpClientManager.registerLoginListener(loginListener);
        tcpClientManager.assistantConnectTcpServer(tempPeerDeviceInfo, password);

        // Removes the listener once the Deferred completes, so a later login does not complete a
        // finished Deferred; the reLogin path registers a new listener of its own.
        deferred.thenAccept(new Consumer<Deferred.Result<Integer>>() {
            @Override
            public void accept(Deferred.Result<Integer> unused) {
                tcpClientManager.unregisterLoginListener(loginListener);
            }
        });

        return deferred;
    }


    /**
     * Passes the first result through unless it has code 0 and payload 1; for example payload 2011
     * is passed on, while payload 1 starts a second login() whose Deferred replaces this one.
     */
    private Deferred<Integer> reLogin(Deferred.Result<Integer> result,
                                      PeerDeviceInfo peerDeviceInfo, String password) {
        final Deferred<Integer> deferred = new Deferred<>();
        if (result == null || result.getCode() != 0 || result.getResult() == null) {
            deferred.complete(result);
            return deferred;
        }

        int response = result.getResult();
        if (response != 1) {
            deferred.complete(result);
            return deferred;
        }
        Log.d(TAG, "reLogin");
        return login(peerDeviceInfo, password);
    }

    private void doLoginPhoneCamera(final BaseMobileCameraInfo mobileCameraPositionInfo, final boolean isScreenCast) {
        // Type 1 tells any pending assistant login listener to stand down, and the error-toast
        // guard is reset for this attempt.
        mLoginDirectorType = 1;
        Log.d(TAG, "doLoginPhoneCamera ,mobileCameraPositionInfo:" + mobileCameraPositionInfo);

        mIsShowLoginError = false;
        mViewModel.login(mobileCameraPositionInfo, isScreenCast);
        // Cancels any earlier pending dialog or open dialog before scheduling a new one, so a fast
        // second tap shows at most one dialog.
        destroyWaitConnectDialog();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // The title joins the peer device name and the camera name, for example "Room A -
                // Cam 2".
                String title = mobileCameraPositionInfo.getPeerDeviceInfo().getName() + " - "
                        + mobileCameraPositionInfo.getName();
                showWaitConnectDialog(title);
            }
        };
        mUIHandler.postDelayed(mRunnable, DELAY_MS);
    }

    private void showWaitConnectDialog(String title) {
        mDialog = new DialogWaitConnect(getActivity());
        mDialog.setCallback(new DialogWaitConnect.Callback() {
            @Override
            public boolean onCancel() {
                // Cancelling logs out and sets the toast guard, so a failed login result that
                // arrives afterwards shows no error toast; the current login result is only
                // logged.
                Result res = mViewModel.getLoginResult().getValue();
                Log.d(TAG, ",onCancel,loginResult:" + res);
                mViewModel.logout();
                mIsShowLoginError = true;
                return true;
            }
        });
        // Only the dialog's own cancel path can end the wait, since touches outside it are
        // disabled.
        mDialog.enableCanceledOnTouchOutside(false);
        mDialog.show();
        // The title is set after show(), on the dialog that is already displayed.
        mDialog.setTitle(title);
    }

    /**
     * Removes the pending dialog runnable as well as any shown dialog, since a result can arrive
     * before or after the 300 ms delay.
     */
    private void destroyWaitConnectDialog() {
        if (mRunnable != null) {
            mUIHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 根据列表是否为空来确定是否显示提示 page
     */
    private void showEmptyView(boolean isShowEmptyView) {
        Log.d(TAG, "showEmptyView enter " + isShowEmptyView);
        if (isShowEmptyView) {
            mBinding.content.setVisibility(View.GONE);
            mBinding.layoutSearch.layoutSearch.setVisibility(View.VISIBLE);
            // The tip names the connected SSID only when Wi-Fi connectivity is non-zero and an
            // SSID is known; otherwise it names the generic Wi-Fi label. The string is parsed as
            // HTML, so the resources may contain markup.
            String tip = getString(com.lanlefen.director.assistant.R.string.tip_no_wifi_1, mDefaultWifiStr);
            if (mWifiConnectivity != 0 &&
                    !TextUtils.isEmpty(mWifiSsid)) {
                tip = getString(com.lanlefen.director.assistant.R.string.tip_join_wifi_1, mWifiSsid);
            }
            mBinding.layoutSearch.tvSearchTip.setText(Html.fromHtml(tip));
        } else {
            mBinding.content.setVisibility(View.VISIBLE);
            mBinding.layoutSearch.layoutSearch.setVisibility(View.GONE);
        }
    }

    private void registerWifiChangeListener() {
        WifiChangeReceiver instance = WifiChangeReceiver.getInstance();
        // The listener is created only when the field is null; unregisterWifiChangeListener clears
        // it, so each new view gets its own listener.
        if (mOnWifiChangeListener == null) {
            mOnWifiChangeListener = new WifiChangeReceiver.OnWifiChangeListener() {
                @Override
                public void onWifiChange(int wifiConnectivity) {
                    mWifiConnectivity = wifiConnectivity;
                    // Losing Wi-Fi clears the SSID and recomputes the empty view; a count not yet
                    // set becomes -1, which shows the empty view.
                    if (wifiConnectivity == 0) {
                        mWifiSsid = "";
                        int size = -1;
                        Integer mobileSize = mViewModel.getMobileSize().getValue();
                        if (mobileSize != null) {
                            size = SafeCastUtils.unbox(mobileSize, -1);
                        }
                        showEmptyView(size <= 0);
                    }
                }

                @Override
                public void onWifiSignalLevelChange(int signal, int level) {
                }

                @Override
                public void onConnectedWifiName(final String ssid) {
                    // The SSID update runs on the UI thread through the activity and is dropped if
                    // the fragment has no activity.
                    Activity at = getActivity();
                    if (at != null) {
                        at.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWifiSsid = ssid;
                                int size = -1;
                                Integer mobileSize = mViewModel.getMobileSize().getValue();
                                if (mobileSize != null) {
                                    size = SafeCastUtils.unbox(mobileSize, -1);
                                }
                                showEmptyView(size <= 0);
                            }
                        });
                    }
                }
            };
        }
        instance.registerListener(mOnWifiChangeListener);
    }

    private void unregisterWifiChangeListener() {
        WifiChangeReceiver instance = WifiChangeReceiver.getInstance();
        if (mOnWifiChangeListener != null) {
            instance.unregisterListener(mOnWifiChangeListener);
            mOnWifiChangeListener = null;
        }
    }


    /**
     * Screen-cast mode receives the camera info, while camera preview navigates without it.
     */
    private void gotoPreviewFragment(MobileCameraInfo mobileCameraInfo) {
        if (isScreenCast) {
            gotoScreenCastFragment(mobileCameraInfo);
        } else {
            gotoCameraPreviewFragment();
        }
    }

    /**
     * 跳转到 预览界面
     */
    private void gotoCameraPreviewFragment() {
        Log.d(TAG, "gotoCameraPreviewFragment: ");

        // The TCP client is torn down and the LiveData cleared before leaving, so stale login or
        // info values are not delivered again to a new observer.
        mViewModel.deInitTcpClient();
        mViewModel.clearLiveData();
        Bundle bundle = new Bundle();
        // is_from_who is 2 when the page was opened for a specified peer IP and 0 otherwise.
        bundle.putInt("is_from_who", mSpecifyPeerIp != null ? 2 : 0);
        try {
            NavController navController = Navigation.findNavController(getActivity(), com.lanlefen.director.assistant.R.id.fragmentContainerView);
            navController.navigate(com.lanlefen.director.assistant.R.id.action_findFragment_to_cameraPreviewFragment, bundle);
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotoCameraPreviewFragment e:" + e);
        }
    }

    private void gotoScreenCastFragment(MobileCameraInfo mobileCameraInfo) {
        Log.d(TAG, "gotoScreenCastFragment mobileCameraInfo:");

        // The same teardown as camera preview runs before the screen-cast page opens with
        // is_srt_cloud set to false; the camera info argument is not put into the bundle.
        mViewModel.deInitTcpClient();
        mViewModel.clearLiveData();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_srt_cloud", false);
        try {
            NavController navController = Navigation.findNavController(getActivity(), com.lanlefen.director.assistant.R.id.fragmentContainerView);
            navController.navigate(com.lanlefen.director.assistant.R.id.action_findFragment_to_screenCastFragment, bundle);
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotoScreenCastFragment e:" + e);
        }
    }
}
