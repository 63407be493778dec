/*
 * Groups browsed-car history records by the day they were viewed and feeds them to a
 * MutableListAdapter as one level whose sections are those days. initData turns mHistoryList into
 * mDatas, which maps each day label to that day's records, and mSectionDatas, which holds the
 * labels in first-seen order. Every count, item and header lookup indexes through those two. Each
 * row binds a CarInfoBean parsed from the record's stored JSON, and the call and appointment
 * buttons pass that bean to a BrowseCarsListener.
 */
package com.calbedor.usedcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.view.mutablelist.MutableListAdapter;
import com.calbedor.ahkit.view.mutablelist.MutableListChildView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoNewSalesPersonBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.util.CommonUtil;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class BrowseCarsListAdapter extends MutableListAdapter {
	
	/**
	 * The adapter's own copy of the records, filled by the constructor and setList, so later
	 * changes to the caller's list do not show here.
	 */
	private ArrayList<CarDetailHistory> mHistoryList;
	
	/**
	 * Maps each day label to the records viewed that day, in list order; the LinkedHashMap keeps
	 * the labels in insertion order.
	 */
	private LinkedHashMap<String, ArrayList<CarDetailHistory>> mDatas;
	
	/**
	 * Section index to day label: section n of level 0 is the group under mSectionDatas.get(n).
	 */
	private ArrayList<String> mSectionDatas;
	
	private int mLevelCount = 1;
	
	private final Context mContext;

	
	/**
	 * The records are copied and grouped here, so counts and sections are ready once the
	 * constructor returns. The passed list must be non-null, since addAll throws on null.
	 */
	public BrowseCarsListAdapter (Context context, ArrayList<CarDetailHistory> mHistoryList){
		this.mContext = context;
		this.mHistoryList = new ArrayList<CarDetailHistory>();
		this.mHistoryList.addAll(mHistoryList);
		mDatas = new LinkedHashMap<String, ArrayList<CarDetailHistory>>();
		mSectionDatas = new ArrayList<String>();
		initData();
	}

	/**
	 * Rebuilds the grouping from mHistoryList, clearing both containers first so repeated calls
	 * from setList do not stack old sections. Records from the same day join one section even when
	 * they are not adjacent: for days A, B, A the labels are [A, B] and A holds two records.
	 * Section order follows the first record of each day, not the date itself.
	 */
	@SuppressWarnings("deprecation")
	private void initData() {
		mDatas.clear();
		mSectionDatas.clear();
		
		for(CarDetailHistory his : mHistoryList){
			// The label is the date at day precision in the default time zone, after a fixed
			// caption. It serves as both map key and header text, so records from one calendar day
			// share a key whatever their time of day.
			DateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			String browseDate = "浏览时间：" + format.format(his.getDatetime());
			if(mDatas.containsKey(browseDate)){
				ArrayList<CarDetailHistory> hisBeans = mDatas.get(browseDate);
				hisBeans.add(his);
				mDatas.put(browseDate, hisBeans);
			}else{
				ArrayList<CarDetailHistory> hisBeans = new ArrayList<CarDetailHistory>();
				hisBeans.add(his);
				mDatas.put(browseDate, hisBeans);
				mSectionDatas.add(browseDate);
			}
		}
		
	}
	
	@Override
	public int getLevelCount() {
		return mLevelCount;	
	}

	@Override
	public int getSectionCount(int level) {
		int sectionCount = 0 ;
		switch (level) {
		case 0:
			sectionCount = mSectionDatas.size();
			break;
		case 1:
		case 2:
			sectionCount = 1;
			break;
		}
		return sectionCount;
	}

	@Override
	public int getCount(int level, int section) {
		// Ignores level and has no bounds check, unlike getItem, so section must be a valid index
		// into mSectionDatas.
		return mDatas.get(mSectionDatas.get(section)).size();
	}

	@Override
	public Object getItem(int level, int section, int position) {
		Object object = null;
		switch (level) {
		case 0:
			// An out-of-range section or position yields null instead of throwing, and bindData
			// then leaves the row unbound.
			if(mSectionDatas!=null && mSectionDatas.size()>section && mDatas!=null &&  mDatas.get(mSectionDatas.get(section))!=null && mDatas.get(mSectionDatas.get(section)).size()>position){
				object = mDatas.get(mSectionDatas.get(section)).get(position);
			}
			break;
		case 1:
		case 2:
			break;
		}
		return object;
	}

	@Override
	public long getItemId(int level, int section, int position) {
		return 0;
	}

	@Override
	public View getItemView(int level, int section, int position, View convertView, ViewGroup parent) {
	

		// With no records nothing is inflated, and convertView is returned as passed, which can be
		// null.
		if(mDatas != null && mDatas.size() != 0){

			ViewHolder holder = null;
			// A recycled view with no holder tag is inflated afresh. The white selector background
			// is applied only at inflation, and reused rows keep it.
			if (convertView == null || convertView.getTag() == null) {
				convertView =  LayoutInflater.from(mContext).inflate(R.layout.browse_cars_list_item, null);
				convertView.findViewById(R.id.buycar_list_item_root_layout).setBackgroundResource(R.drawable.public_white_selector);
				holder = new ViewHolder();
				bindView(holder, convertView);
				convertView.setTag(holder);


			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindData(level, section, position, holder);	
		}
		
		return convertView;
	}
	
	@Override
	public View getSectionView(int level, int section, View convertView, ViewGroup parent) {
		View mSectionView;
		switch (level) {
		case 0:
			// A new header is inflated on every call and convertView is ignored; its text is the
			// day label, caption included.
			mSectionView =  View.inflate(mContext, R.layout.browsecars_row_section_view, null);
			
			TextView tv = (TextView) mSectionView.findViewById(R.id.browsecars_row_title);
			
			tv.setText(mSectionDatas.get(section));
			break;
		case 1:
		case 2:
	default:			
	mSectionView = new View(mContext);
		break;
}	

return mSectionView;

	}

	
	private void bindView(ViewHolder holder, View convertView) {
		holder.ivCar = (ImageView) convertView.findViewById(R.id.iv_car);
		holder.tvCarState = (TextView)convertView.findViewById(R.id.txt_car_state);
		holder.tvCarName = (TextView) convertView.findViewById(R.id.txt_brand);
		holder.tvCarMileage = (TextView) convertView.findViewById(R.id.txt_mile_year);
		holder.tvCarPrice = (TextView) convertView.findViewById(R.id.txt_price);
		holder.tv1 = (TextView) convertView.findViewById(R.id.textview_1);
		holder.tv2 = (TextView) convertView.findViewById(R.id.textview_2);
		holder.tv3 = (TextView) convertView.findViewById(R.id.textview_3);
		holder.tv4 = (TextView) convertView.findViewById(R.id.textview_4);
		holder.tvNew = (ImageView) convertView.findViewById(R.id.txt_isnew);
		holder.tvUnit = (TextView) convertView.findViewById(R.id.txt_unit);
		holder.tvDate = (TextView) convertView.findViewById(R.id.txt_mile_date);
		holder.vMiddleLine = convertView.findViewById(R.id.v_middle_line);
		holder.tvSellerName = (TextView) convertView.findViewById(R.id.tv_seller_name);
		holder.tvContact = (TextView) convertView.findViewById(R.id.tv_contact);
		holder.layoutBottom = (RelativeLayout) convertView.findViewById(R.id.layout_bottom);

		holder.tvPhoneCall = (TextView) convertView.findViewById(R.id.tv_phonecall);
		holder.tvAppointment = (TextView) convertView.findViewById(R.id.tv_appointment);
		holder.vUnderline = convertView.findViewById(R.id.v_underline);
		holder.bottomLine = convertView.findViewById(R.id.view_line);
  
	}
	
	/**
	 * Fills a row from getItem's record. Rows are reused, so any view a branch leaves untouched
	 * keeps what the previous car set on it.
	 */
	private void bindData(int level, int section, int position, ViewHolder holder) {
		Object item = getItem(level, section, position);
		if (item != null && item instanceof CarDetailHistory) {
			CarDetailHistory history = (CarDetailHistory) item;
			
			String carInfoJsonStr = history.getCarItemJson();
			
			CarInfoBean carInfo = null;


			
			// Without JSON only the bottom bar is hidden. If Gson returns null, the bind ends with
			// the row unchanged.
			if(!TextUtils.isEmpty(carInfoJsonStr)){
				carInfo=new Gson().fromJson(carInfoJsonStr, CarInfoBean.class);
				if(carInfo==null){
					return;
				}
				
				String urls = carInfo.getThumbImageUrls();

				if(TextUtils.isEmpty(urls)){
					holder.ivCar.setImageResource(R.drawable.display_unupload);
				}else{
					// Only the first URL of a comma-separated list is loaded, and only when the
					// comma sits at index 2 or later. "a.jpg,b.jpg" has its comma at 5 and becomes
					// "a.jpg"; a comma at index 0 or 1 leaves the whole string.
					if(urls.indexOf(",")>1){
						urls=urls.split(",")[0];
					}
					if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing())
						ImageLoader.display((Activity) mContext, urls, R.drawable.home_default, holder.ivCar);
				}

				holder.tvCarName.setText(carInfo.getSeriesName()+" "+ carInfo.getSpecName());
				// With an empty series name the title falls back to the first space-separated word
				// of the trimmed car name, so "Foo Bar 2015" shows "Foo". A null car name throws
				// inside the try, and the concatenated text stays.
				if(TextUtils.isEmpty(carInfo.getSeriesName())){
					try {
						String carName = carInfo.getCarName().trim();
						String[] nameParts = carName.split(" ");
						holder.tvCarName.setText(nameParts[0]);
					}catch (Exception e){

					}
				}
				// The text must parse as MM-dd, and it is shown in that form again, so "3-5"
				// becomes "03-05". Text that does not parse leaves tvDate empty.
				holder.tvDate.setText("");
				if(!TextUtils.isEmpty(carInfo.getCarPubTimeDes())){ //有发布时间是显示发布时间
					DateFormat format = new SimpleDateFormat("MM-dd");

					Date pubDate = null;
					try {
						pubDate = format.parse(carInfo.getCarPubTimeDes());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if(pubDate != null){
						holder.tvDate.setText(format.format(pubDate));
					}
				}

				try {
					// A null or non-numeric price makes Float.valueOf throw, and "--" is shown
					// instead.
					holder.tvCarPrice.setText(CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getBookPrice())));
				}catch (Exception e){
					holder.tvCarPrice.setText("--");
				}
				holder.tvCarMileage.setText(BuyCarListAdapterNew.getMileageFirstRegtimeBelong(carInfo));
				// 设置标签
				TextView [] mImages = {holder.tv1,holder.tv2,holder.tv3,holder.tv4};
				BuyCarListAdapterNew.setCarSourceStyle(carInfo,mImages);
				if(carInfo.isNew()){
					holder.tvNew.setVisibility(View.VISIBLE);
				}else{
					holder.tvNew.setVisibility(View.GONE);
				}




				if(carInfo.isNew()){
					holder.tvNew.setVisibility(View.VISIBLE);
				}else{
					holder.tvNew.setVisibility(View.GONE);
				}




				//设置是否有车源，以及显示内容

				if(carInfo.getDealerType()==5){

					holder.tvCarState.setVisibility(View.VISIBLE);

				}else{

					holder.tvCarState.setVisibility(View.INVISIBLE);

				}


				// A sold record hides the contact bar and shows the state view; otherwise the bar
				// is shown and the state view is hidden. This decides tvCarState's final
				// visibility after the dealer-type setting above.
				if((history.getSalesStatus()!=null)&&("已售").equals(history.getSalesStatus())){//已出售

					holder.layoutBottom.setVisibility(View.GONE);
					holder.tvCarState.setVisibility(View.VISIBLE);

				}else{//未出售

					holder.layoutBottom.setVisibility(View.VISIBLE);
					holder.tvCarState.setVisibility(View.INVISIBLE);
					//设置联系人或者给车贩子
					String sellerName = null;
					// Merchants are shown by dealer address and individuals by sales name plus a
					// suffix. With neither, null is set and the TextView shows empty text.
					if(carInfo.isMerchant()){
						if(carInfo.getDealer()!=null && carInfo.getDealer().address!=null){
							sellerName = carInfo.getDealer().address;
						}
					}else{
						if(carInfo.getSalesPerson()!=null){
							sellerName = carInfo.getSalesPerson().getSalesName()+"(个人)";
						}
					}

					holder.tvSellerName.setText(sellerName);

					//设置联系电话
					String phone = null;
					// A virtual number that is not blank after trimming wins, then the 400 number,
					// then the salesperson's own phone. A virtual number of "  " falls through to
					// the next choice.
					if(carInfo.getSalesPerson()!=null&&!TextUtils.isEmpty(carInfo.getSalesPerson().getVirtualnumber())&&!TextUtils.isEmpty(carInfo.getSalesPerson().getVirtualnumber().trim())){
						//如果有虚拟号码显示虚拟号码
						phone = carInfo.getSalesPerson().getVirtualnumber();
					}else if(!TextUtils.isEmpty(carInfo.getPhone400())){
						phone = carInfo.getPhone400();
					}else if(carInfo.getSalesPerson()!=null){
						phone = carInfo.getSalesPerson().getSalesPhone();
					}

					holder.tvContact.setText("");
					// A city, when present, is appended in parentheses, so phone P with city C
					// shows as P(C).
					if(!TextUtils.isEmpty(phone)){
						if(TextUtils.isEmpty(carInfo.getCityName())){
							holder.tvContact.setText(phone);
						}else{
							holder.tvContact.setText(phone+"("+carInfo.getCityName()+")");
						}


					}

					if(carInfo.getDealerid()==0){//个人发布车源,没有我要看车

						holder.tvPhoneCall.setVisibility(View.VISIBLE);
						holder.tvAppointment.setVisibility(View.GONE);	
						holder.bottomLine.setVisibility(View.GONE);
					}else{
						holder.tvPhoneCall.setVisibility(View.VISIBLE);
						holder.tvAppointment.setVisibility(View.VISIBLE);	
						holder.bottomLine.setVisibility(View.VISIBLE);
					}
					CarInfoNewSalesPersonBean salesbean = carInfo.getSalesPerson();
					if(salesbean!=null){

						String type;
						if(carInfo.isMerchant()){
							type = "商家";
						}else{
							type="个人";
						}
						// An ishidephone of 1 labels the button with the seller type instead of a
						// dial prompt. Without a salesperson, the label keeps its previous text.
						if(salesbean.getIshidephone()==1){
							String content = "联系TA  ("+type+")";
							holder.tvPhoneCall.setText(content);

						}else{		
							holder.tvPhoneCall.setText("拨打电话");
						}

					}

					// The bean travels on the view's tag and is read back at click time, so a
					// recycled row dispatches the car it currently shows. mBrowseCarsListener is
					// also read at click time, so a listener set after binding still receives
					// clicks, and clicks do nothing while it is null.
					holder.tvPhoneCall.setTag(carInfo);
					holder.tvPhoneCall.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if(mBrowseCarsListener!=null 
									&& view.getTag() !=null 
									&& view.getTag() instanceof CarInfoBean){
								mBrowseCarsListener.onContactSeller((CarInfoBean)view.getTag());
							}
						}
					});
					holder.tvAppointment.setTag(carInfo);
					holder.tvAppointment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							if(mBrowseCarsListener!=null 
									&& view.getTag() !=null 
									&& view.getTag() instanceof CarInfoBean){
								mBrowseCarsListener.onAppointment((CarInfoBean)view.getTag());
							}
						}
					});
				}
				
			}else{
				holder.layoutBottom.setVisibility(View.GONE);
			}
			
			// Cars whose id is in the shared glanced set are drawn in lighter greys, while price
			// and unit stay orange either way. Colors are set on every bind, so a reused row does
			// not keep the previous car's shade.
			if(carInfo!=null && UsedCarConstants.GLANCEDSET!=null && UsedCarConstants.GLANCEDSET.contains(carInfo.getCarId())){
				holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray3));
				holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
				holder.tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
				holder.tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
				holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
			}else{
				holder.tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
				holder.tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
				holder.tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
				holder.tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
				holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
			}
		}
		
	}
	
	
	@Override
	public void onShowChildView(int level, MutableListChildView childView) {	
		super.onShowChildView(level, childView);
		
		childView.setBackgroundColor(mContext.getResources().getColor(R.color.aBackground));	
	}
	
	/**
	 * The raw list is replaced, and the section map and keys that drive counts and views are
	 * rebuilt in initData.
	 */
	public void setList(List<CarDetailHistory> list){
		mHistoryList.clear();
		mHistoryList.addAll(list);
		initData();
	}

	final class ViewHolder {

		private ImageView ivCar;
		private TextView tvCarState;
		private TextView tvCarName;
		private TextView tvCarMileage;
		private TextView tvCarPrice;
		private TextView tv1;

		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
		private ImageView tvNew;
		private TextView tvUnit;
		private TextView tvDate;
		private View vMiddleLine;
		private TextView tvSellerName;
		private TextView tvContact;
		private RelativeLayout layoutBottom;

		private TextView tvPhoneCall;
		private TextView tvAppointment;

		private View vUnderline;


		private View bottomLine;
	}

	/**
	 * 获取所有浏览历史列表
	 */
	public List<CarDetailHistory> getListData(){
		// Returns the adapter's own list rather than a copy. Edits through it do not reach the
		// sections until initData runs again. Passing this same list to setList empties the
		// adapter, because setList clears before copying.
		return mHistoryList;
	}
	
	
	//=============联系ta和预约到店的回调接口========
	public interface BrowseCarsListener {
		
		public void onContactSeller(CarInfoBean carInfo);
		public void onAppointment(CarInfoBean carInfo);
	}
	
	BrowseCarsListener mBrowseCarsListener;
	
	public void setBrowseCarsListener(BrowseCarsListener browseCarsListener) {
		mBrowseCarsListener = browseCarsListener;
	}
}
