/*
 * Builds a diagnostics screen as an expandable list of seven groups: app and network basics,
 * clickable single tests, online config flags, device build fields, two RN bundle summaries and an
 * RN board entry. Tapping a test row in onChildClick shows a loading dialog and starts one probe.
 * A probe may run on worker threads: a byte-by-byte download timed by a monitor thread, HTTP and
 * HTTPS timing, per-host reachability, an image upload or a ping. Others open the clipboard page
 * or toggle preferences. Each probe writes its text into the results map under its label and calls
 * refreshList, which posts to the list view so the groups are rebuilt and the dialog dismissed on
 * the UI thread. The download and monitor threads share one DownloadStats object, replaced at each
 * start.
 */
package com.calbedor.usedcar.uccontent;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.UploadListener;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.EmptyUtil;
import com.calbedor.ahkit.utils.NetworkUtil2;
import com.calbedor.ahkit.utils.UserInfoUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.rnkitnative.RNAssetManager;
import com.calbedor.rnkitnative.bean.AssetDownloadInfo;
import com.calbedor.rnkitnative.utils.RnConstants;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api2.ApiParams;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.ImageUploader;
import com.calbedor.usedcar.photo.camera.PhotoUtils;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.ucrn.RNActivity;
import com.calbedor.usedcar.util.PingCommandUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Acts as its own child click listener; onViewCreated registers it on the list.
 */
public class AboutUsSysFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {
    /**
     * Each label is both a key of the results map and the prefix onChildClick matches against a
     * tapped row, so a probe may append detail to its row text while the row stays clickable.
     */
    private final String speedLabel = "测试网速";
    private final String pageLabel = "测试网页";
    private final String uploadLabel = "测试上传图片";
    private final String httpLabel = "测试Http请求时常";
    private final String httpsLabel = "测试Https请求时常";
    private final String urlCheckLabel = "检查url是否到达";
    private final String userIpLabel = "USER IP";
    private final String httpSwitchedLabel = "已切换HTTP";
    private final String webHttpLabel = "Web切换HTTP";
    private final String onlineFileLabel = "切换在线文件";
    private final String offlineFileLabel = "切换离线文件";
    private final String rnBoardLabel = "RN白板";
    /**
     * Group list passed to the adapter; refreshList clears and refills it in a fixed order, so a
     * group index in onChildClick always maps to the same group, with index 1 being the single
     * test group.
     */
    private List<Entry<String, List<String>>> sections = new ArrayList<Entry<String, List<String>>>();
    /**
     * Created lazily by getResults; maps each test label to the text its row currently shows.
     */
    private Map<String, String> results = null;
    private ExpandableListView listView;
    private GroupedListAdapter adapter;

