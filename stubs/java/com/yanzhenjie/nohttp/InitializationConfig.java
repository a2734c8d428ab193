// Stand-in for NoHttp's com.yanzhenjie.nohttp.InitializationConfig (not served by any registry):
// the connect and read timeouts used by every request and download.
package com.yanzhenjie.nohttp;

import android.content.Context;

public final class InitializationConfig {
    private final int mConnectTimeout;
    private final int mReadTimeout;

    private InitializationConfig(Builder builder) {
        mConnectTimeout = builder.mConnectTimeout;
        mReadTimeout = builder.mReadTimeout;
    }

    /**
     * The context is ignored in this stub, unlike NoHttp, whose builder keeps the application
     * context for its own setup.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public static final class Builder {
        private int mConnectTimeout = 10 * 1000;
        private int mReadTimeout = 10 * 1000;

        private Builder() {
        }

        public Builder readTimeout(int timeout) {
            mReadTimeout = timeout;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
