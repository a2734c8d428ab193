// Stand-in for NoHttp's com.yanzhenjie.nohttp.error.StorageReadWriteError (not served by any registry): a download
// failed because the file could not be written.
package com.yanzhenjie.nohttp.error;

public class StorageReadWriteError extends Exception {

    public StorageReadWriteError(String message) {
        super(message);
    }
}
