/*
 * Shows the devices found on the local network as a list, keeps a device count and a Wi-Fi-aware
 * empty hint in step with the view model's live data, and turns a tap on a device into a
 * connection. A tap refreshes SDDP discovery, finds the tapped device again by serial number in
 * the refreshed list, runs authorize (an optional password dialog and a TCP login that may retry
 * once), then navigates to the web fragment with that device's address, port and version. The
 * Wi-Fi listener writes mWifiSsid and mWifiConnectivity, and showEmptyView reads them to choose
 * the hint text. The view model must exist before onViewCreated runs, and the Wi-Fi listener
 * registered there is removed again in onDestroyView.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.RemoteAssistantFragmentBinding;
import com.lanlefen.vidimomobileassistant.async.Deferred;
import com.lanlefen.vidimomobileassistant.broadcastReceiver.WifiChangeReceiver;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.interfaces.Consumer;
import com.lanlefen.vidimomobileassistant.interfaces.ConsumerEx;
import com.lanlefen.vidimomobileassistant.interfaces.Function;
import com.lanlefen.vidimomobileassistant.sharepreference.SharedPreferencesUtils;
import com.lanlefen.vidimomobileassistant.ui.base.BaseFragment;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseRecycleViewListAdapter;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseViewHolder;
import com.lanlefen.vidimomobileassistant.ui.dialog.InputPwdDialog;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.adapter.RemoteAssistantPeerFindListAdapter;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.adapter.RemoteAssistantPeerInfoItemEntity;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.state.RemoteAssistantViewModel;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.task.SearchSDDPTask;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;
import com.lanlefen.vidimomobileassistant.utils.VersionUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 远程助手界面
 */
public class RemoteAssistantFragment extends BaseFragment {

    /**
     * UI 绑定类，用于绑定控件
     */
    private RemoteAssistantFragmentBinding mBinding;

    /**
     * ViewModel ，用于控制业务逻辑
     */
    private RemoteAssistantViewModel mViewModel;
    /**
     * RecycleView Adapter
     */
    private RemoteAssistantPeerFindListAdapter mAdapter;

    /**
     * Wifi 信息变更监听了
     */
    private WifiChangeReceiver.OnWifiChangeListener mOnWifiChangeListener;
    /**
     * 默认 Wifi 名称
     */
    private String mDefaultWifiStr = null;
    /**
     * 当前连接的 Wifi 名称（仅用于显示和判断，不一定以此为准)
     */
    private String mWifiSsid = "";
    /**
     * 当前的 Wifi 的连接状态
     */
    private int mWifiConnectivity = 0;

    /**
     * 是否允许输入地址连接
     */
    private final boolean mAllowInputAddress = false;

    /**
     * 获取Fragment 实例
     *
     * @return 新实例
     */
    public static RemoteAssistantFragment newInstance() {
        // Takes no arguments, so no bundle is set on the new fragment.
        return new RemoteAssistantFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate because addObserver and the Wi-Fi listener both dereference
        // mViewModel once the view exists.
        mViewModel = getFragmentScopeViewModel(RemoteAssistantViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Gives the host activity's container view the home background; requireViewById throws
            // IllegalArgumentException when the id is absent, and that is caught so the fragment
            // still inflates.
            View view = ActivityCompat.requireViewById(getActivity(), com.jiangdg.ausbc.R.id.container);
            if (view != null) {
                view.setBackgroundResource(R.drawable.bg_home);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onCreateView e:" + e);
        }
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        mBinding = RemoteAssistantFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come before addObserver, because the list observer calls
        // mAdapter.submitList and initView is where mAdapter is created.
        initView();
        addUIEvent();
        addObserver();
        // Observers registered above deliver only once the view lifecycle is started, after this
        // method returns, so the no-Wi-Fi tip already has this word when showEmptyView first
        // formats it.
        mDefaultWifiStr = getString(R.string.wifi);
        registerWifiChangeListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so the singleton receiver stops calling
        // into this fragment once its view is gone.
        unregisterWifiChangeListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The layout manager and divider are set first, then a fresh adapter is built and
        // attached.
        initRecyclerView(mBinding.recyclerView);
        initAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);
        initTestBtn();
    }

