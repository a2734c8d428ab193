// Stand-in for NoHttp's com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError (not served by any registry): a download
// failed because there is not enough free space for the file.
package com.yanzhenjie.nohttp.error;

public class StorageSpaceNotEnoughError extends Exception {

    public StorageSpaceNotEnoughError(String message) {
        super(message);
    }
}
