/*
 * Builds a browser panel: a title bar above a frame that stacks a pull-to-refresh web view, a
 * tap-to-reload failure text, a thin progress bar and a loading overlay. Callers construct it,
 * install the page and chrome clients with initWebViewClient/initChromeClient (or
 * initJsb/initSettings), then call loadUrl. The clients update the shared flags loadSuccess and
 * pageLoadPending, and with progressBarStyle these decide which of progress bar, overlay, failure
 * text and title text show. Title-bar buttons route to optional listener interfaces, and back
 * walks web history first. Uploads go out through startActivityForResult with
 * REQUEST_CODE_FILE_CHOOSER, and the page's pending callbacks are kept in fields for the host to
 * answer. setCookie writes a fixed cookie set plus a signature to every listed domain.
 */
package com.calbedor.ahview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calbedor.ahnetwork.AppHolder;
import com.calbedor.ahview.jsbridge.JsbWebViewClient;
import com.calbedor.ahview.utils.SignatureUtils;
import com.calbedor.usedcar.ucview.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 统一封装一套webview, 提供的webview效果包括:显示进度条(单进度条/圆形进度条),js执行判断,交互,
 * 触发不同事件跳转,title的显示(正在加载/自定义标题/失败),支持 webviewBack 返回上一页/行为回调
 */
public class AHWebView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener , LoadingBagView.BackgroundClickListener {
	/**
	 * setCookie writes every cookie once per entry here, so adding a domain makes each app cookie
	 * apply there as well.
	 */
	public static final String[] ALLOWED_DOMAINS = {".portal-one.example",".portal-two.example",".portal-three.example"};//标示cookies的生效域名
	/**
	 * Compared by value with progressBarStyle. Under STYLE_PROGRESS_BAR the page callbacks drive
	 * the LoadingBagView overlay through showLoading, showFailure and dismiss. Under
	 * STYLE_LOADING_BAG they leave the overlay alone and only the thin bar reacts.
	 */
	public static int STYLE_LOADING_BAG = 1;//进度条样式
	public static int STYLE_PROGRESS_BAR = 2;
	/**
	 * The picker's result arrives in the host's onActivityResult with this code. The page
	 * callbacks still waiting for it are exposed through getmFilePathCallbacks and
	 * getmFilePathCallback.
	 */
	public static final int REQUEST_CODE_FILE_CHOOSER = 0x01;//requestCode

	private Context context;
	/**
	 * When set, chooser intents start from this fragment, so the result reaches the fragment's
	 * onActivityResult rather than the activity's.
	 */
	private Fragment curFragment;
	private ObservableWebView webView;

	private WebClientListener clientListener;
	private JsbWebViewClient jsb;
	/**
	 * The URL after resolveUrl rewriting, as last passed to loadUrl or loadHtmlData. Link clicks
	 * inside the page do not change it.
	 */
	private String currentUrl;

	//标题
	private TitleBar titleBar;
	private LinearLayout titleBarLayout;
	private LinearLayout statusBarLayout;
	/**
	 * While null, page events set the title: the loading text, then the page title or the failure
	 * text. Once setTitleText stores a value, those events leave the title alone.
	 */
	private String customTitle = null;

	private String loadingTitle = "正在加载...";

	private ProgressBar progressBar;

	private LoadingBagView loadingBagView;

	private TextView failureView;
	private int progressBarStyle = STYLE_LOADING_BAG;

	/**
	 * Cleared when a page finishes successfully or reports an error. The 300 ms task from
	 * onPageStarted reads it to decide whether to show the overlay, then sets it true again.
	 */
	private boolean pageLoadPending = true;
	/**
	 * Cleared by onReceivedError and onLoadFailed, and set again only by reloadPage. A
	 * failure-view tap or an overlay background tap also goes through reloadPage, but the swipe
	 * refresh in onRefresh does not. While false, onPageFinished shows the failure title and
	 * leaves the failure view up.
	 */
	private boolean loadSuccess = true;// 判断页面是否加载成功
	/**
	 * Master switch: updateProgressBarVisibility hides the bar whenever this is false, whatever it
	 * is asked.
	 */
	private boolean progressBarEnabled = true;

	/**
	 * Master switch for the failure text, applied the same way by updateFailureVisibility.
	 */
	private boolean failureStateEnabled = true;

	private boolean jsLoadValidation = true;
	private SwipeRefreshLayout swipeRefreshLayout;
	private FrameLayout webViewLayout;
	/**
	 * The web frame's params inside the RelativeLayout. They are kept so attachTitleBar and
	 * detachTitleBar can add or clear the BELOW rule later.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	//文件选择框
	private ValueCallback<Uri> filePathCallback;
	/**
	 * Multi-Uri upload callback, stored by onShowFileChooser until the permission denial path or
	 * the host answers it.
	 */
	private ValueCallback<Uri[]> filePathCallbacks;
	/**
	 * Reset to null on each launchFileChooser call. createImageFile then sets it to the absolute
	 * path of the file handed to the camera.
	 */
	private String cameraPhotoPath;

	private PermissionsListener permissionsListener;

	private InterceptBackListener interceptBackListener;
	private BackClickListener backClickListener;
	private CloseClickListener closeClickListener;
	private ShareClickListener shareClickListener;
	private HelpClickListener helpClickListener;
	private ContrastClickListener contrastClickListener;
	private ScrollListener scrollListener;
	private SchemeInterceptor schemeInterceptor;

	/**
	 * 是否是调试版本
	 * @return
	 */
	private boolean isDebugVersion(){
		String version = SignatureUtils.getVersionName(this.context);
		if(TextUtils.isEmpty(version)){
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9]{1}\\.[0-9]{1}\\.[0-9]{1,3}-debug");
		Matcher matcher = pattern.matcher(version);
		return matcher.matches();
	}

