/*
 * Fragment that shows the map page's car listing: a header with the reverse-geocoded address, a
 * close button, and a frame hosting a reusable CarListViewFragment in map mode. onViewCreated
 * builds the views through init. After that, setData supplies the filter, starts a geocode lookup,
 * slides the panel in and hands the filter to the list. When the list reports non-empty data,
 * setListHeight sizes the frame once, capped at half the screen, and reports the panel size to
 * OnMapCarListViewListener; closing hides the panel and rearms that one-time sizing.
 */
package com.calbedor.usedcar.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.util.CommonUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
* 默认地图页的 车源列表View 
*/ 
public class MapCarListView extends BaseFragment implements View.OnClickListener{
	private LinearLayout mLayoutName;  //放置车源个数/列表;
	private TextView mTxtName;   //显示当前位置的地址</br>
	private ImageView mIvClose; //关闭；
	private FrameLayout mCarListVieLayout; //车源列表视图父布局；
	private View mView;  //当前类根视图；
	
	private CarListViewFragment mCarListViewFragment; //车源列表因为要复用，由车源列表页独力提出来；
	/**
	 * True means the next non-empty result sets the list height; setListHeight clears it and a
	 * close sets it again, so each opening is sized once.
	 */
	private boolean isLoadCarListSizeChange = true;  //是否需要设置车源列表高度；
    private OnMapCarListViewListener mListener;  //当前页面的开关和尺寸监听器；
    private GeoCoder mSearch;
    
    /**
	 * 地图模式下，从url请求到数据开始 ，处理车源个数和车源列表利用Fragment控制加载，避免重复写代码；
	 */
	private CarListViewFragment.OnDataChangeListener mOnDataChangeListener = new CarListViewFragment.OnDataChangeListener() {

		@Override
		public void onListDataChange(boolean isAroundCity, Map<String, List<CarInfoBean>> sorItems, List<CarInfoBean> items, int pageCount, int rowCount, int pageIndex, int pageSize) {

			// Null or empty results return early and leave the flag set, so a later non-empty
			// result still sizes the list.
			if(null == items || items.size()<1) {
				return;
			}

			setListHeight();
		}

		@Override
		public void onError(HttpRequest.HttpError error) {
			if(null != mListener) {
				int height = (int) getResources().getDimension(R.dimen.car_list_item_height); //当前地图页车源列表条目高度
				// On a failed load the panel is reported as header height plus three rows, e.g. a
				// 120px header and 150px rows give 570px.
				mListener.onCarListSizeChange(mLayoutName.getWidth(), mLayoutName.getHeight()+height*3); //如果加载失败，则默认车源列表显示几条数据，以防止出心意料的问题//
			}
		}
	};
	
