/*
 * IOException with a fixed message; the upload callback reports it separately from other I/O
 * failures.
 */
package com.selritra.platform.android.retrofit;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No Internet Connection";
    }
}
