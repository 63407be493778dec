package com.calbedor.ahsnshelper;

import android.content.Context;

/**
 * Opens the share panel for a piece of content (see {@link ShareUtils}) with Weibo's own text, and
 * tells the listener the platform picked, or the mini program share to run.
 */
public class ShareHelper {

    public static ShareDialog share(Context context, String weiboContent, String content, final String imageUrl,
                                    final String title, final String url, int shareType, final ShareListener listener) {
        final ShareDialog dialog = new ShareDialog(context,
                ShareUtils.buildConfig(weiboContent, content, imageUrl, title, url, shareType));
        dialog.setActionListener(new ShareCallback() {
            @Override
            public void onPlatformSelected(String platform) {
                if (listener != null) {
                    listener.onPlatformClick(platform);
                }
            }

            // ShareListener has no outcome callbacks: once the share ends, the panel closes.
            @Override
            public void onShareSuccess() {
                dialog.dismiss();
            }

            @Override
            public void onShareError() {
                dialog.dismiss();
            }

            @Override
            public void onShareCancel() {
                dialog.dismiss();
            }

            @Override
            public void onMiniProgramSelected(String userName, String path, String type) {
                if (listener != null) {
                    listener.onMiniProgramShare(imageUrl, title, url);
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
