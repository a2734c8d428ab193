/*
 * Screen that lets the user pick or enter an assistant server address and password, log in to it
 * over TCP, and open the remote web page once login succeeds. The activity-scoped SharedViewModel
 * supplies the current device info and a history list through LiveData, and the observers fill the
 * address and password rows and the history adapter. The connect button and each history row both
 * call executeDeviceLoginAuthorization. That call chains login, then reLogin (one more attempt
 * when the first result is 1), then authorize, which maps the reply code to a Boolean. On success
 * the device is added to history and the web fragment is opened. The address and password rows
 * instead open the modify-parameter page. onCreateView must run before onViewCreated, because
 * listeners and observers both use mBinding.
 */
package com.lanlefen.vidimomobileassistant.ui.settings.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiangdg.ausbc.R;
import com.lanlefen.director.assistant.databinding.AssistantServerFragmentBinding;
import com.lanlefen.vidimomobileassistant.async.Deferred;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.discovery.AssistantPeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.interfaces.Consumer;
import com.lanlefen.vidimomobileassistant.interfaces.ConsumerEx;
import com.lanlefen.vidimomobileassistant.interfaces.Function;
import com.lanlefen.vidimomobileassistant.sharepreference.SharedPreferencesUtils;
import com.lanlefen.vidimomobileassistant.ui.base.BaseFragment;
import com.lanlefen.vidimomobileassistant.ui.main.SharedViewModel;
import com.lanlefen.vidimomobileassistant.utils.CheckLegalityUtils;
import com.lanlefen.vidimomobileassistant.utils.ClassCastUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.SafeCastUtils;
import com.lanlefen.vidimomobileassistant.utils.ViewUtils;

import java.util.Optional;

/**
 * Fragment behind the assistant server settings page, hosted in the navigation graph of
 * fragmentContainerView.
 */
public class AssistantServerFragment extends BaseFragment {
    public static final String TAG = "AssistantServerFragment";
    /**
     * Activity-scoped view model, set in onCreate so it is ready before the view callbacks, the
     * connect button and the login callback use it.
     */
    private SharedViewModel mEvent;
    /**
     * Control port written onto every device before login; 7654 fits within the short range, whose
     * maximum is 32767.
     */
    public static final short DEFAULT_CTRL_PORT = 7654;
    /**
     * Port passed to the web page and saved to preferences after a successful login.
     */
    public static final int DEFAULT_UTILIRY_PORT = 8083;
    /**
     * Created in initAdapter during onCreateView; the history observer still null-checks it before
     * pushing a list.
     */
    private AssistantHistoryListAdapter mSrtHistoryListAdapter;
    /**
     * View binding set in onCreateView; every UI method below reads it, so none may run before
     * inflation.
     */
    private AssistantServerFragmentBinding mBinding;

    public static AssistantServerFragment newInstance() {
        return new AssistantServerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEvent = getActivityScopeViewModel(SharedViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() savedInstanceState:" + savedInstanceState);
        // requireViewById throws IllegalArgumentException when the activity has no such view;
        // catching it lets the page still inflate, just without the grey background.
        try {
            View mContainer = ActivityCompat.requireViewById(getActivity(), R.id.container);
            if (mContainer != null) {
                mContainer.setBackgroundColor(0xFFF2F0F5);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onCreateView e:" + e);
        }

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        mBinding = AssistantServerFragmentBinding.inflate(inflater, container, false);
        // initUI must run first so the row tags exist before a click reads them in
        // buildModifyBundle, and the adapter must exist before it is set on the list.
        initUI();
        initRecyclerView(mBinding.recyclerView);
        initAdapter();
        mBinding.recyclerView.setAdapter(mSrtHistoryListAdapter);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners and observers are registered once the view exists; observers use the view
        // lifecycle owner, so they stop delivering when the view is destroyed.
        addUIEvent();
        addObserver();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        // Tags carry the parameter index passed on to the modify page
        mBinding.llAddressParent.setTag(0);
        mBinding.llPasswordParent.setTag(100);
        // Connect stays disabled until the device observer delivers an entry whose IP passes
        // checkIp.
        mBinding.tvConnect.setEnabled(false);
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Vertical list, the same as a plain LinearLayoutManager default, but set explicitly
        // through setLinearVertical.
        setLinearVertical(recyclerView, OrientationHelper.VERTICAL);
    }

    /**
     * Does nothing for a null list; the orientation is applied to the manager after it is
     * attached.
     */
    private void setLinearVertical(RecyclerView recyclerView, int direction) {
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(direction);
    }


    private void initAdapter() {
        mSrtHistoryListAdapter = new AssistantHistoryListAdapter();
        // A history row click logs in with that row's entry; when the cast yields null, the click
        // is only logged.
        mSrtHistoryListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AssistantPeerDeviceInfo deviceInfo = ClassCastUtils.cast(adapter.getItem(position), AssistantPeerDeviceInfo.class, null);
            if (deviceInfo == null) {
                Logger.w(TAG, "deviceInfo is null.");
                return;
            }
            executeDeviceLoginAuthorization(deviceInfo);
        });
    }

