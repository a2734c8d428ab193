/*
 * Fetches a user's profile from the user_info open API endpoint with an access token and reports
 * it through GetUserInfoCallback. A single eager instance holds one lazily created NoHttp request
 * queue that all calls share. Replies are parsed into KuaishouUserInfoResponse, and effectiveToken
 * maps the error codes that signal an invalid token onto RESPONSE_CODE_TOKEN_EXPIRED, so callers
 * only need to check that one code to detect an invalid token.
 */
package com.lanlefen.vidimomobileassistant.kuaishou;

import com.blankj.utilcode.util.GsonUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class KuaishouManager {
    private static final String TAG = "KuaishouManager";
    public static final KuaishouManager INSTANCE = new KuaishouManager();
    public static final String KUAI_SHOU_CLIENT_ID = "YOUR_KUAISHOU_CLIENT_ID";
    public static final String KUAI_SHOU_CLIENT_SECRET = "YOUR_KUAISHOU_CLIENT_SECRET";
    /**
     * Reported to callers for every invalid-token code, not only when the server returns this
     * value.
     */
    public static final int RESPONSE_CODE_TOKEN_EXPIRED = 200102;
    public static final int RESPONSE_CODE_NO_PERMISSION = 400006;
    public static final int RESPONSE_CODE_NO_REAL_NAME_AUTHENTICATION = 400042;
    public static final int RESPONSE_CODE_LIVE_STREAM_NAME = 400009;

    private RequestQueue requestQueue;

    private void KuashouManager() {
    }

    public static KuaishouManager getInstance() {
        return INSTANCE;
    }


    public static interface GetUserInfoCallback {
        public void onSuccess(String userId, String name, String icon);

        public void onFailure(int code, String msg);

    }

    /**
     * Returns at once, and the callback fires later from the listener. A reply with result 1 and a
     * user_info gives onSuccess. Other replies give onFailure with the server code, or with
     * RESPONSE_CODE_TOKEN_EXPIRED for invalid-token codes. A null body gives -1 and "unknown", and
     * a failed HTTP request gives its response code with an empty message.
     */
    public void getUserinfo(String accessToken, GetUserInfoCallback getUserInfoCallback) {
        SimpleResponseListener<String> httpListener = new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
                super.onStart(what);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Logger.d(TAG, "getUserInfo onSucceed response:" + response.get());
                super.onSucceed(what, response);

                if (response.get() != null) {
                    KuaishouUserInfoResponse userInfoResponse = GsonUtils.fromJson(response.get(), KuaishouUserInfoResponse.class);
                    if(userInfoResponse.result == 1 && userInfoResponse.user_info != null) {
                        //请求成功
                        getUserInfoCallback.onSuccess(userInfoResponse.user_info.name, userInfoResponse.user_info.name, userInfoResponse.user_info.head);
                    }else{
                        // For example, result 100200110 makes effectiveToken return false, so the
                        // caller receives 200102 and "Token expired" instead of 100200110.
                        if(effectiveToken(userInfoResponse.result)){//token有效
                            getUserInfoCallback.onFailure(userInfoResponse.result,userInfoResponse.error_msg);
                        }else{//token无效
                            getUserInfoCallback.onFailure(KuaishouManager.RESPONSE_CODE_TOKEN_EXPIRED,"Token expired");
                        }
                    }
                } else {
                    getUserInfoCallback.onFailure(-1, "unknown");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                getUserInfoCallback.onFailure(response.responseCode(), "");
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        };

        // 发起请求。
        String url = "https://open.kuaishou.com/openapi/user_info?app_id=" + KUAI_SHOU_CLIENT_ID + "&access_token=" + accessToken;
        Request<String> request = new StringRequest(url, RequestMethod.GET);
        request.setHeader("Content-Type", "application/x-www-form-urlencoded");

        // One queue is created on first use and shared by later calls. 41 is the request's
        // "what" tag, echoed to the listener.
        RequestQueue queue;
        synchronized (this) {
            if (requestQueue == null) {
                requestQueue = NoHttp.newRequestQueue();
            }
            queue = requestQueue;
        }
        queue.add(41, request,  /* 请求的what，类似Handler中Message中的what。*/
                /* 回调函数监听。*/
                httpListener);
    }

    //在返回码中，以下错误码表示token已失效
    public boolean effectiveToken(int code) {
        // Returns false for each listed code and true for any other. getUserinfo calls this only
        // for non-success replies, and a true result there means the server's error is passed
        // through as is.
        boolean ret = false;
        switch (code) {
            case 100200102:
            case RESPONSE_CODE_TOKEN_EXPIRED:
            case 100200110:
            case 100200111:
            case 100200113:
                ret = false;
                break;
            case 100200108:
                ret = false;
                break;
            default:
                ret = true;
                break;
        }
        return ret;
    }
}
