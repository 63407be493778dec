/*
 * Shows the background-music picker: a title bar with a back button and a ViewPager that holds one
 * BGMListFragment per music type. Only one type is built, so the pager has a single page and the
 * tab bar is hidden. The shared MusicPlayManager is paused when the screen leaves the foreground
 * and reset when it is destroyed. When the music-cut screen returns OK, its URL, start, end and
 * thumbnail are passed on unchanged as this activity's own result, and the picker closes.
 */
package com.melrilio.atcvideokit.bgm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahkit.BaseFragmentActivity;
import com.melrilio.atcvideokit.R;
import com.melrilio.atcvideokit.bgm.play.MusicPlayManager;
import com.melrilio.atcvideokit.utils.StatusBarCompat;
import com.melrilio.atcvideokit.view.AHCommonNavigationBar;
import com.melrilio.atcvideokit.view.tabbar.AHViewPagerTabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑音乐选择列表
 */

public class BGMChooseActivity extends BaseFragmentActivity {

    private AHCommonNavigationBar mAHCommonNavigationBar;
    private AHViewPagerTabBar mAHViewPagerTabBar;
    private List<String> titles;
    private List<MusicType> mTypeList;
    private List<Fragment> mFragments;
    private BGMViewPagerAdapter mBGMViewPagerAdapter;
    private ViewPager mViewPager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_background_media_list);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.video_bgm_title_bg_color), 18);
        // 状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is shared, so music started from a list page would keep playing after this
        // screen is hidden unless it is paused here.
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().pauseMusic();
        }
    }

    private void initView() {
        mAHCommonNavigationBar = (AHCommonNavigationBar) findViewById(R.id.navigation_bar);
        mAHViewPagerTabBar = (AHViewPagerTabBar) findViewById(R.id.page_tab_bar);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mAHCommonNavigationBar.setBackgroundColor(getResources().getColor(R.color.video_bgm_title_bg_color));
        mAHCommonNavigationBar.setTitleText(getResources().getString(R.string.video_bgm_list_title));
        mAHCommonNavigationBar.setTitleTextColor(getResources().getColor(R.color.video_bgm_title_text_color));
        mAHCommonNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.video_icon_back_black));
        mAHCommonNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Order matters: createFragment reads mTypeList, so the type list must be filled first.
        forkTypeDatas();
        createFragment();

        mBGMViewPagerAdapter = new BGMViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mBGMViewPagerAdapter);
        mAHViewPagerTabBar.setVisibility(View.GONE);

    }

    /**
     * Fills mTypeList with a single entry, type 0 named 全部, so exactly one list page is created.
     */
    private void forkTypeDatas() {
        mTypeList = new ArrayList<>();
        MusicType type0 = new MusicType();
        type0.setType(0);
        type0.setName("全部");
        mTypeList.add(type0);

    }

    private void createTabbarTitles() {
        titles = new ArrayList<>();
        for (MusicType type : mTypeList) {
            titles.add(type.getName());
        }
    }

    private void createFragment() {
        mFragments = new ArrayList<>();
        for (MusicType type : mTypeList) {
            Bundle bundle = new Bundle();
            bundle.putString("type_name", type.getName());
            // The int type is widened to a long id; for the single entry, the bundle holds
            // type_name 全部 and type_id 0.
            bundle.putLong("type_id", type.getType());
            BGMListFragment bgmListFragment = BGMListFragment.newInstance(bundle);
            mFragments.add(bgmListFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared player state when the picker is destroyed.
        MusicPlayManager.getInstance().resetPlayMusic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the cut screen is passed on; a cancelled cut leaves the picker
        // open.
        if (RESULT_OK == resultCode && BGMConstant.START_ACTIVITY_REQUEST_CODE_MUSIC_CUT == requestCode) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // Missing values fall back to an empty URL and zero times, so the caller always
                // receives all four keys, although the thumbnail may be null.
                String url = bundle.getString(BGMConstant.BGM_RESULT_URL_KEY, "");
                int startTime = bundle.getInt(BGMConstant.BGM_RESULT_STARTTIME_KEY, 0);
                int endTime = bundle.getInt(BGMConstant.BGM_RESULT_ENDTIME_KEY, 0);
                String thumbnail = bundle.getString(BGMConstant.BGM_RESULT_THUMBNAIL_KEY);

                data.putExtra(BGMConstant.BGM_RESULT_URL_KEY, url);
                data.putExtra(BGMConstant.BGM_RESULT_STARTTIME_KEY, startTime);
                data.putExtra(BGMConstant.BGM_RESULT_ENDTIME_KEY, endTime);
                data.putExtra(BGMConstant.BGM_RESULT_THUMBNAIL_KEY, thumbnail);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
