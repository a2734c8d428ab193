// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.StringRequest (not served by any registry): a
// request whose body is decoded as text, in the Content-Type charset or else UTF-8.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    String parseResponse(Headers responseHeaders, byte[] responseBody) {
        Charset charset = StandardCharsets.UTF_8;
        String contentType = responseHeaders.getFirstValue("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    try {
                        charset = Charset.forName(pair[1].trim().replace("\"", ""));
                    } catch (IllegalArgumentException e) {
                        // An unknown charset name keeps UTF-8.
                    }
                }
            }
        }
        return new String(responseBody, charset);
    }
}
