/*
 * Lets the user enter or pick a director address and passphrase, then logs in to it over TCP and
 * moves to the find-on-network screen. The two value rows open a shared parameter-editing screen,
 * and a history list fills them from past entries. State goes through the activity-scoped
 * SharedViewModel: history clicks write the config value, and its observer refreshes the text
 * fields and the Connect button. Connect saves the entry to history, builds device info, and
 * chains login, an optional single retry and result handling through Deferred callbacks.
 */
package com.lanlefen.vidimomobileassistant.ui.settings.page;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jiangdg.ausbc.R;
import com.lanlefen.director.assistant.databinding.FragmentConnectByIpBinding;
import com.lanlefen.vidimomobileassistant.async.Deferred;
import com.lanlefen.vidimomobileassistant.controller.SSDPClientManger;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.SSDPInfo;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.interfaces.Consumer;
import com.lanlefen.vidimomobileassistant.interfaces.Function;
import com.lanlefen.vidimomobileassistant.ui.base.BaseFragment;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseRecycleViewAdapter;
import com.lanlefen.vidimomobileassistant.ui.main.SharedViewModel;
import com.lanlefen.vidimomobileassistant.ui.settings.adapter.SrtHistoryListAdapter;
import com.lanlefen.vidimomobileassistant.utils.CheckLegalityUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;

import java.util.List;

public class ConnectByIpFragment extends BaseFragment {
    /**
     * Created in onCreateView, so every method that touches views assumes onCreateView has already
     * run.
     */
    private FragmentConnectByIpBinding mBinding;
    private SrtHistoryListAdapter mSrtHistoryListAdapter;
    /**
     * Defaults to false when no arguments are given and is only forwarded to the find screen.
     */
    private boolean isScreenCast;
    /**
     * Activity-scoped, so history and config values are shared with other fragments of the same
     * activity; it is fetched in onCreate, before any view callback reads it.
     */
    private SharedViewModel mEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEvent = getActivityScopeViewModel(SharedViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() savedInstanceState:" + savedInstanceState);
        try {
            // requireViewById throws IllegalArgumentException when the activity has no such view,
            // so a missing container is logged and view creation goes on.
            View viewById = ActivityCompat.requireViewById(getActivity(), R.id.container);
            if (viewById != null) {
                viewById.setBackgroundColor(0xFFF2F0F5);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onCreateView e:" + e);
        }
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        mBinding = FragmentConnectByIpBinding.inflate(inflater, container, false);
        initUI();
        initRecyclerView(mBinding.recyclerView);
        // The adapter must exist before the next line hands it to the RecyclerView.
        initAdapter();
        mBinding.recyclerView.setAdapter(mSrtHistoryListAdapter);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before observers are registered, so isScreenCast is set before any
        // navigation that forwards it.
        parseArguments();
        addUIEvent();
        // The observers are tied to the view lifecycle, so LiveData delivers the current history
        // and config once the view starts, which fills the fields.
        addObserver();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isScreenCast = bundle.getBoolean("isScreenCast", false);
        }
    }

    private void initUI() {
        // These tags become parameter_index in buildModifyBundle: 0 for the address row, 5 for the
        // password row.
        mBinding.llAddressParent.setTag(0);
        mBinding.llPasswordParent.setTag(5);
        // Connect stays disabled until updateSrtPeerInfoUI accepts an IP.
        mBinding.tvConnect.setEnabled(false);
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setLinearVertical(recyclerView, RecyclerView.VERTICAL);
    }

    private void setLinearVertical(RecyclerView recyclerView, int orientation) {
        if (null == recyclerView) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(orientation);
    }

