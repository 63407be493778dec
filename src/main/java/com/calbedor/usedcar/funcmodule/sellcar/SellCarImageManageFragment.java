/*
 * Shows one sell-car photo full screen and reports the user's choice back to the host activity. On
 * creation it reads a JSON config from the activity's intent, fills mark, title and image path,
 * and hands them to SellCarImageManageView, whose buttons call back into finish, delPic and
 * editPic. Deleting returns RESULT_OK with only the mark. Editing opens PhotoProcessActivity,
 * whose output arrives as a PhotoSelectEvent and returns the mark with the new local path. A
 * missing config, bad JSON or any empty required value closes the screen.
 */
package com.calbedor.usedcar.funcmodule.sellcar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.usedcar.photo.event.PhotoSelectEvent;
import com.calbedor.usedcar.photo.tag.PhotoProcessActivity;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片管理界面
 */
public class SellCarImageManageFragment extends BaseFragment
        implements SellCarImageManageView.CarImageCallback {
    //页面跳转参数KEY,图片信息的Json数据
    public static final String Config = "Config";
    //图片路径
    public static final String EXTRA_IMAGELOCALURL = "imagelocalurl";
    //车辆图片唯一标识
    public static final String EXTRA_MARK = "mark";
    //是否显示 打码
    public static final String EXTRA_SHOWPRIVACYBUTTON = "showprivacybutton";

    /**
     * Echoed back in both results so the caller knows which photo is meant.
     */
    private String mMark;
    private String mTitle;
    private String mUrl;
    /**
     * Only the config value "2" turns this off; for example, "1" or no key keeps the edit button.
     */
    private boolean showPrivacyButton = true;//默认显示编辑图片按钮

    private SellCarImageManageView mCarImageView;

    public static SellCarImageManageFragment newInstance(String configjson) {
        SellCarImageManageFragment fragment = new SellCarImageManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Config, configjson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built here so mCarImageView exists before onActivityCreated calls setData.
        mCarImageView = new SellCarImageManageView(mContext,this);
        return mCarImageView.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read from the host activity's intent under Config.
        String jsonStr = mContext.getIntent().getStringExtra(Config);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject mJsonObject = new JSONObject(jsonStr);
                mMark = mJsonObject.optString(EXTRA_MARK);
                mTitle = mJsonObject.optString("title");
                mUrl = mJsonObject.optString(EXTRA_IMAGELOCALURL);
                if ("2".equals(mJsonObject.optString(EXTRA_SHOWPRIVACYBUTTON))) {
                    showPrivacyButton = false;
                }
                // 没有本地路径时使用网络图片地址
                if (TextUtils.isEmpty(mUrl)){
                    mUrl = mJsonObject.optString("imageurl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
        // All three values are required, so a config with mark and title but neither imagelocalurl
        // nor imageurl closes the screen. After a JSON error they are still unset, so this branch
        // is taken too.
        if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mMark) || TextUtils.isEmpty(mUrl)) {
            finishActivity();
        } else {
            mCarImageView.setData(mTitle, mUrl, showPrivacyButton);
        }
    }

    @Override
    public void finish() {
        finishActivity();
    }

    @Override
    public void delPic() {
        // Only the mark is returned, with no path, unlike the edited-photo result.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_MARK, mMark);
        mContext.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void editPic() {
        if (!TextUtils.isEmpty(mUrl)) {
            AnalyticAgent.cSellcarPrivacyMask(mContext, SellCarImageManageFragment.class.getSimpleName());
            ArrayList<String> paths = new ArrayList<>();
            paths.add(mUrl);
            Intent intent = new Intent(mContext, PhotoProcessActivity.class);
            // Started with startActivity, so the edited path comes back as a PhotoSelectEvent
            // rather than an activity result.
            intent.putStringArrayListExtra("key_data", paths);
            startActivity(intent);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // The screen closes on any PhotoSelectEvent, but a result is set only for a non-empty
        // first path; for example, ["/x.jpg"] returns the mark and "/x.jpg".
        if (event != null && event instanceof PhotoSelectEvent) {
            PhotoSelectEvent selectEvent = (PhotoSelectEvent) event;
            ArrayList<String> paths = selectEvent.getPaths();
            if(paths!=null && paths.size()>0 && !TextUtils.isEmpty(paths.get(0))){
                Intent intent = new Intent();
                intent.putExtra(EXTRA_MARK, mMark);
                intent.putExtra(EXTRA_IMAGELOCALURL, paths.get(0));
                mContext.setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * 旋转屏幕后重置缩放
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientation values skip the zoom reset.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation
                || Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            mCarImageView.resetTouchImageView();
        }
    }


}
