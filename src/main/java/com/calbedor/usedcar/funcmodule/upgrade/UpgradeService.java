/*
 * Asks the server for upgrade information and ends each path by posting one UpgradeEvent on
 * EventBus and stopping itself; UpgradeAgent listens for that event. When the response is
 * unsuccessful or has no result, the event carries a fresh empty bean. A failed request carries a
 * null bean. For a forced upgrade, or an update type other than 2, it first checks any APK already
 * at the download path. When ConnUtil reports network type 0 it downloads silently, so the event
 * can carry a verified file.
 */
package com.calbedor.usedcar.funcmodule.upgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.network.download.FileResponseHandler;
import com.calbedor.ahkit.network.download.HttpDownloader;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.UpgradeBean;
import com.calbedor.usedcar.bean.event.UpgradeEvent;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.FileUtils;
import com.calbedor.usedcar.widget.CustomToast;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 检测当前版本信息，是否需要升级
 */
public class UpgradeService extends Service {
    public static final String KEY_DATA_AUTO_CHECK = "key_data_auto_check";

    private Context mContext;
    private boolean isAutoCheck; // true - 自动检测代码调用，false - 手动点击检测更新

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        mContext = getBaseContext();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as an automatic check, so no toast is shown.
        isAutoCheck = intent != null && intent.getBooleanExtra(KEY_DATA_AUTO_CHECK, false);
        check();
        return super.onStartCommand(intent, flags, startId);
    }

    private void check() {
        UpgradeModel.checkUpdate(mContext, new BaseModel.OnModelRequestCallback<UpgradeBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<UpgradeBean> response) {
                UpgradeBean upgradeBean = null;
                // An unsuccessful or missing response still posts an event, with a new empty bean,
                // so the listener is not left waiting.
                if (response == null || !response.isSuccess()) {
                    UpgradeEvent upgradeEvent = new UpgradeEvent();
                    upgradeBean = new UpgradeBean();
                    upgradeEvent.setUpgradeBean(upgradeBean);
                    EventBus.getDefault().post(upgradeEvent);
                    stopSelf();
                } else {
                    upgradeBean = response.result;
                    if (upgradeBean != null) {
                        upgradeBean.setCode(0);
                        // Only these bundles go through the local file check and the possible
                        // silent download; others are posted as they are.
                        if (upgradeBean.getIsforce() == 1 || upgradeBean.getUpdateType() != 2) {
                            File targetFile = DownLoadService.getDownLoadFile(upgradeBean);
                            // A stored APK that fails verification is deleted here, so
                            // startDownLoad fetches a fresh copy instead of reusing it.
                            if (targetFile != null && targetFile.isFile() && targetFile.exists()) {
                                // 验证文件是否被篡改
                                if (!VerifyUtil.verifyInstallPackage(targetFile.getPath(), upgradeBean.getUrlmd5())) {
                                    FileUtils.deleteFile(targetFile);
                                }
                            }
                            int type = ConnUtil.checkNetworkType(UsedCarApplication.getContext());
                            // Only network type 0 downloads in the background. Other types post
                            // the bean without a file.
                            if (type == 0) {
                                startDownLoad(upgradeBean);
                            } else {
                                UpgradeEvent event = new UpgradeEvent();
                                event.setUpgradeBean(upgradeBean);
                                EventBus.getDefault().post(event);
                                stopSelf();
                            }
                        } else {
                            UpgradeEvent upgradeEvent = new UpgradeEvent();
                            upgradeEvent.setUpgradeBean(upgradeBean);
                            EventBus.getDefault().post(upgradeEvent);
                            stopSelf();
                        }
                    } else {
                        UpgradeEvent upgradeEvent = new UpgradeEvent();
                        upgradeBean = new UpgradeBean();
                        upgradeBean.setCode(0);
                        upgradeEvent.setUpgradeBean(upgradeBean);
                        EventBus.getDefault().post(upgradeEvent);
                        stopSelf();
                    }
                }
                // The toast comes after the event is posted, and only for a manual check whose
                // response came back unsuccessful.
                if (response != null && !response.isSuccess()) {
                    if (!isAutoCheck) {
                        CustomToast.showToast(mContext, "当前为最新版本");
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                UpgradeEvent event = new UpgradeEvent();
                // The null bean marks a request failure; UpgradeAgent reports it through
                // onFailure.
                event.setUpgradeBean(null);
                EventBus.getDefault().post(event);
                stopSelf();
            }
        });
    }

    private void startDownLoad(final UpgradeBean upgradeBean) {
        File downapkFile = DownLoadService.getDownLoadFile(upgradeBean);
        // Without a usable path the bean is posted without a file, and no download is attempted.
        if (downapkFile == null) {
            UpgradeEvent event = new UpgradeEvent();
            event.setUpgradeBean(upgradeBean);
            EventBus.getDefault().post(event);
            stopSelf();
            return;
        }

        // An existing file is reused without downloading; apkFileReady still verifies it.
        if (downapkFile.isFile() && downapkFile.exists()) {
            apkFileReady(upgradeBean, downapkFile);
        } else {
            HttpDownloader downloader = new HttpDownloader();
            downloader.start(upgradeBean.getUrl(), new FileResponseHandler(downapkFile) {
                @Override
                public void onProgress(long currentBytes, long totalBytes) {
                    //下载百分比
                    int percent = (int) (totalBytes > 0 ? (currentBytes * 1.0 / totalBytes) * 100 : -1);
                    Log.d("GJP", "percent = " + percent);
                }

                @Override
                public void onSuccess(File file) {
                    Log.d("GJP", "下载成功");
                    apkFileReady(upgradeBean, file);
                }

                @Override
                public void onFailure(Throwable throwable, File file) {
                    Log.d("GJP", "下载失败");
                    UpgradeEvent event = new UpgradeEvent();
                    event.setUpgradeBean(upgradeBean);
                    EventBus.getDefault().post(event);
                    stopSelf();
                }
            });
        }
    }

    /**
     * A verified file sets downloaded to true and attaches the file. Otherwise the file is deleted
     * and the event carries only the bean, so the listener sees an upgrade with no ready package.
     */
    private void apkFileReady(UpgradeBean upgradeBean, File downapkFile) {
        UpgradeEvent event = new UpgradeEvent();
        event.setUpgradeBean(upgradeBean);
        // 验证文件是否被篡改
        if (VerifyUtil.verifyInstallPackage(downapkFile.getPath(), upgradeBean.getUrlmd5())) {
            event.setDownloaded(true);
            event.setApkFile(downapkFile);
        } else {
            FileUtils.deleteFile(downapkFile);
        }
        EventBus.getDefault().post(event);
        stopSelf();
    }
}
