/*
 * Shows a brand, then series, then spec picker in a MutableListView, with data from
 * BrandSeriesSpecDb shown through BrandAdapter, and reports the final choice to an
 * OnBrandCallBackListener. Callers set single or multi choice, the source, the callback and any
 * preset filter before the view exists, because onViewCreated reads these to build the adapter and
 * load the brand list. A click on a brand adds a second level with its series. In single mode a
 * click on a series adds a third level with its specs. Clicks on specs either report the choice or
 * toggle a checkbox. setSelBrandId and onResume mark a chosen brand and scroll the first list to
 * it.
 */
package com.calbedor.usedcar.activitynew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.BrandAdapter;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: 品牌车型选择
 */
public class BrandFragment extends BaseFragment implements MutableListView.OnMutableItemClickListener {
	private MutableListView mListView;
	private BrandAdapter mAdapterBrand;
	private boolean mIsMain = false;
	private BrandAdapter.OnBrandCallBackListener mOnCallBack;//点击回调事件
	private boolean mIsChoseMore;//chose true--多选,false--单选
	private SourceEnum mSourceEnum;
	/**
	 * The source goes to the adapter and to the analytics events, and FILTER also adds a
	 * series-click event.
	 */
	public static enum SourceEnum{
		FILTER,CAR_SALE,EVALUTE
	}

	public void setIsMain(boolean main) {
		mIsMain = main;
	}
	
	public void setSource(SourceEnum sourceEnum){
		mSourceEnum = sourceEnum;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = new MutableListView(getActivity());
		return mListView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView.setOnMutableItemClickListener(this);
		mDB = BrandSeriesSpecDb.getInstance(getActivity());
		mAdapterBrand = new BrandAdapter(getActivity(),mDB,mIsChoseMore,mSourceEnum);
		mAdapterBrand.setMutableListView(mListView);
		mAdapterBrand.setmCallBackListener(mOnCallBack);
		// The list starts with one level. Brand and series clicks raise it to two and then three.
		mAdapterBrand.setLevelCount(1);
		mAdapterBrand.setDatas(mDB.getBrandsEx(mIsChoseMore,true));
		mListView.setMutableListAdapter(mAdapterBrand);
		// A preset from initFilterSpec or initFilterSeries that arrived before the adapter existed
		// is applied here.
		if(mFilterBrandid!=0) {
			mAdapterBrand.showSpec(mFilterBrandid, mFilterSeriesid, mFilterSpecs, mIsShowViewAnimation);
		}
		AnalyticAgent.pvBrand(getActivity(),mSourceEnum);
	}

	private BrandSeriesSpecDb mDB;
	private long selBrandId = 0;

	/**
	 * If this is called before the view exists, initFilter does nothing, and onResume tries again
	 * with the stored id.
	 */
	public void setSelBrandId(long selBrandId) {
		this.selBrandId = selBrandId;
		initFilter(this.selBrandId);
	}
	public void setSelBrandFilter(Filter filter) {
		// A null filter or a null brand leaves the previous selection unchanged.
		if(filter==null || filter.getBrand()==null) return;
		setSelBrandId(filter.getBrand().getBrandId());
	}

	@Override
	public void onResume() {
		super.onResume();
		initFilter(selBrandId);
	}


