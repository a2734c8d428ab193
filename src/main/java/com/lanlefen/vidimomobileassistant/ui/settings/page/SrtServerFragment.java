/*
 * Lets the user edit the settings of one SRT server (address, port, stream id, latency,
 * encryption, passphrase, encode quality) or pick a saved one from a history list, then connect to
 * it. Edits do not write to the views directly. Each one goes through the activity-scoped
 * SharedViewModel. The observer on its configured peer then redraws every row through
 * updateSrtPeerInfoUI, which also enables Connect only when every checked field passes. Text
 * fields are edited on a separate page, reached by navigation with a bundle built from the row's
 * tag and its two child TextViews. Connect reads the values back from the views, adds them to the
 * history and navigates to the screen-cast or camera-preview page, chosen by the isScreenCast
 * argument.
 */
package com.lanlefen.vidimomobileassistant.ui.settings.page;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jiangdg.ausbc.R;
import com.lanlefen.director.assistant.databinding.SrtServerFragmentBinding;
import com.lanlefen.vidimomobileassistant.data.EncryptionType;
import com.lanlefen.vidimomobileassistant.data.model.discovery.MobileCameraQuality;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.ui.base.BaseFragment;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseRecycleViewAdapter;
import com.lanlefen.vidimomobileassistant.ui.main.SharedViewModel;
import com.lanlefen.vidimomobileassistant.ui.settings.adapter.SrtHistoryListAdapter;
import com.lanlefen.vidimomobileassistant.ui.settings.state.SrtServerViewModel;
import com.lanlefen.vidimomobileassistant.utils.CheckLegalityUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;

import java.util.List;

/**
 * SRT服务器配置页面：编辑或从历史列表选择SRT服务器参数，点击连接后跳转到推流页面
 */
public class SrtServerFragment extends BaseFragment {
    /**
     * Used as the log tag for Log calls and as the context string for Logger calls.
     */
    public static final String TAG = "SrtServerFragment";

    /**
     * Fragment-scoped view model, so it lives only as long as this fragment.
     */
    private SrtServerViewModel mViewModel;
    /**
     * Activity-scoped model that holds the configured SRT peer and the history list. Every edit on
     * this page is sent here, and this page's observers redraw from it.
     */
    private SharedViewModel mEvent;
    /**
     * Assigned in onCreateView. Every UI helper here dereferences it, so none of them may run
     * before inflation.
     */
    private SrtServerFragmentBinding mBinding; // 布局view binding

    /**
     * Defaults to false, which means the camera-preview path. It picks the navigation target after
     * Connect and is also passed to the encode-quality dialog.
     */
    private boolean isScreenCast; // 是否为投屏模式

    public static SrtServerFragment newInstance() {
        return new SrtServerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment scope keeps this model private to the page, while the activity scope below
        // shares state with other pages.
        mViewModel = getFragmentScopeViewModel(SrtServerViewModel.class);
        mEvent = getActivityScopeViewModel(SharedViewModel.class); // activity级别通信的ViewModel
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() savedInstanceState:" + savedInstanceState);
        try {
            // requireViewById throws IllegalArgumentException when the id is absent, and that is
            // caught below, so a missing container only skips the background colour.
            View container0 = ActivityCompat.requireViewById(getActivity(), R.id.container); // 当前activity的根view
            if (null != container0)
                container0.setBackgroundColor(0xFFF2F0F5);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onCreateView e:" + e);
        }
        // attachToParent is false because the fragment returns the root view and the framework
        // attaches it.
        mBinding = SrtServerFragmentBinding.inflate(inflater, container, false);
        // initUI must follow inflate: it puts the Integer tags on the rows, and buildModifyBundle
        // later casts them.
        initUI();
        RecyclerView recyclerView = mBinding.recyclerView;
        initRecyclerView(recyclerView);
        initAdapter();
        // The adapter already has its click listener here; its rows arrive later through the
        // history observer.
        recyclerView.setAdapter(mSrtHistoryListAdapter);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isScreenCast is parsed before any click can read it. The observers are registered last,
        // so the current config is rendered once the view lifecycle starts.
        parseArguments();
        addUIEvent();
        addObserver();
    }

