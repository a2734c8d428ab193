// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.Response (not served by any registry): the
// result of one request.
package com.yanzhenjie.nohttp.rest;

public interface Response<T> {

    /**
     * The parsed body; null when the request failed.
     */
    T get();

    /**
     * The HTTP status code; -1 when no response was received.
     */
    int responseCode();
}
