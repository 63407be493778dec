/*
 * Shows one web page, passed in as the "url" argument, inside the parent WebFragment's web content
 * view, and sets up the WebView, the title-bar buttons, sharing and page-view analytics according
 * to which URL is loaded. newInstance puts the URL into the arguments, and onCreate copies it into
 * mUrl before onViewCreated uses it. Pages can call back through the JavaScript object named
 * "Android" to report page views or to hand over share data. That data is kept in
 * repuestShareData, which both the share and the help click handlers read. Links stay inside the
 * WebView, except mailto, geo and tel links, which go to the system.
 */
package com.calbedor.usedcar.activity.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calbedor.ahkit.view.AHWebView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.funcmodule.service.ShareUtil;
import com.calbedor.usedcar.funcmodule.tool.ToolBean;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class ToolWebFragment extends WebFragment {
    private WebView mWebView;
    private String mUrl;

    private ToolBean mAppTool;

    private HashMap<String,String> mMapUserId;

    private final static int FILECHOOSER_RESULTCODE=1;
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Use this to create the fragment: onCreate reads the URL back from the "url" argument, and
     * without that Bundle getArguments() returns null.
     */
    public static final ToolWebFragment newInstance(String url) {
        final ToolWebFragment f = new ToolWebFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("url", url);
        f.setArguments(bundle);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments().getString("url");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initView sets mWebView and picks the title-bar setup from mUrl, and
        // only then can initWebView configure that view and load the page.
        initView(view);
        initData();
        initWebView();
        setOnClickListener();
        AnalyticAgent.pvMove(mContext,getClass().getSimpleName(),mUrl);
    }
    @Override
    public void onResume() {
        // On the dealer help page, a WebView with no back history counts as the list view and
        // anything else as a detail view. A view that is still null also falls into the detail
        // branch.
        if(mUrl.contains("https://app.usedcar.example/help/dealer/index.html")){
            if(mWebView!=null && !mWebView.canGoBack()) {
                AnalyticAgent.pvToolWebDealerHelpList(mContext, getClass().getSimpleName());
            }else {
                AnalyticAgent.pvToolWebDealerHelpDetail(mContext, getClass().getSimpleName());
            }
        }
        super.onResume();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every page from the network instead of the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setUseWideViewPort(true);
        // Adds " UsedCar/" plus the app's version name to the end of the default user agent
        // string.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings()
                .getUserAgentString() + " UsedCar/"+ CommonUtil.getAppVersionName(mContext));

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//去除alter的空白部分

        // A stored id of 0, which is also the default when the key is absent, leaves mMapUserId
        // empty, so repuestPV then sends no user id.
        Long mUserId = getActivity().getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE)
                .getLong("userId", 0);
        mMapUserId = new HashMap<>();
        if(mUserId!=0)
            mMapUserId.put("userid#4",""+mUserId);


        // The bridge is registered before loadUrl so that scripts on the first page can already
        // reach it.
        mWebView.addJavascriptInterface(new JavascriptIf(),"Android");
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);
        mWebContent.setIsJsLoadValidation(false);
        mWebView = mWebContent.getWebView();


        // The title bar is chosen by URL: the area-list page gets back and share buttons, and the
        // dealer help page gets only a back button. Any other page uses the ToolBean passed in the
        // launching intent's "apptool" extra.
        if(mUrl.contains("https://app.usedcar.example/guobiao/arealist/")) {
            setTitle(mRootView, R.string.black, -1, R.string.emission_query);
        }else if(mUrl.contains("https://app.usedcar.example/help/dealer/index.html")) {
            setTitle(mRootView, R.string.black, 0, R.string.help_dealer_index);
        }else{
            mAppTool =  (ToolBean)mContext.getIntent().getSerializableExtra("apptool");
            if(mAppTool!=null) {
                // When this page is the tool's markurl, markname becomes the title and no right
                // button is shown. Otherwise the tool name is the title, and markname becomes a
                // right-hand button that leads to markurl.
                if (mUrl.equals(mAppTool.markurl)) {
                    setTitle(mRootView, R.string.black, null, mAppTool.markname, null);
                } else {
                    setTitle(mRootView, R.string.black, mAppTool.markname, mAppTool.name,mAppTool.markurl);
                }
            }else {
                setTitle(mRootView, R.string.black, 0, R.string.help_dealer_index);
            }
        }

    }

    /**
     * A nonzero leftid shows the back button, and a rightid of exactly -1 shows the share button.
     */
    private void setTitle(View mRootView,int leftid,int rightid,int titleid) {
        if(leftid!=0) {
            mWebContent.showButton(AHWebView.Config.BACk);
            mWebContent.setOnBackClickListener(this);
        }
        if(rightid!=0 && rightid==-1){
            mWebContent.showButton(AHWebView.Config.SHARE);
            mWebContent.setOnShareClickListener(this);
        }
        if(titleid!=0){
            String text = getResources().getString(titleid);
            if(!TextUtils.isEmpty(text)) {
            }
        }

    }

    private String repuestShareData;
    /**
     * If right1 is null, empty or the fixed share label, the share button is hidden. Otherwise
     * urlShare is kept in repuestShareData, and the HELP button is shown with right1 as its text.
     */
    private void setTitle(View mRootView,int leftid,String right1,String center,String urlShare) {
        if(leftid!=0) {
            mWebContent.showButton(AHWebView.Config.BACk);
            mWebContent.setOnBackClickListener(this);
        }
        if(right1==null || right1.equals("") || right1.equals("分享")){
            mWebContent.hideButton(AHWebView.Config.SHARE);
        }else{
            repuestShareData = urlShare;

            mWebContent.showButton(AHWebView.Config.HELP);
            mWebContent.getTitleBar().setRight1Text(right1,null);
            mWebContent.setOnShareClickListener(this);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            backPress();
        }
        return true;
    }
    private void backPress() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finishActivity();;
        }
    }

