// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.Request (not served by any registry): the URL,
// method and request headers of one HTTP request, and how its body is parsed.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Request<T> {
    private final String mUrl;
    private final RequestMethod mMethod;
    private final List<String[]> mHeaders = new ArrayList<>();

    public Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    /**
     * Replaces every value of this header.
     */
    public void setHeader(String key, String value) {
        Iterator<String[]> it = mHeaders.iterator();
        while (it.hasNext()) {
            if (it.next()[0].equalsIgnoreCase(key)) {
                it.remove();
            }
        }
        addHeader(key, value);
    }

    /**
     * Adds a value, keeping the ones already set.
     */
    public void addHeader(String key, String value) {
        mHeaders.add(new String[]{key, value});
    }

    String url() {
        return mUrl;
    }

    RequestMethod method() {
        return mMethod;
    }

    List<String[]> headers() {
        return mHeaders;
    }

    abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;
}
