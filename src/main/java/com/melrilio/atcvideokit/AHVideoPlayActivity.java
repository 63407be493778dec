/*
 * Full-screen activity that plays the video at the "playurl" intent extra inside an
 * AHVideoPlayView and sends a page-view analytics event carrying the "infoid" and "source" extras.
 * It is passed to the view as its listener, so the view's back and play callbacks return here to
 * finish the activity or toggle playback.
 */
package com.melrilio.atcvideokit;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseActivity;
import com.melrilio.atcvideokit.analytic.VideoAnalytics;
import com.melrilio.atcvideokit.view.AHVideoPlayView;

import java.util.HashMap;
import java.util.Map;

public class AHVideoPlayActivity extends BaseActivity implements AHVideoPlayView.AHVideoPlayViewListener {

    private AHVideoPlayView mView;

    /**
     * Int constants 0 to 10, declared as annotation members, which makes each one implicitly
     * public, static and final.
     */
    public @interface Source {
        int QI_TA = 0;
        int ZAI_XIAN = 1;
        int DAI_SHEN_HE = 2;
        int SHEN_HE_BU_TONG_GUO = 3;
        int YI_GUAN_LIAN = 4;
        int WEI_GUAN_LIAN = 5;
        int DAI_FA_BU = 6;
        int XIN_JIAN_CHE_YUAN_GUAN_LIAN = 7;
        int YI_GUAN_LIAN_WEI_GUAN_LIAN = 8;
        int CHE_YUAN_BIAN_JI = 9;
        int SHI_PIN_XIANG_QING = 10;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the player window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = new AHVideoPlayView(this, this);
        setContentView(mView.getRootView());

        Map map = new HashMap();

        if (getIntent() != null) {
            String playurl = getIntent().getStringExtra("playurl");
            mView.initVideo(playurl);
            map.put("infoid", getIntent().getStringExtra("infoid"));
            // The int extra defaults to 0 when absent and is stored as a string, e.g. 3 becomes
            // "3".
            map.put("source", getIntent().getIntExtra("source", 0) + "");
        } else {
            finish();
        }

        // Sent even when the intent was null and finish() was called; in that case the map is
        // empty.
        VideoAnalytics.commonPVEvent(this, this.getClass().getSimpleName(), "pv_m_czy_video_playpage", map);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onPlayClick() {
        if (mView.isPlaying()) {
            mView.pause();
        } else {
            mView.play();
        }
    }
}