    private void parseArguments() {
        Bundle args = getArguments();
        if (null == args)
            return;
        isScreenCast = args.getBoolean("isScreenCast", false);
    }

    /**
     * 关于UI的一些操作，效果修改等，都放在这里
     */
    private void initUI() {
        // Tags 0 to 5 become the parameter_index sent by buildModifyBundle and identify which SRT
        // field is being edited. A row without an Integer tag would fail the unboxing there.
        mBinding.llAddressParent.setTag(0);
        mBinding.llPortParent.setTag(1);
        mBinding.llStreamIdParent.setTag(2);
        mBinding.llLatencyParent.setTag(3);
        mBinding.llEncryptionParent.setTag(4);
        mBinding.llPassphraseParent.setTag(5);

        // Connect stays disabled until updateSrtPeerInfoUI has validated a config.
        mBinding.tvConnect.setEnabled(false);
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        setLinearVertical(recyclerView, 1); // 默认垂直方向
    }

    private void setLinearVertical(RecyclerView recyclerView, int orientation) {
        // A null RecyclerView is left untouched.
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 默认垂直方向
    }

    /**
     * Created in initAdapter; the history observer null-checks it before use.
     */
    private SrtHistoryListAdapter mSrtHistoryListAdapter;

    private void initAdapter() {
        mSrtHistoryListAdapter = new SrtHistoryListAdapter();
        mSrtHistoryListAdapter.setOnItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                SrtPeerInfo entity = mSrtHistoryListAdapter.getItem(pos);
                // A missing entity for the clicked position is logged and the click is ignored.
                if (null == entity) {
                    Log.e(TAG, "onItemClick: position:" + pos + ",entity==null");
                    return;
                }
                Log.d(TAG, "onChildItemClick: position:" + pos + ",entity:" + entity);
                // 对当前配置的SRT服务器赋值, 所有item的UI都要被重新赋值
                mEvent.modifyConfigSrtPeer(entity);
            }
        });
    }

    /**
     * 更新item view中的Srt配置参数
     */
    private void updateSrtPeerInfoUI(SrtPeerInfo srtPeerInfo) {
        // Each field is validated on its own. A valid value is written to its view; an invalid one
        // leaves the previous text in place and clears isInfoLegal. For example, port 0 fails
        // checkPort, so tvPort keeps its old text and Connect is disabled. A null config returns
        // before any change, so Connect keeps its prior state.
        Log.i(TAG, "updateSrtPeerInfoUI: srtPeerInfo:" + srtPeerInfo);
        if (srtPeerInfo == null) return;
        boolean isInfoLegal = true;
        if (checkIp(srtPeerInfo.ip)) { // ip/域名
            mBinding.tvIp.setText(srtPeerInfo.ip);
        } else {
            isInfoLegal = false;
        }

        // The port is an int, so a -1 produced by parseInt from bad text becomes "-1" here and
        // fails the 1 to 65535 range.
        if (checkPort(String.valueOf(srtPeerInfo.port))) { // 端口[1,65535]
            mBinding.tvPort.setText(String.valueOf(srtPeerInfo.port));
        } else {
            isInfoLegal = false;
        }

        // An empty stream id passes, because the minimum length is 0, and is written to the view.
        if (checkStreamId(srtPeerInfo.streamId)) { // 流id[可以为空,最大256字节]
            mBinding.tvStreamId.setText(srtPeerInfo.streamId);
        } else {
            isInfoLegal = false;
        }

        if (checkLatency(String.valueOf(srtPeerInfo.latency))) { // 延迟[20,8000]ms
            mBinding.tvLatency.setText(String.valueOf(srtPeerInfo.latency));
            // The ms unit label is made visible on a valid latency and is not hidden again in this
            // method.
            mBinding.tvMs.setVisibility(View.VISIBLE);
        } else {
            isInfoLegal = false;
        }

        // With no encryption the passphrase is not checked and tvPassphrase keeps its earlier
        // text, which buildSrtPeerInfoFromUI still copies.
        if (srtPeerInfo.encryptionType != EncryptionType.NONE.getValue()) {// 不加密就不用校验密码；加密就要校验密码
            if (checkPassphrase(srtPeerInfo.passphrase)) { // 加密密码[10,79]
                mBinding.tvPassphrase.setText(srtPeerInfo.passphrase);
            } else {
                isInfoLegal = false;
            }
        }

        // showEncodeParamUI dereferences this object, so the config must carry a non-null quality.
        showEncodeParamUI(srtPeerInfo.mobileCameraQuality);

        // The visibility set here is what buildSrtPeerInfoFromUI reads to decide whether the
        // server is encrypted, so the two must stay in step.
        if (srtPeerInfo.encryptionType != EncryptionType.NONE.getValue()) {
            showEncryptionTypeParent(true);
            showEncryptionTypeUI(srtPeerInfo.encryptionType);
        } else {
            showEncryptionTypeParent(false);
        }

        // 前面的信息检查只要有一个不合法就不能点击连接
        if (isInfoLegal) {
            mBinding.tvConnect.setEnabled(true);
        } else {
            mBinding.tvConnect.setEnabled(false);
        }
    }

    private void showEncryptionTypeParent(boolean enable) {
        // setChecked also fires the switch listener, which only logs. The divider, type row and
        // passphrase row are shown or hidden together with the switch.
        if (enable) {
            mBinding.swEnable.setChecked(true);
            mBinding.divider.setVisibility(View.VISIBLE);
            mBinding.llEncryptionTypeParent.setVisibility(View.VISIBLE);
            mBinding.divider1.setVisibility(View.VISIBLE);
            mBinding.llPassphraseParent.setVisibility(View.VISIBLE);
        } else {
            mBinding.swEnable.setChecked(false);
            mBinding.divider.setVisibility(View.GONE);
            mBinding.llEncryptionTypeParent.setVisibility(View.GONE);
            mBinding.divider1.setVisibility(View.GONE);
            mBinding.llPassphraseParent.setVisibility(View.GONE);
        }
    }

    private void showEncryptionTypeUI(int encryptionType) {
        // All three buttons are cleared first and then the matching one is activated. A value that
        // matches no AES constant leaves all three cleared, and buildSrtPeerInfoFromUI then reads
        // that as UNKNOWN.
        mBinding.tvAes128.setActivated(false);
        mBinding.tvAes192.setActivated(false);
        mBinding.tvAes256.setActivated(false);
        if (encryptionType != EncryptionType.NONE.getValue()) {// 不等于NONE的值就是加密的
            if (encryptionType == EncryptionType.AES_128.getValue()) { // aes128
                mBinding.tvAes128.setActivated(true);
            } else if (encryptionType == EncryptionType.AES_192.getValue()) { // aes192
                mBinding.tvAes192.setActivated(true);
            } else if (encryptionType == EncryptionType.AES_256.getValue()) { // aes256
                mBinding.tvAes256.setActivated(true);
            }
        }
    }

    private void showEncodeParamUI(MobileCameraQuality mobileCameraQuality) {
        // The integer is used as an index into QualityType.values(). If type equals
        // values().length or is negative, all three buttons are cleared instead of throwing.
        int type = mobileCameraQuality.getQualityType();
        MobileCameraQuality.QualityType[] qualityTypeValues = MobileCameraQuality.QualityType.values();
        if (type < 0 || type >= qualityTypeValues.length) {
            mBinding.tvEncodeParamHigh.setActivated(false);
            mBinding.tvEncodeParamNormal.setActivated(false);
            mBinding.tvEncodeParamLow.setActivated(false);
        } else {
            MobileCameraQuality.QualityType qualityType = qualityTypeValues[type];
            switch (qualityType) {
                case Quality_High:
                    mBinding.tvEncodeParamHigh.setActivated(true);
                    mBinding.tvEncodeParamNormal.setActivated(false);
                    mBinding.tvEncodeParamLow.setActivated(false);
                    break;
                case Quality_Normal:
                    mBinding.tvEncodeParamHigh.setActivated(false);
                    mBinding.tvEncodeParamNormal.setActivated(true);
                    mBinding.tvEncodeParamLow.setActivated(false);
                    break;
                case Quality_Low:
                    mBinding.tvEncodeParamHigh.setActivated(false);
                    mBinding.tvEncodeParamNormal.setActivated(false);
                    mBinding.tvEncodeParamLow.setActivated(true);
                    break;
                // Custom quality activates none of the three preset buttons.
                case Quality_Custom: // 自定义的ui效果在界面上没体现
                    mBinding.tvEncodeParamHigh.setActivated(false);
                    mBinding.tvEncodeParamNormal.setActivated(false);
                    mBinding.tvEncodeParamLow.setActivated(false);
                    break;
            }
        }
    }

    /**
     * 主要入口在这里
     */
    private void addUIEvent() {
        mBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses the activity's NavController for fragmentContainerView. Any failure,
                    // such as a detached activity, is logged rather than crashing.
                    NavController navController = Navigation.findNavController(getActivity(), com.lanlefen.director.assistant.R.id.fragmentContainerView);
                    navController.popBackStack(); // 返回到上一个页面
                } catch (Exception e) {
                    Logger.e("addUIEvent", TAG, "back e:" + e);
                }
            }
        });

        /**
         * 连接：添加到历史列表后，跳转到推流页面
         */
        mBinding.tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from the views, not from the shared config; only the codec
                // type and quality come from the config.
                SrtPeerInfo entity = buildSrtPeerInfoFromUI(); // 从UI构建SRT服务器信息
                Log.d(TAG, "tvConnect onClick : " + entity);
                // The timing covers only the history save and is used just for the log.
                long t1 = SystemClock.uptimeMillis(); // 系统启动后经过的毫秒数
                // 把entity加入到历史列表
                mEvent.addSrtPeerInfoToHistory(entity);
                long t2 = SystemClock.uptimeMillis();
                Log.d(TAG, "tvConnect onClick save srt cloud server to history costTime:" + (t2 - t1));
                // Navigation happens after the entry is stored. The boolean result is ignored.
                gotoCameraPreviewFragment(entity); // 去到推流页面
            }
        });

        { // 修改SRT参数公共代码，修改ip地址就弹出键盘输入
            // Each text row builds its bundle from its own tag and labels, adds its own limits and
            // opens the parameter-edit page. The address row sends only is_ip and a hint, with no
            // length or input-type limits.
            mBinding.llAddressParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = buildModifyBundle((ViewGroup) v);
                    bundle.putBoolean("is_ip", true);
                    bundle.putString("hint", getString(com.lanlefen.director.assistant.R.string.ip_or_domain_hint));
                    gotModifyFragment(v, bundle);
                }
            });

            mBinding.llPortParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = buildModifyBundle((ViewGroup) v);
                    // Five digits are enough for 65535. The bounds here match checkPort.
                    bundle.putInt("input_type", 0x00000002);//InputType.TYPE_CLASS_NUMBER
                    bundle.putInt("max_length", 5); // 端口最大长度5
                    bundle.putInt("min_value", 1);
                    bundle.putInt("max_value", 65535);
                    bundle.putString("hint", getString(com.lanlefen.director.assistant.R.string.port_hint));
                    gotModifyFragment(v, bundle);
                }
            });

            mBinding.llStreamIdParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = buildModifyBundle((ViewGroup) v);
                    // The limits 0 to 256 match those in checkStreamId.
                    bundle.putInt("input_type", 144);//InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    bundle.putInt("min_length", 0);
                    bundle.putInt("max_length", 256); // 流id最大256字节
                    bundle.putString("hint", getString(com.lanlefen.director.assistant.R.string.stream_id_hint));
                    gotModifyFragment(v, bundle);
                }
            });

            mBinding.llLatencyParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = buildModifyBundle((ViewGroup) v);
                    bundle.putInt("input_type", 0x00000002);//InputType.TYPE_CLASS_NUMBER
                    // Four digits are enough for 8000. The bounds 20 to 8000 match checkLatency.
                    bundle.putInt("max_length", 4); // 延迟最大长度4
                    bundle.putInt("min_value", 20);
                    bundle.putInt("max_value", 8000);
                    bundle.putString("hint", getString(com.lanlefen.director.assistant.R.string.latency_hint));
                    gotModifyFragment(v, bundle);
                }
            });

            mBinding.llEncodeParamParent.setOnClickListener(new View.OnClickListener() { // 编码参数
                @Override
                public void onClick(View v) {
                    // The dialog is given a clone, so the shared config's object is not modified
                    // while editing; changes apply only through the confirm callback. If cloning
                    // fails, a default MobileCameraQuality is used instead.
                    MobileCameraQuality mobileCameraQuality = null;
                    try {
                        mobileCameraQuality = (MobileCameraQuality) mEvent.getConfigSrtPeerInfoValue().mobileCameraQuality.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        mobileCameraQuality = new MobileCameraQuality();
                    }
                    gotoConfigureEncodeQualityDialog(mobileCameraQuality);
                }
            });

            mBinding.tvEncodeParamHigh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each preset button builds a fresh quality and sends it through the shared
                    // model. The config observer then activates the matching button.
                    MobileCameraQuality mobileCameraQuality = new MobileCameraQuality();
                    mobileCameraQuality.setHighQuality();
                    mEvent.modifyConfigSrtPeerEncodeParam(mobileCameraQuality);
                }
            });
            mBinding.tvEncodeParamNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileCameraQuality mobileCameraQuality = new MobileCameraQuality();
                    mobileCameraQuality.setNormalQuality();
                    mEvent.modifyConfigSrtPeerEncodeParam(mobileCameraQuality);
                }
            });
            mBinding.tvEncodeParamLow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileCameraQuality mobileCameraQuality = new MobileCameraQuality();
                    mobileCameraQuality.setLowQuality();
                    mEvent.modifyConfigSrtPeerEncodeParam(mobileCameraQuality);
                }
            });

            mBinding.llPassphraseParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = buildModifyBundle((ViewGroup) v);
                    bundle.putInt("input_type", 129);//InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    // The bounds 10 to 79 match checkPassphrase.
                    bundle.putInt("min_length", 10);
                    bundle.putInt("max_length", 79);
                    bundle.putString("hint", getString(com.lanlefen.director.assistant.R.string.passphrase_hint));
                    gotModifyFragment(v, bundle);
                }
            });
            mBinding.llEncryptionParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click toggles from the current switch state: checked switches to
                    // NONE, unchecked enables AES-128 as the default. The switch itself is updated
                    // afterwards by the config observer.
                    if (mBinding.swEnable.isChecked()) {
                        mEvent.modifyConfigSrtPeerEncryptionType(EncryptionType.NONE.getValue());
                    } else {
                        mEvent.modifyConfigSrtPeerEncryptionType(EncryptionType.AES_128.getValue());
                    }
                }
            });
            mBinding.swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only logs; encryption changes come from the row click and are redrawn by the
                    // config observer.
                    Log.d(TAG, "onCheckedChanged: ,isChecked:" + isChecked);
                }
            });
            mBinding.tvAes128.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each AES button only sends its type. The observer's call to
                    // showEncryptionTypeUI then activates that button alone.
                    mEvent.modifyConfigSrtPeerEncryptionType(EncryptionType.AES_128.getValue());
                }
            });
            mBinding.tvAes192.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEvent.modifyConfigSrtPeerEncryptionType(EncryptionType.AES_192.getValue());
                }
            });
            mBinding.tvAes256.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEvent.modifyConfigSrtPeerEncryptionType(EncryptionType.AES_256.getValue());
                }
            });
        }
    }

    private void addObserver() {
        mViewModel.getSrtPeerConnect().observe(getViewLifecycleOwner(), new Observer<SrtPeerInfo>() {
            @Override
            public void onChanged(SrtPeerInfo srtPeerInfo) {
            }
        });

        // Runs whenever the history changes, including after Connect adds an entry, and replaces
        // the adapter's data.
        mEvent.getSrtPeerInfoHistoryList().observe(getViewLifecycleOwner(), new Observer<List<SrtPeerInfo>>() {
            @Override
            public void onChanged(List<SrtPeerInfo> list) {
                Log.d(TAG, "onChanged: ,list:" + list);
                if (null != mSrtHistoryListAdapter)
                    mSrtHistoryListAdapter.setDataList(list);
            }
        });

        // This is the single path that redraws the editable rows and the Connect state.
        mEvent.getConfigSrtPeerInfo().observe(getViewLifecycleOwner(), new Observer<SrtPeerInfo>() {
            @Override
            public void onChanged(SrtPeerInfo srtPeerInfo) {
                updateSrtPeerInfoUI(srtPeerInfo);
            }
        });
    }

    private void gotoConfigureEncodeQualityDialog(MobileCameraQuality mobileCameraQuality) {
        // On confirm the dialog's quality is sent to the shared model, and the observer then
        // updates the encode buttons.
        ConfigureEncodeQualityDialog configureEncodeQualityDialog = new ConfigureEncodeQualityDialog(getActivity());
        configureEncodeQualityDialog.setIsScreenCast(isScreenCast);  // 设置编码参数dialog更新分辨率
        configureEncodeQualityDialog.setCallback(new ConfigureEncodeQualityDialog.Callback() {
            @Override
            public boolean confirm(MobileCameraQuality mobileCameraQuality) {
                mEvent.modifyConfigSrtPeerEncodeParam(mobileCameraQuality);
                return false;
            }
        });
        configureEncodeQualityDialog.enableCanceledOnTouchOutside(true);
        configureEncodeQualityDialog.setMobileCameraQuality(mobileCameraQuality);
        configureEncodeQualityDialog.show();
    }

    private void gotModifyFragment(View v, Bundle bundle) {
        try {
            // Navigation.findNavController throws when the view has no controller. That exception
            // and any failure of navigate are logged, not rethrown.
            NavController navController = Navigation.findNavController(v);
            navController.navigate(com.lanlefen.director.assistant.R.id.action_srtServerFragment_to_modifyParameterFragment, bundle); // 跳转到ModifyParameterFragment页面
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotModifyFragment e:" + e);
        }
    }

    private Bundle buildModifyBundle(ViewGroup viewGroup) {
        Bundle bundle = new Bundle();
        // Expects each row's layout to have the key label as child 0 and the value TextView as
        // child 1. The key label text becomes the edit page's title.
        TextView tvKey = (TextView) viewGroup.getChildAt(0);
        TextView tvValue = (TextView) viewGroup.getChildAt(1);
        String key = tvKey.getText().toString();

        // The tag comes from initUI. An untagged row would throw on unboxing here.
        int index = (Integer) viewGroup.getTag(); // srt的相应参数index
        String value = tvValue.getText().toString();
        bundle.putInt("parameter_index", index);
        bundle.putString("parameter_value", value);
        bundle.putString("title", key); // 比如[流id],[延迟]
        return bundle;
    }

    private SrtPeerInfo buildSrtPeerInfoFromUI() {
        // The port and latency go through parseInt, so unparsable text becomes -1.
        SrtPeerInfo entity = new SrtPeerInfo();
        entity.ip = mBinding.tvIp.getText().toString();
        entity.port = parseInt(mBinding.tvPort.getText().toString());
        entity.streamId = mBinding.tvStreamId.getText().toString();
        entity.latency = parseInt(mBinding.tvLatency.getText().toString());
        entity.encryptionType = EncryptionType.NONE.getValue(); // 默认不加密
        // Encryption is inferred from the views. A visible type row with AES-192 active gives
        // AES_192. A visible row with no button active gives UNKNOWN. A hidden row gives NONE.
        if (mBinding.llEncryptionTypeParent.getVisibility() == View.VISIBLE) { // 是否加密
            if (mBinding.tvAes128.isActivated()) {
                entity.encryptionType = EncryptionType.AES_128.getValue();
            } else if (mBinding.tvAes192.isActivated()) {
                entity.encryptionType = EncryptionType.AES_192.getValue();
            } else if (mBinding.tvAes256.isActivated()) {
                entity.encryptionType = EncryptionType.AES_256.getValue();
            } else {
                entity.encryptionType = EncryptionType.UNKNOWN.getValue();
            }
        }
        // The passphrase is copied even when encryption is off.
        entity.passphrase = mBinding.tvPassphrase.getText().toString();

        entity.codecType = mEvent.getConfigSrtPeerInfoValue().codecType;
        // The same quality object held by the shared config is stored in the entity.
        entity.mobileCameraQuality = mEvent.getConfigSrtPeerInfoValue().mobileCameraQuality;
        return entity;
    }

    /**
     * 跳转到推流页面(CameraPreviewFragment或ScreenCastFragment)
     */
    private boolean gotoCameraPreviewFragment(SrtPeerInfo entity) {
        Bundle bundle = new Bundle();
        MobileCameraQuality mobileCameraQuality = entity.mobileCameraQuality;
        // The entity and its quality are both put in the bundle as separate Serializable extras,
        // and is_from_who set to 1 marks this page as the source.
        bundle.putSerializable("srt_peer_info", entity);
        bundle.putSerializable("encode_quality", mobileCameraQuality);
        bundle.putInt("is_from_who", 1); // 标记来源页面
        try {
            NavController navController = Navigation.findNavController(getActivity(), com.lanlefen.director.assistant.R.id.fragmentContainerView);
            // isScreenCast is the only thing that picks between the two destination actions.
            if (isScreenCast) {
                navController.navigate(com.lanlefen.director.assistant.R.id.action_srtServerFragment_to_screenCastFragment, bundle); // 跳转到ScreenCastFragment页面
            } else {
                navController.navigate(com.lanlefen.director.assistant.R.id.action_srtServerFragment_to_cameraPreviewFragment, bundle); // 跳转到CameraPreviewFragment页面
            }
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotoCameraPreviewFragment e:" + e);
        }
        // Returns true even when navigation threw and was only logged.
        return true;
    }

    private int parseInt(String text) {
        // -1 is outside both the port and latency ranges, so a failed parse can never pass
        // validation. For example, an empty string gives -1.
        int value = -1;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            Log.e(TAG, "parseInt: ,NumberFormatException:" + e);
        }
        return value;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * -----------------------------------------检查各种参数是否合法-------------------------------------
     */

    private boolean checkIp(String ip) {
        // Null or empty text is rejected before the legality helper is called.
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        return CheckLegalityUtils.isSrtLegal(ip);
    }

    private boolean checkPort(String port) {
        if (TextUtils.isEmpty(port)) {
            return false;
        }

        // The -1 default fails the range below. Text like "70000" parses but is still rejected as
        // above 65535.
        int intPort = -1;
        try {
            intPort = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            Log.e(TAG, "checkPort: ,NumberFormatException:" + e);
        }
        if (intPort >= 1 && intPort <= 65535) {
            return true;
        }
        return false;
    }

    private boolean checkStreamId(String streamId) {
        return checkLengthLimitText(streamId, 0, 256);
    }

    private boolean checkLatency(String latency) {
        if (TextUtils.isEmpty(latency)) {
            return false;
        }

        // Same pattern as the port check. For example, "10" parses to 10, which is below 20 and
        // fails.
        int intLatency = -1;
        try {
            intLatency = Integer.parseInt(latency);
        } catch (NumberFormatException e) {
            Log.e(TAG, "checkLatency: ,NumberFormatException:" + e);
        }
        if (intLatency >= 20 && intLatency <= 8000) {
            return true;
        }
        return false;
    }

    private boolean checkPassphrase(String passphrase) {
        return checkLengthLimitText(passphrase, 10, 79);
    }

    private boolean checkLengthLimitText(String text, int min, int max) {
        // Empty or null text passes only when min is 0, so an empty stream id is accepted and an
        // empty passphrase is not.
        if (TextUtils.isEmpty(text)) {
            return (min == 0);
        }
        // Both bounds are inclusive and counted in Java chars. A 10-char passphrase passes; an
        // 80-char one fails.
        if (text.length() >= min && text.length() <= max) {
            return true;
        }
        return false;
    }
}
