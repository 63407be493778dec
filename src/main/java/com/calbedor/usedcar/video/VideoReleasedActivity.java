/*
 * Shows the screen for publishing a recorded video: it reads the video and cover paths from the
 * launching intent, shows the cover, counts typed characters and lists topic labels from a JSON
 * string in DynamicDomainBean. Brand and location are picked in other screens; location is also
 * filled in on its own by a GPS lookup once location permission is granted. Both the GPS result
 * and the picker result go through saveLocationJson, so locationJson holds whichever arrived last.
 * Leaving by the title bar or the back key asks first and deletes the video file on confirm.
 */
package com.calbedor.usedcar.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahlocationhelper.LocationBean;
import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.ahview.TitleBar;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;
import com.calbedor.ucbrand.BrandCallback;
import com.calbedor.ucbrand.BrandSelectActivity;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.IKeepBean;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.uclibrary.view.FlowLabelBorderView;
import com.calbedor.usedcar.uclibrary.view.FlowLayout;
import com.calbedor.usedcar.uclocationhelper.BaiduPoi;
import com.calbedor.usedcar.util.FileUtils;
import com.calbedor.usedcar.util.UsedCarEventTracker;
import com.calbedor.usedcar.util.permission.PermissionCallback;
import com.calbedor.usedcar.util.permission.PermissionUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发布视频
 */
public class VideoReleasedActivity extends BaseActivity {
    /**
     * View references are null until initViews runs, so every method that touches them must run
     * after it.
     */
    private EditText contentEdit;
    private TextView fontSizeText;
    private ImageView firstImage;
    private FlowLayout topicLayout;
    private TextView brandText;
    private TextView locationText;
    private RelativeLayout brandLayout;
    private RelativeLayout locationLayout;
    private LoadingDialog loadingDialog;

    /**
     * Filled once in initData; each entry's list index becomes the tracking position of its label.
     */
    private ArrayList<VideoTopicBean> topics = new ArrayList<>();
    /**
     * Set only by the brand picker callback, and only when both mBrands and mSeries are non-null,
     * so later reads can dereference both.
     */
    private BrandBean brand;
    /**
     * Holds only the GPS result from startLocation; a place chosen in the picker does not update
     * it, so the picker is always pre-filled from the GPS fix.
     */
    private LocationBean location;
    /**
     * JSON text with keys address, name, lon, lat and code, rebuilt by saveLocationJson from
     * either the GPS fix or the picker result.
     */
    private String locationJson;
    private String videoPath;
    /**
     * This default is replaced in onCreate by the IMAGE_PATH_EXTRA value whenever an intent is
     * present, even when that extra is absent and the result is null.
     */
    private String coverPath = FileUtils.getDefaultPicturesDir() + "/thumbnail_1546420850950_.jpg";

    /**
     * Intent extra keys a caller must use to pass the local video file path and the cover image
     * path.
     */
    public static final String VIDEO_PATH_EXTRA = "videopath";
    public static final String IMAGE_PATH_EXTRA = "imagepath";

