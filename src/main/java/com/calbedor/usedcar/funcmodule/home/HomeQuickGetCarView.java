/*
 * Builds the home screen's quick car-finder block: three rows of tappable items for price range,
 * registration age and brand. The price and age rows are filled once from the local config through
 * HomeModel. The brand row is filled from config first and then overwritten by a server brand
 * list, which is requested at creation and again on city change. Each item view keeps its config
 * bean as its tag, and the click listener uses the row the view belongs to as the source sent with
 * the ACTION_VIEW intent.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.databinding.HomeQuickGetCarBinding;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment.SourceEnum;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel.HomeQuickGetCarBean;
import com.calbedor.usedcar.funcmodule.home.bean.QuickCarBrandListBean;
import com.calbedor.usedcar.funcmodule.home.bean.QuickCarBrandListBean.QuickCarBrandBean;
import com.calbedor.usedcar.widget.ImageTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeQuickGetCarView extends BaseView{

	private HomeQuickGetCarBinding mBinding;
	private OnHomeQuickGetCarViewListener mListener;
	/**
	 * Child views of the brand row, kept so the server brand list can be drawn into them later.
	 */
	private List<Object> mBrandViews;
	/**
	 * Brand beans from the config; getBrandList edits them in place by position.
	 */
	private List<HomeQuickGetCarBean> brandMaps;

	public HomeQuickGetCarView(Context context){
		mContext = context;
		// Inflated with no parent; the caller attaches getRootView to its own layout.
		mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext) , R.layout.home_quick_get_car , null, false);
		rootView = mBinding.getRoot();

		initView();
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public void initView() {
		setOnClickListener(mBinding.tvMore);
		initPriceView();
		initAgeView();
		initBrandView();
		// Brands from config are drawn before the request is sent, so they stay on screen until
		// the response arrives.
		getBrandList();
	}

	/**
	 * Only the brand list is refreshed; the price and age rows keep the config read at
	 * construction.
	 */
	public void onCityChangeListener(){
		getBrandList();
	}

	private void initPriceView(){
		List<HomeQuickGetCarBean> priceMaps = HomeModel.getQuickGetCarPriceregionConfig();
		addView(mBinding.llPrice, priceMaps);
	}
	
	private void initAgeView(){
		List<HomeQuickGetCarBean> ageMaps = HomeModel.getQuickGetCarAgeConfig();
		addView(mBinding.llAge, ageMaps);
	}
	
	private void initBrandView(){
		brandMaps = HomeModel.getQuickGetCarBrandConfig();
		addView(mBinding.llBrand, brandMaps);
	}
	
	private void addView(LinearLayout mLlRoot, List<HomeQuickGetCarBean> data){
		if(mLlRoot!=null && data!=null){
			// The row's existing child views are reused as slots; none are added or removed.
			mLlRoot.setVisibility(View.VISIBLE);
			List<Object> views = new ArrayList<Object>();
			for(int i=0 ; i<mLlRoot.getChildCount(); i++){
				views.add(mLlRoot.getChildAt(i));
				if(mLlRoot == mBinding.llBrand){
					mBrandViews = views;
				}
			}

			setViewValue(views, data, mLlRoot);
		}else{
			mLlRoot.setVisibility(View.GONE);
		}
	}

	private void setViewValue(List<Object> views, List<HomeQuickGetCarBean> data, LinearLayout mLlRoot){
		int count = data.size();
		int dataCount = views.size();
		// Items are paired with slots by index, so only min(data size, child count) are filled: 8
		// entries and 6 children fill the first 6, while 4 entries leave the last 2 children
		// untouched.
		for(int i=0 ; i<count; i++){
			if(i < dataCount){
				View view = (View)views.get(i);
				if(view instanceof TextView){
					((TextView) view).setText(data.get(i).getTitle());
				}else if(view instanceof ImageTextView){
					((ImageTextView) view).setTextVal(data.get(i).getTitle());
					ImageLoader.displayTransformRound(mContext, data.get(i).getImage(), R.drawable.home_default, ((ImageTextView) view).getImageView());
				}
				// The click listener reads this bean tag back to decide where to navigate.
				view.setTag(data.get(i));
				// A new listener replaces the earlier one each time the row is redrawn.
				setViewClick(view, mLlRoot);
			}
		}
	}

	public void getBrandList(){
		Map<String, String> params = new HashMap<String, String>();
		SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
		if(selectCityBean!=null){
			// Only pid and cid are sent; with no selected city the map goes out empty.
			params.put("pid", ""+selectCityBean.getPI());
			params.put("cid", ""+selectCityBean.getCI());
		}
		HomeModel.requestBrandList(mContext, params, new BaseModel.OnModelRequestCallback<QuickCarBrandListBean>(){

			@Override
			public void onSuccess(HttpRequest request, ResponseBean<QuickCarBrandListBean> responseBean) {
				if (responseBean != null && responseBean.result != null && brandMaps != null)
				{
					List<QuickCarBrandBean> brandList = responseBean.result.getBrandlist();
					int index = 0;
					// Server brands replace config beans position by position, and the loop stops
					// once the config list is used up, so the row never grows past its config
					// count.
					for (QuickCarBrandBean bean : brandList)
					{
						if (index >= brandMaps.size())
							break;
						HomeQuickGetCarBean brandBean = brandMaps.get(index);
						brandBean.setTitle(bean.getBrandname());
						brandBean.setImage(bean.getBrandlogo());
						brandBean.setUrl(bean.getUrl());
						//替换统计中的数据
						if (brandBean.getStatistics() != null)
							brandBean.getStatistics().replaceValue("brand", bean.getBrandname());
						index++;
					}
					// Redraws into the brand slots saved by addView, reusing the same beans with
					// their new title, image and URL.
					setViewValue(mBrandViews, brandMaps, mBinding.llBrand);
				}
			}

			// On failure the config brands stay on screen.
			@Override
			public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
			}});
	}
	
	private void setViewClick(View v, final LinearLayout mLlRoot){
		v.setOnClickListener(new View.OnClickListener() {   
            @Override  
            public void onClick(View v){
            	// The row is matched by identity against the binding's three layouts; a view in
            	// any other layout does nothing.
            	if(v.getTag()!=null && v.getTag() instanceof HomeQuickGetCarBean){
            		if(mLlRoot == mBinding.llPrice){
                		onPriceClick((HomeQuickGetCarBean) v.getTag());
                	}else if(mLlRoot == mBinding.llAge){
                		onAgeClick((HomeQuickGetCarBean) v.getTag());
                	}else if(mLlRoot == mBinding.llBrand){
                		onBrandClick((HomeQuickGetCarBean) v.getTag());
                	}
            	}
            }  
        });  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_more:
			if(mListener!=null){
				mListener.onMoreClick();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * QuickFilterItem点击事件
	 */
	public void onBrandClick(HomeQuickGetCarBean quickGetCarBean){
		if(quickGetCarBean != null){
			if(quickGetCarBean.getStatistics()!=null)
				quickGetCarBean.getStatistics().requestStatistics(mContext);
			// getUrl adds the selected city's info; with an empty URL only the statistics are
			// sent.
			if (!TextUtils.isEmpty(quickGetCarBean.getUrl())) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(quickGetCarBean.getUrl()));
					// The source extra tells the receiving screen which row started the
					// navigation: HOME_BRAND here, and HOME_PRICE or HOME_AGE in the other
					// handlers.
					intent.putExtra("source", SourceEnum.HOME_BRAND);
					intent.putExtra("title", quickGetCarBean.getTitle());
					mContext.startActivity(intent);
			}
		}
	}

	/**
	 * QuickFilterItem点击事件
	 */
	public void onPriceClick(HomeQuickGetCarBean quickGetCarBean){
		if(quickGetCarBean != null){
			if(quickGetCarBean.getStatistics()!=null)
				quickGetCarBean.getStatistics().requestStatistics(mContext);
			if (!TextUtils.isEmpty(quickGetCarBean.getUrl())) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(quickGetCarBean.getUrl()));
				intent.putExtra("source", SourceEnum.HOME_PRICE);
				intent.putExtra("title", quickGetCarBean.getTitle());
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * QuickFilterItem点击事件
	 */
	public void onAgeClick(HomeQuickGetCarBean quickGetCarBean){
		if(quickGetCarBean != null){
			if(quickGetCarBean.getStatistics()!=null)
				quickGetCarBean.getStatistics().requestStatistics(mContext);
			if (!TextUtils.isEmpty(quickGetCarBean.getUrl())) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(quickGetCarBean.getUrl()));
				intent.putExtra("source", SourceEnum.HOME_AGE);
				intent.putExtra("title", quickGetCarBean.getTitle());
				mContext.startActivity(intent);
			}
		}
	}

	public interface OnHomeQuickGetCarViewListener{
		void onMoreClick();
	}

	public void setHomeQuickGetCarViewListener(OnHomeQuickGetCarViewListener listener){
		mListener = listener;
	}
}