    private void initAdapter() {
        mSrtHistoryListAdapter = new SrtHistoryListAdapter();
        mSrtHistoryListAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click does not connect; it writes the item's ip and passphrase to the shared
                // config, whose observer then refreshes the fields and the Connect state.
                SrtPeerInfo item = mSrtHistoryListAdapter.getItem(position);
                if (item == null) {
                    Log.e(TAG, "onItemClick: position:" + position + ",entity==null");
                    return;
                }
                Log.d(TAG, "onChildItemClick: position:" + position + ",entity:" + item);
                mEvent.modifyConfigRemoteDirectorIP(item.ip);
                mEvent.modifyConfigRemoteDirectorPeerPassphrase(item.passphrase);
            }
        });
        mSrtHistoryListAdapter.setSrt(false);
    }

    private void updateSrtPeerInfoUI(SrtPeerInfo srtPeerInfo) {
        Log.i(TAG, "updateSrtPeerInfoUI: srtPeerInfo:" + srtPeerInfo);
        if (srtPeerInfo == null) {
            return;
        }
        // A field that fails its check keeps its previous text. For example, an empty ip gives
        // errorCount 1, so tvIp is left unchanged and Connect is disabled.
        int errorCount = 0;
        if (checkIp(srtPeerInfo.ip)) {
            mBinding.tvIp.setText(srtPeerInfo.ip);
        } else {
            errorCount++;
        }
        // checkPassphrase always returns true, so only the IP decides whether Connect is enabled.
        if (checkPassphrase(srtPeerInfo.passphrase)) {
            mBinding.tvPassword.setText(srtPeerInfo.passphrase);
        } else {
            errorCount++;
        }
        if (errorCount != 0) {
            mBinding.tvConnect.setEnabled(false);
        } else {
            mBinding.tvConnect.setEnabled(true);
        }
    }

    private void addUIEvent() {
        mBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Navigation.findNavController(getActivity(), com.lanlefen.director.assistant.R.id.fragmentContainerView).popBackStack();
                } catch (Exception e) {
                    Logger.e("addUIEvent", TAG, "back e:" + e);
                }
            }
        });

        mBinding.tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values come from the displayed text, not from the view model, so Connect uses
                // what the user sees.
                SrtPeerInfo srtPeerInfo = buildSrtPeerInfoFromUI();
                Log.d(TAG, "tvConnect onClick : " + srtPeerInfo);
                long t1 = SystemClock.uptimeMillis();
                // The history save runs on the click thread; the uptimeMillis pair logs how long
                // it takes.
                mEvent.addRemoteDirectorInfoToHistory(srtPeerInfo);
                long t2 = SystemClock.uptimeMillis();
                Log.d(TAG, "tvConnect onClick save srt cloud server to history costTime:" + (t2 - t1));
                doLoginAssistant(srtPeerInfo.ip, srtPeerInfo.passphrase);
            }
        });
        mBinding.llAddressParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the row layout itself; buildModifyBundle expects its first child to be the
                // title TextView and its second to be the value TextView.
                Bundle bundle = buildModifyBundle((ViewGroup) v);
                bundle.putBoolean("is_srt", false);
                bundle.putBoolean("is_ip", true);
                bundle.putString("hint", getString(com.lanlefen.director.assistant.R.string.ip_or_domain_hint));
                gotModifyFragment(v, bundle);
            }
        });
        mBinding.llPasswordParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = buildModifyBundle((ViewGroup) v);
                bundle.putBoolean("is_srt", false);
                // Masked text input allowing 0 to 32 characters, so an empty passphrase is
                // accepted.
                bundle.putInt("input_type", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                bundle.putInt("min_length", 0);
                bundle.putInt("max_length", 32);
                bundle.putString("hint", "");
                gotModifyFragment(v, bundle);
            }
        });
    }

    private void addObserver() {
        mEvent.getRemoteDirectorInfoHistoryList().observe(getViewLifecycleOwner(), new Observer<List<SrtPeerInfo>>() {
            @Override
            public void onChanged(List<SrtPeerInfo> list) {
                Log.d(TAG, "onChanged: ,list:" + list);
                // Guards against a change arriving before initAdapter has created the adapter.
                if (mSrtHistoryListAdapter != null) {
                    mSrtHistoryListAdapter.setDataList(list);
                }
            }
        });
        mEvent.getConfigRemoteDirectorInfo().observe(getViewLifecycleOwner(), new Observer<SrtPeerInfo>() {
            @Override
            public void onChanged(SrtPeerInfo srtPeerInfo) {
                updateSrtPeerInfoUI(srtPeerInfo);
            }
        });
    }

    /**
     * Always returns true.
     */
    private boolean gotoFindFragment(String ip, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("peer_ip", ip);
        bundle.putString("peer_login_password", password);
        bundle.putBoolean("isScreenCast", isScreenCast);
        try {
            // popUpTo findFragment inclusive removes any existing find screen from the back stack
            // first, so repeated logins do not stack copies of it.
            Navigation.findNavController(getActivity(), com.lanlefen.director.assistant.R.id.fragmentContainerView).navigate(com.lanlefen.director.assistant.R.id.action_connectByIpFragment_to_findFragment, bundle,
                    new NavOptions.Builder()
                            .setPopUpTo(com.lanlefen.director.assistant.R.id.findFragment, true)
                            .build());
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotoFindFragment e:" + e);
        }
        return true;
    }

    private SrtPeerInfo buildSrtPeerInfoFromUI() {
        SrtPeerInfo srtPeerInfo = new SrtPeerInfo();
        srtPeerInfo.ip = mBinding.tvIp.getText().toString();
        // The port is fixed at 7654, the same value doLoginAssistant uses as the default control
        // port.
        srtPeerInfo.port = 7654;
        srtPeerInfo.passphrase = mBinding.tvPassword.getText().toString();
        return srtPeerInfo;
    }

    private void gotModifyFragment(View view, Bundle bundle) {
        try {
            // Uses the NavController found from the clicked view, while back and find navigation
            // look it up from the activity's container.
            Navigation.findNavController(view).navigate(com.lanlefen.director.assistant.R.id.action_connectByIpFragment_to_modifyParameterFragment, bundle);
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotModifyFragment e:" + e);
        }
    }

    private Bundle buildModifyBundle(ViewGroup dest) {
        Bundle bundle = new Bundle();
        final TextView titleTextView = (TextView) dest.getChildAt(0);
        TextView valueTextView = (TextView) dest.getChildAt(1);

        String title = titleTextView.getText().toString();
        // Unboxes the Integer set by initUI; a row without an integer tag would throw here.
        int index = (int) dest.getTag();
        String value = valueTextView.getText().toString();

        bundle.putInt("parameter_index", index);
        bundle.putString("parameter_value", value);
        bundle.putString("title", title);

        return bundle;
    }

    private boolean checkIp(String ip) {
        // Null or empty input is rejected before the legality check is called.
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        return CheckLegalityUtils.isSrtLegal(ip);
    }

    private boolean checkPassphrase(String passphrase) {
        return true;
    }

    private void doLoginAssistant(String ip, String password) {
        // A device already found by SSDP keeps its advertised info; otherwise a bare entry is
        // built with control port 7654 and utility port 8083.
        SSDPInfo ssdpInfo = SSDPClientManger.getInstance().findSSDPInfo(ip);
        PeerDeviceInfo peerDeviceInfo = null;
        if (ssdpInfo != null) {
            peerDeviceInfo = ssdpInfo.getPeerDeviceInfo();
        }
        if (peerDeviceInfo == null) {
            peerDeviceInfo = new PeerDeviceInfo();
            peerDeviceInfo.setIp(ip);
            peerDeviceInfo.setCtrlPort((short) 7654);
            peerDeviceInfo.setUtilityPort((short) 8083);
        }
        // A final copy is needed so the anonymous callbacks can capture it.
        final PeerDeviceInfo finalPeerDeviceInfo = peerDeviceInfo;
        // 登陆导播台
        login(peerDeviceInfo, password).thenCompose(new Function<Deferred.Result<Integer>, Deferred<Integer>>() {
            @Override
            public Deferred<Integer> apply(Deferred.Result<Integer> result) {
                return reLogin(result, finalPeerDeviceInfo, password);
            }
        }).thenAccept(new Consumer<Deferred.Result<Integer>>() {
            @Override
            public void accept(Deferred.Result<Integer> data) {
                // Results with a nonzero outer code are dropped with no message. A null inner
                // result unboxes to 2012, which gives the login_failed toast. For example,
                // onLoginFailure(2011, ...) completes with (0, 2011), which shows
                // password_incorrect.
                if (data != null && data.getCode() == 0) {
                    // 2000: 登录成功, 2011: 密码错误, 默认值 2012
                    int code = SafeCastUtils.unbox(data.getResult(), 2012);
                    if (code == 2000) {
                        // Navigation is posted to the UI thread whatever thread completes the
                        // deferred.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 连接成功以后，跳转到 find on network 页面
                                gotoFindFragment(finalPeerDeviceInfo.getIp(), password);
                            }
                        });
                    } else if (code == 2011) {
                        ToastUtils.showShort(com.lanlefen.director.assistant.R.string.password_incorrect);
                    } else {
                        ToastUtils.showShort(com.lanlefen.director.assistant.R.string.login_failed);
                    }
                }
            }
        });
    }

    private Deferred<Integer> login(PeerDeviceInfo peerDeviceInfo, String pwd) {
        // The deferred is completed by listener callbacks: success maps to 2000, and a failure
        // passes the listener's code through, both with outer code 0.
        final Deferred<Integer> deferred = new Deferred<>();
        final TcpClientManager tcpClientManager = TcpClientManager.getInstance();

        final TcpClientManager.TcpClientLoginListener loginListener = new TcpClientManager.TcpClientLoginListener() {
            @Override
            public void onLoginSuccess(String address) {
                Log.d(TAG, "onLoginSuccess " + address);
                deferred.complete(0, 2000);
            }

            @Override
            public void onLoginFailure(int code, String message) {
                Log.d(TAG, "onLoginFailure " + code + " message:" + message);
                deferred.complete(0, code);
            }
        };
        // The listener is registered before the connect call so an early callback is not missed.
        tcpClientManager.registerLoginListener(loginListener);
        tcpClientManager.assistantConnectTcpServer(peerDeviceInfo, pwd);

        // Each attempt removes its own listener once its deferred completes, so retries do not
        // pile up listeners.
        deferred.thenAccept(new Consumer<Deferred.Result<Integer>>() {
            @Override
            public void accept(Deferred.Result<Integer> result) {
                tcpClientManager.unregisterLoginListener(loginListener);
            }
        });

        return deferred;
    }

    // 结果码为 1 时重新登录一次，否则原样传递结果
    private Deferred<Integer> reLogin(Deferred.Result<Integer> result, PeerDeviceInfo peerDeviceInfo, String pwd) {
        Deferred<Integer> deferred = new Deferred<>();
        // A null result, a nonzero outer code or a null inner value is passed through unchanged,
        // wrapped in a completed deferred so thenCompose always gets a Deferred back.
        if (result != null && result.getCode() == 0 && result.getResult() != null) {
            if (result.getResult() == 1) {
                Log.d(TAG, "reLogin");
                // The new attempt's result goes straight to the final handler, because thenCompose
                // calls reLogin once; this gives at most one retry.
                return login(peerDeviceInfo, pwd);
            } else {
                deferred.complete(result);
                return deferred;
            }
        }
        deferred.complete(result);
        return deferred;
    }
}