	/**
	 * 标记选中的品牌，并将列表滚动到该品牌附近
	 *
	 * @param selBrandId
	 */
	private void initFilter(long selBrandId) {
		if (selBrandId != 0 && mListView != null && mAdapterBrand != null) {
			if (mListView.getChildCount() > 0) {
				if (mListView.getChildViewAt(0).getListAdapter() != null) {
					mAdapterBrand.setSelBrandId(selBrandId);
					mListView.getChildViewAt(0).getListAdapter().notifyDataSetChanged();
				}

				// Finds the row index of the chosen brand, where each section header takes one
				// row. With sections A [b1, b2] and B [b3], selecting b3 counts up to 4, and b1
				// would give 1. Once a match is found, later sections are skipped.
				int position=0;
				if (mAdapterBrand.getDatas() != null) {
					Map<String, List<MBrands>> map = (Map<String, List<MBrands>>) mAdapterBrand.getDatas();
					int count = 0;
					boolean isExit = false;
					Iterator iter = map.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, List<MBrands>> entry = (Map.Entry<String, List<MBrands>>) iter.next();
						if (!isExit && entry != null && entry.getKey() != null && entry.getValue() != null) {
							count++;
							for (MBrands mBrands : entry.getValue()) {
								if (mBrands != null && selBrandId == mBrands.getBrandId()) {
									isExit = true;
									position = count;
									break;
								}
								count++;
							}
						}
					}
				}
				// Picks the row to scroll to: positions 0 to 1 go to 0, 5 goes to 2, 2 to 4 stay
				// as they are, and larger ones subtract 4. For example, 10 scrolls to 6, which
				// keeps the match a few rows below the top.
				if(position<2) position=0;
				if(position==5) position=2;
				if(position<5)
					mListView.getChildViewAt(0).getListView().setSelection(position);
				else
					mListView.getChildViewAt(0).getListView().setSelection(position-4);
			}
		}
	}

	private boolean mIsShowViewAnimation = false;
	private int mFilterBrandid;
	private int mFilterSeriesid;
	private List<MSpec> mFilterSpecs;

	/**
	 * The preset is stored for onViewCreated, and it is also applied at once if the adapter
	 * already exists.
	 */
	public void initFilterSpec(int brandid,int seriesid,List<MSpec> specs,boolean showViewAnimation) {
		mFilterBrandid = brandid;
		mIsShowViewAnimation = showViewAnimation;
		mFilterSeriesid = seriesid;
		mFilterSpecs = specs;
		if(mAdapterBrand!=null)
			mAdapterBrand.showSpec(mFilterBrandid,mFilterSeriesid,mFilterSpecs,mIsShowViewAnimation);
	}
	/**
	 * Only the brand and the animation flag change, so the series and specs from an earlier
	 * initFilterSpec are still used.
	 */
	public void initFilterSeries(int brandid,boolean showViewAnimation) {
		mFilterBrandid = brandid;
		mIsShowViewAnimation = showViewAnimation;
		if(mAdapterBrand!=null)
			mAdapterBrand.showSpec(mFilterBrandid,mFilterSeriesid,mFilterSpecs,mIsShowViewAnimation);
	}

	

	/**
	 * 点击品牌处理
	 * 
	 * @param brand
	 * 
	 */
	private void brandClick(MBrands brand) {
		// The "any brand" entry finishes at once and reports only the brand, with no series and no
		// specs.
		if (brand.getBrandId() != UsedCarConstants.UNRESTRICT_BRAND) {
			mAdapterBrand.setLevelCount(2);
			mAdapterBrand.setDatasSecond(mDB.getSeriesGroup(brand.getBrandId(),mIsChoseMore));
		} else {//不限品牌处理
			if (mOnCallBack != null) {
				mOnCallBack.onDone(brand, null, null);
			}
		}
	}
	

	@Override
	public void onItemClick(MutableListView listview, AdapterView<?> adapterView, View view, int level, int section,
			int position, long id) {
		Object ob = mAdapterBrand.getItem(level, section, position);
		switch (level) {
		case 0:
			if (ob instanceof MBrands) {
				MBrands brand = (MBrands)ob;
				// The chosen brand is kept on the adapter so that later series and spec callbacks
				// can include it.
				mAdapterBrand.mBrandSelect = brand;
				brandClick(brand);
			}
			break;
		case 1:
			if(mSourceEnum!=null && mSourceEnum == SourceEnum.FILTER){
				AnalyticAgent.cFilterBrandTypeClick(getActivity(), "车系", getClass().getSimpleName());
			}

			if (ob instanceof MSeries) {
				// In multi-choice mode a series click ends the choice at series level and never
				// opens specs. With no callback set, the click does nothing.
				if(mIsChoseMore && mOnCallBack != null){ //多选
					mAdapterBrand.mSeriesSelect = (MSeries) ob;
					mOnCallBack.onDone(mAdapterBrand.mBrandSelect, mAdapterBrand.mSeriesSelect, null);
				}else if(!mIsChoseMore){ //单选
					MSeries series = (MSeries) ob;
					mAdapterBrand.mSeriesSelect = series;
					// In single-choice mode a real series opens its specs, and the "any series"
					// entry reports right away.
					if (series.getSeriesId() != UsedCarConstants.UNRESTRICT_SERIES) {
						mAdapterBrand.setLevelCount(3);
						mAdapterBrand.setDatasThree(mDB.getSpecGroup(series.getSeriesId(), mIsChoseMore));
					} else if (mOnCallBack != null) {
						mOnCallBack.onDone(mAdapterBrand.mBrandSelect, series, null);
					}
				}
			}
			break;
		case 2:
			if (ob instanceof MSpec) {
				// In single-choice mode the one clicked spec is reported as a list of one element.
				if(!mIsChoseMore && mOnCallBack != null){//单选
						List<MSpec>listSelect=new ArrayList<MSpec>();
						listSelect.add((MSpec) ob);
						mOnCallBack.onDone(mAdapterBrand.mBrandSelect,mAdapterBrand.mSeriesSelect, listSelect);
				}else if(mIsChoseMore){//多选
					// In multi-choice mode the click only flips the checkbox to the opposite of
					// the spec's current state and passes the spec to the adapter. No callback
					// fires here.
					CheckBox cbx = (CheckBox) view.findViewById(R.id.cbx_chose);
					MSpec spec = (MSpec) mAdapterBrand.getItem(level, section, position);
					if(spec != null && cbx != null){
						cbx.setChecked(!spec.isCheck());
						spec.setMoreHandle(true);
						mAdapterBrand.onLevel3CheckedChanged(spec);
					}
				}
			}
			break;
		}
	}

	@Override
	public boolean onItemLongClick(MutableListView listview, AdapterView<?> adapterView, View view, int level, int section, int position, long id) {
		// Returning false leaves long clicks unhandled.
		return false;
	}

	@Override
	public void onSectionClick(MutableListView listview, AdapterView<?> adapterView, View view, int level, int section,
			long id) {
	}
	
	

	public void setIsChoseMore(boolean isChoseMore) {
		mIsChoseMore = isChoseMore;
	}

	public BrandAdapter.OnBrandCallBackListener getOnCallBack() {
		return mOnCallBack;
	}

	public void setOnCallBack(BrandAdapter.OnBrandCallBackListener mOnCallBack) {
		this.mOnCallBack = mOnCallBack;
	}

	public BrandAdapter getBrandAdapter() {
		return mAdapterBrand;
	}

	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		if (getView() != null) {
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

}
