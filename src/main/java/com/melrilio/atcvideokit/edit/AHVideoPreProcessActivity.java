/*
 * Prepares a chosen video before editing. It checks the OS version and free space, reads the path
 * and options from the launching Intent, shares a new AHVideoEditor through AHVideoEditorWrapper,
 * and shows a cancelable progress dialog. A background thread reads the file info and reports back
 * on the main thread through VideoMainHandler; on success, startProcess runs SDK preprocessing,
 * which also yields eight thumbnails stored in the wrapper. onProcessComplete then opens the cut
 * or edit screen with the same Intent, and onActivityResult passes an OK result upward before
 * finishing. Back key, load error, SDK failure and onPause all route to cancelProcessVideo.
 */
package com.melrilio.atcvideokit.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.calbedor.commontools.android.FileUtils;
import com.melrilio.atclibrary.utils.FileUtil;
import com.melrilio.atclibrary.utils.ToastUtil;
import com.melrilio.atcvideokit.ATCVideoCutActivity;
import com.melrilio.atcvideokit.utils.DiskUtil;
import com.melrilio.atcvideokit.view.alert.AHCustomProgressDialog;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AHVideoPreProcessActivity extends Activity implements AHVideoEditor.AHVideoProcessListener {
    private static final String TAG = "TCVideoPreActivity";

    private VideoMainHandler mVideoMainHandler;
    private AHCustomProgressDialog mWorkProgressDialog;

    private AHVideoEditor mAHVideoEditor;
    private String mInVideoPath;  //视频路径
    private int mVideoResolution = -1;//视频分辨率
    /**
     * Set once by cancelProcessVideo and never reset. After it is set, the loader, handler,
     * startProcess, thumbnail and completion callbacks all return early.
     */
    private boolean mCanceledGenerating;//是否需要取消视频处理
    /**
     * Set on a successful result and checked by cancelProcessVideo. The onPause caused by opening
     * the next screen then neither finishes this activity nor deletes the input file.
     */
    private boolean mGenerateSuccess;//视频处理是否成功
    private Thread mLoadBackgroundThread;//视频加载子线程
    private HashMap<String, String> mRequestParameters;//从启动界面带来的请求参数
    /**
     * Value 3 makes this activity delete the cover after success and the input video on cancel. It
     * defaults to 4 when the extra is absent.
     */
    private int mVideoFrom;
    private String mCoverPath;
    /**
     * Selects the cut screen instead of the edit screen after preprocessing; it is false when the
     * extra is absent.
     */
    private boolean ifNeedCut;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before every early exit, so an earlier session's editor and thumbnails never
        // survive into this one.
        AHVideoEditorWrapper.getInstance().clear();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ToastUtil.show("不支持Android4.3以下版本");
            finish();
            return;
        }
        // The threshold evaluates to 51200, in whatever unit getSDCardAvailableSpace reports.
        if (DiskUtil.getSDCardAvailableSpace() < (50 * 1024 * 1024 / 1024)) {
            ToastUtil.show("储存空间不足，无法编辑");
            finish();
            return;
        }
        mInVideoPath = getIntent().getStringExtra("key_video_editor_path");
        mCoverPath = getIntent().getStringExtra("coverpath");
        if (TextUtils.isEmpty(mInVideoPath)) {
            ToastUtil.show("发生未知错误,路径不能为空");
            finish();
            return;
        }
        mVideoResolution = getIntent().getIntExtra("resolution", -1);
        mVideoFrom = getIntent().getIntExtra("type", 4);
        mRequestParameters = (HashMap) getIntent().getSerializableExtra("target_request_parameter");
        ifNeedCut = getIntent().getBooleanExtra("key_video_if_need_cut",false);
        mAHVideoEditor = new AHVideoEditor(this);
        mAHVideoEditor.setVideoPath(mInVideoPath);
        // Publishes the editor through the wrapper singleton, which is also where the thumbnails
        // are collected.
        AHVideoEditorWrapper.getInstance().setEditor(mAHVideoEditor);
        initViews();
        initWorkLoadingProgress();
        mWorkProgressDialog.show();
        // The handler is created before the loader thread starts, because the thread sends its
        // result message to it.
        mVideoMainHandler = new VideoMainHandler(this);
        mLoadBackgroundThread = new Thread(new LoadVideoRunnable(this));
        mLoadBackgroundThread.start();
    }

    /**
     * 初始化处理进度提示窗
     */

    private void initWorkLoadingProgress() {
        if (mWorkProgressDialog == null) {
            mWorkProgressDialog = new AHCustomProgressDialog(this);
            mWorkProgressDialog.setMessage("载入中…");
            mWorkProgressDialog.setCanceledOnTouchOutside(false);
            mWorkProgressDialog.setCancelable(true);
            mWorkProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Reacting only on ACTION_UP and returning true consumes the back key. The
                    // dialog's own cancel handling is bypassed, and cancelProcessVideo does the
                    // teardown instead.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        cancelProcessVideo();
                        return true;
                    }
                    return false;
                }
            });
            mWorkProgressDialog.showProgressView(true);
        }
    }

    /**
     * 视频加载完毕，开始视频处理
     */

    private void loadVideoSuccess() {
        startProcess();
    }

    /**
     * 开始视频处理
     */

    private void startProcess() {
        // A cancel can arrive while the file info is loading; this stops processing from starting
        // afterwards.
        if (mCanceledGenerating) {
            return;
        }
        mAHVideoEditor.setAHVideoProcessListener(this);
        // 制作一帧缩略图的画幅大小
        TXVideoEditConstants.TXThumbnail txThumbnail = new TXVideoEditConstants.TXThumbnail();
        txThumbnail.count = 8;
        // Each of the 8 thumbnails is rendered at the size of one gallery cell.
        txThumbnail.width = (int) VideoThumbnailsGallery.getSingleThumbnailWidth(this);
        txThumbnail.height = (int) VideoThumbnailsGallery.getSingleThumbnailHeight(this);
        // 生成8张缩略图
        mAHVideoEditor.setThumbnail(txThumbnail);
        // Registers the SDK thumbnail listener directly, not through the AH forwarding wrapper.
        mAHVideoEditor.setThumbnailListener(mThumbnailListener);
        try {
            mAHVideoEditor.processVideo();
        } catch (Exception e) {
            e.printStackTrace();
            mWorkProgressDialog.dismiss();
            ToastUtil.show("不支持的设备");
            // The new Handler is bound to the main thread because startProcess runs from
            // VideoMainHandler. Cancellation follows 500 ms after the toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelProcessVideo();
                }
            }, 500);
        }
    }

    /**
     * 更新进度条
     */
    @Override
    public void onProcessProgress(float progress) {
        if (mWorkProgressDialog != null && mWorkProgressDialog.isShowing()) {
            // Adds 0.1 and caps the result at 1.0, so an SDK progress of 0 shows 10, 0.45 shows
            // 55, and anything from 0.9 up shows 100.
            progress = (progress + 0.1f) > 1.0f ? 1.0f : (progress + 0.1f);
            mWorkProgressDialog.setProgress((int) (progress * 100));
        }
    }

    @Override
    public void onProcessComplete(AHVideoEditConstants.AHGenerateResult result) {
        if (mCanceledGenerating) {
            //已经取消了视频编辑
            mGenerateSuccess = false;
            return;
        }

        if (mWorkProgressDialog != null && mWorkProgressDialog.isShowing()) {
            mWorkProgressDialog.setProgress(100);
        }
        // A retCode of 0 means success; any other code is shown as a toast with descMsg and closes
        // the screen.
        if (result.retCode == 0) {
            mGenerateSuccess = true;
            //处理成功之后，删除相关的封面图片
            if (mVideoFrom == 3) {
                FileUtils.deleteFile(mCoverPath);
            }
            //延时进入下一界面
            mVideoMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWorkProgressDialog != null && mWorkProgressDialog.isShowing()) {
                        mWorkProgressDialog.dismiss();
                    }

                    if (ifNeedCut) {
                        //完成预处理之后进入剪切界面
                        startCutActivity();
                    } else {
                        //完成预处理之后进入编辑界面
                        startEditActivity();
                    }

                }
            }, 200);
        } else {
            if (mWorkProgressDialog != null && mWorkProgressDialog.isShowing()) {
                mWorkProgressDialog.dismiss();
            }
            ToastUtil.show(result.descMsg);
            finish();
        }
    }

    private TXVideoEditer.TXThumbnailListener mThumbnailListener = new TXVideoEditer.TXThumbnailListener() {
        @Override
        public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
            // Drops thumbnails that arrive after cancellation, so the cleared wrapper is not
            // refilled.
            if (mCanceledGenerating) {
                return;
            }
            // Thumbnails are keyed by their timestamp in the wrapper.
            AHVideoEditorWrapper.getInstance().addThumbnailBitmap(timeMs, bitmap);
        }
    };

    /**
     * 界面暂停时取消处理视频
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Any pause before success, including leaving the app, abandons preprocessing. After
        // success this call does nothing.
        cancelProcessVideo();
    }

    /**
     * 取消处理视频以及删除临时文件
     */
    private void cancelProcessVideo() {
        // The two flags make the method run at most once and never after success, even though the
        // back key, load error, SDK failure and onPause can all call it.
        if (!mGenerateSuccess && !mCanceledGenerating) {
            mCanceledGenerating = true;
            if (mWorkProgressDialog != null) {
                mWorkProgressDialog.dismiss();
            }
            AHVideoEditorWrapper.getInstance().clear();
            if (mVideoFrom == 3) {
                //删除相关的临时文件
                FileUtil.delete(new File(mInVideoPath));
            }
            finish();
        }
    }

    /**
     * 开启视频剪切界面
     */

    private void startCutActivity() {
        // Reuses the launching Intent so all of its extras reach the next screen. Request code 101
        // must match the check in onActivityResult.
        final Intent intent = getIntent();
        intent.setClass(this, ATCVideoCutActivity.class);
        startActivityForResult(intent, 101);
    }

    /**
     * 开启视频编辑界面
     */

    private void startEditActivity() {
        final Intent intent = getIntent();
        intent.setClass(this, AHVideoEditorActivity.class);
        startActivityForResult(intent, 101);
    }

    private void initViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Only interrupts the loader; its file-info read is not shown to respond, so the
            // WeakReference and cancel flag are what keep a late result harmless.
            if (mLoadBackgroundThread != null && !mLoadBackgroundThread.isInterrupted() && mLoadBackgroundThread.isAlive()) {
                mLoadBackgroundThread.interrupt();
                mLoadBackgroundThread = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Holds the activity weakly so a slow file read does not keep a finished activity alive.
     */
    private static class LoadVideoRunnable implements Runnable {
        private WeakReference<AHVideoPreProcessActivity> mWekActivity;

        LoadVideoRunnable(AHVideoPreProcessActivity activity) {
            mWekActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (mWekActivity == null) return;
            AHVideoPreProcessActivity activity = mWekActivity.get();
            if (activity == null || activity.mCanceledGenerating) {
                return;
            }

            // A null result is the only failure signal; either outcome is handed to the main
            // thread as a message.
            TXVideoEditConstants.TXVideoInfo videoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(activity.mInVideoPath);
            if (videoInfo == null) {//视频信息获取错误，停止生成视频的操作。
                activity.mVideoMainHandler.sendEmptyMessage(VideoMainHandler.LOAD_VIDEO_ERROR);
                return;
            }
            activity.mVideoMainHandler.sendEmptyMessage(VideoMainHandler.LOAD_VIDEO_SUCCESS);
        }
    }

    private static class VideoMainHandler extends Handler {
        static final int LOAD_VIDEO_ERROR = -1;
        static final int LOAD_VIDEO_SUCCESS = 0;

        private WeakReference<AHVideoPreProcessActivity> mWefActivity;

        VideoMainHandler(AHVideoPreProcessActivity activity) {
            mWefActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AHVideoPreProcessActivity activity = mWefActivity.get();
            // Late messages are ignored once the activity is collected or cancelled.
            if (activity == null || activity.mCanceledGenerating) return;
            switch (msg.what) {
                case LOAD_VIDEO_ERROR:
                    ToastUtil.show("视频加载错误");
                    activity.mWorkProgressDialog.dismiss();
                    activity.cancelProcessVideo();
                    break;
                case LOAD_VIDEO_SUCCESS:
                    activity.loadVideoSuccess();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 101 is forwarded. Otherwise the activity finishes without
        // setting a result, so the caller receives RESULT_CANCELED.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(resultCode, data);
        }
        finish();
    }
}