	OnGetGeoCoderResultListener geoCoderlistener = new OnGetGeoCoderResultListener()  {  
		  
		public void onGetGeoCodeResult(GeoCodeResult result) {  
			if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) { //暂时不处理请求失败的情况//
			}
		}  
		  
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {  
		  // Only a successful lookup replaces the address text; a failed one leaves whatever was
		  // shown before.
		  if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			  mTxtName.setText(result.getAddress());
		  }
	  }
    };
	
	@Nullable
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // Inflated without a parent, so the root's layout_ attributes are not applied against the
		 // container.
		 return inflater.inflate(R.layout.carlist_map_carlist, null);
	 }
	 
	 @Override
		public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		    super.onViewCreated(view, savedInstanceState);
		    mView = getView();
		    init();
	 }
	
	 /**
	  * 初始化布局文件；
	  */
	 private void init() {
		 // Clicks on the root reach onClick, where they close the panel only if the root's id is
		 // layout_root.
		 mView.setOnClickListener(this);  
		 mLayoutName = (LinearLayout) mView.findViewById(R.id.layout_name);  
		 mTxtName = (TextView) mView.findViewById(R.id.txt_name)  ;
		 mIvClose = (ImageView) mView.findViewById(R.id.img_close);  
		 mIvClose.setOnClickListener(this);  
		 mCarListVieLayout = (FrameLayout) mView.findViewById(R.id.carlist_map_carlist_FrameLayout);  
		 mCarListViewFragment = new CarListViewFragment(); 
		 mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.MAP); //地图模式；
		 mCarListViewFragment.setOnDataChangeListener(mOnDataChangeListener); //数据改变监听器，从请求到返回数据
		 // The list's view is placed straight into the frame, without a FragmentManager
		 // transaction.
		 mCarListVieLayout.addView(mCarListViewFragment.getView(mContext));	 
	 }
	 /**
	  * 相当于初始化工作，给当前类传进筛选条件；
	  * @param condition  用户筛选后的条件，当然也包括默认条件；
	  * @param listener 当前开关和尺寸改变监听器；
	  */
	 public void  setData(HashMap<String,String> condition,OnMapCarListViewListener listener ){  
		 mListener = listener;
		 // Both keys must hold numeric strings: a missing key passes null to parseDouble, which
		 // throws NullPointerException, and other text throws NumberFormatException.
		 double lat = Double.parseDouble(condition.get("latitude"));
		 double lng = Double.parseDouble(condition.get("longitude"));
		 LatLng ll = new LatLng(lat, lng);
		 // Each call destroys the previous GeoCoder and creates a new one. The address is written
		 // to mTxtName only when the reverse geocode reports NO_ERROR.
		 if (mSearch != null) mSearch.destroy();
		 mSearch = GeoCoder.newInstance();  
		 mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		 mSearch.setOnGetGeoCodeResultListener(geoCoderlistener);
		 // Slides the panel in from the bottom and shows it; onClick mirrors this with a slide-out
		 // and GONE.
		 Animation an = AnimationUtils.loadAnimation(mContext, R.anim.umeng_socialize_slide_in_from_bottom);  
		 mView.startAnimation(an);  
		 mView.setVisibility(View.VISIBLE);
		 // The same map, coordinates included, becomes the list's filter.
		 mCarListViewFragment.setFilter(condition);   
	 }
	 
	 /**
	  * 为了防止车源列表超过半屏高读，设置车源列表的最大高度为屏幕一半，一旦超过，则让listview可滚动；
	  */
	private void setListHeight() {
		// Example: a 1920px screen caps the list at 960px; with 200px rows, 6 items give 1200px
		// and are cut to 960, while 3 items give 600px and are used as is.
		int lvMaxHeight = CommonUtil.getScreenHeight(mContext)/2;
		int height =(int)mContext.getResources().getDimension(R.dimen.car_list_item_height); //当前车源列表条目高度
		int lvHeight = height*mCarListViewFragment.getListSize();  //当前listview高度
		//listview的高度只能初始化一次，否则数量增加时，屏幕会大量空余导致体验差；
	    if(isLoadCarListSizeChange) { 
	        isLoadCarListSizeChange = false;
	    	if(lvMaxHeight<lvHeight) {
		    	// The listener gets the header's width, and the header's height plus the frame
		    	// height chosen here.
		    	mCarListVieLayout.getLayoutParams().height = lvMaxHeight;
		    	if(null != mListener) {
		    		mListener.onCarListSizeChange(mLayoutName.getWidth(), mLayoutName.getHeight()+lvMaxHeight);
		    	}
		    } else {
		    	mCarListVieLayout.getLayoutParams().height = lvHeight;
		    	if(null != mListener) {
		    		mListener.onCarListSizeChange(mLayoutName.getWidth(), mLayoutName.getHeight()+lvHeight); 
		    	}
		    }  	
	    }
	}
	 
	 @Override
	   public void onClick(View v) {
	        switch (v.getId()) {
		        // A click on the root and a click on the close button fall through to the same
		        // closing code.
		        case R.id.layout_root:        		
				case R.id.img_close: 
					Animation an = AnimationUtils.loadAnimation(mContext, R.anim.umeng_socialize_slide_out_from_bottom); 
					mView.startAnimation(an);  
					mView.setVisibility(View.GONE);
					// Rearms one-time sizing so the data loaded after the next setData is sized
					// from its own results.
					isLoadCarListSizeChange = true;
					if(null != mListener) mListener.onCarListViewClose();
					break;
				default:
					break;
			}
	   }
	  
	 @Override
	 public void onDestroy() {
		 // Releases the geocoder created by the last setData call and clears the reference, so it
		 // is not destroyed twice.
		 if (mSearch != null) {
			 mSearch.destroy();
			 mSearch = null;
		 }
		 super.onDestroy();
	 }

	 /**
	  * 当前类的监听器；</br>
	  * 每次关闭，要通知MapFragment设置为不可见,</br>
	  * 车源列表高度变化时，通知布局尺寸改变。</br>
	  *
	  */
	public interface OnMapCarListViewListener {  
		void onCarListViewClose();  //通知关闭；
		void onCarListSizeChange(int width, int height); //更改布局高度，宽度；
	 }  	
}
