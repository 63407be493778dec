/*
 * Shows one sell-car image described by a JSON config and reports the user's choice through the
 * activity result. The config is read from the host activity's intent under CONFIG_KEY, where
 * SellCarFragment puts it, and must give a title, a mark and an image URL, or the activity
 * finishes. SellCarImageManageView provides the view and calls back to close, to return the mark
 * alone, or to open photo processing. A later PhotoSelectEvent returns the mark together with the
 * new local image path.
 */
package com.calbedor.usedcar.ucpublishcar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.photo.event.PhotoSelectEvent;
import com.calbedor.usedcar.photo.tag.PhotoProcessActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SellCarImageManageFragment extends BaseFragment implements SellCarImageManageView.ImageManageListener {

    public static final String MARK_KEY = "mark";
    public static final String IMAGE_LOCAL_URL_KEY = "imagelocalurl";
    public static final String SHOW_PRIVACY_BUTTON_KEY = "showprivacybutton";
    public static final String CONFIG_KEY = "Config";

    private String mark, title, imageLocalUrl;
    private boolean showPrivacyButton = true;

    private SellCarImageManageView presenter;

    public static SellCarImageManageFragment newInstance(String json) {
        SellCarImageManageFragment fragment = new SellCarImageManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONFIG_KEY, json);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new SellCarImageManageView(mContext, this);
        return presenter.getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mContext serves as the Activity here and in setResult, and the config comes from its
        // intent.
        String config = mContext.getIntent().getStringExtra(CONFIG_KEY);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                mark = jsonObject.optString(MARK_KEY);
                title = jsonObject.optString("title");
                imageLocalUrl = jsonObject.optString(IMAGE_LOCAL_URL_KEY); // 本地loc url
                String isShowPrivacy = jsonObject.optString(SHOW_PRIVACY_BUTTON_KEY);
                // Only the value "2" hides the privacy button; any other or missing value keeps
                // it.
                if ("2".equals(isShowPrivacy)) {
                    showPrivacyButton = false;
                }
                // A local path is preferred, and imageurl is used only when imagelocalurl is
                // absent or empty.
                if (TextUtils.isEmpty(imageLocalUrl)) {
                    imageLocalUrl = jsonObject.optString("imageurl"); // 线上url
                }
            } catch (JSONException e) {
                e.printStackTrace();
                closeActivity();
            }
        } else {
            closeActivity();
        }

        // After a parse failure the fields stay empty, so this check also ends in finishActivity.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(mark) && !TextUtils.isEmpty(imageLocalUrl)) {
            presenter.setData(title, imageLocalUrl, showPrivacyButton);
        } else {
            finishActivity();
        }
    }

    @Override
    public void closeActivity() {
        finishActivity();
    }

    @Override
    public void setResultAndClose() {
        // Returns the mark with no image path, which SellCarFragment handles by deleting that
        // image on the page.
        Intent intent = new Intent();
        intent.putExtra(MARK_KEY, mark);
        mContext.setResult(Activity.RESULT_OK, intent);
        closeActivity();
    }

    @Override
    public void openPhotoProcess() {
        // Nothing opens without an image. The single path is passed in a one-item list under
        // key_data.
        if (TextUtils.isEmpty(imageLocalUrl)) {
            return;
        }
        BuyCarStatistics.trackPrivacyMaskClick(mContext, SellCarImageManageFragment.class.getSimpleName());
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(imageLocalUrl);
        final Intent intent = new Intent(mContext, PhotoProcessActivity.class);
        intent.putStringArrayListExtra("key_data", imageList);
        startActivity(intent);
    }

    @Override
    public void onEventMainThread(BaseEvent eventData) {
        // Only the first photo is returned, together with the mark, so SellCarFragment draws it.
        // The screen closes whether or not a usable photo came back.
        if (eventData != null && eventData instanceof PhotoSelectEvent) {
            ArrayList<String> images = ((PhotoSelectEvent) eventData).getPhotos();
            if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0))) {
                Intent intent = new Intent();
                intent.putExtra(MARK_KEY, mark);
                intent.putExtra(IMAGE_LOCAL_URL_KEY, images.get(0));
                mContext.setResult(Activity.RESULT_OK, intent);
            }
            closeActivity();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change to either orientation stops the presenter's current view.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation || Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            presenter.stopCurrentView();
        }
    }
}
