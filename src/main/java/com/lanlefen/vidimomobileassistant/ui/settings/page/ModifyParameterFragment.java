/*
 * Edits one configuration value in a single text field and hands the result to the activity's
 * shared view model. onCreate reads the argument bundle into fields, onCreateView applies the
 * input type, length filter and hint, and onViewCreated wires the listeners before filling the
 * field and showing the keyboard. Every text change runs checkLegal for the current parameter
 * index and enables or disables the confirm button to match. On confirm, the trimmed text goes to
 * one SharedViewModel method chosen by the index and the assistant and SRT flags. Both confirm and
 * cancel then pop the navigation back stack.
 */
package com.lanlefen.vidimomobileassistant.ui.settings.page;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.lanlefen.director.assistant.databinding.FragmentModifyParameterBinding;
import com.lanlefen.vidimomobileassistant.data.model.discovery.AssistantPeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.ui.base.BaseFragment;
import com.lanlefen.vidimomobileassistant.ui.main.SharedViewModel;
import com.lanlefen.vidimomobileassistant.utils.CheckLegalityUtils;
import com.lanlefen.vidimomobileassistant.utils.FocusUtils;
import com.lanlefen.vidimomobileassistant.utils.KeyboardUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.MlwGsonUtil;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;

public class ModifyParameterFragment extends BaseFragment {
    // KEY
    public static final String KEY_INPUT_TYPE = "input_type";
    /**
     * Argument keys read in onCreate; a key missing from a non-null bundle falls back to the
     * default given there.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_PARAMETER_INDEX = "parameter_index";
    public static final String KEY_PARAMETER_VALUE = "parameter_value";
    public static final String KEY_IS_SRT = "is_srt";
    public static final String KEY_IS_IP = "is_ip";
    public static final String KEY_MIN_LENGTH = "min_length";
    public static final String KEY_MAX_LENGTH = "max_length";
    public static final String KEY_MIN_VALUE = "min_value";
    public static final String KEY_MAX_VALUE = "max_value";
    public static final String KEY_HINT = "hint";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_IS_ONLY_IP = "is_only_ip";
    public static final String KEY_FROM_ASSISTANT = "from_assistant";

    /**
     * Holds JSON for AssistantPeerDeviceInfo and is read only when the from_assistant flag is
     * true.
     */
    public static final String KEY_ASSISTANT_PEER_INFO = "assistant_peer_info";
    // SRT常用配置
    public static final int INDEX_IP = 0;
    /**
     * Index values shared by checkLegal and the confirm switch; INDEX_ENCRYPTION has no case in
     * either, so checkLegal returns false for it and confirm saves nothing for it.
     */
    public static final int INDEX_PORT = 1;
    public static final int INDEX_STREAM_ID = 2;
    public static final int INDEX_LATENCY = 3;
    public static final int INDEX_ENCRYPTION = 4;
    public static final int INDEX_PASSPHRASE = 5;

    // Assistant常用配置
    public static final int INDEX_PASSWORD = 100;