    private void addUIEvent() {
        // Back pops the navigation stack; any lookup or pop exception is logged instead of
        // crashing.
        mBinding.ivBack.setOnClickListener(v -> {
            try {
                NavController navController = Navigation.findNavController(getActivity(), com.lanlefen.director.assistant.R.id.fragmentContainerView);
                navController.popBackStack();
            } catch (Exception e) {
                Logger.e("addUIEvent", TAG, "back e:" + e);
            }

        });

        // Connect uses the device held by the view model, not the text shown in the rows, so it
        // relies on the observer having populated both.
        mBinding.tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistantPeerDeviceInfo deviceInfo = mEvent.getAssistantDeviceInfoValue();
                if (deviceInfo == null) {
                    Logger.w(TAG, "deviceInfo is null.");
                    return;
                }

                executeDeviceLoginAuthorization(deviceInfo);
            }
        });
        // One listener serves both rows, and the clicked view decides the extras: the address row
        // restricts input to an IP, the password row masks input and caps it at 32 characters.
        for (ViewGroup llParent : new ViewGroup[]{mBinding.llAddressParent, mBinding.llPasswordParent}) {
            llParent.setOnClickListener(v -> {
                Bundle bundle = buildModifyBundle((ViewGroup) v);
                if (v == mBinding.llAddressParent) {
                    bundle.putBoolean("is_only_ip", true);
                } else {
                    bundle.putBoolean("password", true);
                    bundle.putInt("max_length", 32);
                }
                // Every v here is one of the two rows, so exactly one hint is always set.
                if (v == mBinding.llAddressParent) {
                    bundle.putString("hint", getString(com.lanlefen.director.assistant.R.string.ip_hint));
                } else if (v == mBinding.llPasswordParent) {
                    bundle.putString("hint", getString(com.lanlefen.director.assistant.R.string.password_hint));
                }
                bundle.putBoolean("from_assistant", true);

                gotModifyFragment(v, bundle);
            });
        }
    }

    /**
     * Sets the control port on the passed object itself, whether it came from the view model or
     * from history, then runs the login chain. The main-thread callback ignores a null result or a
     * non-zero code; only a true result stores the device in history and navigates, with an empty
     * version and preview IP.
     */
    private void executeDeviceLoginAuthorization(AssistantPeerDeviceInfo deviceInfo) {
        deviceInfo.setCtrlPort(DEFAULT_CTRL_PORT);
        Logger.d(TAG, "deviceInfo ip:" + deviceInfo.getIp());
        authorize(deviceInfo, deviceInfo.getPassword())
                .thenAcceptAsync(new ConsumerEx<Deferred.Result<Boolean>>() {
                    @Override
                    public void acceptOnMainThread(Deferred.Result<Boolean> resultDeferred) {
                        if (resultDeferred == null) {
                            Log.i(TAG, "acceptOnMainThread: " + "result is null ");
                        } else {
                            Log.i(TAG, "acceptOnMainThread: " + "result " + resultDeferred.getResult());
                        }
                        if (resultDeferred == null || resultDeferred.getCode() != 0) {
                            Logger.w(TAG, "executeDeviceLoginAuthorization result is null ");
                            return;
                        }
                        // authorize always completes with a non-null Boolean, so this unboxing has
                        // a value to read.
                        boolean loginSuccess = resultDeferred.getResult();
                        Logger.i(TAG, "executeDeviceLoginAuthorization loginSuccess " + loginSuccess);
                        if (loginSuccess) {
                            mEvent.addAssistantPeerInfoToHistory(deviceInfo);
                            gotoWebFragment(deviceInfo.getIp(), DEFAULT_UTILIRY_PORT, "", "");
                        }
                    }
                });
    }

    private void gotoWebFragment(String ip, int port, String version, String previewIp) {
        Log.i(TAG, "gotoWebFragment ip:" + ip + " utilityPort:" + port);
        if (TextUtils.isEmpty(ip)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("key_url_ip", ip);
        bundle.putInt("key_url_utility_port", port);
        bundle.putString("key_url_software_version", version);
        bundle.putString("key_url_preview_ip", previewIp);

        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the async result arrives.
        Context context = requireContext();
        SharedPreferencesUtils.saveString(context, "key_input_test_ip", ip);
        SharedPreferencesUtils.saveString(context, "key_input_test_port", String.valueOf(port));
        SharedPreferencesUtils.saveString(context, "key_input_test_preview_ip", previewIp);

        try {
            NavController navController = Navigation.findNavController(requireActivity(), com.lanlefen.director.assistant.R.id.fragmentContainerView);
            if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == com.lanlefen.director.assistant.R.id.assistantServerFragment) {
                navController.navigate(com.lanlefen.director.assistant.R.id.action_assistantServerFragment_to_remoteAssistantWebFragment, bundle);
            } else {
                Log.w(TAG, "navController current Destination is invalid.");
            }
        } catch (Exception e) {
            Log.e(TAG, "navController navigate exception:" + e);
        }
    }

    /**
     * Returns its own Deferred, always completed with code 0 and a Boolean: true only for reply
     * 2000, and false for an error code or any other reply. Wrong-password and failure replies
     * also show a toast. The serial argument is used as the login password.
     */
    private Deferred<Boolean> authorize(AssistantPeerDeviceInfo deviceInfo, String serial) {
        Deferred<Boolean> deferred = new Deferred<>();
        login(deviceInfo, serial)
                .thenCompose(new Function<Deferred.Result<Integer>, Deferred<Integer>>() {
                    @Override
                    public Deferred<Integer> apply(Deferred.Result<Integer> result) {
                        return reLogin(result, deviceInfo, serial);
                    }
                })
                .thenAccept(new ConsumerEx<Deferred.Result<Integer>>() {
                    @Override
                    public void acceptOnMainThread(Deferred.Result<Integer> result) {
                        // A chain that failed or produced nothing reports false without showing
                        // any toast.
                        if (result == null || result.getCode() != 0) {
                            deferred.complete(0, false);
                            return;
                        }
                        // 2000: connected, 2011: wrong password, anything else counts as a failed connection
                        int loginResult = SafeCastUtils.unbox(result.getResult(), 2012);
                        // A null reply unboxes to 2012 and falls into the last branch; so does 1
                        // left over after the retry, giving the timeout toast and false.
                        if (loginResult == 2000) {
                            deferred.complete(0, true);
                        } else if (loginResult == 2011) {
                            ToastUtils.showShort(com.lanlefen.director.assistant.R.string.password_incorrect);
                            deferred.complete(0, false);
                        } else {
                            ToastUtils.showShort(com.lanlefen.director.assistant.R.string.connect_server_timeout);
                            deferred.complete(0, false);
                        }
                    }
                });
        return deferred;
    }

    /**
     * Registers the listener before starting the connection so that a quick reply is not missed.
     * It completes with 2000 on success or with the failure retCode, always under code 0.
     */
    public Deferred<Integer> login(AssistantPeerDeviceInfo deviceInfo, String password) {
        Deferred<Integer> deferred = new Deferred<>();
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();

        TcpClientManager.TcpClientLoginListener loginListener = new TcpClientManager.TcpClientLoginListener() {
            @Override
            public void onLoginSuccess(String pwd) {
                Log.d(TAG, "onLoginSuccess " + pwd);
                deferred.complete(0, 2000);
            }

            @Override
            public void onLoginFailure(int retCode, String pwd) {
                Log.d(TAG, "onLoginFailure " + retCode + " message:" + pwd);
                deferred.complete(0, retCode);
            }
        };
        tcpClientManager.registerLoginListener(loginListener);
        tcpClientManager.assistantConnectTcpServer(deviceInfo, password);
        // Once a reply arrives, the listener is removed so later logins through the shared manager
        // cannot complete this Deferred again.
        deferred.thenAccept(new Consumer<Deferred.Result<Integer>>() {
            @Override
            public void accept(Deferred.Result<Integer> result) {
                tcpClientManager.unregisterLoginListener(loginListener);
            }
        });
        return deferred;
    }

    /**
     * Passes the result through unchanged unless login answered 1, in which case it starts one
     * fresh login and returns that Deferred. For example, 1 leads to a second login, while 2011
     * goes straight on to authorize.
     */
    public Deferred<Integer> reLogin(Deferred.Result<Integer> input, AssistantPeerDeviceInfo deviceInfo, String serial) {
        Deferred<Integer> deferred = new Deferred<>();
        if (input == null || input.getCode() != 0 || input.getResult() == null) {
            deferred.complete(input);
        } else if (input.getResult() == 1) {
            Log.d(TAG, "reLogin");
            return login(deviceInfo, serial);
        } else {
            deferred.complete(input);
        }
        return deferred;
    }

    private void addObserver() {
        mEvent.getAssistantDeviceInfo().observe(getViewLifecycleOwner(), deviceInfo -> {
            updateAssistantPeerInfoUI(deviceInfo);
        });

        // setNewInstance replaces the adapter's list with the one posted, so each change redraws
        // the whole history.
        mEvent.getAssistantInfoHistoryList().observe(getViewLifecycleOwner(), list -> {
            Log.d(TAG, "onChanged: ,list:" + list);
            if (mSrtHistoryListAdapter != null) {
                mSrtHistoryListAdapter.setNewInstance(list);
            }
        });
    }

    /**
     * Ignores null. An invalid or empty IP keeps the previous address text and disables connect,
     * while the password text is always refreshed.
     */
    private void updateAssistantPeerInfoUI(AssistantPeerDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        boolean ipError = false;
        if (checkIp(deviceInfo.getIp())) {
            mBinding.tvIp.setText(deviceInfo.getIp());
        } else {
            ipError = true;
        }
        mBinding.tvPassword.setText(deviceInfo.getPassword());
        if (ipError) {
            mBinding.tvConnect.setEnabled(false);
        } else {
            mBinding.tvConnect.setEnabled(true);
        }

    }

    /**
     * Uses the clicked row to find the NavController; navigation errors are logged.
     */
    private void gotModifyFragment(View v, Bundle bundle) {
        try {
            NavController navController = Navigation.findNavController(v);
            navController.navigate(com.lanlefen.director.assistant.R.id.action_assistantServerFragment_to_modifyParameterFragment, bundle);
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotModifyFragment e:" + e);
        }
    }

    /**
     * Expects child 0 of the row to be the title TextView, child 1 the value TextView, and the tag
     * an Integer; another layout would throw ClassCastException. For the address row this yields
     * index 0, the shown IP as value, and the row title.
     */
    private Bundle buildModifyBundle(ViewGroup parent) {
        Bundle bundle = new Bundle();
        TextView title = (TextView) parent.getChildAt(0);
        TextView content = (TextView) parent.getChildAt(1);
        String titleStr = title.getText().toString();
        int tagIndex = (int) parent.getTag();
        String text = content.getText().toString();
        bundle.putInt("parameter_index", tagIndex);
        bundle.putString("parameter_value", text);
        bundle.putString("title", titleStr);
        return bundle;
    }

    /**
     * Empty or null input fails before the legality check runs.
     */
    private boolean checkIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        return CheckLegalityUtils.isSrtLegal(ip);
    }

    /**
     * List of earlier devices, one row per entry showing its IP in tvSrtUrl.
     */
    public static class AssistantHistoryListAdapter extends BaseQuickAdapter<AssistantPeerDeviceInfo, BaseViewHolder> {

        public AssistantHistoryListAdapter() {
            super(com.lanlefen.director.assistant.R.layout.item_srt_peer_info);
        }

        @Override
        protected void convert(BaseViewHolder holder, AssistantPeerDeviceInfo item) {
            // Position is the first index whose element equals item, fixed when the row is bound
            // and captured by the click listener below.
            final int position = getData().indexOf(item);
            ViewUtils.setText((TextView) holder.getView(com.lanlefen.director.assistant.R.id.tvSrtUrl), item.getIp());
            ViewUtils.setOnClickListener(holder.getView(com.lanlefen.director.assistant.R.id.rootView), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on a row's root is forwarded to the item child listener set in
                    // initAdapter, passing this adapter, the clicked view and the bound position;
                    // it does nothing when no listener is set.
                    Optional.ofNullable(getOnItemChildClickListener())
                            .ifPresent(new java.util.function.Consumer<OnItemChildClickListener>() {
                                @Override
                                public void accept(OnItemChildClickListener listener) {
                                    listener.onItemChildClick(AssistantHistoryListAdapter.this, v, position);
                                }
                            });
                }
            });
        }
    }
}
