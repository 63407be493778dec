/*
 * Header bar with a city label, a search box and an all-filter icon. Tapping the city opens the
 * province and city picker through the host fragment. The fragment must pass its result to this
 * view's onActivityResult, which saves a changed city, posts it on the greenrobot EventBus and
 * updates the label. updateCityText both sets the label and notifies the OnSearchListener.
 * initData, picker results and setUserVisibleHint all reach the listener through it. Tapping
 * search launches SearchFragment, and tapping the filter icon posts an EventBean carrying an
 * open-filter flag.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.plugin.merge.view.SearchTextView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.uccarlist.SearchFragment;
import com.calbedor.usedcar.util.AnalyticsUtil;

import java.util.HashMap;

public class TopSearchView extends BaseHeaderView {

  private Context mContext;
  private Fragment mCurrentFragment;
  private LinearLayout mSearchLayout;
  private SearchTextView mSearchText;
  private ImageView mImgAllFilter;
  private TextView mCityText;
  private OnSearchListener onSearchListener;
  /**
   * This request code is checked in onActivityResult to recognise the picker's result.
   */
  private static int CODE_LOACTION = 0x11;

  public static void startRNSearchPage(Context context) {
    SearchFragment.launch(context,"首页");
  }

  public TopSearchView(Context context, Fragment fragment) {
    super(context);
    mContext = context;
    mCurrentFragment = fragment;
    initView();
  }

  @Override
  public void initView() {
    super.initView();
    View topview =
        LayoutInflater.from(mContext).inflate(R.layout.home_merge_top_search, this, true);
    mSearchLayout = (LinearLayout) topview.findViewById(R.id.buycar_topview_layout_search);
    mCityText = (TextView) topview.findViewById(R.id.buycar_topview_city);
    mSearchText = (SearchTextView) topview.findViewById(R.id.buycar_topview_search2);
    mImgAllFilter = (ImageView) topview.findViewById(R.id.img_all_filter);
    mCityText.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            HashMap<String, String> paramsmap = new HashMap<String, String>();
            // getCityText returns null only when the label is unbound. Once initView has run,
            // "name" is always added, even if the label is empty.
            if (getCityText()!=null){
              paramsmap.put("name", getCityText());
            }
            AnalyticsUtil.onEvent(mContext,"usc_2sc_sy_sy_xsysskjywrkdj_click", TopSearchView.class.getSimpleName(),  paramsmap);
            startAHCityActivity();
          }
        });
    mSearchLayout.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            HashMap<String, String> paramsmap = new HashMap<String, String>();
            if (getCityText()!=null){
              paramsmap.put("name", getCityText());
            }
            AnalyticsUtil.onEvent(mContext,"usc_2sc_sy_sy_sousuodianji_click", TopSearchView.class.getSimpleName(),  paramsmap);
            startRNSearchPage(getContext());
          }
        });
    mImgAllFilter.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        AnalyticsUtil.onEvent(mContext,"usc_2sc_sy_sy_xsyallfldj_click",  TopSearchView.class.getSimpleName(), new HashMap<String, String>());
        HashMap<String, String> map = new HashMap<String, String>();
        // The "_openfilter" flag with value "1" travels inside the posted EventBean's map.
        map.put("_openfilter", "1");
        // Posts on the greenrobot bus, the same one that city changes go on. Subscribers must
        // listen on that bus.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBean("首页-切换到买车页面", map));
      }
    });
  }

  public void refreshSearchText() {
    if (mSearchText != null) {
      mSearchText.setText(HomeUtils.getSearchText());
    }

  }

  /**
   * Returns the label as displayed, which is the CityUtil display name rather than the stored
   * entity.
   */
  public String getCityText() {
    if (mCityText != null) {
      return mCityText.getText().toString();
    }
    return  null;
  }

  public void initData() {
    updateCityText(CityUtil.getCityEntity(getContext()));
  }

  /**
   * Sets the label first and then notifies the listener. A listener set after initData misses that
   * first city.
   */
  public void updateCityText(CityEntity cityEntity) {
    if (mCityText != null) {
      mCityText.setText(CityUtil.getDisplayName(cityEntity));
    }
    if (onSearchListener != null) {
      onSearchListener.onChangeCity(cityEntity);
    }
  }

  public interface OnSearchListener {
    void onChangeCity(CityEntity cityEntity);
  }

  public void setOnSearchListener(OnSearchListener searchListener) {
    onSearchListener = searchListener;
  }

  private void startAHCityActivity() {
    Intent intent = new Intent(mContext, LocationProvinceCityActivity.class);
    intent.putExtra("source", "首页");
    intent.putExtra("is_gps", true);// 是否显示gps定位
    intent.putExtra("is_china", false);
    intent.putExtra("gps_city", "北京");
    intent.putExtra("province_title", "省份选择");
    intent.putExtra("city_title", "城市选择");
    intent.putExtra("hide_all_province", true);// 隐藏全国
    intent.putExtra("needAllCountryFlag", false);
    // The result is delivered to the fragment, not to this view.
    mCurrentFragment.startActivityForResult(intent, CODE_LOACTION);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results with another request code, no data, or no city extra are ignored.
    if (requestCode == CODE_LOACTION && data != null && data.hasExtra(
        LocationProvinceCityActivity.INTENT_CITY_ENTITY)) {
      CityEntity city =
          data.getParcelableExtra(LocationProvinceCityActivity.INTENT_CITY_ENTITY);
      if (city == null) {
        return;
      }
      // Cities are compared by their JSON form, so picking the same city again does nothing.
      String newCityJsonStr = UCJsonParse.toJson(city);
      CityEntity oldCityEntity = CityUtil.getCityEntity(getContext());
      String oldCityStr = oldCityEntity != null ? UCJsonParse.toJson(oldCityEntity) : "";
      boolean cityEqual = newCityJsonStr.equals(oldCityStr);
      if (!cityEqual) {
        //选择新城市还未被刷新
        CityUtil.saveCityEntity(getContext(), city);
        EventBus.getDefault().post(city);
        updateCityText(city);
      }
    }
  }

  /**
   * When the page becomes visible, the stored city's display name is compared with the label. On a
   * mismatch, for example after the city changed elsewhere, updateCityText re-syncs the label and
   * notifies the listener.
   */
  public void setUserVisibleHint(boolean isVisibleToUser) {
    if (isVisibleToUser && mCityText != null) {
      String cityText =mCityText.getText().toString();
      String cityName = CityUtil.getDisplayName(getContext());
      if (!cityName.equals(cityText)) {
        CityEntity cityEntity = CityUtil.getCityEntity(getContext());
        updateCityText(cityEntity);
      }
    }
  };
}
