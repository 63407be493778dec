package com.melrilio.atcvideokit.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.BaseFragmentActivity;
import com.melrilio.atcvideokit.Constants;
import com.melrilio.atcvideokit.base.BaseRecyclerAdapter;
import com.melrilio.atcvideokit.edit.AHVideoPreProcessActivity;

import java.util.ArrayList;

/**
 * Picks a local video (from the record page's "local video" button): a grid of the device's
 * videos; the chosen one goes to preprocessing, then cut or edit. The editor closes this screen
 * through mActivity when it is done; the edited result comes back here and is passed on.
 */
public class AHVideoChooseActivity extends BaseFragmentActivity {
    /** The open picker, for the editor to close; null when none is open. */
    public static Activity mActivity;

    private static final int REQUEST_PREPROCESS = 101;
    private static final int DEFAULT_MAX_DURATION = 15 * 1000;

    private AHVideoChoseListAdapter mAdapter;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        setContentView(list);
        mAdapter = new AHVideoChoseListAdapter(this);
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                choose(mAdapter.getItem(position));
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AHVideoFileInfo> videos = AHVideoEditerMgr.getInstance(AHVideoChooseActivity.this).getAllVideo();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.addAll(videos);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, "video-list").start();
    }

    private void choose(AHVideoFileInfo info) {
        if (info == null) {
            return;
        }
        int maxDuration = getIntent().getIntExtra("record_config_max_duration", DEFAULT_MAX_DURATION);
        Intent intent = new Intent(this, AHVideoPreProcessActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("key_video_editor_path", info.getFilePath());
        intent.putExtra("key_video_if_need_cut", info.getDuration() > maxDuration);
        startActivityForResult(intent, REQUEST_PREPROCESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREPROCESS && resultCode == RESULT_OK) {
            setResult(Constants.VIDEO_CHOSE_RESULT_CODE, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivity == this) {
            mActivity = null;
        }
    }
}