private void setOnClickListener() {
    // Only the area-list page gets this share icon, and it shares a fixed text, title and link.
    // The numeric string is passed to ShareUtil exactly as it is.
    if(mUrl.contains("https://app.usedcar.example/guobiao/arealist/"))
    mWebContent.getTitleBar().setRight2Icon(R.drawable.navbar_share, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShareUtil.initShare(getActivity(),false);
            ShareUtil.setConfigs(getActivity(),
                    "限迁标准查询，帮助您快速了解迁入地排放标准",
                    "2130837791", "全国限迁标准查询结果",
                    "https://app.usedcar.example/guobiao/arealist/", 1);
        }
    });
}
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPageFinished(WebView view, String url){
        super.onPageFinished(view, url);
        if(mUrl.contains("https://app.usedcar.example/help/dealer/index.html")) {
            if (view.getTitle().length() > 0 && !((Character.isLetterOrDigit(view.getTitle().charAt(0)))))
                return;
        }
    }
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (failingUrl.equalsIgnoreCase(this.mUrl)) {
        }
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL other than mailto, geo or tel is loaded in this same WebView. Returning true
        // tells the WebView that the load has already been handled here.
        if (!(url.startsWith("mailto:")
                || url.startsWith("geo:")
                || url.startsWith("tel:"))) {
            view.loadUrl(url);

            // Every navigation that starts from the dealer help page counts as a detail page view.
            if(mUrl.contains("https://app.usedcar.example/help/dealer/index.html")) {
                AnalyticAgent.pvToolWebDealerHelpDetail(mContext, getClass().getSimpleName());
            }
        }else{
            // mailto, geo and tel links are passed to the system as ACTION_VIEW intents.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
        return true;
    }

    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy() so the WebView is torn down together with the
        // fragment.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
    @Override
    public void onShareClick() {
        super.onShareClick();

        // repuestShareData is URL-decoded first and then split into key=value pairs. For example,
        // "title=Car%20tools&context=Hi" gives title to "Car tools" and context to "Hi". A key
        // missing from the string passes null to setConfigs.
        if(repuestShareData !=null) {
            HashMap<String, String> hash = new HashMap<String, String>();
            String substring = null;
            try {
                substring = URLDecoder.decode(repuestShareData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            String[] items = substring.split("&");
            for (int i = 0; i < items.length; i++) {
                // A pair without '=' or with an empty value is dropped. Because decoding happens
                // before the split, an encoded '&' or '=' inside a value also splits it. Text
                // after a second '=' is lost, since only sc[1] is kept.
                String[] sc = items[i].split("=");//仅将等号前的字母当作key
                if (sc.length > 1) {
                    hash.put(sc[0], sc[1]);
                }
            }
            ShareUtil.initShare(getActivity(),false);
            ShareUtil.setConfigs(getActivity(),
                    hash.get("context"),
                    hash.get("ImageUrl"),
                    hash.get("title"),
                    hash.get("shorturl"),
                    2);
        }
    }
    @Override
    public void onHelpClick() {
        super.onHelpClick();
        // Opens a new ToolWeb page at repuestShareData and passes the ToolBean along. When that
        // URL equals markurl, the new page's initView shows markname as its title.
        if(repuestShareData !=null) {
            Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ToolWeb);
            intent.putExtra("url", repuestShareData);
            if(mAppTool!=null)
            intent.putExtra("apptool",mAppTool);
            startActivity(intent);
        }
    }
    /**
     * This Handler belongs to the thread that creates the fragment, so showButton runs there even
     * when the message is sent from the JavaScript bridge thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mWebContent.showButton(AHWebView.Config.SHARE);
        }
    };
    public class JavascriptIf {
        @JavascriptInterface
        public void repuestPV(String pv){
            AnalyticAgent.pvToolWebRequestPV(mContext, getClass().getSimpleName(),
                    mMapUserId,pv);
        }
        @JavascriptInterface
        public void repuestShareData(final String shareData){
                // JavascriptInterface methods run on a WebView background thread, so showing the
                // share button goes through the Handler. The stored data is what onShareClick
                // later parses.
                handler.sendEmptyMessage(0);
            repuestShareData=shareData;
            mWebContent.setOnShareClickListener(ToolWebFragment.this);
        }


    }
}
