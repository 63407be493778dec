/*
 * Lets the user pick a local video for editing. A grid of device videos is loaded on a worker
 * thread and handed back through a Handler. Tapping one runs a chain of checks, after which the
 * host's own intent is redirected to AHVideoPreProcessActivity. The fragment must be attached to
 * an ATCVideoRecordActivity, kept as mActivity from onAttach and used for permissions,
 * transitions, finishing and result forwarding. The duration limits read in init decide both which
 * videos may be chosen and whether the editor is told to cut.
 */
package com.melrilio.atcvideokit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.commontools.java.UriUtils;
import com.melrilio.atclibrary.utils.ToastUtil;
import com.melrilio.atcvideokit.base.BaseRecyclerAdapter;
import com.melrilio.atcvideokit.choose.AHVideoChoseListAdapter;
import com.melrilio.atcvideokit.choose.AHVideoEditerMgr;
import com.melrilio.atcvideokit.choose.AHVideoFileInfo;
import com.melrilio.atcvideokit.edit.AHVideoPreProcessActivity;
import com.melrilio.atcvideokit.utils.DiskUtil;
import com.melrilio.atcvideokit.view.AHErrorLayout;
import com.tencent.liteav.basic.log.TXCLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ATCVideoChooseFragment extends Fragment implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = ATCVideoChooseFragment.class.getSimpleName();
    private ImageView backLL;

    private ATCVideoRecordActivity mActivity;
    private AHVideoChoseListAdapter mAdapter;
    private RelativeLayout mTopContainer;
    private RecyclerView mRecyclerView;
    private TextView mRecord;
    private AHErrorLayout mAHErrorLayout;
    public static final int MSG_LOAD_SUCCESS = 0;
    public static final int MSG_LOAD_FAIL = 1;
    private AHVideoEditerMgr mAHVideoEditerMgr;

    /**
     * 单选
     */
    public static final int TYPE_SINGLE_CHOOSE = 0;
    /**
     * 多选
     */
    public static final int TYPE_MULTI_CHOOSE = 1;

    private int mType = TYPE_SINGLE_CHOOSE;

    /**
     * Built without a Looper, so it handles messages on the thread that creates the fragment,
     * normally the main thread; the loader thread posts here so that all view changes happen on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    mAHErrorLayout.setVisibility(View.GONE);
                    // A fresh adapter is built on each success, and the click listener looks up
                    // the tapped position in that adapter.
                    ArrayList<AHVideoFileInfo> aHVideoFileInfos = (ArrayList<AHVideoFileInfo>) msg.obj;
                    mAdapter = new AHVideoChoseListAdapter(mActivity);
                    mAdapter.addAll(aHVideoFileInfos);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(final View view, final int position) {
                            AHVideoFileInfo info = mAdapter.getItem(position);
                            doSelect(info);
                        }
                    });
                    break;
                case MSG_LOAD_FAIL:
                    mAHErrorLayout.setVisibility(View.VISIBLE);
                    // 错误类型 3
                    mAHErrorLayout.setErrorType(3);
                    // An empty or failed load hides the grid and leaves only the error layout.
                    mRecyclerView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * When true, onCreate applies the enter transition chosen by activityAnimationStyle.
     */
    protected boolean defaultAnimationEnable = true;
    // 0：无动画，1：从底部进入，17：水平滑入
    protected int activityAnimationStyle = 17;

    /**
     * Length limits compared with getDuration(); the defaults 3 * 1000 = 3000 and 15000 are
     * replaced in init from the host intent.
     */
    private int mMinDuration = 3 * 1000;
    private int mMaxDuration = 15000;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_activity_choose_ugc_video_list, container, false);
        backLL = view.findViewById(R.id.tv_back);
        mTopContainer = view.findViewById(R.id.subject_title_lay);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecord = view.findViewById(R.id.start_record);
        mAHErrorLayout = view.findViewById(R.id.choose_errorlayout);
        mRecord.setOnClickListener(this);
        init();
        // The error layout starts visible and is hidden only when a load succeeds.
        mAHErrorLayout.setVisibility(View.VISIBLE);
        // 错误类型 4
        mAHErrorLayout.setErrorType(4);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host fails this cast with ClassCastException; onAttach runs before onCreate
        // and onCreateView, so mActivity is already set when they use it.
        mActivity = (ATCVideoRecordActivity) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (defaultAnimationEnable) {
            onCreateAnim();
        }

        // Gets the manager with the host activity, which is why this depends on onAttach having
        // run.
        mAHVideoEditerMgr = AHVideoEditerMgr.getInstance(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadVideoList() {
        // Without READ_EXTERNAL_STORAGE granted, the method returns without loading and without
        // asking for the permission.
        int permission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // A non-empty adapter means a load already succeeded, so repeat calls do not rescan;
            // after a failed or empty load, a later call tries again.
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                return;
            }
            /**
             * 异步加载视频文件列表
             */
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread; a null or empty list is reported as MSG_LOAD_FAIL.
                    ArrayList<AHVideoFileInfo> list = mAHVideoEditerMgr.getAllVideo();
                    if (list == null || list.size() == 0) {
                        mHandler.sendEmptyMessage(MSG_LOAD_FAIL);
                    } else {
                        Message msg = mHandler.obtainMessage(MSG_LOAD_SUCCESS);
                        msg.obj = list;
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    // 权限检查结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Below Android 6.0 nothing is forwarded; from 6.0 the host receives the call only when
        // the first result is a grant, so denials and empty results are dropped.
        if (mActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //	 初始化view
    private void init() {
        if (mActivity != null && mActivity.getIntent() != null) {
            // Missing extras fall back to 3 * 1000 and 15 * 1000, the same values as the field
            // defaults.
            mMinDuration = mActivity.getIntent().getIntExtra("record_config_min_duration", 3 * 1000);
            mMaxDuration = mActivity.getIntent().getIntExtra("record_config_max_duration", 15 * 1000);
        }
        backLL.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            mActivity.finish();
        } else if (id == R.id.start_record) {// 点击录制Tab
            mActivity.sendCameraSelectedEvent(0);
            mActivity.record(v);
        }
    }


    /**
     * 单选
     */
    private void doSelect(AHVideoFileInfo info) {
        // Checks run in this order, and the first failure stops with a toast: damaged file,
        // missing file, free space below 50 * 1024 = 51200 as reported by DiskUtil, then a
        // duration under mMinDuration, e.g. 2500 against the default 3000.
        if (info == null) {
            TXCLog.d(TAG, "select file null");
            return;
        }
        if (isVideoDamaged(info)) {
            ToastUtil.show("该视频文件已经损坏");
            return;
        }
        if (!new File(info.getFilePath()).exists()) {
            ToastUtil.show("文件不存在");
            return;
        }
        if (DiskUtil.getSDCardAvailableSpace() < 50 * 1024) {
            ToastUtil.show("储存空间不足，无法编辑");
            return;
        }
        if (info.getDuration() < mMinDuration) {
            ToastUtil.show("视频过短不能选择");
            return;
        }
        if (mActivity == null || mActivity.getIntent() == null) {
            return;
        }
        HashMap<String, String> queryParametersMap = UriUtils.getQueryParametersMap(mActivity.getIntent().getData());
        // The host's own intent object is reused and only its target class changes, so the next
        // screen receives every extra and the data Uri the host was started with, and the host's
        // intent now carries the new class and extras too.
        Intent intent = mActivity.getIntent();
        intent.setClass(mActivity, AHVideoPreProcessActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("key_video_editor_path", info.getFilePath());
        // True only above mMaxDuration: 20000 against 15000 gives true, exactly 15000 gives false.
        intent.putExtra("key_video_if_need_cut", info.getDuration() > mMaxDuration);
        if (queryParametersMap != null) {
            intent.putExtra("target_request_parameter", queryParametersMap);
        }
        // Started from the fragment, so the result for code 101 comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, 101);
    }

    /**
     * 是否损坏
     */
    private boolean isVideoDamaged(AHVideoFileInfo info) {
        // duration为0时读取元数据确认视频是否损坏
        if (info.getDuration() == 0) {
            boolean damaged = false;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // A file that setDataSource cannot open counts as damaged; the retriever is released
            // on every exit path.
            try {
                retriever.setDataSource(info.getFilePath());
            } catch (Exception e) {
                damaged = true;
                releaseRetriever(retriever);
                return damaged;
            }
            String sduration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            releaseRetriever(retriever);
            // Missing or empty duration metadata, or a duration of 0, also counts as damage.
            if (TextUtils.isEmpty(sduration)) {
                damaged = true;
            } else {
                int duration = Integer.valueOf(sduration);
                if (duration == 0) {
                    damaged = true;
                }
            }
            return damaged;
        }
        // A non-zero listed duration is accepted without opening the file.
        return false;
    }

    /**
     * Release errors are only logged, so cleanup never throws into the damage check.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            TXCLog.d(TAG, "retriever release failed");
        }
    }

    private boolean isVideoDamaged(List<AHVideoFileInfo> list) {
        for (AHVideoFileInfo item : list) {
            if (isVideoDamaged(item)) {
                return true;
            }
        }

        return false;
    }

    protected void onCreateAnim() {
        // Called from onCreate on the host; a style other than 0, 1 or 17 matches no case and
        // changes nothing.
        switch (activityAnimationStyle) {
            case 17:
                mActivity.overridePendingTransition(R.anim.video_slide_in, R.anim.video_stack_push);
                break;
            case 1:
                mActivity.overridePendingTransition(R.anim.video_in_from_bottom, R.anim.video_stack_push);
                break;
            case 0:
                break;
        }
    }

    /**
     * Exit counterpart of onCreateAnim, pairing each style with its pop and slide-out or
     * bottom-out animations.
     */
    protected void finishAnim() {
        switch (activityAnimationStyle) {
            case 17:
                mActivity.overridePendingTransition(R.anim.video_stack_pop, R.anim.video_slide_out);
                break;
            case 1:
                mActivity.overridePendingTransition(R.anim.video_stack_pop, R.anim.video_out_from_bottom);
                break;
            case 0:
                break;
        }
    }

    /**
     * Fragment has no back callback of its own, so this runs only when called directly, and it
     * finishes the host only while attached.
     */
    public void onBackPressed() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    private boolean hasPermission() {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            //文件写入权限
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(mActivity, permissions.toArray(new String[0]), 100);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 101, the code used in doSelect, is forwarded, and
        // only while the fragment is still added; cancelled results are dropped.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (mActivity != null && isAdded()) {
                mActivity.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
