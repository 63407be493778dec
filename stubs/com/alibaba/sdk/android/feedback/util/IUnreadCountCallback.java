// Stand-in for Alibaba's user feedback SDK (com.alibaba.sdk.android.feedback), a host service that no registry serves.
package com.alibaba.sdk.android.feedback.util;

/** Told the number of developer replies the user has not read yet, or why it can't be read. */
public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String message);
}
