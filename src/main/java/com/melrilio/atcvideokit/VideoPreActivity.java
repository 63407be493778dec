/*
 * Full-screen preview that plays a guide video in a loop under a title and description, all read
 * from intent extras. open builds the launching intent by copying every extra from a caller's
 * intent. Both the back and record buttons just finish the activity, and onDestroy pauses playback
 * and drops the view reference.
 */
package com.melrilio.atcvideokit;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.melrilio.atclibrary.base.AHBaseActivity;
import com.melrilio.atclibrary.utils.ATCEmptyUtil;
import com.melrilio.atclibrary.utils.StringUtils;

public class VideoPreActivity extends AHBaseActivity implements View.OnClickListener {

    private TextView mTitleTv;
    private TextView mDesTv;
    private ImageView mIvBack;
    private VideoView mVideoView;
    private ImageView mIvRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, because window features cannot be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_video_pre);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initView has to come first, because getData writes into the views it looks up.
        initView();
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(Constants.KEY_GUIDE_TITLE);
        String des = intent.getStringExtra(Constants.KEY_GUIDE_DESCRIPTION);
        String videoPath = intent.getStringExtra(Constants.KEY_SHOW_GUIDE_URL);
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
        if (mDesTv != null) {
            mDesTv.setText(des);
        }
        // A null or empty path skips playback entirely. An http or https address is parsed as a
        // URI and streamed, and anything else is treated as a local file path.
        if (null != mVideoView && !ATCEmptyUtil.isEmpty(videoPath)) {
            if (StringUtils.isHttpOrHttps(videoPath)) {
                mVideoView.setVideoURI(Uri.parse(videoPath));
            } else {
                mVideoView.setVideoPath(videoPath);
            }
            // Preparation runs asynchronously after the source is set, so looping is switched on
            // and playback starts only once the player is ready.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.start();
                }
            });
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvRecord = (ImageView) findViewById(R.id.iv_record);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mDesTv = (TextView) findViewById(R.id.tv_des);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mIvBack.setOnClickListener(this);
        mIvRecord.setOnClickListener(this);
    }

    public static void open(Activity activity, Intent targetIntent) {
        Intent intent = new Intent(activity, VideoPreActivity.class);
        // If targetIntent is null or has no extras, the preview opens with no extras: the title
        // and description get null text and no video is loaded.
        if (targetIntent != null) {
            Bundle bundle = targetIntent.getExtras();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
        }
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The record button does not start recording here; like back, it only closes the preview
        // and returns to the previous screen.
        if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_record) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Pauses only if playback is running, then clears the reference so later calls see
            // null.
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            mVideoView = null;
        }
    }
}
