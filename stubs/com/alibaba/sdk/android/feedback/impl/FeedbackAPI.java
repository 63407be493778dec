// Stand-in for Alibaba's user feedback SDK (com.alibaba.sdk.android.feedback), a host service that no registry serves.
package com.alibaba.sdk.android.feedback.impl;

/**
 * The SDK's entry point as the user-centre tab calls it. The hosted feedback page can't be had
 * here, so opening it only counts the request.
 */
public final class FeedbackAPI {
    private static int sOpenRequests;

    private FeedbackAPI() {
    }

    /** Asks the SDK to show its feedback page. */
    public static void openFeedbackActivity() {
        sOpenRequests++;
    }

    /** How many times the feedback page was asked for. */
    public static int getOpenRequests() {
        return sOpenRequests;
    }

    /**
     * Asks how many developer replies are unread. No feedback page is ever shown here, so no
     * reply can be waiting: the callback hears 0.
     */
    public static void getFeedbackUnreadCount(com.alibaba.sdk.android.feedback.util.IUnreadCountCallback callback) {
        if (callback != null) {
            callback.onSuccess(0);
        }
    }
}