    /**
     * Only the input type and lengths are stored, so onCreate gives every other field its default:
     * index 0 (INDEX_IP), empty title and value, SRT mode on and assistant mode off.
     */
    public static ModifyParameterFragment newInstance(int inputType, int minLength, int maxLength) {
        ModifyParameterFragment parameterFragment = new ModifyParameterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INPUT_TYPE, inputType);
        bundle.putInt(KEY_MIN_LENGTH, minLength);
        bundle.putInt(KEY_MAX_LENGTH, maxLength);
        parameterFragment.setArguments(bundle);
        return parameterFragment;
    }

    private FragmentModifyParameterBinding mBinding;

    private String mTitle;
    private int mParameterIndex;
    private String mParameterValue;
    private int mInputType;
    private boolean mIsSrt = true;
    private boolean mFromAssistant;
    private boolean mIsIp;
    private int mMinLength = 1;
    /**
     * A negative maximum turns off the length check both in setMaxLengthLimit and in
     * checkLengthLimitText.
     */
    private int mMaxLength = -1;//不限制长度
    /**
     * mMinValue and mMaxValue form an inclusive range for port and latency; with both left at 0,
     * only the text "0" passes.
     */
    private int mMinValue = 0;
    private int mMaxValue = 0;
    private String mHint;

    private SharedViewModel mEvent;
    private boolean mIsPassword;
    private AssistantPeerDeviceInfo mAssistantPeerDeviceInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Passing "" as the default means a missing key gives an empty string rather than
            // null, so updateUI can call setText and length on mParameterValue.
            mTitle = bundle.getString(KEY_TITLE, "");
            mParameterIndex = bundle.getInt(KEY_PARAMETER_INDEX);
            mParameterValue = bundle.getString(KEY_PARAMETER_VALUE, "");
            mInputType = bundle.getInt(KEY_INPUT_TYPE, InputType.TYPE_CLASS_TEXT);
            mIsSrt = bundle.getBoolean(KEY_IS_SRT, true);
            mIsIp = bundle.getBoolean(KEY_IS_IP, false);
            mMinLength = bundle.getInt(KEY_MIN_LENGTH, 1);
            mMaxLength = bundle.getInt(KEY_MAX_LENGTH, -1);
            mMinValue = bundle.getInt(KEY_MIN_VALUE, 0);
            mMaxValue = bundle.getInt(KEY_MAX_VALUE, 0);
            mHint = bundle.getString(KEY_HINT);
            mIsPassword = bundle.getBoolean(KEY_PASSWORD, false);
            mFromAssistant = bundle.getBoolean(KEY_FROM_ASSISTANT, false);
            if (mFromAssistant) {
                mAssistantPeerDeviceInfo = MlwGsonUtil.safeParseJsonWithGson(bundle.getString(KEY_ASSISTANT_PEER_INFO), AssistantPeerDeviceInfo.class);
                // A failed parse is replaced by an empty object, so this field is non-null
                // whenever mFromAssistant is true.
                if (mAssistantPeerDeviceInfo == null) {
                    mAssistantPeerDeviceInfo = new AssistantPeerDeviceInfo();
                }
            }
        }
        // Fetched from the activity scope, so the values set on confirm live on after this
        // fragment is popped.
        mEvent = getActivityScopeViewModel(SharedViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentModifyParameterBinding.inflate(inflater, container, false);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        Log.d(TAG, "onCreateView: " + statusBarHeight);
        // A reported height of 0 leaves the root's padding unchanged.
        if (statusBarHeight != 0) {
            mBinding.getRoot().setPadding(0, statusBarHeight, 0, 0);
        }

        mBinding.tvTitle.setText(mTitle);

        // IP entry ignores the supplied input type and uses a text class with the visible-password
        // variation.
        if (mIsIp) {
            mBinding.etParameter.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mBinding.etParameter.setInputType(mInputType);
        }
        // With the default -1 this clears all filters, so typing is not cut off.
        setMaxLengthLimit(mBinding.etParameter, mMaxLength);
        mBinding.etParameter.setHint(mHint);

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners go in first so that the setText in updateUI fires afterTextChanged and sets
        // the confirm button's state for the starting value.
        addUiEvent();
        updateUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void updateUI() {
        mBinding.tvTitle.setText(mTitle);
        mBinding.etParameter.setText(mParameterValue);
        // Puts the cursor after the existing text.
        mBinding.etParameter.setSelection(mParameterValue.length());
        //显示键盘
        KeyboardUtils.showSoftInput(mBinding.etParameter);
    }


    private void addUiEvent() {
        mBinding.etParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed the same way as in the confirm handler, so the checked text is exactly
                // what gets saved.
                String input = s.toString().trim();
                boolean legal = checkLegal(input);
                enableConfirm(legal);
            }
        });
        mBinding.etParameter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(TAG, "mBinding.etParameter onEditorAction: " + ",event:" + (event == null ? null : event.getAction()) + ",actionId:" + actionId);
                // Only the Done action is consumed; returning false for any other action leaves it
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideSoftInput(v);
                    FocusUtils.clearFocus(v);
                    return true;
                }
                return false;
            }
        });
        // Cancel leaves without calling any view model method, so nothing is saved.
        mBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSrtServerFragment(v);
            }
        });
        mBinding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = mBinding.etParameter.getText().toString().trim();
                // Saving happens only through this switch; an index without a case falls through
                // to the pop with nothing stored.
                switch (mParameterIndex) {
                    case INDEX_IP:
                        if (mFromAssistant) {
                            mEvent.modifyConfigAssistantPeerIp(input);
                        } else {
                            if (mIsSrt) {
                                mEvent.modifyConfigSrtPeerIP(input);
                            } else {
                                mEvent.modifyConfigRemoteDirectorIP(input);
                            }
                        }
                        break;
                    case INDEX_PORT:
                        // parseInt gives -1 for non-numeric text; checkPort already rejects such
                        // text unless mMinValue is -1 or lower.
                        int port = parseInt(input);
                        mEvent.modifyConfigSrtPeerPort(port);
                        break;
                    case INDEX_STREAM_ID:
                        mEvent.modifyConfigSrtPeerStreamId(input);
                        break;
                    case INDEX_LATENCY:
                        int latency = parseInt(input);
                        mEvent.modifyConfigSrtPeerLatency(latency);
                        break;
                    case INDEX_PASSPHRASE:
                        if (mIsSrt) {
                            mEvent.modifyConfigSrtPeerPassphrase(input);
                        } else {
                            mEvent.modifyConfigRemoteDirectorPeerPassphrase(input);
                        }
                        break;
                    // checkLegal always returns true for this index, so any text, even an empty
                    // one, is stored as the password.
                    case INDEX_PASSWORD:
                        mEvent.modifyConfigAssistantPeerPassword(input);
                        break;
                }
                gotoSrtServerFragment(v);
            }
        });
    }

    private void gotoSrtServerFragment(View v) {
        try {
            // findNavController throws when the view has no NavController; the catch logs it and
            // the screen stays open.
            NavController navController = Navigation.findNavController(v);
            navController.popBackStack();
        } catch (Exception e) {
            Logger.e("NavController", TAG, "gotoSrtServerFragment e:" + e);
        }
    }

    /**
     * Turns "8080" into 8080 and "abc" or "" into the fallback -1.
     */
    private int parseInt(String input) {
        int result = -1;
        try {
            result = Integer.parseInt(input);
        } catch (NumberFormatException exception) {
            Log.e(TAG, "parseInt: " + ",NumberFormatException:" + exception);
        }
        return result;
    }

    private void enableConfirm(boolean legal) {
        mBinding.tvConfirm.setEnabled(legal);
    }

    /**
     * Selects a validator by parameter index; any index without a case, such as INDEX_ENCRYPTION,
     * returns false.
     */
    private boolean checkLegal(String input) {
        boolean legal = false;
        switch (mParameterIndex) {
            // The assistant peer uses the stricter isIP check, while the SRT and remote director
            // paths use isSrtLegal.
            case INDEX_IP:
                if (mFromAssistant) {
                    legal = checkIpStrictly(input);
                } else {
                    legal = checkIp(input);
                }
                break;
            case INDEX_PORT:
                legal = checkPort(input);
                break;
            case INDEX_LATENCY:
                legal = checkLatency(input);
                break;
            case INDEX_STREAM_ID:
            case INDEX_PASSPHRASE:
                legal = checkLengthLimitText(input);
                break;
            case INDEX_PASSWORD:
                legal = true;
                break;
        }
        return legal;
    }

    private boolean checkIp(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            return CheckLegalityUtils.isSrtLegal(input);
        }
    }

    private boolean checkIpStrictly(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            return CheckLegalityUtils.isIP(input);
        }
    }

    private boolean checkPort(String input) {
        // Empty text is rejected before parsing is attempted.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        int port = -1;
        try {
            port = Integer.parseInt(input);
        } catch (NumberFormatException exception) {
            Log.e(TAG, "checkPort: " + ",NumberFormatException:" + exception);
        }
        // With mMinValue 1 and mMaxValue 65535, "8080" passes, "0" fails and "x" fails because it
        // stays -1.
        return port >= mMinValue && port <= mMaxValue;
    }

    private boolean checkLatency(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        int latency = -1;
        try {
            latency = Integer.parseInt(input);
        } catch (NumberFormatException exception) {
            Log.e(TAG, "checkLatency: " + ",NumberFormatException:" + exception);
        }
        // Same rule as checkPort: unparsable text stays -1 and passes only if the range reaches
        // below zero.
        return latency >= mMinValue && latency <= mMaxValue;
    }

    private boolean checkLengthLimitText(String input) {
        if (TextUtils.isEmpty(input)) {
            // Empty text is legal only when the minimum length is 0.
            return mMinLength == 0;//是否可以为空
        }
        int length = input.length();
        // With mMinLength 10 and mMaxLength 79, "abc" (length 3) fails, and any length of 10 or
        // more passes when mMaxLength is -1.
        return length >= mMinLength && (mMaxLength < 0 || length <= mMaxLength);
    }

    public void setMaxLengthLimit(final EditText editText, final int maxLength) {
        if (maxLength < 0) {//不限制长度
            // An empty filter array removes any length filter set earlier on this field.
            editText.setFilters(new InputFilter[]{});
            return;
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
