/*
 * Binds collected cars into a single-section list and lets the user pick up to two of them for
 * comparison. The picks live in slots 3 and 4 of the shared ContrastMainFragment.mSelectedCars,
 * whose other slots are filled elsewhere, and a car already held in one of those other slots
 * cannot be picked. Each bind records its row's ViewHolder by position, so a click routed through
 * setSelectItem can update that row. A selection change then notifies the listener and redraws the
 * rows, and each row reads its check mark, enabled state and mask from the shared selection.
 */
package com.calbedor.usedcar.funcmodule.contrast;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.MobileUtil;
import com.calbedor.usedcar.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class CollectedCarListAdapter extends SectionListAdapter {
	/**
	 * Rows in display order; getItem ignores the section because there is only one.
	 */
	private List<CarInfoBean> mDatas = new ArrayList<CarInfoBean>();
	/**
	 * Holder last bound at each position, filled in getItemView; positions never bound stay null.
	 */
	private List<ViewHolder> mHolders = new ArrayList<ViewHolder>();
	private Context mContext;
	private OnSelectedCarChangedListener mOnSelectedCarChangedListener;

	public interface OnSelectedCarChangedListener {
		void onChanged();
	}

	public CollectedCarListAdapter(Context context) {
		this.mContext = context;
	}

	public void setOnSelectedCarChangedListener(OnSelectedCarChangedListener listener) {
		mOnSelectedCarChangedListener = listener;
	}

	/**
	 * Replaces every row; passing null clears the list.
	 */
	public void setDataList(List<CarInfoBean> datas) {
		mDatas.clear();
		addDataList(datas);
	}

	public void addDataList(List<CarInfoBean> datas) {
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	public void remove(int position) {
		mDatas.remove(position);
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * Relies on the holder recorded for this position, so the row must already have been bound in
	 * getItemView.
	 */
	public void setSelectItem(int position) {
		ViewHolder holder = mHolders.get(position);
		CarInfoBean carInfoBean = getItem(0, position);
		handleSelect(holder, carInfoBean);
	}

	@Override
	public CarInfoBean getItem(int section, int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return 1;
	}

	@Override
	public int getCount(int section) {
		return mDatas.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view that carries no holder tag is inflated again instead of reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contrast_list_item, null);
			holder = new ViewHolder();
			holder.mask = (FrameLayout) convertView.findViewById(R.id.layout_mask);
			holder.root = (RelativeLayout) convertView.findViewById(R.id.layout_contrast_root);
			holder.select = (ImageView) convertView.findViewById(R.id.image_select);
			holder.imageCar = (ImageView) convertView.findViewById(R.id.iv_car);
			holder.carName = (TextView) convertView.findViewById(R.id.txt_brand);
			holder.content = (TextView) convertView.findViewById(R.id.txt_mile_year);
			holder.price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.tv1 = (TextView) convertView.findViewById(R.id.textview_1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.textview_2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.textview_3);
			holder.tv4 = (TextView) convertView.findViewById(R.id.textview_4);
			holder.txtCarState = (TextView) convertView.findViewById(R.id.txt_car_state);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Padding with nulls makes set() valid: binding position 5 while the list holds 2 entries
		// first adds 4 nulls.
		while (mHolders.size() <= position) {
			mHolders.add(null);
		}
		mHolders.set(position, holder);
		setItemData(position, holder);

		return convertView;
	}

	@Override
	public View getSectionView(int section, View convertView, ViewGroup parent) {
		// The single section header is an empty View.
		return new View(mContext);
	}

	private final class ViewHolder {
		private FrameLayout mask;
		private ImageView imageCar;
		private ImageView select;
		private TextView carName;
		private TextView price;
		private TextView content;
		private RelativeLayout root;
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
		private TextView txtCarState;
	}

	private void setItemData(int position, ViewHolder holder) {
		CarInfoBean carInfoBean = getItem(0, position);
		if (carInfoBean != null) {
			boolean isSelected = false;
			// Only slots 3 and 4 count as picks made from this list.
			for (int i = 3; i < 5; i++) {
				CarInfoBean bean = ContrastMainFragment.mSelectedCars.get(i);
				if (bean != null && bean.getCarId() == carInfoBean.getCarId()) {
					isSelected = true;
				}
			}
			holder.select.setSelected(isSelected);

			// Cars without a positive spec id cannot be picked, and handleSelect ignores them as
			// well.
			if(carInfoBean.getSpecId() > 0)
				holder.select.setVisibility(View.VISIBLE);
			else
				holder.select.setVisibility(View.INVISIBLE);

			// While mSelectedCars holds fewer than two entries, every row stays clickable.
			// Otherwise only rows already picked stay enabled, and the rest are covered by the
			// mask.
			if (ContrastMainFragment.mSelectedCars.size() < 2) {
				holder.root.setEnabled(true);
				holder.select.setEnabled(true);
				holder.mask.setVisibility(View.GONE);
			} else {
				boolean selected = holder.select.isSelected();
				holder.root.setEnabled(selected);
				holder.select.setEnabled(selected);
				holder.mask.setVisibility(selected ? View.GONE : View.VISIBLE);
			}

			String imgUrl = carInfoBean.getImage();
			if (TextUtils.isEmpty(imgUrl)) {
				holder.imageCar.setImageResource(R.drawable.display_unupload);
			} else {
				// A comma-separated value shows only its first image, so "a.jpg,b.jpg" becomes
				// "a.jpg". A comma at index 0 or 1 leaves the string whole.
				if(imgUrl.indexOf(",") > 1) {
					String[] strImg = imgUrl.split(",");
					imgUrl = strImg[0];
				}
				// Images load only while the hosting activity is not finishing.
				if (mContext != null && (mContext instanceof Activity) && !((Activity) mContext).isFinishing()) {
					ImageLoader.displayTransformRound(mContext, imgUrl, R.drawable.home_default, holder.imageCar);
				}
			}
			MobileUtil.setCarName(mContext, carInfoBean, holder.carName);

			if (carInfoBean.getDealerType() == 5) {
				holder.txtCarState.setVisibility(View.VISIBLE);
			} else {
				holder.txtCarState.setVisibility(View.INVISIBLE);
			}
			TextView[] view = new TextView[] { holder.tv1, holder.tv2, holder.tv3, holder.tv4 };
			BuyCarListAdapterNew.setCarSourceStyle(carInfoBean, view);

			// Any exception while parsing or formatting the book price, such as a null or
			// non-numeric value, shows "--".
			try {
				String strPrice = CommonUtil.formatFloat2Point(Float.valueOf(carInfoBean.getBookPrice()));
				holder.price.setText(strPrice );
			} catch (Exception e) {
				holder.price.setText("--");
			}

			holder.content.setText(BuyCarListAdapterNew.getMileageFirstRegtimeBelong(carInfoBean));
		}
	}

	/**
	 * Toggles the car in slots 3 and 4. With both slots empty it goes into slot 3. With one slot
	 * filled, the same car is removed from it and a different car fills the other slot. With both
	 * filled, a car in either slot is removed and any other car changes nothing. Example: slot 3
	 * holds car 10 and slot 4 is empty; tapping car 11 fills slot 4, and tapping car 10 clears
	 * slot 3.
	 */
	private void handleSelect(ViewHolder holder, CarInfoBean carInfoBean) {
		if(carInfoBean.getSpecId() <= 0){
			return;
		}
		long carId = carInfoBean.getCarId();
		// slots 3 and 4 hold the cars picked from this list; the others may not hold the same car
		for (int i = 0; i < 5; i++) {
			if (i == 3 || i == 4)
				continue;
			CarInfoBean bean = ContrastMainFragment.mSelectedCars.get(i);
			if (bean != null && carId == bean.getCarId()) {
				// The toast is shown and the method returns, leaving every slot unchanged.
				CustomToast.showToast(mContext, "不能对比同一辆车哦");
				return;
			}
		}

		boolean hasSelected = false;
		CarInfoBean firstBean = ContrastMainFragment.mSelectedCars.get(3);
		CarInfoBean secBean = ContrastMainFragment.mSelectedCars.get(4);
		if (firstBean == null && secBean == null) {
			hasSelected = true;
			ContrastMainFragment.mSelectedCars.put(3, carInfoBean);
		} else if (firstBean == null) {
			if (carId == secBean.getCarId()) {
				ContrastMainFragment.mSelectedCars.remove(4);
			} else {
				hasSelected = true;
				ContrastMainFragment.mSelectedCars.put(3, carInfoBean);
			}
		} else if (secBean == null) {
			if (carId == firstBean.getCarId()) {
				ContrastMainFragment.mSelectedCars.remove(3);
			} else {
				hasSelected = true;
				ContrastMainFragment.mSelectedCars.put(4, carInfoBean);
			}
		} else {
			if (carId == firstBean.getCarId()) {
				ContrastMainFragment.mSelectedCars.remove(3);
			}
			if (carId == secBean.getCarId()) {
				ContrastMainFragment.mSelectedCars.remove(4);
			}
		}
		// hasSelected is true only when the car was added; the listener fires and the list is
		// redrawn even when nothing changed.
		holder.select.setSelected(hasSelected);
		if (mOnSelectedCarChangedListener != null) {
			mOnSelectedCarChangedListener.onChanged();
		}
		notifyDataSetChanged();
	}
}
