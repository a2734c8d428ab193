// Stand-in for NoHttp's com.yanzhenjie.nohttp.Headers (not served by any registry): the response
// headers, looked up without regard to case.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers {
    public static final String HEAD_KEY_CONTENT_LENGTH = "Content-Length";

    private final Map<String, List<String>> mHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Takes the fields of HttpURLConnection.getHeaderFields(); the status line (null key) is left
     * out.
     */
    public Headers(Map<String, List<String>> fields) {
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            if (entry.getKey() != null) {
                mHeaders.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public String getFirstValue(String key) {
        List<String> values = mHeaders.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
