// Stand-in for NoHttp's com.yanzhenjie.nohttp.error.URLError (not served by any registry): a download
// failed because the URL is not valid.
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {

    public URLError(String message) {
        super(message);
    }
}
