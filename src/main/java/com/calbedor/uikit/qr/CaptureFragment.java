/*
 * Shows a live camera preview that scans QR codes, and can also decode a still image picked from
 * the gallery. onCreate sets up CameraManager, and the camera opens in initCamera only once the
 * fragment is resumed and the preview surface exists. A successful open creates the
 * CaptureActivityHandler. onPause tears that handler down and closes the driver. Live and gallery
 * results both end in handleDecode, which reports to the AnalyzeCallback on the main thread. An
 * optional IScanQRDrawable replaces the album and flash icons and the album click.
 */
package com.calbedor.uikit.qr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calbedor.uikit.R;
import com.calbedor.uikit.qr.camera.CameraManager;
import com.calbedor.uikit.qr.decoding.CaptureActivityHandler;
import com.calbedor.uikit.qr.decoding.InactivityTimer;
import com.calbedor.uikit.qr.util.CameraUtil;
import com.calbedor.uikit.qr.util.QrcodeUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.uikit.qr.view.ViewfinderView;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Vector;

/** 
 * 扫码二维码 视图
 * */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {

	/**
	 * Null whenever the camera is not open: it is created only after openDriver succeeds, and
	 * cleared in onPause and in the torch failure path, so every use checks for null.
	 */
	private CaptureActivityHandler handler; // 用来处理 接收扫码子线程扫码结果和传递退出消息
	private ViewfinderView viewfinderView; // 扫描的透明布局,来收集资源信息
	/**
	 * Works with frontFlag: the camera opens only when the surface exists and the fragment is
	 * resumed, and whichever of those events happens second calls initCamera.
	 */
	private boolean hasSurface; // 判断surfaceview是否创建
	private InactivityTimer inactivityTimer;
	/**
	 * Only ever assigned null in this class, so the handler always receives null formats and
	 * character set.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private SurfaceHolder surfaceHolder;
	private FrameLayout mParent;
	private SurfaceView surfaceView;
	/**
	 * True between onResume and onPause; it gates initCamera from surfaceCreated and the
	 * permission dialog.
	 */
	private boolean frontFlag = false;
	private ImageView mOpenLight;
	private ImageView mAlumbImage;
	private Activity mActivity;
	/**
	 * Static, so it is shared by all instances; it is reset to false in onCreateView and onResume
	 * so the icon starts in the off state.
	 */
	private static boolean isOpenLight = false;
	private TextView desc;
	/**
	 * Null until the first successful openDriver; while it is null, surfaceDestroyed and the flash
	 * button do nothing.
	 */
	private Camera camera;// 用来打开闪光灯

	/**
	 * May be null; results then only change the hint text.
	 */
	private AnalyzeCallback analyzeCallback;

	/**
	 * When null, the built-in flash drawables are used and the album button keeps this fragment's
	 * own listener.
	 */
	private IScanQRDrawable mScanQRDrawable;

	// 自定义布局
	public static final String CUSTOM_LAYOUT_ID = "layout_id";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here because onCreate, which runs after attach, needs the activity to initialise
		// CameraManager.
		mActivity = activity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化 CameraManager
		CameraManager.init(mActivity, mActivity.getWindowManager().getDefaultDisplay().getRotation());
		CameraUtil.init(mActivity);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(mActivity);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Bundle args = getArguments();
		if(null != args) {
			// -1 means no custom layout; arguments without this key fall through to the default
			// layout.
			int layoutId = args.getInt(CUSTOM_LAYOUT_ID, -1);
			Log.d("qrtester", "自定义 layoutID = " + layoutId);
			if(layoutId != - 1) {
				mParent = (FrameLayout) inflater.inflate(layoutId, null);
			}
		}
		if(null == mParent) {
			mParent = (FrameLayout) inflater.inflate(R.layout.ahqr_capture_fragment, null);
		}
		viewfinderView = mParent.findViewById(R.id.viewfinder_view);
		surfaceView = mParent.findViewById(R.id.preview_view);
		desc = mParent.findViewById(R.id.desc);
		mOpenLight = mParent.findViewById(R.id.open_light);
		mAlumbImage = mParent.findViewById(R.id.look_picture_iv);
		surfaceHolder = surfaceView.getHolder();
		mOpenLight.setOnClickListener(onClickListener);
		mAlumbImage.setOnClickListener(onClickListener);
		isOpenLight = false;
		// Posted so it runs after the first layout pass, when the content view height used by
		// updateSurfaceView is known. Sizing errors are swallowed so the icon setup below still
		// runs.
		surfaceView.post(new Runnable() {
			@Override
			public void run() {
				try {
					updateSurfaceView();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (mScanQRDrawable != null) {
					mAlumbImage.setImageResource(mScanQRDrawable.getScanPhotoDrawableID());
					mOpenLight.setImageResource(isOpenLight ?
							mScanQRDrawable.getScanFlashLightOnDrawableID() :
							mScanQRDrawable.getScanFlashLightOffDrawableID());
					// Replaces onClickListener, so doSelectImage is no longer reached from this
					// button when a drawable provider is set.
					mAlumbImage.setOnClickListener(mScanQRDrawable.getScanPhotoClick());
				}
			}
		});
		return mParent;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		frontFlag = true;
		isOpenLight = false;
		mOpenLight.setImageResource(mScanQRDrawable == null ?
				R.drawable.ahqr_camera_flash_off :
				mScanQRDrawable.getScanFlashLightOffDrawableID());
		// If the surface survived the pause, the camera opens at once; otherwise surfaceCreated
		// opens it later.
		if (hasSurface)
			initCamera(surfaceHolder);
		else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		frontFlag = false;
		if (handler != null) {
			// Quits the handler before the driver closes, and nulls it so handleDecode and the
			// flash code skip it.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		// Restores the hint, which handleDecode may have changed to the expired message.
		desc.setText("将二维码放入相框");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		inactivityTimer.shutdown();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.d("FramingRect >>>> ", "CaptureFragment onConfigurationChanged " + newConfig.toString());
		try {
			CameraUtil.init(mActivity);
			// Recomputes camera settings after rotation; failures are logged and ignored.
			CameraManager.get().updateCameraParameters();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Stretches one side of the surface so it keeps the camera's aspect ratio while still covering
	 * the screen. Example: a 1920x1080 camera gives 0.5625; a 1080x2340 screen gives 0.4615, which
	 * is smaller, so width becomes 2340*0.5625 = 1316. A 1080x1800 screen gives 0.6, so height
	 * becomes 1080/0.5625 = 1920.
	 */
	private void updateSurfaceView() {
		// 预览界面大小调整，预览界面按相机最合适分辨率的比例显示
		if (CameraManager.get().getCameraResolution() != null) {
			Point cameraResolution = CameraManager.get().getCameraResolution();
			// update preview surface size
			View view = null;
			int screenHeight = ScreenUtils.getScreenHeight(getContext());
			int screenWidth = ScreenUtils.getScreenWidth(getContext());
			if (null != mActivity) {
				view = (ViewGroup) mActivity.getWindow().getDecorView()
						.findViewById(android.R.id.content);
				// Takes the larger of the reported screen height and the content view height.
				if (view != null && screenHeight < view.getHeight()) {
					screenHeight = view.getHeight();
				}
			}

			final float camera_ratio = 1.0f * cameraResolution.x / cameraResolution.y;
			float camera_surface_ratio = camera_ratio;
			// Turns the ratio into short side over long side, so a landscape camera size compares
			// with a portrait screen.
			if (camera_surface_ratio > 1) {
				camera_surface_ratio = 1 / camera_surface_ratio;
			}

			float screen_surface_ratio = 1.0f * screenWidth / screenHeight;

			// An exact match leaves the layout untouched.
			if (Float.compare(camera_surface_ratio, screen_surface_ratio) != 0) {
				if (camera_surface_ratio > screen_surface_ratio) {
					screenWidth = (int) (screenHeight * camera_surface_ratio);
				} else {
					screenHeight = (int) (screenWidth / camera_surface_ratio);
				}
				ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
				surfaceView.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Ignores a repeated surfaceCreated while the surface is still marked present.
		if (!hasSurface) {
			hasSurface = true;
			if (frontFlag)
				initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		if (null == camera)
			return;
		if (camera != null) {
			if (CameraManager.get().isPreviewing()) {
				// The preview callback is cleared only outside one-shot mode. Then both callbacks
				// are detached from the handler so no frames or focus events are posted after
				// stopping.
				if (!CameraManager.get().isUseOneShotPreviewCallback()) {
					camera.setPreviewCallback(null);
				}
				camera.stopPreview();
				CameraManager.get().getPreviewCallback().setHandler(null, 0);
				CameraManager.get().getAutoFocusCallback().setHandler(null, 0);
				CameraManager.get().setPreviewing(false);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * An IOException returns silently. Any RuntimeException is treated as missing camera
	 * permission, and the dialog shows only while resumed. In both cases handler stays null.
	 */
	protected void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			camera = CameraManager.get().getCamera();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return;
		} catch (RuntimeException e) {
			if (frontFlag) {
				AHCustomDialog.showOKDialog(mActivity, "",
						"请在系统设置打开拍照权限",
						"确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
			}
			return;
		}
		handler = new CaptureActivityHandler(CaptureFragment.this, decodeFormats,
				characterSet, viewfinderView);
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * Returns null while the camera is not open.
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * May be called from ScanRunnable's worker thread, so the UI work is posted to the main
	 * looper. barcode is null for gallery scans. Empty text counts as failure, and live scanning
	 * restarts only if a handler exists.
	 */
	public void handleDecode(final Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		Handler mainHandler = new Handler(Looper.getMainLooper());   //在主线程中

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(result.getText())) {
					if (analyzeCallback != null) {
						analyzeCallback.onAnalyzeSuccess(barcode, result.getText());
					}
				} else {
					desc.setText("您的二维码已失效");
					if (analyzeCallback != null) {
						analyzeCallback.onAnalyzeFailed();
					}
					if (handler != null) {
						handler.restartScan();
					}
				}
			}
		});
	}

	/**
	 * The picked image comes back in onActivityResult under PIC_TYPE_GALLERY.
	 */
	private void doSelectImage() {
		Intent innerIntent = new Intent(Intent.ACTION_PICK);
		innerIntent.setType("image/*");
		startActivityForResult(innerIntent, PIC_TYPE_GALLERY);
	}


	public static final int PIC_TYPE_GALLERY = 2001;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks are ignored. A null path from getPath still reaches scanBitmap, but
		// ScanRunnable then neither toasts nor reports.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case PIC_TYPE_GALLERY:
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							String imagePath = getPath(mActivity, uri);
							scanBitmap(imagePath);
						}
					}
					break;
			}
		}
	}

	/**
	 * For content URIs, reads the MediaStore DATA column of the first row; for file URIs, returns
	 * the path. Other schemes, query errors and empty cursors give null, and the cursor is closed
	 * in finally.
	 */
	protected static String getPath(Context context, Uri contentUri) {
		if ("content".equalsIgnoreCase(contentUri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
			return contentUri.getPath();
		}

		return null;
	}

	/**
	 * Decodes on a new thread so the UI thread is not blocked.
	 */
	public void scanBitmap(final String path) {
		new Thread(new ScanRunnable(mActivity, path, this)).start();
	}

	/**
	 * Holds the fragment weakly so the thread does not keep it alive; if it has been collected,
	 * the result is dropped.
	 */
	static class ScanRunnable implements Runnable {
		String imagePath;
		Activity mActivity;
		WeakReference<CaptureFragment> reference = null;
		public ScanRunnable (Activity activity, String path, CaptureFragment fragment) {
			imagePath = path;
			reference = new WeakReference<>(fragment);
			this.mActivity = activity;
		}
		@Override
		public void run() {
			Result result = QrcodeUtils.scanningImage(imagePath);
			if (imagePath != null && reference.get() != null) {
				// A failed decode shows a toast on the main thread, unless the activity is
				// finishing.
				if (result == null) {
					// The Toast is shown on the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if(mActivity != null && !mActivity.isFinishing()){
								Toast.makeText(mActivity, "图片格式有误", Toast.LENGTH_SHORT).show();
							}
						}
					});

				} else {
					LogUtil.d("qrtester", "recode = " + QrcodeUtils.recode(result.toString()));
					LogUtil.d("qrtester", "result = " + result.getText());
					// Passes a null bitmap, because no camera frame exists for a gallery image.
					reference.get().handleDecode(result, null);
				}
			}
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int i = v.getId();
			if(i == R.id.look_picture_iv){
				doSelectImage();
			}else if(i == R.id.open_light){
				// The torch cannot be toggled before a camera has been opened.
				if(camera == null){
					return;
				}

				try {
					// The flag flips first; the catch block puts it back to false on failure.
					isOpenLight = !isOpenLight;
					//打开闪光灯
					if (isOpenLight) {
						mOpenLight.setImageResource(mScanQRDrawable == null ?
								R.drawable.ahqr_camera_flash_on :
								mScanQRDrawable.getScanFlashLightOnDrawableID());
						Camera.Parameters parameter = camera.getParameters();
						parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(parameter);
					}
					//关闭闪光灯
					else {
						mOpenLight.setImageResource(mScanQRDrawable == null ?
								R.drawable.ahqr_camera_flash_off :
								mScanQRDrawable.getScanFlashLightOffDrawableID());
						Camera.Parameters parameter = camera.getParameters();
						parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(parameter);
					}
				}catch (Exception e){
					CameraManager.get().closeDriver();
					if (handler != null) {
						handler.quitSynchronously();
						handler = null;
					}
					mOpenLight.setImageResource(mScanQRDrawable == null ?
							R.drawable.ahqr_camera_flash_off :
							mScanQRDrawable.getScanFlashLightOffDrawableID());
					isOpenLight = false;
					CameraManager.get().previewing = false;
					initCamera(surfaceHolder);
				}
			}
		}
	};

	public AnalyzeCallback getAnalyzeCallback() {
		return analyzeCallback;
	}

	public void setAnalyzeCallback(AnalyzeCallback analyzeCallback) {
		this.analyzeCallback = analyzeCallback;
	}

	/**
	 * 获取附着的 Activity
	 * */
	public Activity getAttachActivity(){
		// Null before onAttach has run.
		return mActivity;
	}

	/**
	 * 设置二维码界面改变
	 * @param mScanQRDrawable 上下文二维码界面
	 */
	public void setScanQRDrawable(IScanQRDrawable mScanQRDrawable){
		// Must be set before the runnable posted in onCreateView runs for its icons to apply
		// there; onResume and the flash button read it each time.
		this.mScanQRDrawable = mScanQRDrawable;
	}
}
