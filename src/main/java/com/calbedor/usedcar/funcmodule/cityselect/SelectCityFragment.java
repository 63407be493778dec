/*
 * Lets the user pick a city through a cascading list of up to three columns, a search overlay,
 * recent records, hot areas and a location cell. Every click path fills the shared mSelectCityBean
 * and then calls saveRecord. saveRecord stores a recent record when a concrete city was chosen,
 * fills in a missing province, hands the bean to the registered callback and posts a city change
 * event. The location listener registered in onCreate sets the location cell text, and a tap on
 * that cell is handled according to that text. The show flags and source must be set before
 * onCreateView, because the adapter is built from them there.
 */
package com.calbedor.usedcar.funcmodule.cityselect;

import com.calbedor.ahcity.bean.SearchBean;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.SelectCityAdapter;
import com.calbedor.usedcar.bean.LocationPoi;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.event.CityChangeEvent;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.util.LocationUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCityFragment extends BaseFragment {
	/**定位统计只上报一次**/
	private int mLocationTimes;
	/**
	 * Of these values, only SUBSCRIBE is checked in this class; it switches the adapter into
	 * subscribe mode.
	 */
	public enum Source {
		MAIN,// 首页
		FITER,// 筛选
		SUBSCRIBE// 订阅
	}
	
	private SelectCityAdapter mSelectCityAdapter;
	private MutableListView mSelectCityMLV;
	private SearchView mSearchView;
	/**
	 * Selection being built, shared by every click handler. First-column clicks clear it, while
	 * search and record clicks replace it, and each path ends by passing it to saveRecord.
	 */
	private SelectCityBean mSelectCityBean;
	private SharedPreferences mSharedPreferences = null;
	/**
	 * These flags are read once, when the adapter is constructed in onCreateView, so setters
	 * called after view creation do not change the current adapter.
	 */
	private boolean isShowUnlimited = true;
	private boolean isShowLocation = true;
	private boolean isShowRecords = true;
	private boolean isShowSelected = true;
	private boolean isShowSearch = true;
	/**
	 * Routes clicks by column level: level 0 resets the selection and collapses the list to one
	 * column, while levels 1 and 2 drill deeper from what the previous column chose.
	 */
	private MutableListView.OnMutableItemClickListener onMutableItemClickListener = new MutableListView.OnMutableItemClickListener() {
		@Override
		public void onSectionClick(MutableListView parent, AdapterView<?> adapterView, View clickedView,
				int level, int itemSection, long id) {
		}
		@Override
		public void onItemClick(MutableListView parent, AdapterView<?> adapterView, View clickedView,
				int level, int itemSection, int position, long id) {
			SelectCityAdapter adapter = (SelectCityAdapter) mSelectCityMLV.getMutableListAdapter();
			
			switch(level){
				case 0:// 第一列  0
					// Clearing first means a new first-column choice never keeps a province or
					// city left over from an earlier path.
					mSelectCityBean.clear(); // 清空mSelectCityBean
					adapter.setLeveCount(1);
					// The location cell is row 0 of section 0 only while the adapter shows
					// location; otherwise that row is an ordinary data item.
					if (adapter.showLocation && itemSection == 0 && position == 0) {// 定位cell
						onMutableItemLocation(adapter);
					} else {
						try {
							// The item is looked up by section key, then by position. Any lookup
							// failure is caught and printed, which leaves the bean cleared and the
							// list refreshed with a single column.
							Object dataChilds = adapter.getDatas().get(adapter.getSectionDatas().get(itemSection)).get(position);
							onMutableItemLevelOne(adapter, dataChilds);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					adapter.refresh();
					break;
				case 1:// 第二列 
					onMutableItemLevelTwo(adapter, position);
					// Only the clicked column level is notified here, whereas a level 0 click
					// refreshes the whole adapter.
					adapter.notifyDataSetChanged(1);
					break;
				case 2:// 第三列 
					onMutableItemLevelThree(adapter, position, clickedView);
					adapter.notifyDataSetChanged(2);
					break;
			}
		}

		/**
		 * return true 表示长按不会触发短按事件，反之返回false
		 */
		@Override
		public boolean onItemLongClick(MutableListView parent, AdapterView<?> adapterView, View clickedView,
				int level, int itemSection, int position, long id) {
			return false;
		}
	};
	
	/**
	 * Must be called before onCreateView, since mSoure is read there only once.
	 */
	public void setSoure(Source soure) {
		this.mSoure = soure;
	}
	
	private Source mSoure;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The location client is only set up here. It is started in onCreateView while the cell
		// shows the in-progress text, or when the user taps retry.
		LocationUtil.getInstance().init(getActivity(), bdLocationListener);
		// Private preferences file that keeps recent records under the key "SelectCity_Records".
		mSharedPreferences = getActivity().getSharedPreferences("SelectCityFragment", this.getActivity().MODE_PRIVATE);
		mSelectCityBean = new SelectCityBean();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frament_cityselect, null);
		mSelectCityMLV = (MutableListView) view.findViewById(R.id.listview_cityselect);
		mSearchView = (SearchView) view.findViewById(R.id.searchview);
		// The search overlay starts hidden and is shown from the adapter's search-box click
		// listener further down.
		mSearchView.hide();
		mSearchView.setOnItemClickListener(new SearchView.OnItemClickListener() {

			@Override
			public void onItemClicked(SearchBean info) {
				// A result with CI 0 is a province. The code finds the ProvinceBean with the same
				// PI in any section and opens it as a first-column click would. Because the break
				// leaves only the inner loop, a match in a later section replaces an earlier one.
				// If nothing matches, clickData stays null and onMutableItemLevelOne changes
				// nothing.
				if (info.getCI() == 0) {
					try {
						mSelectCityBean.clear();
						SelectCityAdapter adapter = (SelectCityAdapter) mSelectCityMLV.getMutableListAdapter();
						ArrayList<String> keys = adapter.getSectionDatas();
						Object clickData = null;
						for (String key : keys) {
							@SuppressWarnings("unchecked")
							ArrayList<Object> currentDatas = adapter.getDatas().get(key);
							for (Object bean : currentDatas) {
								if (bean instanceof ProvinceBean) {
									ProvinceBean provinceBean = (ProvinceBean) bean;
									if (provinceBean.getPI() == info.getPI()) {
										clickData = bean;
										break;
									}
								}
							}
						}
						adapter.setLeveCount(1);
						onMutableItemLevelOne(adapter, clickData);
						adapter.refresh();
						mSelectCityMLV.pushChildView(true);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					// A city result becomes a fresh bean holding both province and city, which
					// replaces the selection and is saved directly.
					SelectCityBean bean = new SelectCityBean();					
					bean.setPI(info.getPI());
					bean.setCI(info.getCI());
					bean.setCN(info.getName());
					bean.setPN(info.getProvince());
					mSelectCityBean = bean;
					saveRecord(mSelectCityBean);
					mSelectCityAdapter.refresh();
				}
			}
		});
		mSelectCityMLV.setOnMutableItemClickListener(onMutableItemClickListener);
		mSelectCityAdapter = new SelectCityAdapter(getActivity(),isShowUnlimited,isShowLocation,isShowRecords,isShowSearch,isShowSelected);
		// Subscribe mode is fixed from mSoure when the view is created.
		mSelectCityAdapter.setForSubscribe(mSoure == Source.SUBSCRIBE);
		mSelectCityAdapter.setOnRecordItmeClickListener(new SelectCityAdapter.OnRecordItemClickListener() {
			@Override
			public void onItemClick(SelectCityBean selectCityBean) {
				// A recent-record click adopts the stored bean itself as the selection.
				mSelectCityBean = selectCityBean;
				saveRecord(mSelectCityBean);
				mSelectCityAdapter.refresh();
			}
		});
		mSelectCityAdapter.setHotAreaItemClickListener(new SelectCityAdapter.HotAreaItemClickListener() {
			
			@Override
			public void onItemClick(HotAreaBean hotAreaBean) {
				// Follows the same steps as a first-column hot-area click, then pushes the child
				// view so the second column appears.
				try {
					SelectCityAdapter adapter = (SelectCityAdapter) mSelectCityMLV.getMutableListAdapter();
					mSelectCityBean.clear(); // 清空mSelectCityBean
					adapter.setLeveCount(1);
						onMutableItemLevelOne(adapter, hotAreaBean);
					adapter.refresh();
					mSelectCityMLV.pushChildView(true);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//点击搜索框，弹出搜索框
		mSelectCityAdapter.setOnSearchViewClickedListener(new SelectCityAdapter.OnSearchViewClickedListener() {

			@Override
			public void onClick(View clickedView) {
				mSearchView.show(clickedView, mSelectCityMLV);
			}
		});
		mSelectCityMLV.setMutableListAdapter(mSelectCityAdapter);
		
		// 如果当前城市为定位中，则开始定位
		if ("定位中...".equals(mSelectCityAdapter.getLocationCity())) {
			LocationUtil.getInstance().start();
		}
		return view;
	}
	
	/**
	 * 定位的点击事件
	 * @param adapter
	 */
	private void onMutableItemLocation(SelectCityAdapter adapter) {
		// Location permission is requested only when the host is a BaseActivity.
		if( mContext instanceof BaseActivity )
			((BaseActivity)mContext).requestLocationPermission();
		// The tap is handled by the cell's text: the failure text retries and switches to
		// in-progress, the in-progress text only shows a toast, and any other text is taken as a
		// city name.
		if ("定位失败，点击重试".equals(adapter.getLocationCity())) {
			// 此处重新定位
			LocationUtil.getInstance().start();
			adapter.setLocationCity("定位中...");
		} else if ("定位中...".equals(adapter.getLocationCity())) {
			//正在定位，不响应点击事件
			Toast.makeText(getActivity(), "定位中...", Toast.LENGTH_LONG).show();
		} else {
			// A known city is saved and the second column is cleared. An unknown name flips the
			// cell to the failure text, so the next tap retries.
			CityBean loactionCityBean = AreaListData.getInstance().getCityByCn(adapter.getLocationCity());
			if (loactionCityBean != null) {
				mSelectCityBean.setCN(loactionCityBean.getCN());
				mSelectCityBean.setCI(loactionCityBean.getCI());
				saveRecord(mSelectCityBean);
				adapter.setDatasSecond(null);
			}else {
				adapter.setLocationCity("定位失败，点击重试");
			}
		}
	}
	
	/**
	 * 第一列的点击事件
	 * @param adapter
	 * @param dataChilds
	 */
	private void onMutableItemLevelOne(SelectCityAdapter adapter, Object dataChilds) {
		// Dispatches on the item's type. A String sets only a name with CI 0, so saveRecord stores
		// no record but still notifies the callback.
		if (dataChilds instanceof String) {// 最近浏览
			mSelectCityBean.setCI(0);
			mSelectCityBean.setCN((String)dataChilds);
			saveRecord(mSelectCityBean);
		} else if (dataChilds instanceof CityBean) {// 最近浏览
			CityBean cb = (CityBean) dataChilds;
				mSelectCityBean.setCN(cb.getCN());
				mSelectCityBean.setCI(cb.getCI());
			saveRecord(mSelectCityBean);
		} else if (dataChilds instanceof HotAreaBean){// 热点区域
			AnalyticAgent.cHotCity(mContext, getClass().getSimpleName(), (HotAreaBean)dataChilds);
			HotAreaBean hotBean = ((HotAreaBean) dataChilds);
			mSelectCityBean.setHN(hotBean.getHN());
			mSelectCityBean.setHI(hotBean.getHI());
			// With no HL list, the hot area id and name are set, but nothing is saved and no
			// second column opens.
			if(hotBean.getHL() == null) {
				return;
			}
			adapter.setLeveCount(2);
			
			// With the unlimited option shown, HL is passed through unchanged, including any
			// leading entry whose PI and CI are both 0.
			if(adapter.showUnlimited) {
				adapter.setDatasSecond(hotBean.getHL());
			} else {
				if(hotBean.getHL() == null || hotBean.getHL().length <=0 ) {
					return;
				}
				
				// Without the "不限" option, a leading entry with both PI and CI of 0 is dropped. For
				// example, five entries become four shown.
				if(hotBean.getHL()[0].getPI() == 0 && hotBean.getHL()[0].getCI() == 0) {
					ProvinceBean[] ls0 = new ProvinceBean[hotBean.getHL().length - 1];
					for(int i=0; i<hotBean.getHL().length - 1;i++) {
						ls0[i] = hotBean.getHL()[i + 1];
					}
					adapter.setDatasSecond(ls0);
				} else {
					adapter.setDatasSecond(hotBean.getHL());
				}
				
			}
		}else if (dataChilds instanceof ProvinceBean){// 城市
			ProvinceBean provinceBean = (ProvinceBean) dataChilds;
			// A province without a city list is treated as a city and saved at once.
			if(provinceBean.getCL() == null) {
				mSelectCityBean.setCN(provinceBean.getCN());
				mSelectCityBean.setCI(provinceBean.getCI());
				saveRecord(mSelectCityBean);
			}else {
				if(provinceBean.getCL().length == 1) {// 如果该省只有一个城市则直接定位
					mSelectCityBean.setPN(provinceBean.getPN());
					mSelectCityBean.setPI(provinceBean.getPI());
					mSelectCityBean.setCN(provinceBean.getCL()[0].getCN());
					mSelectCityBean.setCI(provinceBean.getCL()[0].getCI());
					saveRecord(mSelectCityBean);
				} else {
					// For a province with several cities, only the province is stored and its
					// cities fill the second column, so saving waits for a later click.
					mSelectCityBean.setPN(provinceBean.getPN());
					mSelectCityBean.setPI(provinceBean.getPI());
					adapter.setLeveCount(2);
					
					if(adapter.showUnlimited) {
						adapter.setDatasSecond(provinceBean.getCL());
					} else {
						ProvinceBean pl = provinceBean;
						
						int size = pl.getCL().length;
						// Without the unlimited option, a leading city with CI 0 is dropped; for
						// example, four entries become three shown.
						if(pl.getCL()[0].getCI() == 0) {
							CityBean[] cityLs = new CityBean[size - 1];
							for(int i=0; i<size-1;i++) {
								cityLs[i] = pl.getCL()[i + 1];
							}
							adapter.setDatasSecond(cityLs);
						} else {
							adapter.setDatasSecond(pl.getCL());
						}
					}
				}
			}
		}
	}
	
	/**
	 * 第二列
	 * @param adapter
	 * @param position
	 */
	private void onMutableItemLevelTwo(SelectCityAdapter adapter, int position) {
		// The city is cleared and the list reset to two columns before anything is decided, so a
		// third column from a previous click is hidden and an unmatched click keeps only province
		// data.
		mSelectCityBean.setCN(null);
		mSelectCityBean.setCI(0);
		adapter.setLeveCount(2);
		// 判断是否有三级，方法： 判断是否有第二列；第二列是否是省列表数组；长度大于点击列表选择项
		if(adapter.getDatasSecond() instanceof ProvinceBean[]) {
			ProvinceBean[] pls = (ProvinceBean[]) adapter.getDatasSecond();
			// Positions beyond the array are ignored; the bean keeps its cleared city and nothing
			// is saved.
			if(pls.length > position) {
				ProvinceBean pl =pls[position];
				// 点击“不限”
				if(pl.getCI() == 0 && pl.getPI() == 0) {
					mSelectCityBean.setCN(null);
					mSelectCityBean.setCI(0);
					mSelectCityBean.setPN(null);
					mSelectCityBean.setPI(0);
					saveRecord(mSelectCityBean);
				}else {
					// 第二列点击的是城市，该城市信息保存到mSelectCityBean，第三列不显示
					if(pl.getCL() == null && pl.getCI() != 0) {
						mSelectCityBean.setCN(pl.getCN());
						mSelectCityBean.setCI(pl.getCI());
						saveRecord(mSelectCityBean);
					}else {
						if(pl.getCL().length == 1) {// 如果该省只有一个城市则直接定位，该省与该城市信息保存到mSelectCityBean，第三列不显示
							mSelectCityBean.setPN(pl.getPN());
							mSelectCityBean.setPI(pl.getPI());
							mSelectCityBean.setCN(pl.getCL()[0].getCN());
							mSelectCityBean.setCI(pl.getCL()[0].getCI());
							saveRecord(mSelectCityBean);
						} else {// 该省有两个及以上城市
							mSelectCityBean.setPN(pl.getPN());
							mSelectCityBean.setPI(pl.getPI());
							
							// A third column opens for the province's cities, filtered the same
							// way as in the first-column handler when unlimited is hidden.
							adapter.setLeveCount(3);
							
							if(adapter.showUnlimited) {
								adapter.setDatasThree(pl.getCL());
							} else {
								if(pl == null || pl.getCL() ==null || pl.getCL().length <= 0) {
									return;
								}
								
								CityBean[] cityLs;
								
								int size = pl.getCL().length;
								if(pl.getCL()[0].getCI() == 0) {
									cityLs = new CityBean[size - 1];
									for(int i=0; i<size-1;i++) {
										cityLs[i] = pl.getCL()[i + 1];
									}
								} else {
									cityLs = pl.getCL();
								}
								adapter.setDatasThree(cityLs);
							}
							
						}
					}
				}
				
			}
			
			//点击某一城市，该城市信息保存到mSelectCityBean，第三列不显示
		} else if (adapter.getDatasSecond() instanceof CityBean[]) {
			// The second column holds plain cities, so the clicked one completes the selection.
			CityBean[] cls = (CityBean[]) adapter.getDatasSecond();
			if(cls.length > position) {
				CityBean cb = cls[position];
				
				mSelectCityBean.setCN(cb.getCN());
				mSelectCityBean.setCI(cb.getCI());
				saveRecord(mSelectCityBean);
			}
		}
	}
	
	/**
	 * 第三列
	 * @param adapter
	 * @param position
	 * @param clickedView
	 */
	private void onMutableItemLevelThree(SelectCityAdapter adapter, int position, View clickedView) {
		// Same reset as level two. An entry with CI 0 leaves the city cleared, yet saveRecord
		// still runs, so a province-only selection reaches the callback.
		mSelectCityBean.setCN(null);
		mSelectCityBean.setCI(0);
		adapter.setLeveCount(3);
		if(adapter.getDatasThree() instanceof CityBean[]) {// 确定三列列表是否城市列表，以免出现错误数据，引起crash
			CityBean[] cls = (CityBean[]) adapter.getDatasThree();
			if(cls.length > position) {
				CityBean cb = cls[position];
				if(cb.getCI() != 0) {
					mSelectCityBean.setCN(cb.getCN());
					mSelectCityBean.setCI(cb.getCI());
				}
				saveRecord(mSelectCityBean);
			}
		}
	}
	
	/**
	 * 保存点击的历史记录
	 * @param selectCityBean
	 */
	private void saveRecord(SelectCityBean selectCityBean) {
		// 只记录选中了具体城市的记录
		if (null != selectCityBean && selectCityBean.getCI() != 0 && selectCityBean.getCN() != null && mSelectCityAdapter.showRecords) {
			// Records are stored as JSON strings joined by '#', newest first.
			String recordsStr = mSharedPreferences.getString("SelectCity_Records", "");
			if(TextUtils.isEmpty(recordsStr)) {
				recordsStr = selectCityBean.toJsonString();
			}else {
				recordsStr = SpliceRecord(recordsStr, selectCityBean);
			}
			mSharedPreferences.edit().putString("SelectCity_Records", recordsStr).commit();
		}

		//如果PI==0,选择了城市，城市对应的PI需要查询并设置
		if (selectCityBean.getPI() == 0 && selectCityBean.getCI() != 0) {
			SelectCityBean result = AreaListData.getInstance().getSelectCity(selectCityBean.getCI());
			if (result != null && result.getPI() != 0) {
				selectCityBean.setPI(result.getPI());
				selectCityBean.setPN(result.getPN());
			}
		}
		// The callback and the CityChangeEvent run on every saveRecord call, including calls that
		// store no record. No event is posted when no listener is set.
		if (selectCallbacksListener != null) {
			selectCallbacksListener.finish(selectCityBean);
			//设置调整城市后，做相应刷新
			CityChangeEvent cityChangeEvent = new CityChangeEvent();

			EventBus.getDefault().post(cityChangeEvent);
		}

	}
	
	/**
	 * Removes existing records with the new record's city name, puts the new record first, and
	 * keeps at most three. For example, "A#B#C" with new B gives [A,C], then [B,A,C], which joins
	 * to "B#A#C".
	 */
	private String SpliceRecord(String recordsStr, SelectCityBean newRecord) {
		List<String> recordsls = new ArrayList<String>();
		String[] records = recordsStr.split("#");
		for(String record : records) {
			// Records are matched by city name only, not by id.
			if(!newRecord.getCN().equals(SelectCityBean.toBean(record).getCN())) {
				recordsls.add(record);
			} else {
				recordsls.remove(record);
			}
		}
		
		recordsls.add(0, newRecord.toJsonString());
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<recordsls.size(); i++) {
			if(i>2) {
				recordsls.remove(i);
				continue;
			}
			sb.append("#" ).append( recordsls.get(i));
		}
		String result = sb.toString();
		// Every entry is appended with a leading '#', so the first one is stripped here.
		if(result.startsWith("#")) {
			result = result.substring(1, result.length());
		}
		return result;
	}
	
	BDLocationListener bdLocationListener = new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// The client is stopped right after a result, so each start yields a single fix.
			final LocationPoi bp = LocationUtil.getInstance().convertLocation2Bean(bdLocation);
			LocationUtil.getInstance().stop();
			Log.e("hcp", "完成定位:" + bp.toString());
			String result = bp.getCity();
			
			if(mLocationTimes < 1 ) {
				AnalyticAgent.locationEvent(mContext, SelectCityFragment.this.getClass().getSimpleName(), bp);
				LogUtil.d(AnalyticAgent.class, "城市选择页定位");
				mLocationTimes++;
			}

			
			// A missing city name shows the failure text, so the next tap on the cell retries.
			if (result==null) {
				result = "定位失败，点击重试";
				mSelectCityAdapter.setLocationCity(result);
				return;
			}
            //去掉城市名末尾的“市”
			if (result != null && result.endsWith("市")) {
				// For example, "北京市" becomes "北京" before the area list lookup.
				result = result.substring(0, result.length() - 1);
			}
			//先查是否有这个城市，有的话才展示，没有则显示定位失败
			CityBean city = AreaListData.getInstance().getCityByCn(result);
			if (city != null) {
				// Geo info is stored, and the cell updated, only for names found in the area list.
				SharedPreferencesData.setAppGeoInfo(result,bp.getLat(),bp.getLng());
				mSelectCityAdapter.setLocationCity(result);
			}else {
				mSelectCityAdapter.setLocationCity("定位失败，点击重试");
			}
		}
	};
	
	/**
	 * Receives every finish call made by saveRecord; onBack is not called from this class.
	 */
	private SelectCityCallbacksListener selectCallbacksListener;
	public void setShowSelected(boolean isShowSelected) {
		this.isShowSelected = isShowSelected;
	}
	public void setShowUnlimited(boolean isShowUnlimited) {
		this.isShowUnlimited = isShowUnlimited;
	}
	public void setShowLocation(boolean isShowLocation) {
		this.isShowLocation = isShowLocation;
	}
	
	public void setShowRecords(boolean isShowRecords) {
		this.isShowRecords = isShowRecords;
	}
	
	public void setSelectCityCallbacksListener(SelectCityCallbacksListener mSelectCityCallbacks) {
		selectCallbacksListener = mSelectCityCallbacks;
	}

	/**
	 * mSearchView exists only after onCreateView has run.
	 */
	public boolean isSearchViewShowing() {
		return mSearchView.isShowing();
	}

	public void hideSearchView() {
		mSearchView.hide();
	}

	/**
	 * Implemented by the host to receive the chosen city through finish.
	 */
	public interface SelectCityCallbacksListener {
		public void finish(SelectCityBean selectCityBean);
		public void onBack();
	}
	
}
