/*
 * RecyclerView adapter for recommended cars in the same price range, where tapping a row flips
 * that item's selected flag. setItems copies the given elements into an internal list, and each
 * bind fills the image, title, price and mileage/year through AbsCarViewHolder's static helpers.
 * Selection is stored on the BargainRecommendBen objects themselves, so getItems exposes the
 * current choices. An optional OnSelectListener is told after each toggle.
 */
package com.calbedor.usedcar.uccontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.util.ListUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccontent.bean.BargainRecommendBen;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页-询底价挽留弹框-同价格区间在售
 * 
 */
public class BargainDetainmentAdapter extends RecyclerView.Adapter {
	// 列表数据源
	private List<BargainRecommendBen> items = new ArrayList<BargainRecommendBen>();
	private Context context;
	// 选中监听
	private OnSelectListener listener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
		// The cast holds because createItemHolder is the only holder factory, and it only builds
		// ItemHolder.
		final ItemHolder itemHolder = (ItemHolder) holder;
		bindItemHolder(itemHolder, position);
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		return createItemHolder(parent, viewType);
	}

	public BargainDetainmentAdapter(Context context) {
		this.context = context;
	}

	public List<BargainRecommendBen> getItems() {
		return items;
	}

	/**
	 * The list is cleared first, so passing null leaves it empty and still triggers a refresh.
	 */
	public void setItems(List<BargainRecommendBen> items) {
		this.items.clear();
		appendItems(items);
	}

	/**
	 * 添加Items
	 * 
	 * @param dataList
	 */
	private void appendItems(List<BargainRecommendBen> dataList) {
		if (dataList != null) {
			items.addAll(dataList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return ListUtil.isEmpty(items) ? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public BargainRecommendBen getItem(int position) {
		return items.get(position);
	}

	final class ItemHolder extends RecyclerView.ViewHolder {
		// 选中标识
		private ImageView selectIcon;
		// 根布局
		private RelativeLayout rootLayout;
		private ImageView carImage;
		private TextView brandText;
		private TextView priceText;
		private TextView mileYearText;

		public ItemHolder(View itemView) {
			super(itemView);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_contrast_root);
			selectIcon = (ImageView) itemView.findViewById(R.id.image_select);
			carImage = (ImageView) itemView.findViewById(R.id.iv_car);
			brandText = (TextView) itemView.findViewById(R.id.txt_brand);
			mileYearText = (TextView) itemView.findViewById(R.id.txt_mile_year);
			priceText = (TextView) itemView.findViewById(R.id.txt_price);
		}
	}

	public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the XML root's layout params are not applied from the
		// parent.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bargain_detainment, null);
		ItemHolder holder = new ItemHolder(view);
		return holder;
	}

	public void bindItemHolder(ItemHolder holder, int position){
		bindItem(position, holder);
	}

	private void bindItem(final int position, final ItemHolder holder) {
		final BargainRecommendBen bean = getItem(position);
		if (bean != null) {
			// Uses the same static helpers that car list view holders use, with the image size
			// given as 2dp converted to pixels.
			AbsCarViewHolder.bindCarImage(context, holder.carImage, bean, ScreenUtils.dpToPxInt(context, 2));
			AbsCarViewHolder.bindCarTitle(holder.brandText, bean);
			AbsCarViewHolder.setPriceText(holder.priceText, bean);
			AbsCarViewHolder.setDetailText(holder.mileYearText, bean);
			// The icon's selected state mirrors the bean, so the redraw after toggleSelect shows
			// the new choice.
			holder.selectIcon.setSelected(bean.getIsselected());
			holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			// A fresh listener is attached on each bind and captures this position's bean, so a
			// recycled view toggles the item it currently shows.
			holder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleSelect(bean);
				}
			});
			// The first row gets 10dp of top padding and every later row gets 15dp.
			holder.rootLayout.setPadding(0, ScreenUtils.dpToPxInt(context, position == 0 ? 10:15), 0, 0);
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	private void toggleSelect(BargainRecommendBen bean) {
		// Flips the flag, redraws every row, then notifies the listener, which can read the
		// choices through getItems.
		bean.setIsselected(!bean.getIsselected());
		notifyDataSetChanged();
		if (listener != null) {
			listener.onSelect();
		}
	}

	/**
	 * The callback carries no arguments; receivers read the selection from getItems.
	 */
	public interface OnSelectListener {
		void onSelect();
	}
}
