/*
 * Builds a diagnostics screen by collecting location, channel, device build, DNS and local IP
 * details into one growing text. It then starts background work that probes host reachability,
 * times two HTTP GETs and hands a host to CommandUtil.getIps, with each result appended to that
 * same text. Worker threads append through the synchronized appendMsg and post the full text to
 * MHandler, which sets it on the main thread unless the activity is finishing. One button
 * downloads a test image on one thread while a second thread polls the shared NetWorkSpeedInfo and
 * posts progress text. Another button opens the clipboard text as a web page in beta builds.
 */
package com.calbedor.usedcar.activity.personcenter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.util.CommandUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.OnlineConfigAgentParamsUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class AboutUsSysFragment extends BaseFragment implements View.OnClickListener,CommandUtil.TracerouteListener {

    /**
     * The accumulated diagnostic text only grows. Every update shows all of it, so new results
     * land below earlier ones in completion order.
     */
    private String msg = "";
    /**
     * MHandler routes UPDATE_SPEED to tvTestHttp and UPDATE_TVDEFALUT to tvDefault.
     */
    private static final int UPDATE_SPEED = 1;
    private static final int UPDATE_TVDEFALUT = 2;
    private TextView tvDefault;
    private TextView tvTestHttp;

    private Button btnTestHttp;
    private Button btnTestWeb;


    private Handler mHandler;

    /**
     * A fresh instance is created on each textHttp press. Both download threads read this field on
     * every access, so a second press switches any running threads to the new object.
     */
    private NetWorkSpeedInfo netWorkSpeedInfo = null;
    /**
     * Set when the download thread's run ends, after its finally block.
     */
    private byte[] imageData = null;
    private String url = "https://speedtest.example/download/appspeed/1.jpg";
    private final int CONTENT_UNIT = 1024;// 1024b


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_aboutus_sys, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDefault = (TextView) view.findViewById(R.id.tv_default);
        tvTestHttp = (TextView) view.findViewById(R.id.tv_testhttp);
        btnTestHttp = (Button) view.findViewById(R.id.btn_testhttp);
        btnTestHttp.setOnClickListener(this);
        btnTestWeb = (Button) view.findViewById(R.id.btn_testweb);
        btnTestWeb.setOnClickListener(this);


        tvDefault.setTextIsSelectable(true);
        tvTestHttp.setTextIsSelectable(true);

        // The handler is created here on the main thread, so it binds to that Looper and
        // handleMessage runs there. It must exist before the threads started below post to it.
        mHandler = new MHandler(getActivity(),  tvDefault,tvTestHttp);
        // getDefault and getHostIp run synchronously and set the text directly; checkReachables
        // and requestURLResponseTime only start threads.
        getDefault();
        getHostIp();
        checkReachables();

        new CommandUtil().getIps(30,"apps.api.usedcars.example",this);

        // Each call times one full GET on its own thread, so results arrive in whatever order the
        // requests finish.
        requestURLResponseTime("http://app.api.carportal.example/autov4.8.8/2sc/2scs-pm2-pid110000-c110100-b0-ss0-sp0-l0-o0-minp10-maxp15-minm0-maxm0-mina0-maxa0-f0-p1-s30.json");
        requestURLResponseTime("https://appsapi.usedcars.example/phone/v57/cars/search.ashx?_appid=YOUR_APP_ID&_sign=YOUR_SIGN&appversion=4.9.1+beta&areaid=0&brandid=0&channelid=Beta+App&cid=110100&dealertype=9&ispic=1&orderby=0&pageindex=1&pagesize=24&pid=110000&priceregion=10-15&seriesid=0&specid=0");


    }

    @Override
    public void onClick(View view) {
        // btn_testweb has no break, so after textWeb the default branch's super.onClick also runs.
        switch (view.getId()){
            case R.id.btn_testhttp:
                textHttp();
                break;
            case R.id.btn_testweb:
                textWeb();
            default:
                super.onClick(view);
                break;
        }
    }

    private void textWeb(){
        // Only beta builds act. The clipboard text is passed as the "url" extra to the WEB
        // fragment, and a clipboard without text does nothing.
        if (OnlineConfigAgentParamsUtils.isBeta(mContext)) {
            ClipboardManager cmb = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null){
                if (cmb.getText() != null){
                    String str = cmb.getText().toString();
                    Intent i = new Intent(mContext, FragmentRootActivity.class);
                    i.putExtra("fragment", FragmentRootActivity.LoadFragment.WEB);
                    i.putExtra("url", str);
                    startActivity(i);
                }
            }
        }

    }

    /**
     * Appends to msg directly on the calling thread, outside appendMsg. It adds the saved city,
     * two channel meta-data values and Build fields. It then adds a device id from the
     * "usedcar_pre" preferences (0 when absent), followed by DNS servers.
     */
    private void getDefault() {
        SelectCityBean info = SharedPreferencesData.getAppGeoInfo();
        if (info != null) {
            msg += "Location->cityName:" + info.getCN() + "\t";
            msg += "cityId:" + info.getCI() + "\n";
        }
        // If the package lookup below fails, "umeng:" stays with no value and no line break, so
        // "Product:" follows it on the same line.
        msg += "umeng:";


        ApplicationInfo appInfo = null;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            msg += appInfo.metaData.getString("UMS_CHANNELID") + "\n";
            msg += "ums:"+ appInfo.metaData.getString("UMENG_CHANNEL")+ "\n";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final SharedPreferences pre = mContext.getSharedPreferences(
                "usedcar_pre", 0);

        msg += "Product: " + android.os.Build.PRODUCT + "\n";
        msg += "deviceToken: " + SharedPreferencesData.getDeviceToken() + "\n";
        msg += "MODEL_DEVICE: "
                + pre.getInt("DEVICEID", 0) + "\n";
        msg += "CPU_ABI: " + android.os.Build.CPU_ABI + "\n";
        msg += "TAGS: " + android.os.Build.TAGS + "\n";
        msg += "VERSION_CODES.BASE: " + "1" + "\n";
        msg += "MODEL: " + android.os.Build.MODEL + "\n";
        msg += "SDK: " + android.os.Build.VERSION.SDK + "\n";
        msg += "VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE + "\n";
        msg += "DEVICE: " + android.os.Build.DEVICE + "\n";
        msg += "DISPLAY: " + android.os.Build.DISPLAY + "\n";
        msg += "BRAND: " + android.os.Build.BRAND + "\n";
        msg += "BOARD: " + android.os.Build.BOARD + "\n";
        msg += "FINGERPRINT: " + android.os.Build.FINGERPRINT + "\n";
        msg += "ID: " + android.os.Build.ID + "\n";
        msg += "MANUFACTURER: " + android.os.Build.MANUFACTURER + "\n";
        msg += "USER: " + android.os.Build.USER + "\n";

        // android.os.SystemProperties is a hidden platform class reached by reflection. If the
        // class or its get(String) method is missing, this DNS block is skipped.
        Class<?> SystemProperties = null;
        try {
            SystemProperties = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (SystemProperties != null) {
            Method get = null;
            try {
                get = SystemProperties.getMethod("get", String.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (get != null) {
                ArrayList<String> ns = new ArrayList<String>();
                // Up to four properties are read. Null or empty values are dropped, and an address
                // repeated across properties is listed once.
                String dns[] = { "net.dns1", "net.dns2", "net.dns3", "net.dns4" };
                for (int i = 0; i < dns.length; i++) {
                    String v = null;
                    try {
                        v = (String) get.invoke(null, dns[i]);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    if (v != null && !"".equals(v)) {
                        if (!ns.contains(v)) {
                            ns.add(v);
                            msg += "LocalDNS: " + v + "\n";
                        }
                    }
                }
            }
        }

        // ConnUtil's list is appended without checking against the reflected values, so one
        // address can appear twice.
        List<String> ls = ConnUtil.getLocalDNS();
        if (ls != null) {
            for (String l : ls) {
                msg += "LocalDNS: " + l + "\n";
            }
        }
        // Skips the view update once the host activity is finishing; msg still keeps the text.
        if (!mContext.isFinishing()){
            tvDefault.setText(msg);
        }
    }

    private void getHostIp() {
        msg += "LocalIp: " + ConnUtil.getLocalIp() + "\n";
        if (!mContext.isFinishing()){
            tvDefault.setText(msg);
        }
    }

    /**
     * Synchronized on the fragment so concurrent worker threads do not lose each other's appends.
     * It returns the full text after this append, and callers post that as a snapshot for display.
     */
    private synchronized String appendMsg(String text) {
        msg += text;
        return msg;
    }

    /**
     * Starts one thread per host, ten in all; each line lands when its probe ends, not in call
     * order.
     */
    private void checkReachables() {
        checkReachable("img0.m.carimg.example");
        checkReachable("img1.m.carimg.example");
        checkReachable("img1.carimg.example");
        checkReachable("img0.carimg.example");
        checkReachable("img.carimg.example");
        checkReachable("www.carimg.example");
        checkReachable("app.api.usedcars.example");
        checkReachable("apps.api.usedcars.example");
        checkReachable("opim.carcdn.example");
        checkReachable("quote0.carimg.example");
    }

    private void checkReachable(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean bl = false;
                // Each probe waits up to 3000 ms. An unresolvable host or an I/O error leaves bl
                // false, so the line reads host:false.
                int timeOut = 3000;
                try {
                    bl = InetAddress.getByName(url).isReachable(timeOut);// 当返回值是true时，说明host是可用的，false则不可。
                } catch (UnknownHostException e) {
                } catch (IOException e) {
                }
                String text = appendMsg(url + ":" + bl + "\n");
                Message message = Message.obtain();
                message.obj = text;
                message.what = UPDATE_TVDEFALUT;
                // The view is touched only through mHandler, because this runs on a worker thread.
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * textHttp creates and starts a new pair of threads on each press.
     */
    @Override
    public void onDestroy() {
        // An interrupt during the polling thread's sleep makes it return. The download loop has no
        // interrupt check of its own.
        super.onDestroy();
        if (mDownThread != null) {
            mDownThread.interrupt();
            mDownThread = null;
        }
        if (mDownSpeedThread != null) {
            mDownSpeedThread.interrupt();
            mDownSpeedThread = null;
        }
    }

    /**
     * The download thread starts first. The polling thread may begin while totalBytes still holds
     * its initial 1024.
     */
    private void textHttp() {
        netWorkSpeedInfo = new NetWorkSpeedInfo();
        mDownThread = newDownThread();
        mDownSpeedThread = newDownSpeedThread();
        mDownThread.start();
        mDownSpeedThread.start();
    }

    private Thread mDownThread;

    private Thread newDownThread() {
        return new Thread() {
		@Override
		public void run() {
			// bytecount is how many bytes are stored in b, capped at the declared length.
			int bytecount=0;
			byte[] b = null;
            InputStream stream = null;
            try {
				Log.d("URL:",url);
				netWorkSpeedInfo.timeOpenCon=System.currentTimeMillis();
				URL downloadUrl = new URL(url);
				URLConnection con = downloadUrl.openConnection();
                // A 20-second limit applies to connecting and to each read; a timeout ends in the
                // catch below.
                con.setConnectTimeout(20000);
				con.setReadTimeout(20000);
				// getContentLength returns -1 when the length is unknown. totalBytes then becomes
				// -1 and new byte[-1] throws, so the catch logs it and finally sets finished.
				int bytetotal = con.getContentLength();
				stream = con.getInputStream();
				//存储图片信息
				netWorkSpeedInfo.totalBytes=bytetotal;
                b = new byte[bytetotal];
				// firstTime restarts the clock after the stream is obtained, so connection time is
				// left out of the speed.
				netWorkSpeedInfo.timeEndCon=System.currentTimeMillis();
				long firstTime=System.currentTimeMillis();
				int current=0;
				// Reads one byte at a time and recomputes the speed after each byte. The multiply
				// happens before the division. For example, 51200 bytes after 200 ms gives 51200 *
				// 1000 / 200 = 256000 B/s, shown as 250 kb/s.
				while((current=stream.read())!=-1){
					netWorkSpeedInfo.hadFinishedBytes++;
					
					long intervalTime=System.currentTimeMillis()-firstTime;
					// Within the first millisecond the interval is 0, so a fixed 1000 is used
					// instead of dividing by zero.
					if(intervalTime==0){
						netWorkSpeedInfo.speed=1000;
					}else {
						netWorkSpeedInfo.speed=netWorkSpeedInfo.hadFinishedBytes*1000/intervalTime;
					}

					// Bytes past the declared length still count toward hadFinishedBytes and
					// speed, but they are not stored.
					if(bytecount<bytetotal){
						b[bytecount++]=(byte) current;
					}

				}
				// This is set only when the stream ends normally. After an exception it stays 0,
				// and updateSpeedView measures time up to the current moment.
				netWorkSpeedInfo.timeEndRead=System.currentTimeMillis();
			} catch (Exception e) {
                Log.e("exception : ",""+e.getMessage());
			} finally {
				// Set on both success and failure, so the polling loop can stop.
				netWorkSpeedInfo.finished=true;
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
                        Log.e("exception : ",e.getMessage());
					}
				}
			}
			// After a failure, b is null if the allocation never happened, or partly filled if
			// reading stopped midway.
			imageData=b;
		}

	};
    }

	/**
	 * 下载速度显示
	 */
	private Thread mDownSpeedThread;

	private Thread newDownSpeedThread() {
		return new Thread(){
		@Override
		public void run() {
			// Polls every 1500 ms until the finished count reaches totalBytes, the download ends or
			// the thread is interrupted. For example, 512 of 2048 bytes shows 25%.
			while(!netWorkSpeedInfo.finished && netWorkSpeedInfo.hadFinishedBytes<netWorkSpeedInfo.totalBytes){
				netWorkSpeedInfo.downloadPercent=(int)(((double)netWorkSpeedInfo.hadFinishedBytes/netWorkSpeedInfo.totalBytes)*100);
				try {
					sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				Log.e("update", "send the message to update");
				updateSpeedView();
			}
			// When the loop ends, the final update is posted only if every declared byte arrived;
			// a failed or short download posts nothing more.
			if(netWorkSpeedInfo.hadFinishedBytes==netWorkSpeedInfo.totalBytes){
				//防止漏掉最后一次
				netWorkSpeedInfo.downloadPercent=(int)(((double)netWorkSpeedInfo.hadFinishedBytes/netWorkSpeedInfo.totalBytes)*100);
				updateSpeedView();
				Log.e("update", ",send the message to update and stop");
			}
		}
	};
	}

    /**
     * Runs on the polling thread, so the text is posted through mHandler. Sizes in kb are bytes
     * divided by 1024 and truncated, so 1536 bytes shows 1kb.
     */
    private void updateSpeedView(){
		String currentTimeStr="开始连接网络:"+netWorkSpeedInfo.timeOpenCon+"\n";
		String t1="结束连接网络:"+netWorkSpeedInfo.timeEndCon+"\n";
		String t2="下载完成时间:"+netWorkSpeedInfo.timeEndRead+"\n";
		String speedStr="下载速度:"+netWorkSpeedInfo.speed/1024+"kb/s -- ";
		String spendStr="已完成:"+netWorkSpeedInfo.hadFinishedBytes/1024+"kb -- ";
		String precent="已下载:"+netWorkSpeedInfo.downloadPercent+"%\n";
		String sizeStr="总字节:"+netWorkSpeedInfo.totalBytes/1024+"kb -- ";
		// Elapsed whole seconds run from opening the connection to the end of reading, or to now
		// while still reading. Opening at 10000 ms with now at 13700 ms gives 3 s. A total of
		// 307200 bytes then averages 307200/1024/3 = 100 kb/s.
		long spendTime=((netWorkSpeedInfo.timeEndRead==0?System.currentTimeMillis():netWorkSpeedInfo.timeEndRead)-netWorkSpeedInfo.timeOpenCon)/1000;
		String time="用时:"+spendTime+"s -- ";
		// downloads under one second count as one second
		String averageSpeedStr="平均速度:"+netWorkSpeedInfo.totalBytes/1024/(spendTime==0?1:spendTime)+"kb/s";
        Message s=Message.obtain();
        s.obj=(currentTimeStr+t1+t2+speedStr+spendStr+precent+sizeStr+time+averageSpeedStr);
        s.what=UPDATE_SPEED;
        mHandler.sendMessage(s);
    }

    /**
     * Listener callback for the getIps call made in onViewCreated. A null list or a finishing
     * activity is ignored; otherwise each entry's mIP is appended through appendMsg.
     */
    @Override
    public void getData(List<CommandUtil.TracerouteContainer> list) {
        if (list == null){
            return;
        }
        if (mContext.isFinishing()){
            return;
        }
        for (CommandUtil.TracerouteContainer tracerouteContainer : list) {
            appendMsg("USER IP: " + tracerouteContainer.mIP + "\n");
        }
        if (!mContext.isFinishing()){
            tvDefault.setText(msg);
        }
    }


    /**定义存储下载速度的信息类
     */
    public class NetWorkSpeedInfo{
        /**
         * Bytes per second, recomputed after every byte read.
         */
        public long speed=0;
        public long timeOpenCon=0;
        public long timeEndCon=0;
        public long timeEndRead=0;
        /**
         * Incremented by the download thread and read by the polling thread.
         */
        public long hadFinishedBytes=0;
        /**
         * Starts at 1024 and is replaced by the content length once the response arrives; the
         * progress percentage divides by it.
         */
        public long totalBytes=1024;

        public int networkType=0;//网络类型

        /**
         * A whole percent, 0 to 100 while the count stays within the total.
         */
        public int downloadPercent=0;

        /**
         * Volatile so the polling thread sees the download thread's final write and leaves its
         * loop.
         */
        public volatile boolean finished=false;
    }

    /**
     * 处理网络速度的Handler
     */
    private static class MHandler extends Handler {
        /**
         * The activity is held only to check isFinishing; messages that arrive after that are
         * dropped.
         */
        private Activity mContext;
        private TextView tvDefault;
        private TextView tvTestHttp;

        public MHandler(Activity mContext,TextView mTvDefault,TextView mTvTestHttp) {
            this.mContext = mContext;
            this.tvDefault = mTvDefault;
            this.tvTestHttp = mTvTestHttp;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mContext.isFinishing()) {
                return;
			}
            switch (msg.what) {
            case UPDATE_SPEED:
                if(msg.obj!=null){
                    tvTestHttp.setText(msg.obj.toString());
                }
                break;
            case UPDATE_TVDEFALUT:
                if(msg.obj!=null){
                    tvDefault.setText(msg.obj.toString());
                }
                break;
            default:
                super.handleMessage(msg);
            }
        }
    }

    private void requestURLResponseTime(final String urlString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                InputStream in = null;
                // Timing starts before the connection opens and ends after the whole body is read,
                // so it covers connecting and transfer.
                long start_time = System.currentTimeMillis();
                try {

                    URL url = new URL(urlString);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(false);
                    urlConnection.setUseCaches(false);
                    urlConnection.setRequestMethod("GET");

                    // 开始读取数据
                    in = urlConnection.getInputStream();
                    InputStreamReader irs = new InputStreamReader(in);
                    BufferedReader br = new BufferedReader(irs);
                    // Lines are read and discarded only to consume the full body.
                    while (br.readLine() != null) {
                    }

                    long end_time = System.currentTimeMillis();
                    long consuetime = end_time - start_time;

                    // Only a completed read appends a line; a malformed URL or an I/O failure adds
                    // nothing to the text.
                    String text = appendMsg(urlString + "请求时长:" + consuetime + "\n");
                    Message message = Message.obtain();
                    message.obj = text;
                    message.what = UPDATE_TVDEFALUT;
                    mHandler.sendMessage(message);

                } catch (MalformedURLException e) {
                } catch (IOException e) {
                } finally {

                    // The stream is closed and the connection released whether the request
                    // succeeded or failed.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }
}