    /**
     * onCreate
     *
     * @param savedInstanceState 保存的实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initViews must run before initData, which fills topicLayout,
        // and requestPermissions comes last so the location callback finds locationText already
        // bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_released);
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra(VIDEO_PATH_EXTRA);
            coverPath = intent.getStringExtra(IMAGE_PATH_EXTRA);
        }

        initTitleBar();
        initViews();
        initData();
        initLoadingDialog();
        requestPermissions();

        UsedCarEventTracker.trackEventWithSite(mContext, "usc_2sc_videofabu_pv", getClass().getSimpleName(), 1365, 14513);
    }

    @Override
    protected void initData() {
        super.initData();

        // The topic list comes from a JSON array string; when it is empty, nothing is parsed and
        // topics stays empty.
        String tempTopicString = DynamicDomainBean.videotopic;
        if (!TextUtils.isEmpty(tempTopicString)) {
            ArrayList<VideoTopicBean> tempTopics = (ArrayList<VideoTopicBean>) JsonUtil.fromJson(tempTopicString, new TypeToken<List<VideoTopicBean>>() {
            }.getType());
            topics.clear();
            topics.addAll(tempTopics);
        }

        // 初始化标签布局
        float avgSpac = ScreenUtils.dpToPx(mContext, 10);
        // Labels get 10dp horizontal and 7dp vertical spacing, with at most three rows.
        float vSpac = ScreenUtils.dpToPx(mContext, 7);
        topicLayout.setMaxLine(3);
        topicLayout.setAvgSpace(false);
        topicLayout.setSpacing(avgSpac, vSpac);
        // The layout stays hidden unless at least one non-null topic is added below; a null entry
        // is skipped but still uses up its index, so later labels keep their list positions.
        topicLayout.setVisibility(View.GONE);
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i) != null) {
                topicLayout.setVisibility(View.VISIBLE);
                topicLayout.addView(createTopicView(topics.get(i), false, i));
            }
        }
    }

    private void initViews() {
        contentEdit = findViewById(R.id.activity_video_released_edit);
        fontSizeText = findViewById(R.id.activity_video_released_fontsize);

        firstImage = findViewById(R.id.activity_video_released_first_img);
        topicLayout = findViewById(R.id.activity_video_released_flowlayout);

        brandText = findViewById(R.id.activity_video_released_brand_text);
        locationText = findViewById(R.id.activity_video_released_locationtext);
        brandLayout = findViewById(R.id.activity_video_released_brand_layout);
        locationLayout = findViewById(R.id.activity_video_released_location_layout);

        // No image is loaded when the cover path is null or empty, which leaves firstImage as laid
        // out.
        if (!TextUtils.isEmpty(coverPath)) {
            ImageLoader.display(this, coverPath, firstImage);
        }

        contentEdit.addTextChangedListener(new TextWatcher() {

            // Holds the latest text from onTextChanged so afterTextChanged can read its length;
            // the Editable passed in is not used.
            private CharSequence s;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                this.s = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reads 0 in gray for empty text, turns orange at exactly 60
                // characters and is a darker gray otherwise; for example 12 characters shows "12"
                // in aColorGray2.
                if (TextUtils.isEmpty(this.s)) {
                    fontSizeText.setText(String.valueOf(0));
                    fontSizeText.setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray4));

                } else if (this.s.length() == 60) {
                    fontSizeText.setText(String.valueOf(this.s.length()));
                    fontSizeText.setTextColor(ContextCompat.getColor(mContext, R.color.aColorOriange));

                } else {
                    fontSizeText.setText(String.valueOf(this.s.length()));
                    fontSizeText.setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray2));
                }
            }
        });

        brandLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBrandSelect();

            }
        });

        locationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLocationSelect();

            }
        });
    }

    private void initTitleBar() {
        // The title bar id comes from the com.calbedor R class, not the app's own R.
        TitleBar titleBar = findViewById(com.calbedor.R.id.titlebar);
        titleBar.setTitleText("发布");
        titleBar.setRight1Visibility(View.GONE);
        // The title bar back button goes through the same confirmation as the hardware back key.
        titleBar.setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAbandonDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity only finishes through the confirm
        // button of the abandon dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAbandonDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showAbandonDialog() {
        // The confirm listener deletes the local video file, when a path was given, before
        // finishing; the cancel listener does nothing itself.
        AHCustomDialog.showOKAndCancelDialog(mContext, null, "是否放弃当前视频?",
                "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 删除本地的视频文件
                        if (!TextUtils.isEmpty(videoPath)) {
                            FileUtils.deleteFile(new File(videoPath));
                        }
                        finishActivity();

                    }
                }, "取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                    }
                }).applyTitleStyleToMessage();
    }

    private void showBrandSelect() {
        // The tracking event reports the brand chosen so far as "brand series", or an empty string
        // before any choice.
        String brandContent = "";
        if (brand != null) {
            brandContent = brand.mBrands.getBrandName() + " " + brand.mSeries.getSeriesName();
        }
        UsedCarEventTracker.clickPublishContent(mContext,
                getClass().getSimpleName(), "车型",
                brandContent, 1);
        // The callback is registered on BrandSelectActivity before it is started, so the selection
        // is delivered through this callback rather than through onActivityResult.
        BrandSelectActivity.setCallback(new BrandCallback() {

            @Override
            public void onSelectedBrand(BrandBean brandBean) {
                // An incomplete selection is ignored and leaves any earlier brand and its text as
                // they were.
                if (brandBean != null && brandBean.mBrands != null && brandBean.mSeries != null) {
                    brand = brandBean;
                    brandText.setTextColor(ContextCompat.getColor(mContext, R.color.aColorOriange));
                    brandText.setText(brandBean.mBrands.getBrandName() + " " + brandBean.mSeries.getSeriesName());
                }

            }

            @Override
            public void onFilterResult(BrandBean bean, TextView view) {
            }

        });

        Intent intent = new Intent(mContext, BrandSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowAll", false);
        bundle.putBoolean("multiple", false);
        bundle.putBoolean("hasHistory", false);
        // Opens the picker at level 2, single choice, without the "all" entry and without history,
        // so a result carries both brand and series.
        bundle.putInt("level", 2);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void showLocationSelect() {
        // 计算用于埋点追踪location的addressName
        String addressName = "";
        // Tracking reports the GPS address, or an empty string when there is no fix yet.
        if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
            addressName = location.getAddrStr();
        }
        UsedCarEventTracker.clickPublishContent(mContext, getClass().getSimpleName(), "定位控件", addressName, 1);
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SALECAR_LOCATION);
        // Passes an empty BaiduPoi when there is no GPS fix, so the picker always receives a
        // location extra.
        BaiduPoi poi = new BaiduPoi();
        if (location != null) {
            poi.setLatitude(location.getLat());
            poi.setLongitude(location.getLng());
            poi.setAddress(location.getAddrStr());
        }
        intent.putExtra("location", poi);
        intent.putExtra("title", "选择位置");
        // Request code 6 is the code onActivityResult checks for the picker result.
        startActivityForResult(intent, 6);
    }

    private void requestPermissions() {
        PermissionUtil.requestLocationPermission(mContext, new PermissionCallback() {

            @Override
            public void complete(boolean success, String[] allGrantedPermissions, String[] deniedPermission) {
                // Location is requested only when the permission request reports success; on
                // denial the location text keeps its layout value.
                if (success) {
                    startLocation();
                }
            }
        });
    }

    private void startLocation() {
        LocationHelper.getInstance().requestLocation(new LocationHelper.LocationCallback() {

            @Override
            public void onReceiveLocation(LocationBean locationBean) {
                // A fix without an address string is dropped entirely, so location, the label and
                // locationJson are all left unchanged.
                if (locationBean != null) {
                    if (locationText != null) {
                        if (!TextUtils.isEmpty(locationBean.getAddrStr())) {
                            location = locationBean;
                            locationText.setTextColor(ContextCompat.getColor(mContext, R.color.aColorOriange));
                            locationText.setText(locationBean.getAddrStr());
                            // The GPS address fills both the address and name keys, and the
                            // coordinates are turned into strings by concatenation; for example a
                            // lng of 116.4 becomes "116.4".
                            saveLocationJson(locationBean.getAddrStr(), locationBean.getAddrStr(), locationBean.getLng() + "",
                                    locationBean.getLat() + "", locationBean.getCityCode());
                        }
                    }
                }
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the picker result, launched with request code 6, is handled here; a missing intent
        // or missing location extra leaves everything unchanged.
        if (requestCode == 6) {
            if (intent != null) {
                if (null == intent.getSerializableExtra("location")) {
                    return;
                }

                BaiduPoi poi = (BaiduPoi) intent.getSerializableExtra("location");
                if (poi != null) {
                    // An empty address falls back to the name, so locationJson still has an
                    // address when the picker returns only a name.
                    if (TextUtils.isEmpty(poi.getAddress())) {
                        poi.setAddress(poi.getName());
                    }
                    // The label prefers the name and falls back to the address; for example a name
                    // of "" and an address of "A" shows "A" in orange, while both empty resets the
                    // label to the gray "选择位置" placeholder.
                    String locationStr = poi.getName();
                    if (TextUtils.isEmpty(locationStr)) {
                        locationStr = poi.getAddress();
                    }
                    if (null != locationText) {
                        if (TextUtils.isEmpty(locationStr)) {
                            locationText.setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray4));
                            locationText.setText("选择位置");

                        } else {
                            locationText.setTextColor(ContextCompat.getColor(mContext, R.color.aColorOriange));
                            locationText.setText(locationStr);

                        }

                    }

                    // 保存结构化location json字段
                    saveLocationJson(poi.getAddress(), poi.getName(), String.valueOf(poi.getLongitude()),
                            String.valueOf(poi.getLatitude()), poi.getCityCode());

                }
            }
        }
    }

    /**
     * Each key is written with put; with org.json, a null value removes the key, so a null city
     * code leaves "code" out of the text. If put throws, locationJson keeps its previous value.
     */
    private void saveLocationJson(String address, String name, String lon, String lat, String code) {
        JSONObject locationObject = new JSONObject();
        try {
            locationObject.put("address", address);
            locationObject.put("name", name);
            locationObject.put("lon", lon);
            locationObject.put("lat", lat);
            locationObject.put("code", code);
            locationJson = locationObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each label holds its topic as its tag, and getSelectedTopic reads the choice back from that
     * tag.
     */
    private View createTopicView(VideoTopicBean topic, boolean selected, final int position) {
        FlowLabelBorderView tv = new FlowLabelBorderView(mContext);
        tv.setLabelState(selected);
        tv.setLabelText(topic.title);
        tv.setTag(topic);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking clears every other selected label across all rows, then toggles this
                // one, so at most one label stays selected and clicking the selected label clears
                // the choice.
                ViewParent parent = v.getParent();
                if (parent != null && (parent instanceof FlowLayout)) {

                    FlowLayout layout = (FlowLayout) parent;
                    List<FlowLayout.Line> lines = layout.getLines();
                    if (lines == null) {
                        return;
                    }
                    // 判断是否有非单选情况出现，全变非选中态后，再选中单选点击的item
                    for (int i = 0; i < lines.size(); i++) {
                        FlowLayout.Line line = lines.get(i);
                        if (line != null) {
                            List<View> views = line.getViews();
                            if (views != null) {
                                for (int j = 0; j < views.size(); j++) {
                                    View view = views.get(j);
                                    if (view != null && view instanceof FlowLabelBorderView) {
                                        FlowLabelBorderView labelView = (FlowLabelBorderView) view;
                                        if (labelView != tv) {
                                            if (labelView.isLabelSelected()) {
                                                labelView.setLabelState(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Tracking sends the 1-based list position and the label text, and does so
                    // before the toggle, so a click that clears the choice is reported the same
                    // way.
                    UsedCarEventTracker.clickPublishContent(mContext, VideoReleasedActivity.this.getClass().getSimpleName(),
                            "标签", tv.getLabelText(), position + 1);

                    tv.toggleLabelState();

                }
            }
        });
        return (View) tv;
    }

    /**
     * Walks the rows in order and returns the topic tag of the first selected label; it returns
     * null when the layout is missing or empty, when it has no rows, or when nothing is selected.
     */
    private VideoTopicBean getSelectedTopic() {
        if (topicLayout == null || topicLayout.getChildCount() == 0) {
            return null;
        }

        List<FlowLayout.Line> lines = topicLayout.getLines();
        if (lines == null) {
            return null;
        }

        for (int i = 0; i < lines.size(); i++) {
            FlowLayout.Line line = lines.get(i);
            if (line != null) {
                List<View> views = line.getViews();
                if (views != null) {
                    for (int j = 0; j < views.size(); j++) {
                        View view = views.get(j);
                        if (view != null && view instanceof FlowLabelBorderView) {
                            FlowLabelBorderView labelView = (FlowLabelBorderView) view;
                            if (labelView.isLabelSelected()) {
                                if (view.getTag() instanceof VideoTopicBean) {
                                    return (VideoTopicBean) view.getTag();
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }


    /**
     * Response payload holding a numeric videoid and a url string; it implements IKeepBean.
     */
    class VideoReleasedInfo implements IKeepBean {
        public int videoid;
        public String url;
    }

    /**
     * 发布接口请求
     */
    class AddVideoRequest extends BaseRequest {
        /**
         * Fixed endpoint that addVideo posts to.
         */
        private static final String ADD_VIDEO_URL = "https://api.usedcar.example/app/v1/addvideo";

        /**
         * Sends the given parameters by POST after passing them through
         * ApiParams.signParamsOptional with false, and parses the reply as ResponseBean of
         * VideoReleasedInfo for the callback.
         */
        public void addVideo(Context context, TreeMap<String, String> params, ResponseCallback<VideoReleasedInfo> callback) {
            request(context, "POST", ADD_VIDEO_URL, ApiParams.signParamsOptional(context, false, params),
                    new TypeToken<ResponseBean<VideoReleasedInfo>>() {
                    }, callback);
        }
    }

    private void initLoadingDialog() {
        // The null check makes repeat calls keep the first dialog instead of creating a new one.
        if (loadingDialog == null) {
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.setMessage("载入中…");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            // The back key's up event is consumed while the down event passes through; since the
            // dialog's default back handling acts on the up event, back does not close it, even
            // though it is cancelable.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            dialog.setProgressVisible(true);
            loadingDialog = dialog;
        }
    }

    /**
     * A listener whose onClick does nothing.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
}
