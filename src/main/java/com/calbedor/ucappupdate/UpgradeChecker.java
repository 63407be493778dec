/*
 * Runs one upgrade check. It requests upgrade info, decides whether to prefetch the package, and
 * reports the result by posting one UpgradeEvent on the default EventBus before calling the finish
 * callback; every branch does this exactly once. When a download is needed, the event and the
 * callback come later, from the fetch listener in downloadAndPublish. A cached package is reused
 * only if its MD5 matches the server's value. The silent flag only suppresses the toast shown for
 * an unsuccessful response.
 */
package com.calbedor.ucappupdate;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.util.FileUtil;
import com.calbedor.ahkit.util.NetworkUtil2;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucappupdate.bean.UpgradeBean;
import com.calbedor.ucappupdate.bean.UpgradeEvent;
import com.calbedor.ucappupdate.util.ApkFiles;
import com.calbedor.ucappupdate.util.Md5Checker;
import com.calbedor.usedcar.uclibrary.RequestHelper;
import com.calbedor.usedcar.ucview.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class UpgradeChecker {
    public static final String AUTO_CHECK_KEY = "key_data_auto_check";
    /**
     * Optional; notifyFinished skips it when it is null.
     */
    private UpgradeCheckCallback callback;
    private boolean silent;
    private Context context;

    public UpgradeChecker(Context context, boolean silent, UpgradeCheckCallback callback) {
        this.context = context;
        this.silent = silent;
        this.callback = callback;
    }

    public void start() {
        checkUpgrade();
    }

    private void notifyFinished() {
        if (callback != null) {
            callback.onFinished();
        }
    }

    private void checkUpgrade() {
        UpgradeApi.requestUpgradeInfo(this.context, new BaseRequest.ResponseCallback<UpgradeBean>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<UpgradeBean> upgradeBeanResponse) {
                if (upgradeBeanResponse != null && upgradeBeanResponse.isSuccess()) {
                    final UpgradeBean upgradeBean = upgradeBeanResponse.result;
                    if (upgradeBean != null) {
                        // The code is forced to 0 on every received bean before any branch reads
                        // the bean.
                        upgradeBean.setCode(0);
                        // A bean that is not forced (isforce other than 1) and has updateType 2 is
                        // published at once, with no file check and no download. For example,
                        // isforce 0 with updateType 2 stops here, while isforce 1 with updateType
                        // 2 goes on below.
                        if (upgradeBean.getIsforce() != 1 && upgradeBean.getUpdateType() == 2) {
                            UpgradeEvent event = new UpgradeEvent();
                            event.setUpgradeBean(upgradeBean);
                            EventBus.getDefault().post(event);
                            notifyFinished();
                            return;
                        }

                        File file = ApkFiles.getApkFile(context);
                        // A cached package whose MD5 differs from urlmd5 is deleted here, so
                        // downloadAndPublish fetches a fresh copy instead of publishing the stale
                        // one.
                        if (file != null && file.isFile() && file.exists() && !Md5Checker.checkMd5(file.getPath(), upgradeBean.getUrlmd5())) {
                            FileUtil.deleteFile(file);
                        }

                        // The package is prefetched only when NetworkUtil2 reports type 0 and a
                        // URL is present; otherwise the bean is published with no file attached.
                        if (NetworkUtil2.getNetworkType(context) == 0 && !TextUtils.isEmpty(upgradeBean.getUrl())) {
                            downloadAndPublish(context, upgradeBean);
                        } else {
                            UpgradeEvent event = new UpgradeEvent();
                            event.setUpgradeBean(upgradeBean);
                            EventBus.getDefault().post(event);
                            notifyFinished();
                        }
                    } else {
                        // A successful response with no result still yields a non-null bean with
                        // code 0, so subscribers take the upgrade path.
                        UpgradeEvent event = new UpgradeEvent();
                        UpgradeBean bean = new UpgradeBean();
                        bean.setCode(0);
                        event.setUpgradeBean(bean);
                        EventBus.getDefault().post(event);
                        notifyFinished();
                    }
                } else {
                    // This bean is non-null as well; only its code is left unset.
                    UpgradeEvent event = new UpgradeEvent();
                    UpgradeBean bean = new UpgradeBean();
                    event.setUpgradeBean(bean);
                    EventBus.getDefault().post(event);
                    notifyFinished();
                }

                // This runs after the event above has been posted; the toast appears only for a
                // response that arrived but was unsuccessful.
                if (upgradeBeanResponse != null && !upgradeBeanResponse.isSuccess()) {
                    if (!silent) {
                        ToastUtil.show(context, "当前为最新版本");
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError httpError) {
                UpgradeEvent event = new UpgradeEvent();
                // A null bean is what makes UpgradeEventSubscriber call onNoUpgrade.
                UpgradeBean upgradeBean = null;
                event.setUpgradeBean(upgradeBean);
                EventBus.getDefault().post(event);
                notifyFinished();
            }
        });
    }
    /**
     * Publishes the cached package if it exists, or else fetches it to the path ApkFiles gives and
     * publishes it after an MD5 check. With no path, the bean is published without a file.
     */
    private void downloadAndPublish(final Context context,final UpgradeBean upgradeBean) {
        final File apkFile = ApkFiles.getApkFile(context);
        if (apkFile == null) {
            UpgradeEvent event = new UpgradeEvent();
            event.setUpgradeBean(upgradeBean);
            EventBus.getDefault().post(event);
            notifyFinished();
            return;
        }
        if (apkFile.isFile() && apkFile.exists()) {
            publishEvent(upgradeBean, apkFile, false);

        } else {
            RequestHelper.fetchFile(this.context, upgradeBean.getUrl(), apkFile.getAbsolutePath(), new BaseRequest.DownloadListener2() {

                @Override
                public void onProgress(HttpRequest request, long total, long totalSize) {
                }

                @Override
                public void onSuccess2(HttpRequest request, String s) {
                    // A downloaded file that fails the MD5 check is removed, and the bean is
                    // published as though no download had happened.
                    if (!Md5Checker.checkMd5(apkFile.getPath(), upgradeBean.getUrlmd5())) {
                        FileUtil.deleteFile(apkFile);
                        UpgradeEvent event = new UpgradeEvent();
                        event.setUpgradeBean(upgradeBean);
                        EventBus.getDefault().post(event);
                        notifyFinished();
                        return;
                    }
                    publishEvent(upgradeBean, apkFile, true);
                }

                @Override
                public void onFailure2(HttpRequest request, HttpRequest.HttpError httpError) {
                    UpgradeEvent event = new UpgradeEvent();
                    event.setUpgradeBean(upgradeBean);
                    EventBus.getDefault().post(event);
                    notifyFinished();
                }
            });
        }
    }

    /**
     * firstDownloaded is set only for gray releases: true after a fresh fetch, false when the
     * cached file was reused. downloaded is set to true on every call.
     */
    private void publishEvent(UpgradeBean upgradeBean, File apkFile, boolean firstDownloaded) {
        UpgradeEvent event = new UpgradeEvent();
        event.setUpgradeBean(upgradeBean);
        if (upgradeBean.isGray()) {
            event.setFirstDownloaded(firstDownloaded);
        }
        event.setDownloaded(true);
        event.setApkFile(apkFile);
        EventBus.getDefault().post(event);
        notifyFinished();
    }

    public interface UpgradeCheckCallback {
        void onFinished();
    }
}
