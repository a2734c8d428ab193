// Stand-in for NoHttp's com.yanzhenjie.nohttp.error.ServerError (not served by any registry): a download
// failed because the server answered with an HTTP error status.
package com.yanzhenjie.nohttp.error;

public class ServerError extends Exception {

    public ServerError(String message) {
        super(message);
    }
}
