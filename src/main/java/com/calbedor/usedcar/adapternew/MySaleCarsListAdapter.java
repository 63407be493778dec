/*
 * Fills a list of the user's own sale cars, one row per CarInfo. getView inflates a row once and
 * caches its child views in a ViewHolder stored as the view's tag. bindData then fills the row
 * from the item: name, price, mileage, image, a state label with a colour, and one action button
 * per function that MySaleCarUtil gives for the item's state. Button clicks go to the registered
 * listener, so setMySaleCarsListCarsListener must be called before rows are bound for the buttons
 * to respond.
 */
package com.calbedor.usedcar.adapternew;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.utilnew.MySaleCarUtil;
import com.calbedor.usedcar.utilnew.StringFormat;

import java.util.ArrayList;

public class MySaleCarsListAdapter extends BaseAdapter {
	/**
	 * The list passed to the constructor is kept as is, so changes the caller makes to it show up
	 * on the next redraw.
	 */
	private ArrayList<CarInfo> mDatas = null;// 数据源
	private final Context mContext;

	public MySaleCarsListAdapter(Context context, ArrayList<CarInfo> datas) {
		mContext = context;
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		return (mDatas != null ? mDatas.size() : 0);
	}

	@Override
	public CarInfo getItem(int position) {
		return (mDatas != null ? mDatas.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no data it returns the view it was passed, which may be null.
		if (this.mDatas == null || this.mDatas.size() == 0) {
			return convertView;
		}
		ViewHolder viewHolder = null;
		// A recycled view without a holder tag is treated like a new one and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mysalecars_list_item, null);
			viewHolder = new ViewHolder();
			bindView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs on both new and recycled rows, so every field is set again, or reset to a default,
		// for the current position.
		bindData(position, viewHolder);
		return convertView;
	}

	final class ViewHolder {
		private ImageView ivCar;// 车图片
		private TextView tvCarName;// 车型号
		private TextView tvCarSpec;// 车件名称
		private TextView tvCarPrice;// 裸车价
		private TextView tvCarMileage;// 里程
		private TextView tvCarState;// 车状态
		private TextView tvMySaleCarState;// 车列表状态
		private LinearLayout llFunction;// 功能层
	}

	/**
	 * 绑定控件
	 * 
	 * @param holder
	 * @param convertView
	 */
	private void bindView(ViewHolder holder, View convertView) {
		holder.ivCar = (ImageView) convertView.findViewById(R.id.iv_car);
		holder.tvCarState = (TextView) convertView.findViewById(R.id.txt_car_state);
		holder.tvCarName = (TextView) convertView.findViewById(R.id.txt_brand);
		holder.tvCarSpec = (TextView) convertView.findViewById(R.id.txt_spec);
		holder.tvCarMileage = (TextView) convertView.findViewById(R.id.txt_mile_year);
		holder.tvCarPrice = (TextView) convertView.findViewById(R.id.txt_price);
		holder.tvMySaleCarState = (TextView) convertView.findViewById(R.id.tv_mysalecar_state);
		holder.llFunction = (LinearLayout) convertView.findViewById(R.id.ll_function);
	}

	/**
	 * 绑定数据
	 * 
	 * @param position
	 * @param holder
	 */
	private void bindData(final int position, ViewHolder holder) {
		// A null item leaves the recycled row showing its previous content.
		if(getItem(position)!=null){
			final CarInfo carInfo=getItem(position);
			
			// Title order: series name first, else the first space-separated word of the car name,
			// so "A B C" shows "A", else a fixed "no vehicle info" text.
			if(!TextUtils.isEmpty(carInfo.getSeriesName()))
			{
				holder.tvCarName.setText(carInfo.getSeriesName());
			}
			else if(!TextUtils.isEmpty(carInfo.getCarName())){
			String[] carNameArrary=	carInfo.getCarName().split(" ");
			if(carNameArrary.length>0)
			{
				holder.tvCarName.setText(carNameArrary[0]);
			}
			else
			{
				holder.tvCarName.setText(carInfo.getCarName());
			}
			}
			else
			{
				holder.tvCarName.setText("暂无车辆信息");
			}
		holder.tvCarSpec.setText(carInfo.getProductName());
			try {
				// Any failure parsing or formatting the book price, including a null or
				// non-numeric string, shows "--" instead.
				holder.tvCarPrice.setText(CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getBookPrice()))); 
				}catch(Exception e){
					holder.tvCarPrice.setText("--");
				}  
			try {
				// Builds formatted mileage plus "万公里/" plus the year before the first hyphen of
				// the first registration date, so "2015-06-01" gives "2015年"; any failure clears
				// the text.
				holder.tvCarMileage.setText(CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getDriveMileage()))+"万公里/"+carInfo.getFirstRegtime().split("-")[0]+"年");
				}catch(Exception e){
					holder.tvCarMileage.setText("");
				} 
			// 状态为0或6显示原图，其他显示缩略图
			String urls = "";
			// State 0 or 6 uses the big image URLs, every other state uses the thumbnails.
			int state=StringFormat.string2Int(carInfo.getState());
			if (state==6||state==0) {
				urls = carInfo.getBigImgUrls();
			} else {
				urls = carInfo.getThumbImageUrls();
			}
			// Reset to the no-car picture first, so a recycled row never keeps the previous car's
			// image when this item has no URL.
			holder.ivCar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nocar));
			if (!TextUtils.isEmpty(urls)) {
				// A comma list is cut down to its first URL before the path is formatted and
				// loaded.
				if (urls.indexOf(",") > 1) {
					urls = urls.split(",")[0];
				}
				if(!TextUtils.isEmpty(urls))
				 urls = CommonUtil.httpPathFormatReverse(urls);
				ImageLoader.display(mContext, urls, R.drawable.home_default, holder.ivCar);
			}
			// 显示车列表状体、功能
			if(MySaleCarUtil.getStateMap().containsKey(state)){
				// States missing from the map get the "not finished" label.
				holder.tvMySaleCarState.setText(MySaleCarUtil.getStateMap().get(state));
			}else{
				holder.tvMySaleCarState.setText("未填完");
			}
			
			
			// Only states 1, 3 and 4 get green, yellow and red; all others fall back to gray.
			switch (state) {
			case 1:
				holder.tvMySaleCarState.setBackgroundResource(R.drawable.mysalecars_list_item_state_green);
				break;
			case 3:
				holder.tvMySaleCarState.setBackgroundResource(R.drawable.mysalecars_list_item_state_yellow);
				break;
			case 4:
				holder.tvMySaleCarState.setBackgroundResource(R.drawable.mysalecars_list_item_state_red);
				break;
			default:
				holder.tvMySaleCarState.setBackgroundResource(R.drawable.mysalecars_list_item_state_gray);
				break;
			}
			// Clears the buttons left from a recycled row before adding this state's set.
			holder.llFunction.removeAllViews();
			if(MySaleCarUtil.getFunctionByState(state)!=null){
				for (final String strFunction : MySaleCarUtil.getFunctionByState(state)) {
					// Each button gets weight 1, so the buttons share the row width evenly.
					TextView tvFunction = (TextView) View.inflate(mContext, R.layout.mysalecars_list_item_function, null);
					tvFunction.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					tvFunction.setText(strFunction);
					// With no listener set, the buttons are still shown but do nothing when
					// tapped.
					if (mySaleCarsListCarsListener != null) { 
						tvFunction.setOnClickListener(new View.OnClickListener() {
							 
							@Override
							public void onClick(View arg0) {
								 // Dispatch goes by the button's displayed text, so these strings
								 // must match the ones MySaleCarUtil returns exactly; text with no
								 // match here does nothing.
								 if("删除".equals(strFunction)){
									 mySaleCarsListCarsListener.mySaleCarsDelete(carInfo, position); 
								 }else if("修改".equals(strFunction)){
									 mySaleCarsListCarsListener.mySaleCarsEdit(carInfo, position);
								 }else if("重新发布".equals(strFunction)){
									 mySaleCarsListCarsListener.mySaleCarsReRelease(carInfo);
								 }else if("设为已售".equals(strFunction)){
									 mySaleCarsListCarsListener.mySaleCarsSetSold(carInfo);
								 }else if("继续填写".equals(strFunction)){
									 mySaleCarsListCarsListener.mySaleCarsContinueRelease(carInfo, position); 
								 }else if("查看原因".equals(strFunction)){
									 mySaleCarsListCarsListener.mySaleCarsShowCause(carInfo); 
								 }
							}
						});
					}
					holder.llFunction.addView(tvFunction);
				}
				
			}
			// 显示待完善标签
			if (carInfo.getDealerType() ==5 || state==2) {
				// Shows the "to be completed" tag for dealer type 5 or state 2.
				holder.tvCarState.setVisibility(View.VISIBLE);
			} else {
				holder.tvCarState.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Read at bind time, so setting it later affects only rows bound afterwards.
	 */
	private MySaleCarsListCarsListener mySaleCarsListCarsListener;

	public void setMySaleCarsListCarsListener(MySaleCarsListCarsListener mySaleCarsListCarsListener) {
		this.mySaleCarsListCarsListener = mySaleCarsListCarsListener;
	}

	/**
	 * Edit, delete and continue-filling also receive the row position; the other actions get only
	 * the car.
	 */
	public interface MySaleCarsListCarsListener {
		void mySaleCarsEdit(CarInfo carInfo, int position);// 修改
		void mySaleCarsDelete(CarInfo carInfo,int position);// 删除
                void mySaleCarsContinueRelease(CarInfo carInfo,int position);// 继续填写
		void mySaleCarsReRelease(CarInfo carInfo);// 重新发布
		void mySaleCarsShowCause(CarInfo carInfo);// 查看原因
		void mySaleCarsSetSold(CarInfo carInfo); // 已售
	}

}
