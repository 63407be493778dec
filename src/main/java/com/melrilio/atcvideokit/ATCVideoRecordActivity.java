/*
 * Hosts a two-page swipe pager. Page 0 is the choose fragment and page 1 is the record fragment,
 * and the pager starts on page 1. Selecting a page shows its fragment and hides the other, calls
 * the record fragment's onStart or onStop directly, and restyles the tab strip. Selecting page 0
 * also reloads the video list and logs a click event that carries the launching intent's
 * "property" and "infoid" extras. Back presses and permission results are routed to the fragment
 * that fits. A RESULT_OK for Constants.REQUEST_CODE finishes the activity and passes the result
 * data back to its caller.
 */
package com.melrilio.atcvideokit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calbedor.ahkit.BaseFragmentActivity;
import com.melrilio.atcvideokit.analytic.VideoAnalytics;
import com.melrilio.atcvideokit.base.LittleVideoRecordActivityStackMgr;
import com.melrilio.atcvideokit.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频录制
 */
public class ATCVideoRecordActivity extends BaseFragmentActivity {

    private TextView mCamera;
    private MyViewPager mPager;
    /**
     * Either a fresh instance or, after state restore, the instance the fragment manager
     * re-attached; onCreate decides which.
     */
    private ATCVideoRecordFragment mRecordFragment;
    private ATCVideoChooseFragment mChooseFragment;
    private RelativeLayout mRlCamera;
    private LinearLayout mSwitchContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the shared image loader singleton with its default configuration before any
        // fragment is attached.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        // Registers this activity with the stack manager; onDestroy removes it with popUpActivity.
        LittleVideoRecordActivityStackMgr.popInActivity(this);
        final int flag = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(flag);
        // 保持屏幕常亮不锁屏
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView on the next line, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_activity_ahnew_video_record);
        mPager = (MyViewPager) findViewById(R.id.pager);
        mSwitchContainer = (LinearLayout) findViewById(R.id.switch_container);
        mCamera = (TextView) findViewById(R.id.camera);
        mRlCamera = (RelativeLayout) findViewById(R.id.camera_container);


        mRecordFragment = new ATCVideoRecordFragment();
        mChooseFragment = new ATCVideoChooseFragment();
        // On restore the fragment manager has already re-added the old fragments, and
        // FragmentPagerAdapter looks them up by tag instead of calling getItem. Swapping in those
        // instances makes show/hide and the direct calls below reach the fragments that are
        // actually attached, not the unattached ones created just above.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof ATCVideoRecordFragment) {
                    mRecordFragment = (ATCVideoRecordFragment) f;
                } else if (f instanceof ATCVideoChooseFragment) {
                    mChooseFragment = (ATCVideoChooseFragment) f;
                }
            }
        }

        // List order fixes the page indices: 0 is choose and 1 is record. onPageSelected,
        // ifShowRecord and onBackPressed all depend on these positions.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(mChooseFragment);
        list.add(mRecordFragment);
        MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), list);
        mPager.setAdapter(fragmentAdapter);
        // With only two pages, an offscreen limit of 1 keeps both fragments alive while the other
        // page is showing.
        mPager.setOffscreenPageLimit(1);
        // The listener is added further down, so this initial selection does not fire
        // onPageSelected; the camera tab is marked selected by hand instead.
        mPager.setCurrentItem(1);
        mCamera.setSelected(true);
        mRlCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a shot event with type 1 and then switches to the record page.
                sendCameraSelectedEvent(1);
                record(v);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // The record fragment's onStop is called directly, outside the normal
                    // lifecycle, to pause it while the choose page is visible.
                    mRecordFragment.onStop();
                    getSupportFragmentManager().beginTransaction().show(mChooseFragment).hide(mRecordFragment).commit();
                    mSwitchContainer.setBackgroundColor(getResources().getColor(R.color.video_tab_bg));
                    mChooseFragment.loadVideoList();
                    // If the launching intent lacks these extras, getStringExtra returns null and
                    // the map holds null values.
                    Map<String, String> map = new HashMap<>();
                    if (getIntent() != null) {
                        map.put("property", getIntent().getStringExtra("property"));
                        map.put("infoid", getIntent().getStringExtra("infoid"));
                    }
                    VideoAnalytics.commonClickEvent(ATCVideoRecordActivity.this, ATCVideoRecordActivity.this.getClass().getSimpleName(), "c_app_czy_neworeditcar_video_photo", map);
                } else if (position == 1) {
                    mRecordFragment.onStart();
                    getSupportFragmentManager().beginTransaction().show(mRecordFragment).hide(mChooseFragment).commit();
                    mSwitchContainer.setBackgroundColor(getResources().getColor(R.color.video_transparent));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Does nothing while the record fragment reports a countdown in progress. Otherwise it moves
     * to page 0 and moves the underline and selection to the photos tab. The View argument is
     * unused.
     */
    public void photo(View view) {
        if (mRecordFragment != null && mRecordFragment.mCountDowning)
            return;
        Log.d("AHVideoRecordActivity", "video_photo");
        mPager.setCurrentItem(0);
        findViewById(R.id.photo_line).setVisibility(View.VISIBLE);
        findViewById(R.id.record_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.photos).setSelected(true);
        findViewById(R.id.camera).setSelected(false);
    }

    /**
     * Unlike photo, this has no countdown guard; it moves to page 1 and sets the tab indicators
     * the other way round.
     */
    public void record(View view) {
        mPager.setCurrentItem(1);
        Log.d("AHVideoRecordActivity", "record");
        findViewById(R.id.record_line).setVisibility(View.VISIBLE);
        findViewById(R.id.photo_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.photos).setSelected(false);
        findViewById(R.id.camera).setSelected(true);
    }

    /**
     * type is sent as its decimal string, so the camera click in onCreate sends "1".
     */
    public void sendCameraSelectedEvent(int type) {
        Map<String, String> map = new HashMap<>();
        if (getIntent() != null) {
            map.put("property", getIntent().getStringExtra("property"));
            map.put("infoid", getIntent().getStringExtra("infoid"));
        }
        map.put("type", String.valueOf(type));
        VideoAnalytics.commonClickEvent(this, getClass().getSimpleName(), "c_app_czy_neworeditcar_video_shot", map);
    }

    public void showSwitchContainer(boolean show) {
        // GONE hides the tab strip and also removes the space it takes up in the layout.
        mSwitchContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean ifShowRecord() {
        // True only while the record page, index 1, is current.
        return mPager.getCurrentItem() == 1;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back press never finishes the activity here; the fragment on
        // the current page handles it.
        if (mPager != null) {
            if (mPager.getCurrentItem() == 0) {
                mChooseFragment.onBackPressed();
            } else {
                mRecordFragment.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For REQUEST_CODE (101) with RESULT_OK, the record fragment's onDestroy is called
        // directly, then the result is forwarded to this activity's caller and the activity
        // finishes. Any other result goes through super, which dispatches to the fragments, and is
        // also passed straight to the record fragment.
        if (requestCode == Constants.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (mRecordFragment != null)
                mRecordFragment.onDestroy();
            setResult(resultCode, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (null != mRecordFragment)
                mRecordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the literal request code 100. It returns silently if the result list is empty, as
        // when the request is cancelled, or if any permission is denied. Only when every
        // permission is granted does it start the camera preview and, if the choose page is
        // showing, reload the video list.
        if (requestCode == 100) {
            if (grantResults.length == 0) {
                return;
            }
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // 如果这次回调的权限列表中包含我们app需要的所有权限则认为权限申请成功，进而进行下一步的操作
            mRecordFragment.startCameraPreview();
            if (!ifShowRecord()) {
                mChooseFragment.loadVideoList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LittleVideoRecordActivityStackMgr.popUpActivity(this);
    }

    /**
     * Serves the fixed fragment list by index; the pager calls getItem only when the fragment
     * manager has no fragment for that position yet.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> list;

        public MyFragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