    private void initTestBtn() {
        mBinding.ivTestServer.setOnClickListener(view -> {
            // 弹出地址输入框
            showInputAddrDialog();
        });
        // The address-dialog button is hidden right after its listener is set, which leaves the IP
        // text link below as the visible way to connect by address.
        mBinding.ivTestServer.setVisibility(View.GONE);
        mBinding.tvConnectByIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到输入地址界面
                showAssistantServerFragment();
            }
        });
    }

    private void showAssistantServerFragment() {
        // The server fragment is opened with an empty argument bundle.
        Bundle bundle = new Bundle();
        try {
            // A missing controller under this id, or an action the current destination lacks,
            // throws; the catch logs it instead of crashing.
            NavController navController = Navigation.findNavController(getActivity(), R.id.fragmentContainerView);
            navController.navigate(R.id.action_remoteAssistantFragment_to_assistantServerFragment, bundle);
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotoCameraPreviewFragment e:" + e);
        }
    }

    private void showInputAddrDialog() {
        // The dialog's callback passes its address, port and outer IP straight on, with this app's
        // own version name standing in as the software version.
        InputAddrDialog inputAddrDialog = new InputAddrDialog();
        inputAddrDialog.setOnInputAddrListener(new InputAddrDialog.OnInputAddrListener() {
            @Override
            public void onInputAddr(String addr, int utilityPort, String outerIP) {
                gotoWebFragment(addr, utilityPort, AppUtils.getAppVersionName(), outerIP);
            }
        });
        inputAddrDialog.show(requireActivity().getSupportFragmentManager(), "InputDialog");
    }

    /**
     * 初始化Recycle View
     */
    private void initRecyclerView(final RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Sets a vertical linear layout, then adds a divider that spaces the rows.
        setLinearVertical(recyclerView, RecyclerView.VERTICAL);
        resetItemDecoration(recyclerView, RecyclerView.VERTICAL);
    }

    /**
     * RecyclerView 线性布局管理绑定
     * 垂直方向
     *
     * @param recyclerView recyclerView
     */
    private void setLinearVertical(RecyclerView recyclerView, int layout_orientation) {
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // DividerItemDecoration.VERTICAL and LinearLayoutManager.VERTICAL are both 1, so this
        // gives a vertical list.
        linearLayoutManager.setOrientation(DividerItemDecoration.VERTICAL);
    }

    /**
     * RecyclerView 分割线 设置、绑定
     *
     * @param recyclerView recyclerView
     */
    private void resetItemDecoration(RecyclerView recyclerView, int layout_orientation_decoration) {
        if (recyclerView == null) {
            return;
        }
        //分割线
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // The drawable's intrinsic size sets the gap between rows.
        decoration.setDrawable(getResources().getDrawable(R.drawable.list_divider_solid_transparent_24dp));
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 设置 RecycleView Adapter
     */
    private void initAdapter() {
        // mAdapter is null here on the first view creation and holds the previous view's adapter
        // on later ones.
        Log.d(TAG, "initAdapter: " + ",mAdapter:" + mAdapter);
        mAdapter = new RemoteAssistantPeerFindListAdapter();
        mAdapter.setOnChildItemClickListener(new BaseRecycleViewListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder viewHolder, int position, Object childEntity) {
                // Child entities from this adapter are expected to be peer item entities; any
                // other type would throw ClassCastException here.
                RemoteAssistantPeerInfoItemEntity entity = (RemoteAssistantPeerInfoItemEntity) childEntity;
                if (entity == null) {
                    Log.e(TAG, "onItemClick: position:" + position + ",entity==null");
                    return;
                }
                PeerDeviceInfo peerDeviceInfo = entity.getData();
                Log.d(TAG, "onChildItemClick: position:" + position + ",peerDeviceInfo:" + peerDeviceInfo);
                // Holds the device to connect to: it starts as the tapped entry, is replaced with
                // the refreshed copy after discovery, and is read again in the final step, so
                // navigation uses the fresh IP, port and version.
                AtomicReference<PeerDeviceInfo> latestPeerInfo = new AtomicReference<>(peerDeviceInfo);
                // 刷新一次SDDP
                SearchSDDPTask.getInstance().start().thenCompose(new Function<Deferred.Result<Boolean>, Deferred<PeerDeviceInfo>>() {
                    @Override
                    public Deferred<PeerDeviceInfo> apply(Deferred.Result<Boolean> result) {
                        // 此处不判断, success和fail 都返回peerDeviceInfo
                        // Read on the UI thread, after the list the view model posted for this search is delivered.
                        Deferred<PeerDeviceInfo> latestDeferred = new Deferred<>();
                        // The deferred is returned at once and completed from the UI-thread task,
                        // so the next step waits for that read.
                        ThreadUtils.runOnUiThread(() -> {
                            List<RemoteAssistantPeerInfoItemEntity> latestEntityList = mViewModel.getPeerInfoItemEntityListLiveData().getValue();
                            if (latestEntityList != null) {
                                // If the live data has no list yet, the tapped device is kept
                                // unchanged.
                                latestPeerInfo.set(findNewPeerDeviceInfo(latestEntityList, peerDeviceInfo, position));
                            }
                            // Always completes with code 0, so the next step only has to reject a
                            // null device.
                            latestDeferred.complete(0, latestPeerInfo.get());
                        });
                        return latestDeferred;
                    }
                }).thenCompose(result -> {
                    if (result == null || result.getCode() != 0 || result.getResult() == null) {
                        Log.e(TAG, "authorize PeerDeviceInfo is null");
                        // A failed deferred skips authorize, and the final step then does not
                        // navigate.
                        return Deferred.fail(false);
                    }
                    return authorize(result.getResult());
                }).thenAcceptAsync(new ConsumerEx<Deferred.Result<Boolean>>() {
                    @Override
                    public void acceptOnMainThread(Deferred.Result<Boolean> result) {
                        if (result == null) {
                            Log.i(TAG, "acceptOnMainThread: result is null ");
                        } else {
                            Log.i(TAG, "acceptOnMainThread: result " + result.getResult());
                        }
                        // Navigation needs code 0 and a true result; a cancelled dialog or failed
                        // login ends here with nothing more shown beyond the toasts authorize
                        // already raised.
                        if (result != null && result.getCode() == 0 && result.getResult()) {
                            PeerDeviceInfo latestInfo = latestPeerInfo.get();
                            // The three-argument overload passes an empty outer IP.
                            gotoWebFragment(latestInfo.getIp(), latestInfo.getUtilityPort(), latestInfo.getSoftwareVersion());
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取新的设备信息
     */
    private PeerDeviceInfo findNewPeerDeviceInfo(List<RemoteAssistantPeerInfoItemEntity> latestEntityList, PeerDeviceInfo peerDeviceInfo, int position) {
        // Tries the same position first, which matches when the list order is unchanged; the
        // serial number must match, because rows can move between searches.
        RemoteAssistantPeerInfoItemEntity infoItemEntity = MwArrayUtils.get(latestEntityList, position, null);
        if (infoItemEntity != null && infoItemEntity.getData() != null) {
            PeerDeviceInfo peerDeviceInfo2 = infoItemEntity.getData();
            if (TextUtils.equals(peerDeviceInfo2.getSn(), peerDeviceInfo.getSn())) {
                // 直接返回结果
                return peerDeviceInfo2;
            }
        }

        // Falls back to a linear scan by serial number; for example, if tapped device "A" was at
        // position 2 and the refreshed list has it at 0, the position check fails and this loop
        // returns entry 0's info.
        for (RemoteAssistantPeerInfoItemEntity itemEntity : latestEntityList) {
            if (itemEntity != null && itemEntity.getData() != null) {
                PeerDeviceInfo itemDeviceInfo = itemEntity.getData();
                // TextUtils.equals treats two nulls as equal, so a device with no serial number
                // matches the first entry that also has none.
                if (TextUtils.equals(itemDeviceInfo.getSn(), peerDeviceInfo.getSn())) {
                    return itemDeviceInfo;
                }
            }
        }

        // 返回原有数据
        return peerDeviceInfo;
    }

    private Deferred<Boolean> authorize(PeerDeviceInfo peerDeviceInfo) {
        // Devices with an empty version, or one that v1LowerV2 reports as below 3.0.0, skip login
        // and count as authorized at once.
        if (TextUtils.isEmpty(peerDeviceInfo.getSoftwareVersion())
                || VersionUtil.v1LowerV2(peerDeviceInfo.getSoftwareVersion(), "3.0.0")) {
            // 版本号为空或低于 3.0.0 直接返回成功
            return Deferred.success(true);
        }
        Deferred<Boolean> deferred = new Deferred<>();
        // The dialog and login are started on the UI thread, and the returned deferred is
        // completed later by one of the branches below.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Devices that need authentication get a password dialog titled with the device
                // name; the others log in with an empty password.
                if (peerDeviceInfo.isNeedAuthentication()) {
                    // this is need input pwd check
                    InputPwdDialog inputDialog = new InputPwdDialog();
                    inputDialog.setDialogTitle(peerDeviceInfo.getName());
                    inputDialog.setDialogActionListener(new InputPwdDialog.DialogActionListener() {
                        @Override
                        public void onDialogAction(boolean confirm, String pwd) {
                            // The dialog is dismissed in both cases; cancelling completes with
                            // false and shows no toast.
                            inputDialog.dismiss();
                            if (!confirm) {
                                deferred.complete(0, false);
                                return;
                            }

                            // 第一次登录
                            login(peerDeviceInfo, pwd).thenCompose(new Function<Deferred.Result<Integer>, Deferred<Integer>>() {
                                @Override
                                public Deferred<Integer> apply(Deferred.Result<Integer> result) {
                                    // 判断是否需要再次登录
                                    return reLogin(result, peerDeviceInfo, pwd);
                                }
                            }).thenAccept(new ConsumerEx<Deferred.Result<Integer>>() {
                                @Override
                                public void acceptOnMainThread(Deferred.Result<Integer> result) {
                                    if (result == null || result.getCode() != 0) {
                                        deferred.complete(0, false);
                                        return;
                                    }
                                    // A missing value unboxes to 2012; 2000 is the code login
                                    // gives on success, 2011 means a wrong password, and any other
                                    // code shows the timeout toast; for example, a failure
                                    // reported as 2011 passes through reLogin unchanged and yields
                                    // the password toast and false.
                                    int loginResult = SafeCastUtils.unbox(result.getResult(), 2012);
                                    if (loginResult == 2000) {
                                        deferred.complete(0, true);
                                    } else if (loginResult == 2011) {
                                        ToastUtils.showShort(R.string.password_incorrect);
                                        deferred.complete(0, false);
                                    } else {
                                        ToastUtils.showShort(R.string.connect_server_timeout);
                                        deferred.complete(0, false);
                                    }
                                }
                            });
                        }
                    });
                    // showNow adds the dialog synchronously instead of queueing the transaction.
                    inputDialog.showNow(requireActivity().getSupportFragmentManager(), "LoginDialog");
                } else {
                    // 第一次登录
                    login(peerDeviceInfo, "").thenCompose(new Function<Deferred.Result<Integer>, Deferred<Integer>>() {
                        @Override
                        public Deferred<Integer> apply(Deferred.Result<Integer> result) {
                            // 判断是否需要再次登录
                            return reLogin(result, peerDeviceInfo, "");
                        }
                    }).thenAccept(new Consumer<Deferred.Result<Integer>>() {
                        @Override
                        public void accept(Deferred.Result<Integer> result) {
                            if (result == null || result.getCode() != 0) {
                                // 未知错误
                                deferred.complete(0, false);
                                return;
                            }
                            int loginResult = SafeCastUtils.unbox(result.getResult(), 2012);
                            if (loginResult == 2000) {
                                deferred.complete(0, true);
                            } else if (loginResult == 2011) {
                                ToastUtils.showShort(R.string.password_incorrect);
                                deferred.complete(0, false);
                            } else {
                                ToastUtils.showShort(R.string.login_failed);
                                deferred.complete(0, false);
                            }
                        }
                    });
                }
            }
        });
        return deferred;
    }

    public Deferred<Integer> login(PeerDeviceInfo peerDeviceInfo, String pwd) {
        Deferred<Integer> deferred = new Deferred<>();
        // The listener is registered on the shared manager before the connection starts, so a fast
        // reply is not missed.
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        TcpClientManager.TcpClientLoginListener loginListener = new TcpClientManager.TcpClientLoginListener() {
            @Override
            public void onLoginSuccess(String line) {
                Log.d(TAG, "onLoginSuccess " + line);
                // Success is reported as 2000, and a failure as the server's own error code; both
                // complete with code 0, so callers tell them apart by the value.
                deferred.complete(0, 2000);
            }

            @Override
            public void onLoginFailure(int errorCode, String line) {
                Log.d(TAG, "onLoginFailure " + errorCode + " message:" + line);
                deferred.complete(0, errorCode);
            }
        };
        tcpClientManager.registerLoginListener(loginListener);
        tcpClientManager.assistantConnectTcpServer(peerDeviceInfo, pwd);

        // Once the deferred settles either way, the listener is removed so later logins on the
        // shared manager do not complete this deferred.
        deferred.thenAccept(new Consumer<Deferred.Result<Integer>>() {
            @Override
            public void accept(Deferred.Result<Integer> integerResult) {
                tcpClientManager.unregisterLoginListener(loginListener);
            }
        });
        return deferred;
    }

    public Deferred<Integer> reLogin(Deferred.Result<Integer> result, PeerDeviceInfo peerDeviceInfo, String pwd) {
        Deferred<Integer> deferred = new Deferred<>();
        // A null result, a nonzero code or a null value is passed through unchanged for authorize
        // to reject or map.
        if (result == null || result.getCode() != 0 || result.getResult() == null) {
            deferred.complete(result);
            return deferred;
        } else {
            int reLoginKey = result.getResult();
            // A value of 1 asks for one more login with the same device and password, and that
            // second result replaces the first; reLogin is chained only once, so there is at most
            // one retry.
            if (reLoginKey == 1) {
                Log.d(TAG, "reLogin");
                return login(peerDeviceInfo, pwd);
            } else {
                deferred.complete(result);
                return deferred;
            }
        }
    }

    /**
     * 添加UI 事件监听
     */
    private void addUIEvent() {
        mBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops this fragment off the navigation back stack.
                back(v);
            }
        });
    }

    /**
     * 添加数据观察
     */
    private void addObserver() {
        addFindObserver();
    }

    private void addFindObserver() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed; the list
        // delivered here is assumed non-null because its size is logged.
        mViewModel.getPeerInfoItemEntityListLiveData().observe(getViewLifecycleOwner(), new Observer<List<RemoteAssistantPeerInfoItemEntity>>() {
            @Override
            public void onChanged(List<RemoteAssistantPeerInfoItemEntity> entityList) {
                Log.d(TAG, "getPeerInfoItemEntityListLiveData onChanged ,mAdapter:" + mAdapter + ",size:" + entityList.size());
                mAdapter.submitList(entityList);
            }
        });
        mViewModel.getPeerSizeLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer peerSize) {
                // A null count is treated as 0, which shows the empty view.
                if (peerSize == null) {
                    peerSize = 0;
                }
                String find_n_device = getString(R.string.find_how_many_devices, peerSize);
                // Counts of 0 and 1 use the singular string; for example, 3 uses the plural string
                // formatted with 3.
                if (peerSize <= 1) {
                    find_n_device = getString(R.string.find_1_device, peerSize);
                } else {
                    if (peerSize > 1) {
                        find_n_device = getString(R.string.find_how_many_devices, peerSize);
                    }
                }
                mBinding.tvDeviceCount.setText(find_n_device);
                showEmptyView(peerSize <= 0);
            }
        });
    }

    private void showEmptyView(boolean empty) {
        Log.d(TAG, "showEmptyView enter " + empty);
        // The empty state hides the list and shows the search layout with a Wi-Fi hint.
        if (empty) {
            mBinding.content.setVisibility(View.GONE);
            mBinding.layoutSearch.getRoot().setVisibility(View.VISIBLE);

            String noWifiTip = getString(R.string.tip_no_wifi_1, mDefaultWifiStr);

            String joinWifiTip = noWifiTip;
            // The join-Wi-Fi hint with the SSID is chosen only when connectivity is nonzero and an
            // SSID is known; otherwise, for example with state 0, the no-Wi-Fi hint with the
            // default Wi-Fi word is shown.
            if (mWifiConnectivity != 0 && !TextUtils.isEmpty(mWifiSsid)) {
                joinWifiTip = getString(R.string.tip_join_wifi_1, mWifiSsid);
            }

            String displayTip = joinWifiTip;

            // Html.fromHtml renders any markup in the string resources.
            mBinding.layoutSearch.tvSearchTip.setText(Html.fromHtml(displayTip));
        } else {
            mBinding.content.setVisibility(View.VISIBLE);
            mBinding.layoutSearch.getRoot().setVisibility(View.GONE);
        }
    }

    private void back(View v) {
        try {
            // findNavController(v) walks up from the clicked view to find the nearest controller.
            NavController navController = Navigation.findNavController(v);
            navController.popBackStack();
        } catch (Exception e) {
            Logger.e("NavController", TAG, "back e:" + e);
        }
    }

    private void gotoWebFragment(String ip, int utilityPort, String softwareVersion) {
        gotoWebFragment(ip, utilityPort, softwareVersion, "");
    }

    private void gotoWebFragment(String ip, int utilityPort, String softwareVersion, String outerIP) {
        Log.i(TAG, "gotoWebFragment ip:" + ip + " utilityPort:" + utilityPort);
        // An empty ip returns before anything is saved or navigated.
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_url_ip", ip);
        bundle.putInt("key_url_utility_port", utilityPort);
        bundle.putString("key_url_software_version", softwareVersion);
        bundle.putString("key_url_preview_ip", outerIP);
        Context context = requireContext();
        // The last ip, port (stored as a string) and preview IP are saved before the destination
        // check, so they are kept even if navigation is then skipped.
        SharedPreferencesUtils.saveString(context, "key_input_test_ip", ip);
        SharedPreferencesUtils.saveString(context, "key_input_test_port", String.valueOf(utilityPort));
        SharedPreferencesUtils.saveString(context, "key_input_test_preview_ip", outerIP);
        try {
            NavController navController = Navigation.findNavController(requireActivity(), R.id.fragmentContainerView);
            // Navigates only while this fragment is the current destination; a second tap or a
            // late callback after leaving would otherwise try an action the new destination does
            // not define.
            if (navController.getCurrentDestination() == null || navController.getCurrentDestination().getId() != R.id.remoteAssistantFragment) {
                Log.w(TAG, "navController current Destination is invalid.");
                return;
            }
            navController.navigate(R.id.action_remoteAssistantFragment_to_remoteAssistantWebFragment, bundle);
        } catch (Exception e) {
            Log.e(TAG, "navController navigate exception:" + e);
        }
    }

    /**
     * 注册 Wifi 信息变更监听
     */
    private void registerWifiChangeListener() {
        WifiChangeReceiver wifiNetworkChangeReceiver = WifiChangeReceiver.getInstance();
        // onDestroyView clears this field, so each new view builds a fresh listener.
        if (mOnWifiChangeListener == null) {
            mOnWifiChangeListener = new WifiChangeReceiver.OnWifiChangeListener() {
                @Override
                public void onWifiChange(int state) {
                    mWifiConnectivity = state;
                    // State 0 is treated as disconnected: the SSID is cleared and the empty hint
                    // rebuilt; other states only record the connectivity, and the SSID comes from
                    // onConnectedWifiName.
                    if (state == 0) {
                        mWifiSsid = "";
                        Integer peerSize = mViewModel.getPeerSizeLiveData().getValue();
                        // A null count maps to -1, so the empty view is shown; the unbox default
                        // also stays -1.
                        peerSize = peerSize != null ? SafeCastUtils.unbox(peerSize, -1): -1;
                        showEmptyView(peerSize <= 0);
                    }
                }

                @Override
                public void onWifiSignalLevelChange(int rssi, int level) {

                }

                @Override
                public void onConnectedWifiName(@NonNull String ssid) {
                    Activity activity = getActivity();
                    // A detached fragment has no activity, so the SSID update is dropped.
                    if (activity == null) {
                        return;
                    }
                    // Posted to the UI thread because it updates views.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWifiSsid = ssid;
                            Integer peerSize = mViewModel.getPeerSizeLiveData().getValue();
                            peerSize = peerSize != null ? SafeCastUtils.unbox(peerSize, -1): -1;
                            showEmptyView(peerSize <= 0);
                        }
                    });
                }
            };
        }
        wifiNetworkChangeReceiver.registerListener(mOnWifiChangeListener);
    }

    /**
     * 反注册监听
     */
    private void unregisterWifiChangeListener() {
        WifiChangeReceiver wifiChangeReceiver = WifiChangeReceiver.getInstance();
        if (mOnWifiChangeListener != null) {
            wifiChangeReceiver.unregisterListener(mOnWifiChangeListener);
            // Cleared so the next registerWifiChangeListener creates a new listener.
            mOnWifiChangeListener = null;
        }
    }
}
