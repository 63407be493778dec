/*
 * Shows a grid of quick-filter category cells filled from HomeModel's config, and lets an
 * advertisement take over the fifth cell. The constructor first collects each cell's image,
 * subtitle and title views, tagging every cell with a running index. It then writes config entry i
 * into cell i and requests the ad. A successful ad overwrites cell 4, while a failure rewrites it
 * from config. A click reads the cell's tag, looks up the config entry with that index, reports
 * analytics and opens either the ad's web scheme or the config URL.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ADBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类
 */
public class HomeClassificationView extends FrameLayout implements View.OnClickListener {
    /**
     * Used for inflation, image loading and starting activities.
     */
    private Context mContext;
    private List<QuickFilterModel.QuickFilterBean> configBeans;// 分类信息集合
    private List<ImageView> mCarImageViews;// 分类图标视图集合
    private List<TextView> mSecondTitleViews;// 分类次标题视图集合
    private List<TextView> mTitleViews;// 分类标题视图集合
    private ADBean mAdBean;
    /**
     * Shared by both addViews calls, so tags continue across groups. For example, four cells in
     * the first group get 0 to 3, and the second group starts at 4.
     */
    int index = 0;

    public HomeClassificationView(Context context) {
        super(context);
        mContext = context;
        initView();
        initData();
        getAdvertisement();
    }

    private void initView() {
        // Inflated with no parent and then added, so the layout's root becomes the single child of
        // this FrameLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_classification, null);
        addView(view);
        mTitleViews = new ArrayList<>();
        mSecondTitleViews = new ArrayList<>();
        mCarImageViews = new ArrayList<>();

        // Only the root's children at positions 1 and 3 hold cells. The root must be a ViewGroup
        // with at least four children.
        addViews(((ViewGroup) view).getChildAt(1));
        addViews(((ViewGroup) view).getChildAt(3));
    }

    private void addViews(View view) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            // Each RelativeLayout cell must hold its image at child 0, subtitle at 1 and title at
            // 2, or the casts below throw.
            if (((ViewGroup) view).getChildAt(i) instanceof RelativeLayout) {
                ViewGroup group = (ViewGroup) ((ViewGroup) view).getChildAt(i);
                group.setTag(index);
                group.setOnClickListener(this);
                mCarImageViews.add((ImageView) group.getChildAt(0));
                mSecondTitleViews.add((TextView) group.getChildAt(1));
                mTitleViews.add((TextView) group.getChildAt(2));
                index++;
            }
        }
    }

    /**
     * Config entries map to cells by position, so the config must not have more entries than there
     * are cells, or the get(index) calls in setValue throw.
     */
    private void initData() {// 读取首页分类的配置
        configBeans = HomeModel.getQuickFilterConfig();
        for (int i = 0; i < configBeans.size(); i++) {
            setValue(configBeans.get(i), i);
        }
    }

    private void setValue(QuickFilterModel.QuickFilterBean config, int index) {
        // Empty names still overwrite the views with blanks.
        String mTitle = "", mDescribe = "";
        if (config != null) {
            if (!TextUtils.isEmpty(config.getName())) {
                mTitle = config.getName();// 标题
                // Titles are cut to 5 characters and subtitles to 7; a 9-character title shows its
                // first 5.
                if (mTitle.length() > 5) {
                    mTitle = mTitle.substring(0, 5);
                }
            }
            if (!TextUtils.isEmpty(config.getSecondname())) {
                mDescribe = config.getSecondname();// 描述
                if (mDescribe.length() > 7) {
                    mDescribe = mDescribe.substring(0, 7);
                }
            }
            mTitleViews.get(index).setText(mTitle);
            mSecondTitleViews.get(index).setText(mDescribe);
            ImageLoader.display(mContext, config.getImgurl(), mCarImageViews.get(index));
        }
    }

    public void getAdvertisement() {
        // 广告位占用第5个分类，失败时恢复为配置内容
        HomeModel.getADData(mContext, new HomeModel.ADListener() {
            @Override
            public void onSuccess(ADBean adBean) {
                // An ad without an image path is treated like a failure, so cell 4 gets its config
                // content.
                if (adBean != null && !TextUtils.isEmpty(adBean.getImgpath())) {
                    mAdBean = adBean;
                    // These calls need at least five collected cells, because get(4) on a shorter
                    // list throws rather than returning null.
                    if (mTitleViews.get(4) != null) {
                        mTitleViews.get(4).setText(adBean.getTitle());
                    }
                    if (mSecondTitleViews.get(4) != null) {
                        mSecondTitleViews.get(4).setText(adBean.getText());
                    }
                    if (mCarImageViews.get(4) != null) {
                        ImageLoader.display(mContext, adBean.getImgpath(), mCarImageViews.get(4));
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(HttpRequest.HttpError error) {
                // With mAdBean cleared, clicks on cell 4 use the config URL again.
                mAdBean = null;
                // Cell 4 is restored only when the config has a fifth entry.
                if (configBeans != null && configBeans.size() > 4) {
                    setValue(configBeans.get(4), 4);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag that addViews set, which is the cell's position.
        int index = (int) v.getTag();
        // Cell 4 still looks up its config entry while the ad is shown, so analytics and the null
        // check use config data and the config needs an entry for every clickable cell.
        QuickFilterModel.QuickFilterBean config = configBeans.get((int) v.getTag());
        AnalyticAgent.cHomeTopic(mContext, getClass().getSimpleName(), config);
        String url;
        if (config != null) {
            if (config.getStatistics() != null) {
                config.getStatistics().requestStatistics(mContext);
            }
            url = config.getUrl();
            // The ad bean is serialized to JSON, URL-encoded and put in place of the %s, so the
            // web page receives the whole ad.
            if (index == 4 && mAdBean != null) {
                url = "usedcar://scheme.app.example/web?param=%s";
                String param = Uri.encode(JsonParser.toJson(mAdBean));
                url = String.format(url, param);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
            } else if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra("source", CarListViewFragment.SourceEnum.HOME_SUBJECT);
                intent.putExtra("title", config.getName());
                mContext.startActivity(intent);
            }
        }
    }
}
