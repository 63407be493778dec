package com.calbedor.advertsdk.common.web.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;

/**
 * Opened from an ad download's notification: for a download still running it offers to cancel
 * it, for a finished one to install the app. The screen closes with the dialog.
 */
public class AdvertDialogActivity extends Activity {
    public static final String EXTRA_TASK = "com.advert.action.notification_click_data";

    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DLDTaskDesc desc = (DLDTaskDesc) getIntent().getSerializableExtra(EXTRA_TASK);
        if (desc == null) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(desc.title);
        if (desc.status == DLDTaskDesc.STATUS_FINISHED) {
            builder.setMessage("下载完成，是否安装？")
                    .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DLDApkHelper.invokeInstall(AdvertDialogActivity.this, desc, AdvertSDKConfig.sIPermissionBridge);
                        }
                    });
        } else {
            builder.setMessage("正在下载，是否取消下载？")
                    .setPositiveButton("取消下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DLDManager.getInstance().cancelTask(desc.getId());
                        }
                    });
        }
        builder.setNegativeButton("关闭", null);
        mDialog = builder.create();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mDialog.show();
    }

    AlertDialog getDialog() {
        return mDialog;
    }
}
