// Stand-in for NoHttp's com.yanzhenjie.nohttp.RequestMethod (not served by any registry).
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