	public AHWebView(Context context) {
		super(context);
		initViews(context, null,0);
	}
    public AHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs,0);
    }

	/**
	 * The given overlay has to be stored before initViews, because initViews only creates one
	 * through getLoadingView when the field is still null.
	 */
	public AHWebView(Context context,LoadingBagView loadingBagView) {
		super(context);
		this.loadingBagView = loadingBagView;
		initViews(context, null,0);
	}

	/**
	 * 设置当前fragment
	 */
	public void setCurFragment(Fragment fragment){
		curFragment = fragment;
	}

	/**
	 * Children of webViewLayout are added in stacking order: swipe layout with web view, failure
	 * text, progress bar, overlay. Later children draw on top, so the bar and overlay cover the
	 * page.
	 */
	private void initViews(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		setOrientation(VERTICAL);

		//标题
		RelativeLayout relativeLayout = new RelativeLayout(context);
		titleBarLayout = new LinearLayout(context);
		titleBarLayout.setOrientation(LinearLayout.VERTICAL);
		// The id is needed because the web frame's RelativeLayout.BELOW rule refers to this layout
		// by id.
		titleBarLayout.setId(R.id.mWebViewTitleBarLayout);
		statusBarLayout = new LinearLayout(getContext());
		// Full width and one pixel high. It stays hidden until a caller fetches it through
		// getStatusBarLayout.
		statusBarLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
		statusBarLayout.setVisibility(View.GONE);
		titleBarLayout.addView(statusBarLayout);
		titleBar = new TitleBar(context);
		// Every button gets its listener now, but all except back start hidden until showButton
		// makes them visible.
		titleBar.setBackOnClickListener(backButtonListener);
		titleBar.setLeft1Icon(R.drawable.titlebar_delete,closeButtonListener);
		titleBar.setRight1Text("帮助",helpButtonListener);
		titleBar.setRight2Icon(R.drawable.navbar_share,shareButtonListener);
		titleBar.setRight3Icon(R.drawable.navigation_contrast,contrastButtonListener);
		titleBar.setRight3Visibility(View.GONE);
		titleBar.setLeft1Visibility(View.GONE);
		titleBar.setRight1Visibility(View.GONE);
		titleBar.setRight2Visibility(View.GONE);
		titleBarLayout.addView(titleBar);

		webView = new ObservableWebView(context);
		// Must run after the web view exists, since setupImageLongClick returns without doing
		// anything when webView is null.
		setupImageLongClick();
		webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
			@Override
			public void onScrollChanged(int l, int t) {
				if(scrollListener != null){
					scrollListener.onScroll(l,t);
				}
			}
		});
		// setWebContentsDebuggingEnabled is a static WebView switch, so this turns remote
		// debugging on or off for every WebView in the process.
		setWebContensDebug(isDebugVersion());
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width and two pixels high.
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
		progressBar.setProgressDrawable(drawable);

		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);

		//允许文件协议
		webView.getSettings().setAllowFileAccess(true);
		//不保存密码
		webView.getSettings().setSavePassword(false);
		//允许js数据库,启动地理位置数据库
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);
		//设置地理位置定位文件
		String databasePath = context.getDir("database", 0).getPath();
		webView.getSettings().setGeolocationDatabasePath(databasePath);

		//处理http和https混合的问题
		if (Build.VERSION.SDK_INT >= 21) {
			// 5.0以上开启混合模式加载
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		failureView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		failureView.setLayoutParams(params);
		failureView.setGravity(Gravity.CENTER);
		failureView.setText("连接失败，点击屏幕重新加载");
		failureView.setBackgroundColor(0xFFFFFFFF);
		failureView.setVisibility(View.GONE);
		// A tap resets loadSuccess and reloads through reloadPage, so the next successful finish
		// hides this view.
		failureView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadPage();
			}
		});

		webViewLayout = new FrameLayout(context);
		// -1, -1 means MATCH_PARENT in both directions.
		layoutParams = new RelativeLayout.LayoutParams(-1, -1);
		webViewLayout.setLayoutParams(layoutParams);

		//swipeRefreshLayout
		swipeRefreshLayout = new SwipeRefreshLayout(context);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Pull-to-refresh stays off until setIsOnDownRefresh(true).
		swipeRefreshLayout.setEnabled(false);

		webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		swipeRefreshLayout.addView(webView);
		webViewLayout.addView(swipeRefreshLayout);
		webViewLayout.addView(failureView);

		webViewLayout.addView(progressBar);
		if(this.loadingBagView == null){
			loadingBagView = getLoadingView();
		}
		loadingBagView.setOnClickBackgroundListener(this);
		webViewLayout.addView(loadingBagView);
		relativeLayout.addView(webViewLayout);
		relativeLayout.addView(titleBarLayout);
		//webView放置在titlebar下
		layoutParams.addRule(RelativeLayout.BELOW,titleBarLayout.getId());
		addView(relativeLayout);
	}

	/**
	 *获取标题栏布局
	 */
	public LinearLayout getTitleBarLayout(){
		return this.titleBarLayout;
	}

	/**
	 * 获取statusBar所在的LinearLayout，在没有使用STATUSBAR功能，默认隐藏
	 */
	public LinearLayout getStatusBarLayout(){
		return statusBarLayout;
	}

	/**
	 * 获取WebViewLayout
	 * @return
	 */
	public FrameLayout getWebViewLayout() {
		return webViewLayout;
	}
	/**
	 * webView不再放置在TitleBar下
	 */
	public void detachTitleBar(){
		// Anchor 0 removes the BELOW rule, so the web frame starts at the top and the title bar
		// overlaps it.
		if(layoutParams!=null){
			layoutParams.addRule(RelativeLayout.BELOW,0);
			invalidate();
		}
	}

	/**
	 * @Description webView重新放置在TitleBar下
	 */
	public void attachTitleBar(){
		if(layoutParams!=null){
			layoutParams.addRule(RelativeLayout.BELOW,titleBarLayout.getId());
			invalidate();
		}
	}

	/**
	 * If the page has history, back either goes back directly or first asks interceptBackListener,
	 * which may answer later through the callback; true means skip goBack. With no history, only
	 * backClickListener is told.
	 */
	private OnClickListener backButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(webView.canGoBack()){
				if(interceptBackListener != null){
					//回调是否要执行webview的back
					interceptBackListener.onIntercepBackSuccessCallback(new InterceptBackCallback() {
						@Override
						public void onResult(boolean isIntercept) {
							if(!isIntercept){
								goBackInWebView();
							}
						}
					});
				}else {
					goBackInWebView();
				}
			}else {
				if(backClickListener!=null){
					backClickListener.onBackClick();
				}
			}
		}
	};

	/**
	 * The icon is replaced only while the share button is visible; a call made while it is hidden
	 * is ignored. Call showButton(Config.SHARE) first.
	 */
	public void setRight2Icon(int drawableRes){
		if (titleBar!=null && titleBar.getRight2()!=null && titleBar.getRight2().getVisibility() == View.VISIBLE){
			titleBar.setRight2Icon(drawableRes,shareButtonListener);
		}
	}

	/**
	 * Same rule as setRight2Icon, for the close button.
	 */
	public void setLeft1Icon(int drawableRes){
		if(titleBar != null && titleBar.getLeft1() != null && titleBar.getLeft1().getVisibility() == View.VISIBLE){
			titleBar.setLeft1Icon(drawableRes, closeButtonListener);
		}
	}

	/**
	 * 实现长按保存图片到本地
	 */
	private void setupImageLongClick(){
		if(webView == null){
			return;
		}
		// Handles only image hit types and only for Activity contexts, since the AlertDialog needs
		// an activity window. Returning false lets the web view's default long-press handling run
		// for everything else.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
				if(context != null && hitTestResult != null && context instanceof Activity
						&& (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("保存图片到本地？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// For image hits, getExtra holds the image URL or data URI.
							String picUrl = hitTestResult.getExtra();
							saveImage(picUrl);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 保存图片到本地
	 * @param url
	 */
	private void saveImage(final String url) {
		if(TextUtils.isEmpty(url)){
			return;
		}
		System.out.println("hcp=== url:"+url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				Bitmap bitmap = null;
				FileOutputStream fileOutputStream = null;
				//判断是base64格式还是url格式
				String type = ".jpg";
				try{
					if(url.startsWith("data:image") && url.contains(";base64,")){
						String[] s = url.split(",");
						if(s!=null && s.length==2){
							type = "." + s[0].replace("data:image/","").replace(";base64","");
							byte[] decode = Base64.decode(s[1], Base64.DEFAULT);
							bitmap = BitmapFactory.decodeByteArray(decode,0,decode.length);
						}
					}else {
						type = url.substring(url.lastIndexOf("."));
						InputStream inputStream = new URL(url).openStream();
						bitmap = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
					}
					String fileName = timeStamp + type;
					File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					final File image = new File(dcimDir,fileName);
					File imageParent = image.getCanonicalFile().getParentFile();
					// The file name is built from page-supplied text, so it is checked against its
					// canonical parent. For example, a URL whose last dot is followed by "b/c"
					// yields type ".b/c"; its parent is then a subfolder rather than DCIM, and the
					// save is rejected.
					if(imageParent == null || !imageParent.equals(dcimDir.getCanonicalFile())){
						throw new IOException("Invalid image file name: " + fileName);
					}
					// bitmap stays null when decoding fails, or when the data URI did not split
					// into exactly two parts.
					if(bitmap!=null && !TextUtils.isEmpty(type)){
						fileOutputStream = new FileOutputStream(image);
						// PNG output only when the type ends with "png"; any other type, gif or
						// webp included, is written as JPEG bytes under its own extension.
						Bitmap.CompressFormat imgType = type.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
						bitmap.compress(imgType,100, fileOutputStream);
						fileOutputStream.flush();
						fileOutputStream.close();
						showToast("图片已保存到本地");
						if(webView != null){
							webView.post(new Runnable() {
								@Override
								public void run() {//通知刷新相册
									// The scan broadcast makes the media store index the new file
									// so gallery apps list it.
									context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)));
								}
							});
						}
					}else {
						System.out.println("hcp=== bitmap != null");
						showToast("保存失败");
					}
				}catch (Exception e){
					System.out.println("hcp=== "+e.getMessage());
					showToast("保存失败");
				}finally {
					// A second close attempt; any exception here is ignored, including when the
					// stream was never opened.
					try {
						fileOutputStream.close();
					}catch (Exception e){
					}
				}
			}
		}).start();
	}

	/**
	 * Safe to call from the background save thread, since it posts the toast through the web view.
	 * It returns silently when there is no context, the message is empty, or the web view has been
	 * destroyed.
	 */
	private void showToast(final String message) {
		if(context == null || TextUtils.isEmpty(message) || webView == null){
			return;
		}
		webView.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
     * 设置webview调试模式
	 */
	public void setWebContensDebug(boolean isDebug) {
		// Before API 19 the call is skipped and the flag has no effect.
		if (Build.VERSION.SDK_INT >= 19) {
			WebView.setWebContentsDebuggingEnabled(isDebug);
		}
	}

	/**
	 * 获取进度加载布局
	 * 如果仅自己改变提示进度内容，可覆写该方法
	 * @return  自定义的进度布局
     */
	public LoadingBagView getLoadingView(){
		LoadingBagView bagView = new LoadingBagView(context);
		return bagView;
	}

	/**
	 * 设置useragent
	 * @param useragent
	 */
	public void setUserAgent(String useragent){
		// The suffix is appended to the current string, so each call adds it again; two calls with
		// " X" leave " X X" at the end.
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + useragent);
	}

	/**
	 * Opens a link in the app that handles it; a link that no installed app handles is only logged.
	 */
	private void startActivityIfHandled(Intent intent){
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("WebView", "No activity found for url", e);
		}
	}

	/**
	 * set webView client
	 */
	public void initWebViewClient(){
		//add javascript
		jsb = new com.calbedor.ahkit.utils.JavascriptBridge(webView) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//处理mailto等协议
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("sms:")
						|| url.startsWith("usedcar") || url.startsWith("ucdealer") || url.startsWith("weixin://wap/pay?")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivityIfHandled(intent);
					return true;
				} else if((schemeInterceptor!=null && schemeInterceptor.shouldInterceptScheme(url))){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivityIfHandled(intent);
					return true;
				}else if(url.endsWith("apk")){//Android系统下载apk
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					return true;
				}else if(url.startsWith("intent") && url.toLowerCase().contains("scheme=mqqwpa")){
					Uri parse = Uri.parse(url);
					String format = String.format("mqqwpa://%s%s?%s", parse.getHost(), parse.getPath(),
							parse.getQuery());
					startActivityIfHandled(new Intent(Intent.ACTION_VIEW,  Uri.parse(format)));
					return true;
				}
				if (clientListener != null) {
					return clientListener.shouldOverrideUrlLoading(view, url);
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			/**
			 *  当一页面是由多个页面组成且都开启format-detection,如果url识别，全部会识别可点击，
			 *  那么在网页加载结束时候调用此接口，即为最终结束时调用。所以title也在这时候显示
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				// clientListener hears the event before this method changes any view state. On
				// success the bar and failure view are hidden, and the overlay is dismissed only
				// under STYLE_PROGRESS_BAR.
				super.onPageFinished(view, url);
				if (clientListener != null) {
					clientListener.onPageFinished(view, url);
				}
				if (loadSuccess) {
					pageLoadPending = false;
					updateProgressBarVisibility(false);
					updateFailureVisibility(false);
					if (progressBarStyle == STYLE_PROGRESS_BAR) {
						loadingBagView.dismiss();
					}
                    //传递过来的title有值，不显示返回webview的title
					if (customTitle == null) {
						setTitle(view.getTitle());
					}
				} else {
					if (customTitle == null) {
						setTitle("加载失败");
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Marks the load as failed so the following onPageFinished shows the failure
				// title. The failure view stays up until reloadPage runs and a later page finishes
				// successfully.
				pageLoadPending = false;
				if (clientListener != null) {
					clientListener.onReceivedError(view, errorCode, description, failingUrl);
				}
				loadSuccess = false;
				updateFailureVisibility(true);
				if (progressBarStyle == STYLE_PROGRESS_BAR) {
					loadingBagView.showFailure();
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			/**
			 *  当一页面是由多个页面组成且都开启format-detection,如果url识别，全部会识别可点击，
			 * 那么为了提前显示加载的loading,可在开始时候开启
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (customTitle == null) {
					setTitle(loadingTitle);
				}
				if (clientListener != null) {
					clientListener.onPageStarted(view, url, favicon);
				}
				// The Handler is created on the calling thread's looper and the task runs 300 ms
				// later. If the page finishes at 200 ms, pageLoadPending is false by then and the
				// overlay is skipped. If it is still loading under STYLE_PROGRESS_BAR, showLoading
				// runs. Either way the flag ends up true.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (loadSuccess && pageLoadPending && (progressBarStyle == STYLE_PROGRESS_BAR)) {
							//页面未被加载
							loadingBagView.showLoading();
						}
						pageLoadPending = true;
					}
				}, 300);// 延迟0.3秒才显示正在加载，如果在0.3秒内加载完成则不显示

			}
		};
		// setWebViewClient replaces any client set earlier.
		webView.setWebViewClient(jsb);
	}

	/**
	 * set chrome client
	 */
	public void initChromeClient(){
        // Each call installs a fresh FileChooserClient, replacing the earlier chrome client.
        webView.setWebChromeClient(new FileChooserClient());
}
	/**
	 * Null until initWebViewClient has run.
	 */
	public JsbWebViewClient getJsb() {
		return jsb;
	}

	private class FileChooserClient extends WebChromeClient {

		public void startFileChooser(ValueCallback<Uri> filePathCallback){
			// An earlier pending callback is replaced, not answered.
			if (AHWebView.this.filePathCallback != null) {
				AHWebView.this.filePathCallback = null;
			}
			AHWebView.this.filePathCallback = filePathCallback;
			launchFileChooser(null, false);
		}

		public void startFileChooserWithType(ValueCallback<Uri> filePathCallback,String acceptType){
			startFileChooser(filePathCallback);
		}

		public void startFileChooserWithCapture(ValueCallback<Uri> filePathCallback,String acceptType,String capture){
			startFileChooser(filePathCallback);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks, FileChooserParams fileChooserParams) {
			if (AHWebView.this.filePathCallbacks != null) {
				AHWebView.this.filePathCallbacks = null;
			}
			AHWebView.this.filePathCallbacks = filePathCallbacks;
			String[] acceptTypes = null;
			if (Build.VERSION.SDK_INT >= 21) {
				acceptTypes = fileChooserParams.getAcceptTypes();
			}

			if(AHWebView.this.permissionsListener != null){
				//请求权限
				boolean image = false;
				boolean video = false;
				if(acceptTypes!=null && acceptTypes.length>0){
					for (String acceptType : acceptTypes) {
						if(!TextUtils.isEmpty(acceptType) && acceptType.contains("image/")){
							image = true;
						}
						if(!TextUtils.isEmpty(acceptType) && acceptType.contains("video/")){
							video = true;
						}
					}
				}
				if (image) {//请求同时上传图片权限,还有可能调用摄像头
					final boolean finalImage = image;
					final String[] finalAcceptTypes = acceptTypes;
					AHWebView.this.permissionsListener.requestPermissions(new PermissionRequestCallback() {
						@Override
						public void onPermissionResult(boolean grantOk) {
							// In the image case it gives up only when both permissions are
							// missing; with either one, launchFileChooser picks an intent to
							// match. Answering null releases the page's file input.
							if (permissionsListener != null && !permissionsListener.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && !permissionsListener.hasPermission(Manifest.permission.CAMERA)) {
								if(context!=null) {
									Toast.makeText(context, "由于您拒绝了拍照和存储权限，会影响软件使用，可以在设置-权限管理中开启！", Toast.LENGTH_SHORT).show();
									AHWebView.this.getmFilePathCallbacks().onReceiveValue(null);
								}
								return;
							}
							launchFileChooser(finalAcceptTypes, finalImage);
						}
					}, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
				} else {
					final boolean finalImage = image;
					final String[] finalAcceptTypes = acceptTypes;
					AHWebView.this.permissionsListener.requestPermissions(new PermissionRequestCallback() {
						@Override
						public void onPermissionResult(boolean grantOk) {
							// For non-image uploads only storage access matters.
							if (permissionsListener != null && !permissionsListener.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
								if(context!=null) {
									Toast.makeText(context, "由于您拒绝了存储权限，会影响软件使用，可以在设置-权限管理中开启！", Toast.LENGTH_SHORT).show();
									AHWebView.this.getmFilePathCallbacks().onReceiveValue(null);
								}
							}else {
								launchFileChooser(finalAcceptTypes, finalImage);
							}
						}
					}, Manifest.permission.READ_EXTERNAL_STORAGE);
				}
			}else {//没有权限管理，照常执行
				launchFileChooser(acceptTypes, false);
			}
			return true;
		}

		/**
		 * With a permissions listener there are three cases. READ plus CAMERA plus useCamera opens
		 * a chooser over a GET_CONTENT picker, with the camera offered as an extra initial intent.
		 * Otherwise READ opens a plain GET_CONTENT picker. Otherwise useCamera sends the camera
		 * intent alone. If no intent results, nothing starts and the page callback stays pending.
		 */
		private void launchFileChooser(String[] acceptTypes, boolean useCamera) {
			if(context == null){

				return;
			}
			cameraPhotoPath = null;
				if(permissionsListener != null){
					Intent intent = null;
					Intent intentPhoto = null;
					Intent intentChooser = null;
					intentChooser = new Intent(Intent.ACTION_CHOOSER);
					intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera intent is kept only if some app handles capture and the output
					// file could be created. The authority must match a FileProvider declared for
					// the app.
					if (intentPhoto.resolveActivity(context.getPackageManager()) != null) {
						//Create the File where the photo should go
						File photoFile = null;
						try {
							// This runs even when the READ-only branch is later chosen, so a
							// non-null getmCameraPhotoPath does not by itself mean the camera was
							// offered.
							photoFile = createImageFile();
						} catch (IOException e) {
							Log.e("jdoe", "Unable to create Image File", e);
						}
						if (photoFile == null) {
							intentPhoto = null;
						} else {
							intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.calbedor.usedcar.FileProvider", photoFile));
						}
					}

					if(permissionsListener.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && permissionsListener.hasPermission(Manifest.permission.CAMERA) && useCamera){
						//允许拍照和存储卡的访问
						Intent intentContentSelection = new Intent(Intent.ACTION_GET_CONTENT);
						intentContentSelection.addCategory(Intent.CATEGORY_OPENABLE);
						applyAcceptTypes(intentContentSelection, acceptTypes);
						Intent[] intentArray;
						if(intentPhoto != null){
							intentArray = new Intent[]{intentPhoto};
						} else {
							intentArray = new Intent[0];
						}
						intentChooser.putExtra(Intent.EXTRA_INTENT, intentContentSelection);
						intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
						intent = intentChooser;
					}else if(permissionsListener.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
						//只允许文件的读取
						Intent intentContentSelection = new Intent(Intent.ACTION_GET_CONTENT);
						intentContentSelection.addCategory(Intent.CATEGORY_OPENABLE);
						applyAcceptTypes(intentContentSelection, acceptTypes);
						intent = intentContentSelection;
					}else if(useCamera){
						//只允许相机的访问
						intent = intentPhoto;
					}
					if(!permissionsListener.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
						Toast.makeText(context,"由于您拒绝该项授权，我们将无法为您提供上传存储内图片的功能",Toast.LENGTH_SHORT).show();
					}else if(!permissionsListener.hasPermission(Manifest.permission.CAMERA) && useCamera){
						Toast.makeText(context,"由于您拒绝该项授权，我们将无法为您提供拍照功能",Toast.LENGTH_SHORT).show();
					}
					if(intent != null) {
						if (curFragment != null) {
							curFragment.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
						}else if(context!=null){
							((Activity) context).startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
						}
					}
				}else{
					Intent intentContentSelection = new Intent(Intent.ACTION_GET_CONTENT);
					intentContentSelection.addCategory(Intent.CATEGORY_OPENABLE);
					applyAcceptTypes(intentContentSelection, acceptTypes);
					if (curFragment != null) {
						curFragment.startActivityForResult(intentContentSelection, REQUEST_CODE_FILE_CHOOSER);
					}else{
						((Activity) context).startActivityForResult(intentContentSelection, REQUEST_CODE_FILE_CHOOSER);
					}
				}
		}

		private void applyAcceptTypes(Intent intent, String[] acceptTypes){
			if(intent==null){
				return;
			}
			if(acceptTypes==null || acceptTypes.length==0){
				intent.setType("image/*");
				return;
			}
			for (String acceptType : acceptTypes) {
				if (!TextUtils.isEmpty(acceptType)) {
					intent.setType(acceptType);
				}
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {

			return super.onJsAlert(view, url, message, result);
		}
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Each way out answers result exactly once: confirm, the neutral cancel button, or the
			// dialog's cancel listener. Returning true tells the web view that this dialog handles
			// the prompt.
			AlertDialog.Builder builder=new AlertDialog.Builder(view.getContext());
			builder.setTitle("对话框")
		    .setMessage(message)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			})
			.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
	        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
	        });

	        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					// Consuming every key, back included, keeps the key from dismissing the
					// dialog, so only a button answers it.
					return true;
				}
	        });
	        builder.create().show();
			return true;
		}

		// 对网页进度作反应
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides. Below that it is shown if hidden, still subject to
			// progressBarEnabled, and set to the value. This runs under both styles, so
			// setProgressBarStyle's hide lasts only until the next progress event below 100.
			if (newProgress == 100) {
				updateProgressBarVisibility(false);

			} else {
				if (progressBar.getVisibility() == GONE)
					updateProgressBarVisibility(true);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Without an Activity no dialog can show, so the request is denied. The false third
			// argument means no answer here is remembered by the web view.
			if(!(context instanceof Activity)){
				callback.invoke(origin, false, false);
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(origin + " 请求获取您的位置信息");
			builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, true, false);
				}
			});
			builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, false, false);
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					callback.invoke(origin, false, false);
				}
			});
			builder.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}
	/**
	 * Read at every page event, so it may be set before or after initWebViewClient.
	 */
	public void setWebClientListener(WebClientListener webClientListener) {
		this.clientListener = webClientListener;
	}
	public interface WebClientListener {
		/**
		 * Receives only URLs none of the built-in scheme rules claimed; its return value becomes
		 * the client's answer.
		 */
		boolean shouldOverrideUrlLoading(WebView view, String url);
		void onPageStarted(WebView view, String url, Bitmap favicon);
		void onPageFinished(WebView view, String url) ;
		void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	}

	@Override
	public void onRefresh() {
		// The spinner is stopped at once rather than when the page finishes, and loadSuccess is
		// left as it is.
		webView.reload();
		swipeRefreshLayout.setRefreshing(false);
	}

	public void setPermissionsListener(PermissionsListener permissionsListener) {
		this.permissionsListener = permissionsListener;
	}

	/**
	 * requestPermissions has to call its callback for the chooser to go on. The chooser then asks
	 * hasPermission for the current grant state instead of trusting grantOk.
	 */
	public interface PermissionsListener{
		void requestPermissions(PermissionRequestCallback permissionRequestCallback,String... permissions);
		boolean hasPermission(String... permissions);
	}

	public interface PermissionRequestCallback{
		void onPermissionResult(boolean grantOk);
	}

	public void setmFilePathCallbacks(ValueCallback<Uri[]> filePathCallbacks){
		this.filePathCallbacks = filePathCallbacks;
	}

	/**
	 * The host reads this after the picker returns in order to pass the chosen Uris to the page.
	 */
	public ValueCallback<Uri[]> getmFilePathCallbacks(){
		return this.filePathCallbacks;
	}

	public void setmFilePathCallback(ValueCallback<Uri> filePathCallback){
		this.filePathCallback = filePathCallback;
	}

	public ValueCallback<Uri> getmFilePathCallback(){
		return this.filePathCallback;
	}

	/**
	 * @return 最终图片路径
     */
	public String getmCameraPhotoPath(){
		return cameraPhotoPath;
	}

	/**
	 * 创建图片文件
	 * @return 图片文件
	 * @throws IOException
     */
	private File createImageFile() throws IOException {
		File imageFile = null;
		if(context != null) {
			File imageFileDir = new File(context.getFilesDir() + File.separator + "images");
			if (!imageFileDir.exists()) {
				ensureDirectory(imageFileDir);
			}
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			String imageFileName = "JPEG_" + timeStamp + "_";
			imageFile = File.createTempFile(imageFileName,  /* prefix */".jpg",         /* suffix */imageFileDir      /* directory */);
			cameraPhotoPath = imageFile.getAbsolutePath();
		}
		return imageFile;
	}
	/**
	 * Creates missing parents from the top down through recursion, then this directory. It returns
	 * mkdir's result, which is false if the directory already existed or could not be made.
	 */
	private static boolean ensureDirectory(File thisDir) {
		while (!thisDir.getParentFile().exists()) {
			ensureDirectory(thisDir.getParentFile());
		}
		return thisDir.mkdir();
	}

	/**
	 * 加载失败
     */
	public void onLoadFailed(){
		loadSuccess = false;
		setShowFailureState(true);
		if (progressBarStyle == STYLE_PROGRESS_BAR) {
			loadingBagView.showFailure();
		}
		if (customTitle == null) {
			setTitle("加载失败");
		}
	}

	/**
	 * 重新加载页面
	 */
	public void reloadPage() {
		loadSuccess = true;
		webView.reload();
	}
	/**
	 * load url
	 * @param url
     */
    public void loadUrl(String url) {
		if(TextUtils.isEmpty(url) || webView==null){
			return;
		}
		if(AppHolder.getListener()!=null){
			String tempUrl = AppHolder.getListener().resolveUrl(url);
			if(!TextUtils.isEmpty(tempUrl)){
				url = tempUrl;
			}
		}
		currentUrl = url;
		//移除WebView向外泄露的接口
	   getWebView().removeJavascriptInterface("searchBoxJavaBridge_");
	   getWebView().removeJavascriptInterface("accessibility");
	   getWebView().removeJavascriptInterface("accessibilityTraversal");
		webView.loadUrl(url);
	}

	/**
	 * baseUrl Url to use as the Page's base URL.
	 * data  A String of data in the given encoding
	 * mimeType The MIMEType of the data,(--html,text/css,image/*)
	 * encoding The encoding of the data
	 * historyUrl The URL to use as the history entry
     */
	public void loadHtmlData(String baseUrl, String data, String mimeType, String encoding, String historyUrl){
		if(TextUtils.isEmpty(baseUrl) || webView == null){
			return;
		}
		if(AppHolder.getListener()!=null){
			String tempUrl = AppHolder.getListener().resolveUrl(baseUrl);
			if(!TextUtils.isEmpty(tempUrl)){
				baseUrl = tempUrl;
			}
		}
		currentUrl = baseUrl;
		//移除WebView向外泄露的接口
		getWebView().removeJavascriptInterface("searchBoxJavaBridge_");
		getWebView().removeJavascriptInterface("accessibility");
		getWebView().removeJavascriptInterface("accessibilityTraversal");
		webView.loadDataWithBaseURL(baseUrl,data,mimeType,encoding,historyUrl);
	}

	public String getLoadUrl() {
		return this.currentUrl;
	}

	/**
	 * STYLE_LOADING_BAG shows the thin bar at once and dismisses the overlay. STYLE_PROGRESS_BAR
	 * hides the thin bar. Any other value is only stored.
	 */
	public void setProgressBarStyle(int style) {
		progressBarStyle = style;
		if (progressBarStyle == STYLE_LOADING_BAG) {
			updateProgressBarVisibility(true);
			loadingBagView.dismiss();
		} else if (progressBarStyle == STYLE_PROGRESS_BAR) {
			updateProgressBarVisibility(false);
		}
	}

	/**
	 * Compares by identity against direct children of webViewLayout only.
	 */
	private boolean hasChildView(View childView){
		int len = webViewLayout.getChildCount();
		for(int i=0;i<len;i++){
			if(webViewLayout.getChildAt(i) == childView){
				return true;
			}
		}
		return false;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setIsJsLoadValidation(boolean isJsLoadValidation){
		this.jsLoadValidation = isJsLoadValidation;
	}
	public void setIsOnDownRefresh(boolean isEnable){
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setEnabled(isEnable);
	}

	@Override
	public void onBackgroundClick() {
		reloadPage();
	}

	/**
	 * true both enables the bar and shows it immediately, even when nothing is loading.
	 */
	public void setShowProgressBar(boolean enabled) {
		progressBarEnabled = enabled;
		updateProgressBarVisibility(enabled);
	}

	private void updateProgressBarVisibility(boolean showProgressBar) {
		if (!progressBarEnabled || !showProgressBar) {
			progressBar.setVisibility(GONE);
		} else {
			progressBar.setVisibility(VISIBLE);
		}
	}

	/**
	 * true both enables the failure text and shows it immediately.
	 */
	public void setShowFailureState(boolean enabled) {
		failureStateEnabled = enabled;
		updateFailureVisibility(enabled);
	}

	private void updateFailureVisibility(boolean showFailureView) {
		if (!failureStateEnabled || !showFailureView) {
			failureView.setVisibility(GONE);
		} else {
			failureView.setVisibility(VISIBLE);
		}
	}

	/**
	 * 将cookie注入webview,cookie含:domain,path,设备纬度(anroid)信息
	 *
	 * @param cookies
     */
	public void setCookie(HashMap<String, String> cookies){
		if(cookies==null){
			cookies = new HashMap<String, String>();
		}
		// Locale.US keeps day and month names in English, and the time zone makes the text match
		// the 'GMT' literal.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = new Date();
		// Expiry is one year from now.
		date.setYear(date.getYear() + 1);
		cookies.put("path", "/");
		cookies.put("isFromApp", "1");
		cookies.put("expires", format.format(date));
		cookies.put("domain", "");

		//设备纬度/验证
		cookies.put("app_key", "YOUR_APP_KEY");
		cookies.put("app_platform", "Android");
		cookies.put("app_sysver", android.os.Build.VERSION.RELEASE);
		// Must come after the app_key, app_platform and app_sysver puts so they are signed. Keys
		// the caller did not supply, such as app_deviceid, enter the signature as "null".
		cookies.put("app_sign",getAppsign(cookies));

		//将cookie注入辅助工具类CookieManager
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (HashMap.Entry<String, String> entry : cookies.entrySet()) {
			if("domain".equals(entry.getKey())){
				for (int i = 0; i < ALLOWED_DOMAINS.length; i++) {
					cookieManager.setCookie(ALLOWED_DOMAINS[i], "domain="+ALLOWED_DOMAINS[i]);
				}
				continue;
			}
			if("path".equals(entry.getKey()) || "expires".equals(entry.getKey())){
				continue;
			}
			String value=entry.getKey() + "=" + entry.getValue() + "; path=" + cookies.get("path") + "; expires=" + cookies.get("expires");

			for (int i = 0; i < ALLOWED_DOMAINS.length; i++) {
				cookieManager.setCookie(ALLOWED_DOMAINS[i], value);
			}


		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 获取客户端cookie标记
	 *
	 * @param params
	 * @return
     */
	private String getAppsign(HashMap<String,String> params){
		String key="app_deviceid"+params.get("app_deviceid")
				+"app_devicename"+params.get("app_devicename")
				+"app_key"+params.get("app_key")
				+"app_platform"+params.get("app_platform")
				+"app_sysver"+params.get("app_sysver")
				+"app_userid"+params.get("app_userid")
				+"app_ver"+params.get("app_ver");
		return SignatureUtils.getSign("YOUR_SIGN_SALT"+key+"YOUR_SIGN_SALT");
	}

	/**
	 * 退出页面或需要销毁webview时，优先调用该方法
     */
	public void destroyWebView(){
		removeAllViews();
		if(webView!=null){
			//1、停止页面加载
			//2、remove当前WebView的所有子View
			//3、释放WebView的资源
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
	/**
	 * 获取标题view
	 * @return
     */
	public TitleBar getTitleBar(){
		return titleBar;
	}
	/**
	 * @param visibility {@link View visibility}  --public void setVisibility(int visibility)
	 */
	public void setTitleBarVisibility(int visibility) {
		if(titleBar!=null){
			titleBar.setVisibility(visibility);
		}
	}

	/**
	 * changeTitle by outside;
	 * @param newTitle
	 */
	public void setTitleText(String newTitle) {
		customTitle = newTitle;
		setTitle(customTitle);
	}
	/**
	 * change title by inner
	 * @param title
     */
	private void setTitle(String title){
		if(titleBar!=null){
			titleBar.setTitleText(title);
		}
	}


	/**
	 * BACk maps to the back button, CLOSCE to left1 (close), HELP to right1, SHARE to right2 and
	 * CONTRAST to right3, matching the icons set in initViews.
	 */
	public void showButton(Config config){
		switch (config){
			case BACk:
				titleBar.setBackVisibility(View.VISIBLE);
				break;
			case CLOSCE:
				titleBar.setLeft1Visibility(View.VISIBLE);
				break;
			case HELP:
				titleBar.setRight1Visibility(View.VISIBLE);
				break;
			case SHARE:
				titleBar.setRight2Visibility(View.VISIBLE);
				break;
			case CONTRAST:
				titleBar.setRight3Visibility(View.VISIBLE);
			default:
				break;
		}
	}

	public void hideButton(Config config){
		switch (config){
			case BACk:
				titleBar.setBackVisibility(View.GONE);
				break;
			case CLOSCE:
				titleBar.setLeft1Visibility(View.GONE);
				break;
			case HELP:
				titleBar.setRight1Visibility(View.GONE);
				break;
			case SHARE:
				titleBar.setRight2Visibility(View.GONE);
				break;
			case CONTRAST:
				titleBar.setRight3Visibility(View.GONE);
				break;
			default:
				break;
		}
	}
	/**
	 * Once the user has gone back at least once, the close button is shown. The change is posted
	 * through a Handler so it runs after the current click finishes.
	 */
	private void goBackInWebView(){
		webView.goBack();
		if(titleBar.getLeft1().getVisibility() != View.VISIBLE){
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					showButton(Config.CLOSCE);
				}
			});
		}
	}

	public void setOnInterceptBackListener(InterceptBackListener interceptBackListener) {
		this.interceptBackListener = interceptBackListener;
	}

	/**
	 * The implementation must call the callback; if it never does, back in a page with history
	 * does nothing.
	 */
	public interface InterceptBackListener {
		public void onIntercepBackSuccessCallback(InterceptBackCallback interceptBackCallback);//是否拦截webview的goBack()
	}

	public interface InterceptBackCallback{
		//true为不执行webview的goBack(),false为执行webview的goBack()
		void onResult(boolean out);
	}

	public enum Config{
		BACk,CLOSCE,SHARE,HELP,CONTRAST
	}

	public void setOnBackClickListener(BackClickListener backClickListener){
		this.backClickListener = backClickListener;
	}

	public interface BackClickListener{
		void onBackClick();
	}

	public void setOnCloseClickListener(CloseClickListener closeClickListener){
		this.closeClickListener = closeClickListener;
	}
	public interface CloseClickListener{
		void onCloseClick();
	}

	public void setOnShareClickListener(ShareClickListener shareClickListener){
		this.shareClickListener = shareClickListener;
	}
	public interface ShareClickListener{
		void onShareClick();
	}

	public void setOnHelpClickListener(HelpClickListener helpClickListener){
		this.helpClickListener = helpClickListener;
	}
	public interface HelpClickListener{
		void onHelpClick();
	}

	public void setOnContrastClickListener(ContrastClickListener contrastClickListener){
		this.contrastClickListener = contrastClickListener;
	}
	public interface ContrastClickListener{
		void onContrastClick();
	}

	/**
	 * The title-bar buttons do nothing when their listener is unset.
	 */
	private OnClickListener closeButtonListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(closeClickListener!=null){
				closeClickListener.onCloseClick();
			}
		}
	};
	private OnClickListener shareButtonListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(shareClickListener!=null){
				Log.d("WebView", "AHWebView onShareClick()");
				shareClickListener.onShareClick();
			}
		}
	};
	private OnClickListener helpButtonListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(helpClickListener!=null){
				helpClickListener.onHelpClick();
			}
		}
	};
	private OnClickListener contrastButtonListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(contrastClickListener!=null){
				Log.d("WebView", "AHWebView mOnContrastClick()");
				contrastClickListener.onContrastClick();
			}
		}
	};

	public void setOnScrollChangedCallback(ScrollListener scrollListener){
		this.scrollListener = scrollListener;
	}
	public interface ScrollListener{
		void onScroll(int l, int t);
	}

	public ShareClickListener getOnShareClickListener() {
		return shareClickListener;
	}

	/**
	 * Consulted only for URLs that match none of the fixed scheme prefixes. true sends the URL to
	 * the system as a VIEW intent.
	 */
	public void setmSchemeAddListener(SchemeInterceptor schemeAddListener) {
		this.schemeInterceptor = schemeAddListener;
	}

	public interface SchemeInterceptor{
		boolean shouldInterceptScheme(String url);
	}

	/** The thin progress bar while a page loads (the same as STYLE_PROGRESS_BAR). */
	public static final int PROGRESS_BAR_STYLE = STYLE_PROGRESS_BAR;

	/** The back button's listener under its On- name. */
	public interface OnBackClickListener extends BackClickListener {
	}

	/** The scroll listener under the web view's callback name. */
	public interface OnScrollChangedCallback extends ScrollListener {
	}

	/** Sets the chrome client (file chooser, page progress, JS dialogs); the web settings are set when the view is built. */
	public void initSettings() {
		initChromeClient();
	}

	/** Sets the web view client that carries the page bridge (getJsb). */
	public void initJsb() {
		initWebViewClient();
	}

	/** Frees the web view when the page goes away (destroyWebView). */
	public void release() {
		destroyWebView();
	}

	/** Does what the title bar's button of that kind does when pressed. */
	public void handleAction(Config config) {
		switch (config) {
			case BACk:
				backButtonListener.onClick(titleBar);
				break;
			case CLOSCE:
				closeButtonListener.onClick(titleBar);
				break;
			case SHARE:
				shareButtonListener.onClick(titleBar);
				break;
			case HELP:
				helpButtonListener.onClick(titleBar);
				break;
			case CONTRAST:
				contrastButtonListener.onClick(titleBar);
				break;
			default:
				break;
		}
	}

}
