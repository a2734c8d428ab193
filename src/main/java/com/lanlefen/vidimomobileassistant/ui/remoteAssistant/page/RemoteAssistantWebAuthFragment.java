package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.RemoteAssistantWebAuthFragmentBinding;
import com.lanlefen.vidimomobileassistant.ui.base.BaseFragment;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.state.RemoteAssistantWebAuthViewModel;
import com.lanlefen.vidimomobileassistant.ui.view.WebViewHelper;
import com.lanlefen.vidimomobileassistant.utils.Logger;

import java.io.Serializable;

// 认证界面
public class RemoteAssistantWebAuthFragment extends BaseFragment {


    /**
     * Creates the fragment with no arguments. Until KEY_URL and KEY_LISTENER are set through
     * setArguments, mUrl stays null and no result can be delivered.
     */
    public static RemoteAssistantWebAuthFragment newInstance() {
        return new RemoteAssistantWebAuthFragment();
    }

    // url 展示的url地址
    public static final String KEY_URL = "key_url";

    /**
     * Argument key for a Listener stored as a Serializable. onCreate reads it back with
     * getSerializable and casts it, so the stored object must implement Listener.
     */
    public static final String KEY_LISTENER = "key_listener";

    /**
     * Receives the whole intercepted localhost URL, including any query string, just before the
     * fragment pops itself.
     */
    public interface Listener extends Serializable{
        void onAuthFinish(String url);
    }

    private RemoteAssistantWebAuthViewModel mViewModel;

    private RemoteAssistantWebAuthFragmentBinding mBinding;

    private OnBackPressedCallback mOnBackPressedCallback;

    private WebViewHelper mWebViewHelper;


    private String mUrl;

    private Listener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mUrl and mListener stay null. With arguments but no KEY_URL entry,
        // mUrl becomes the empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString(KEY_URL, "");
            mListener = (Listener) bundle.getSerializable(KEY_LISTENER);
        }
        mViewModel = getFragmentScopeViewModel(RemoteAssistantWebAuthViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = RemoteAssistantWebAuthFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mOnBackPressedCallback = addOnBackPressed(getViewLifecycleOwner());
        // initView needs mBinding from onCreateView, because the WebView is added to the binding
        // root.
        initView();
        addUIEvent();
        addObserver();
    }

    @Override
    protected boolean onBackPressed() {
        // Delegates to the WebViewHelper once initWebView has created it; before that it returns
        // false.
        if (mWebViewHelper != null) {
            return mWebViewHelper.onBackPressed();
        }
        return false;
    }

    private void initView() {
        initWebView();
    }

    private void initWebView() {
        mWebViewHelper = new WebViewHelper();
        mWebViewHelper.TAG += "-Auth";
        mWebViewHelper.create(getActivity());
        mWebViewHelper.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        mWebViewHelper.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "WebViewClient onPageStarted ,url:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.d(TAG, "WebViewClient onReceivedError ,url:" + request.getUrl() + ",description " + error.getDescription() + ",isForMainFrame:" + request.isForMainFrame());

                // Only a main-frame failure replaces the page with an inline error message.
                // Failures of images, scripts or other sub-resources are only logged.
                if (request.isForMainFrame())
                    view.loadDataWithBaseURL(null, String.format("<span>页面加载失败 %s</span>", error.getDescription()),
                            "text/html", "utf-8", null);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String path = request.getUrl().toString();
                Uri uri = request.getUrl();
                String uriPath = uri.getPath();
                if ("http".equals(uri.getScheme()) && "localhost".equals(uri.getHost()) && uri.getPort() == -1
                        && (uriPath == null || uriPath.isEmpty() || "/".equals(uriPath))) {

                    if (mListener != null) {
                        mListener.onAuthFinish(path);
                    }
                    // Uses the activity-based back() because this callback has no fragment view at
                    // hand. Returning true stops the WebView from loading the localhost address.
                    back();
                    return true;
                }
                return false;
            }
        });
        Log.d(TAG, "initWebView: " + mUrl);
        // The page starts loading before the WebView is attached. The view is then added to the
        // binding root with full-size layout params.
        mWebViewHelper.loadUrl(mUrl);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebViewHelper.getWebView().setLayoutParams(layoutParams);
        mBinding.getRoot().addView(mWebViewHelper.getWebView());

    }


    private void addUIEvent() {
        mBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back(view);
            }
        });
    }

    /**
     * Finds the NavController hosted in fragmentContainerView of the activity. A failed lookup, or
     * a null activity, throws, and the exception is logged instead of propagating.
     */
    private void back() {
        try {
            NavController navController = Navigation.findNavController(getActivity(), R.id.fragmentContainerView);
            navController.popBackStack();
        } catch (Exception e) {
            Logger.e("NavController", TAG, "back e:" + e);
        }
    }

    /**
     * Same as back(), but finds the NavController by walking up from the clicked view.
     */
    private void back(View view) {
        try {
            NavController navController = Navigation.findNavController(view);
            navController.popBackStack();
        } catch (Exception e) {
            Logger.e("NavController", TAG, "back(view) e:" + e);
        }
    }

    private void addObserver() {
    }


}