    /**
     * Creates the map on first use, with every test row showing its bare label. LinkedHashMap
     * keeps insertion order, which becomes the row order of the single test group; a key removed
     * and later put again moves to the end.
     */
    private Map<String, String> getResults() {
        if (results == null) {
            results = new LinkedHashMap<>();
            results.put(speedLabel, speedLabel);
            results.put(pageLabel, pageLabel);
            results.put(uploadLabel, uploadLabel);
            results.put(httpLabel, httpLabel);
            results.put(httpsLabel, httpsLabel);
            results.put(urlCheckLabel, urlCheckLabel);
            results.put(userIpLabel, userIpLabel);
            // These rows exist only in debug builds, so in other builds no key matches the toggle
            // labels and onChildClick ignores them.
            if (OnlineConfigValues.isDebugBuild(getContext())) {
                if (AppPreferences.getBoolean("isWitchWebHttp", false)) {
                    results.put(webHttpLabel, httpSwitchedLabel);
                } else {
                    results.put(webHttpLabel, webHttpLabel);
                }
                // Exactly one file-switch row is added: offlineFileLabel when online files are in
                // use, otherwise onlineFileLabel.
                if (AppPreferences.isOnlineFile()) {
                    results.put(offlineFileLabel, offlineFileLabel);
                } else {
                    results.put(onlineFileLabel, onlineFileLabel);
                }
            }
        }
        return results;
    }
    /**
     * Number of hosts in the current reachability check and how many have finished; the ping
     * threads increment checkedCount under the fragment's lock.
     */
    private int urlCount = 0;
    private int checkedCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is the whole layout; refreshList posts to it, so it must exist before any
        // probe runs.
        listView = new ExpandableListView(getContext());
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is kept in a field so refreshList can hand it new groups; the first
        // refreshList fills the list.
        listView.setAdapter(adapter = new GroupedListAdapter(mContext));
        listView.setOnChildClickListener(this);
        refreshList();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Guards against an empty group list or missing entries before the tapped row text is
        // read.
        if (EmptyUtil.isNotEmpty(sections)
                && EmptyUtil.isNotEmpty(sections.get(groupPosition))
                && EmptyUtil.isNotEmpty(sections.get(groupPosition).getValue())
                && EmptyUtil.isNotEmpty(sections.get(groupPosition).getValue().get(childPosition))) {
            String label = sections.get(groupPosition).getValue().get(childPosition);
            boolean isSupport = false;
            // A row counts as a test only if its text starts with a non-empty key of the results
            // map. For example, a row showing httpLabel followed by its timing still passes, while
            // a row from the device group matches no key and the method returns false without
            // showing the loading dialog.
            for (String key : getResults().keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    if (label.startsWith(key)) {
                        isSupport = true;
                        break;
                    }
                }
            }
            // The RN board row is not a key of the results map, so it is allowed by an exact match
            // instead.
            if (label.equals(rnBoardLabel)) {
                isSupport = true;
            }
            if (!isSupport) {
                return false;
            }
            // The dialog is made non-cancelable so the user waits for the probe; refreshList or
            // the upload callbacks dismiss it.
            if (mCustomProgressDialog != null) {
                mCustomProgressDialog.setCancelable(false);
                showLoading("加载中...");
            }
            if (v != null && v instanceof TextView) {
                TextView text = (TextView) v;
                text.setText(text.getText().toString());
            }
            // Dispatches on prefix; no label is a prefix of another, so the order of the checks
            // does not change which branch runs.
            if (label.startsWith(speedLabel)) {
                startSpeedTest();
            } else if (label.startsWith(pageLabel)) {
                testWebPage();
            } else if (label.startsWith(uploadLabel)) {
                testImageUpload();
            } else if (label.startsWith(httpLabel)) {
                probeUrl(httpLabel, "http://api.example/autov4.8.8/2sc/2scs-pm2-pid110000-c110100-b0-ss0-sp0-l0-o0-minp10-maxp15-minm0-maxm0-mina0-maxa0-f0-p1-s30.json");
            } else if (label.startsWith(httpsLabel)) {
                probeUrl(httpsLabel, "https://apps-api.example/phone/v57/cars/search.ashx?_appid=YOUR_APP_ID&_sign=YOUR_SIGN&appversion=4.9.1+beta&areaid=0&brandid=0&channelid=Beta+App&cid=110100&dealertype=9&ispic=1&orderby=0&pageindex=1&pagesize=24&pid=110000&priceregion=10-15&seriesid=0&specid=0");
            } else if (label.startsWith(urlCheckLabel)) {
                checkUrlReachability();
            } else if (label.startsWith(userIpLabel)) {
                fetchUserIp();
            } else if (label.startsWith(httpSwitchedLabel) || label.startsWith(webHttpLabel)) {
                switchToHttp();
            } else if (label.startsWith(offlineFileLabel) || label.startsWith(onlineFileLabel)) {
                toggleOnlineFile();
            }else if(label.startsWith(rnBoardLabel)){
                dismissLoading();
                Intent intent = new Intent(mContext, RNActivity.class);
                intent.putExtra(RnConstants.MODULES_NAME, "home");
                intent.putExtra(RnConstants.COMPONENT_NAME, "home");
                startActivity(intent);
            }
            // Every path returns false, reporting the click to the list view as not handled.
            return false;
        }
        return false;
    }

    /**
     * Stores the negated current mode under "isSwithOnlineFile", then swaps the visible row:
     * coming from online mode the onlineFileLabel row replaces the offlineFileLabel row, and the
     * reverse happens from offline mode. The new key is appended, so the row moves to the bottom
     * of its group.
     */
    private void toggleOnlineFile() {
        boolean isOnlineFile = AppPreferences.isOnlineFile();
        AppPreferences.putBoolean("isSwithOnlineFile", !isOnlineFile);
        if (isOnlineFile) {
            getResults().put(onlineFileLabel, onlineFileLabel);
            getResults().remove(offlineFileLabel);
        } else {
            getResults().put(offlineFileLabel, offlineFileLabel);
            getResults().remove(onlineFileLabel);
        }
        refreshList();
    }

    /**
     * Copies the map values rather than the keys, so rows show each probe's latest text in map
     * order.
     */
    private Entry<String, List<String>> buildSingleItemEntry() {
        List<String> list = new ArrayList<>();
        for (String i : getResults().values()) {
            list.add(i);
        }
        return new AbstractMap.SimpleEntry<String, List<String>>("单项测试", list);
    }

    /**
     * Pings the API host and lists the address of each result under "USER IP"; a null result list
     * or a finishing activity drops the update.
     */
    private void fetchUserIp() {
        new PingCommandUtil().pingAsync(30, "apps-api.example", new PingCommandUtil.PingCallback() {
            @Override
            public void onPingResults(List<PingCommandUtil.PingResult> results) {
                if (results == null || mContext.isFinishing()) return;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("USER IP").append(":\n");
                for (PingCommandUtil.PingResult pingResult : results) {
                    stringBuilder.append(pingResult.address).append("\n");
                }
                if (!mContext.isFinishing()) {
                    getResults().put(userIpLabel, stringBuilder.toString());
                    refreshList();
                }
            }
        });

    }
    private StringBuffer reachabilityLog;
    private void checkUrlReachability() {
        // 每个主机单独开一个线程检测是否可达
        String[] urls = {
                "m0.img.example",
                "m1.img.example",
                "s1.img.example",
                "s0.img.example",
                "img.example",
                "www.img.example",
                "app-api.example",
                "apps-api.example",
                "op.cdn.example",
                "quote0.img.example",
        };
        // The counters and a fresh log are set before the first thread starts, since any thread
        // may finish quickly. With ten hosts, the row is rewritten once, by whichever thread
        // finishes tenth.
        urlCount = urls.length;
        checkedCount = 0;
        reachabilityLog = new StringBuffer();
        reachabilityLog.append(urlCheckLabel).append(":\n");
        for (String url : urls) {
            pingHost(url);
        }

    }
    /**
     * Resolves the host and probes it; a failed lookup throws an IOException, which leaves
     * reachable false, so that host is logged as false.
     */
    private  void pingHost(String host) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reachable = false;
                try {
                    InetAddress address = InetAddress.getByName(host);
                    reachable = address.isReachable(3000); // 超时时间为3000毫秒
                } catch (IOException e) {
                }
                // StringBuffer synchronizes each append, so the threads can share the log; lines
                // appear in finish order, not array order.
                reachabilityLog.append(host).append(":").append(reachable).append("\n");
                boolean allChecked;
                // The increment and compare run under the fragment's lock so two threads cannot
                // read the same count, and only the thread whose increment reaches urlCount
                // publishes the log.
                synchronized (AboutUsSysFragment.this) {
                    allChecked = ++checkedCount >= urlCount;
                }
                if (allChecked){
                    getResults().put(urlCheckLabel, reachabilityLog.toString());
                    refreshList();
                }
            }
        }).start();
    }

    /**
     * Times one GET from before the connection opens until the body has been read to the end,
     * discarding the lines, and shows the elapsed milliseconds after the label. For example, a
     * start at 1000 and an end at 1350 append a duration of 350. On an IOException the row keeps
     * its previous text, but refreshList still runs so the dialog is dismissed; the finally block
     * closes the stream and disconnects in both cases.
     */
    private void probeUrl(final String key, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long timeStart = System.currentTimeMillis();
                InputStream in = null;
                HttpURLConnection httpUrlConnection = null;
                try {
                    URL url1 = new URL(url);
                    httpUrlConnection = (HttpURLConnection) url1.openConnection();
                    httpUrlConnection.setDoInput(true);
                    httpUrlConnection.setDoOutput(false);
                    httpUrlConnection.setUseCaches(false);
                    httpUrlConnection.setRequestMethod("GET");
                    in = httpUrlConnection.getInputStream();

                    InputStreamReader isr = new InputStreamReader(in);
                    BufferedReader bufr = new BufferedReader(isr);
                    String line;
                    while ((line = bufr.readLine()) != null) {
                    }
                    long timeEnd = System.currentTimeMillis();
                    getResults().put(key, key + ":请求时长[" + (timeEnd - timeStart) + "]");
                    refreshList();
                } catch (IOException e) {
                    refreshList();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (httpUrlConnection != null) {
                        httpUrlConnection.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * Opens the clipboard text as a web page; with no clipboard service or no text, a hint to copy
     * a URL is appended to the row instead. The row is refreshed in every case, which also
     * dismisses the dialog.
     */
    private void testWebPage() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        String result = "";
        if (cmb != null) {
            if (cmb.getText() != null) {
                String s = cmb.getText().toString();
                WebBaseFragment.launchWebActivity(mContext, s);
                result = pageLabel;
            } else result = pageLabel + ":请复制网址，后再试！";
        } else result = pageLabel + ":请复制网址，后再试！";
        getResults().put(pageLabel, result);
        refreshList();
    }

    /**
     * Saves the launcher icon as an image file and uploads it with the serial params. Row text is
     * updated only while the fragment is visible and resumed and the activity is not finishing,
     * but the dialog is dismissed in every callback. On failure, a ping of the upload host runs
     * and its results, one per line, go to the statistics trace upload. An empty save path just
     * dismisses the dialog.
     */
    private void testImageUpload() {
        Bitmap b = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        String path = PhotoUtils.saveBitmap(mContext, b);
        if (!TextUtils.isEmpty(path)) {
            String url = "https://app-api.example/phone/v35/uploadimage.ashx";
            Map<String, String> params = ApiParams.buildSerialParams(mContext);
            File image = new File(path);
            ImageUploader.uploadImage(mContext, url, image.getAbsolutePath(), HttpRequest.MimeType.IMAGE_JPEG, params, new UploadListener() {
                @Override
                public void onProgress(HttpRequest request, long current, long total) {
                }

                @Override
                public void onSuccess3(HttpRequest request, String s) {
                    dismissLoading();
                    if (mContext != null && !mContext.isFinishing() && isVisible() && isResumed()) {
                        getResults().put(uploadLabel, uploadLabel + ":测试结束，上传成功");
                        refreshList();
                    }
                }

                @Override
                public void onFailure3(HttpRequest request, HttpRequest.HttpError error) {
                    //错误监测
                    dismissLoading();
                    if (mContext != null && !mContext.isFinishing() && isVisible() && isResumed()) {
                        getResults().put(uploadLabel, uploadLabel + ":测试结束，上传失败");
                        refreshList();
                    }
                    PingCommandUtil pingUtil = new PingCommandUtil();
                    pingUtil.pingAsync(30, "https://app-api.example", new PingCommandUtil.PingCallback() {
                        @Override
                        public void onPingResults(List<PingCommandUtil.PingResult> pingResult) {
                            if (pingResult == null) {
                                return;
                            }
                            String result = "";
                            for (PingCommandUtil.PingResult r : pingResult) {
                                result = result + r.toString() + "\n";
                            }
                            BuyCarStatistics.uploadTraceRoute(result);
                        }
                    });
                }
            });
        } else {
            dismissLoading();
        }
    }

    /**
     * Relabels the web HTTP row in place with the switched label.
     */
    private void switchToHttp() {
        // Persists the flag that getResults reads, so the row is created already relabeled
        // whenever the map is built again.
        AppPreferences.putBoolean("isWitchWebHttp", true);
        getResults().put(webHttpLabel, httpSwitchedLabel);
        refreshList();
    }

    private void refreshList() {
        // Posting to the list view moves the rebuild onto the UI thread, so worker threads and
        // callbacks may call this. Every call rebuilds all seven groups from scratch, rereading
        // preferences, config and RN asset info, and dismisses any loading dialog.
        listView.post(new Runnable() {
            @Override
            public void run() {
                sections.clear();
                sections.add(buildBaseInfoEntry());
                sections.add(buildSingleItemEntry());
                sections.add(buildOnlineConfigEntry());
                sections.add(buildPhoneInfoEntry());
                sections.add(buildRnInfoEntry("UsedCar_HomeFuc"));
                sections.add(buildRnInfoEntry("UsedCar_Detail"));
                sections.add(buildRnEntry());
                adapter.setData(sections);
                dismissLoading();
            }
        });
    }
    private Entry<String, List<String>> buildRnEntry(){
        List<String> list = new ArrayList<>();
        list.add(rnBoardLabel);
        return new AbstractMap.SimpleEntry<>("RN", list);
    }
    /**
     * Lists the stored bundle info for the given name, or no rows when none is found. When fileDir
     * exists, it scans the parent folder for files whose names start with "home_", skipping the
     * one named busName, underscore, ver; for example, with busName home and ver 5, a file home_4
     * is listed and home_5 is not.
     */
    private Entry<String, List<String>> buildRnInfoEntry(String name){
        List<String> list = new ArrayList<>();
        AssetDownloadInfo info = RNAssetManager.getAssetInfo(getActivity(), name);
        if (info!=null) {
            list.add("正在加载RN版本：" + info.fileUrl);
            list.add("名称：" + info.busName);
            list.add("版本：" + info.ver);
            list.add("是否强制更新：" + info.forceUpdate);
            //打印本地文件存储的多个版本
            String localFilePath = info.fileDir;
            File file = new File(localFilePath);
            if (file.exists()) {
                File[] filelist = file.getParentFile().listFiles();
                for (int i = 0; i < filelist.length; i++) {
                    if (filelist[i].getName().startsWith("home_") && (!filelist[i].getName().equals(info.busName + "_" + info.ver))) {
                        list.add("其他版本: " + filelist[i].getName());
                    }
                }
            }
        }
        return new AbstractMap.SimpleEntry<>("RN信息", list);
    }

    /**
     * One row per online config value, each written as its name, a colon and the current value.
     */
    private Entry<String, List<String>> buildOnlineConfigEntry() {
        List<String> list = new ArrayList<>();
        list.add("debug: " + OnlineConfigValues.isDebugBuild(getContext()));
        list.add("isOpenDnsPing: " + OnlineConfigValues.isOpenDnsPing(getContext()));
        list.add("isOpenHtmlDns: " + OnlineConfigValues.isOpenHtmlDns(getContext()));
        list.add("isOpenHttpDns: " + OnlineConfigValues.isOpenHttpDns(getContext()));
        list.add("isOpenNetWorkAOP: " + OnlineConfigValues.isOpenNetWorkAop(getContext()));
        list.add("CPCMark: " + OnlineConfigValues.getCpcMark(getContext()));
        list.add("walletMark: " + OnlineConfigValues.getWalletMark(getContext()));
        list.add("activitylifecycle: " + OnlineConfigValues.isActivityLifecycleOn(getContext()));
        list.add("onStopCollectAgent: " + OnlineConfigValues.isOnStopCollectAgent(getContext()));
        list.add("javascriptbridgeOptimize: " + OnlineConfigValues.isJavascriptBridgeOptimize(getContext()));
        list.add("activityPrefectureVisibility: " + OnlineConfigValues.isActivityPrefectureVisible(getContext()));
        return new AbstractMap.SimpleEntry<>("在线参数", list);
    }

    /**
     * The city row is added only when a city is saved. The two channel rows come from the app's
     * manifest meta-data; if the package lookup fails, the exception is printed and both rows are
     * left out. The DNS row is a single multi-line entry with one tab-indented line per server,
     * omitted when the list is null.
     */
    private Entry<String, List<String>> buildBaseInfoEntry() {
        List<String> list = new ArrayList<>();
        {
            SelectCityBean bean = AppPreferences.getCity();
            if (bean != null) {
                list.add("定位城市:" + bean.getCN() + "(cId:" + bean.getCI() + ")");
            }
        }
        list.add("versionCode:" + AppInfoUtil.getVersionCode(mContext));
        list.add("versionName:" + AppInfoUtil.getVersionName(mContext));
        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                list.add("umeng:" + appInfo.metaData.getString("UMENG_CHANNEL"));
                list.add("ums:" + appInfo.metaData.getString("UMS_CHANNELID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        list.add("deviceId:" + UserInfoUtil.getDeviceId(mContext));
        List<String> localDNS = NetworkUtil2.getLocalDns();
        {
            if (localDNS != null) {
                StringBuilder str = new StringBuilder();
                str.append("LocalDNS:");
                for (String dns : localDNS) {
                    str.append("\n\t").append(dns);
                }
                list.add(str.toString());
            }
        }
        list.add("LocalIp: " + NetworkUtil2.getLocalIp());
        return new AbstractMap.SimpleEntry<>("基础数据", list);
    }

    /**
     * Reads fixed build fields of the device together with two device identifiers and the push
     * token.
     */
    private Entry<String, List<String>> buildPhoneInfoEntry() {
        List<String> list = new ArrayList<>();
        list.add("设备序列号: " + Build.SERIAL);
        list.add("DeviceId: " + DeviceUtil.getDeviceId(mContext));
        list.add("Product: " + Build.PRODUCT);
        list.add("deviceToken: " + AppPreferences.getPushToken());
        list.add("CPU_ABI: " + Build.CPU_ABI);
        list.add("CPU_ABI2: " + Build.CPU_ABI2);
        list.add("TAGS: " + Build.TAGS);
        list.add("VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE);
        list.add("MODEL: " + Build.MODEL);
        list.add("SDK: " + Build.VERSION.SDK);
        list.add("VERSION.RELEASE: " + Build.VERSION.RELEASE);
        list.add("DEVICE: " + Build.DEVICE);
        list.add("DISPLAY: " + Build.DISPLAY);
        list.add("BRAND: " + Build.BRAND);
        list.add("BOARD: " + Build.BOARD);
        list.add("FINGERPRINT: " + Build.FINGERPRINT);
        list.add("ID: " + Build.ID);
        list.add("MANUFACTURER: " + Build.MANUFACTURER);
        list.add("USER: " + Build.USER);
        return new AbstractMap.SimpleEntry<>("手机信息", list);
    }

    /**
     * Interrupts a running speed test, so the monitor thread stops at its sleep.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadThread != null) {
            downloadThread.interrupt();
            downloadThread = null;
        }
        if (monitorThread != null) {
            monitorThread.interrupt();
            monitorThread = null;
        }
    }

    private byte[] downloadedBytes = null;
    private final int bufferSize = 1024;
    /**
     * Progress of one speed test, written by the download thread and read by the monitor thread
     * and updateSpeedResult. totalSize holds 1024 until the content length is known; finished is
     * volatile so the monitor thread sees the end of the download.
     */
    public class DownloadStats {
        public long startTime = 0;
        public long connectTime = 0;
        public long finishTime = 0;
        public long downloadedSize = 0;
        public long totalSize = 1024;
        public long bytesPerSecond = 0;
        public int errorCount = 0;
        public int progressPercent = 0; // 0~100
        public volatile boolean finished = false;
    }
    private DownloadStats stats = null;
    private String speedTestUrl = "https://download.example/download/appspeed/1.jpg";

    private Thread downloadThread;

    /**
     * Downloads speedTestUrl one byte at a time, updating downloadedSize and bytesPerSecond after
     * every byte and copying bytes into a buffer sized from the content length. startTime is taken
     * before connecting and connectTime once the stream is open, so their gap is the connection
     * time. finishTime is set only when the whole stream was read.
     */
    private Thread newDownloadThread() {
        return new Thread() {
        @Override
        public void run() {
            byte[] ret = null;
            InputStream is = null;
            try {
                Log.d("URL:", speedTestUrl);
                stats.startTime = System.currentTimeMillis();
                URL url = new URL(speedTestUrl);
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(20 * 1000); // 设置链接超时
                conn.setReadTimeout(20 * 1000); // 设置读取超时
                int totalSize = conn.getContentLength();

                is = conn.getInputStream();
                // totalSize is written once the stream is open, so from then on the monitor
                // compares against the real length.
                stats.totalSize = totalSize;
                byte[] buffer = new byte[totalSize];
                ret = buffer;
                int readBytes = 0;
                stats.connectTime = System.currentTimeMillis();
                final long startTime = System.currentTimeMillis();
                int b = 0;
                while ((b = is.read()) != -1) {
                    ++stats.downloadedSize;
                    final long usedTime = System.currentTimeMillis() - startTime;
                    // Within the first millisecond usedTime is zero, so a fixed 1000 is stored
                    // instead of dividing by zero.
                    if (usedTime == 0) {
                        stats.bytesPerSecond = 1000;
                    } else {
                        // The multiply runs before the integer division. For example, 5000 bytes
                        // after 2000 ms gives 5000*1000/2000 = 2500 bytes per second.
                        stats.bytesPerSecond = (stats.downloadedSize) * 1000 / usedTime;
                    }
                    // Bytes beyond the content length are counted but not stored.
                    if (readBytes < totalSize) {
                        buffer[readBytes++] = (byte) b;
                    }
                }
                stats.finishTime = System.currentTimeMillis();
            } catch (final Exception ex) {
                Log.e("exception : ", "" + ex.getMessage());
            } finally {
                // Set on success or exception alike, which ends the monitor loop.
                stats.finished = true;
                if (is != null) {
                    try {
                        is.close();
                    } catch (final Exception e) {
                        Log.e("exception : ", e.getMessage());
                    }
                }
            }
            // Assigned after the finally block, so it stays null when the exception came before
            // the buffer existed.
            downloadedBytes = ret;
        }
    };
    }
    private Thread monitorThread;

    private Thread newMonitorThread() {
        return new Thread() {
        @Override
        public void run() {
            // Polls every 1500 ms while bytes remain, the download runs and no interrupt came, and
            // rewrites the speed row each time. For example, 512 of 2048 bytes gives 25 percent.
            // Both threads share stats without locking.
            while (!stats.finished && stats.downloadedSize < stats.totalSize) {
                // The percentage is computed before the sleep, while updateSpeedResult reads bytes
                // and speed after it, so the shown percentage lags the other figures by one
                // interval.
                stats.progressPercent = (int) (stats.downloadedSize / (double) (stats.totalSize) * 100);
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                Log.e("update", "send the message to update");
                updateSpeedResult();
            }
            // A final report is made only when the counted bytes equal totalSize exactly; after a
            // failed download the loop ends without one.
            if (stats.downloadedSize == stats.totalSize) {
                stats.progressPercent = (int) (stats.downloadedSize / (double) (stats.totalSize) * 100);
                updateSpeedResult();
                Log.e("update", ",send the message to update and stop");
            }
        }
    };
    }

    /**
     * Formats the stats into the speed row, with divisions by 1024 truncated to whole KB. Until
     * finishTime is set, elapsed time runs to now, and the average divides the total size, not the
     * bytes so far, by the elapsed seconds, using 1 in place of zero. For example, 2,097,152 bytes
     * over 4 s shows 2048 kb and an average of 512 kb/s.
     */
    private void updateSpeedResult() {
        String speedString = "";

        String timeStartStr = "开始连接网络:" + stats.startTime + "\n";
        String timeConnectStr = "结束连接网络:" + stats.connectTime + "\n";
        String timeFinishStr = "下载完成时间:" + stats.finishTime + "\n";
        String speedStr = "下载速度:" + stats.bytesPerSecond / 1024 + "kb/s -- ";
        String downloadSizeStr = "已完成:" + stats.downloadedSize / 1024 + "kb -- ";
        String progessStr = "已下载:" + stats.progressPercent + "%\n";
        String totalSizeStr = "总字节:" + stats.totalSize / 1024 + "kb -- ";

        long totalSeconds = ((stats.finishTime == 0 ? System.currentTimeMillis() : stats.finishTime) - stats.startTime) / 1000;
        long totalBytes = stats.totalSize / 1024;
        String totoalTimeStr = "用时:" + totalSeconds + "s -- ";
        String averageSpeedStr = "平均速度:" + totalBytes / (totalSeconds == 0 ? 1 : totalSeconds) + "kb/s";
        speedString += timeStartStr + timeConnectStr + timeFinishStr + speedStr + downloadSizeStr + progessStr + totalSizeStr + totoalTimeStr + averageSpeedStr;
        getResults().put(speedLabel, speedLabel + ":\n" + speedString);
        refreshList();
    }

    /**
     * Builds and starts a new pair of threads on each press. stats must be replaced before either
     * thread starts, since both threads read it at once.
     */
    private void startSpeedTest() {
        stats = new DownloadStats();
        downloadThread = newDownloadThread();
        monitorThread = newMonitorThread();
        downloadThread.start();
        monitorThread.start();
    }
}
