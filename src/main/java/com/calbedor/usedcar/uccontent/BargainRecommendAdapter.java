/*
 * RecyclerView adapter that mixes three row kinds from one BargainRecommendBen list, chosen by
 * each bean's getItemType: 0 for same-price cars, 104 for intention series and 102 for section
 * titles. Tapping a type 0 or 104 row toggles that bean's selected flag and redraws the whole
 * list; title rows get no data bound. A divider line is hidden on the last row and on a car row
 * sitting directly above a title row.
 */
package com.calbedor.usedcar.uccontent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.util.ImageLoadUtil;
import com.calbedor.ahview.util.DimenUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.bean.BargainRecommendBen;
import com.calbedor.usedcar.uccontent.bean.IntentionSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页-询底价挽留弹框-同价格区间在售+意向车型
 * 
 */
public class BargainRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	// 列表数据源
	private List<BargainRecommendBen> items = new ArrayList<BargainRecommendBen>();
	private Context context;

	public BargainRecommendAdapter(Context context) {
		this.context = context;
	}

	public List<BargainRecommendBen> getItems() {
		return items;
	}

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
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public BargainRecommendBen getItem(int position) {
		return items.get(position);
	}

	/**
	 * A null item maps to type 0. onCreateViewHolder and onBindViewHolder handle only the types 0,
	 * 102 and 104.
	 */
	@Override
	public int getItemViewType(int position) {
		CarInfoBean bean = getItem(position);
		return bean != null ? bean.getItemType() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case 0:// 同价格区间在售
				View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bargain_recommend, null);
				holder = new RecommendHolder(view1);
				break;
			case 104:// 意向车型
				View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bargain_intention, null);
				holder = new IntentionHolder(view2);
				break;
			case 102:// 相似车源title标题
				View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bargain_intention_title, null);
				// Title rows are forced to full width and a fixed 20dp height.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 20));
				view3.setLayoutParams(params);
				holder = new TitleHolder(view3);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is recomputed from the item, matching the type the holder was created for, so
		// the casts below hold.
		int viewType = getItemViewType(position);
		switch (viewType) {
			case 0:
				RecommendHolder recommendHolder = (RecommendHolder) holder;
				bindRecommendHolder(position, recommendHolder);
				break;
			case 102:
				// title
				break;
			case 104:
				IntentionHolder intentionHolder = (IntentionHolder) holder;
				bindIntentionHolder(position, intentionHolder);
				break;
		}
	}

	/**
	 * Views of a same-price car row; dividerLine separates it from the row below.
	 */
	final class RecommendHolder extends RecyclerView.ViewHolder {
		private RelativeLayout rootLayout;
		private ImageView carImage;
		private TextView brandText;
		private TextView priceText;
		private TextView mileYearText;
		private ImageView selectIcon;
		private View dividerLine;

		public RecommendHolder(View itemView) {
			super(itemView);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_recommend_root);
			selectIcon = (ImageView) itemView.findViewById(R.id.image_select);
			carImage = (ImageView) itemView.findViewById(R.id.iv_car);
			brandText = (TextView) itemView.findViewById(R.id.txt_brand);
			mileYearText = (TextView) itemView.findViewById(R.id.txt_mile_year);
			priceText = (TextView) itemView.findViewById(R.id.txt_price);
			dividerLine = itemView.findViewById(R.id.item_bargain_recommend_line);
		}
	}

	class TitleHolder extends RecyclerView.ViewHolder {
		public TitleHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Views of an intention series row, which adds a follower count text in place of mileage/year.
	 */
	class IntentionHolder extends RecyclerView.ViewHolder {
		private RelativeLayout rootLayout;
		private ImageView carImage;
		private TextView brandText;
		private TextView followText;
		private TextView priceText;
		private ImageView selectIcon;
		private View dividerLine;

		public IntentionHolder(View itemView) {
			super(itemView);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_intention_root);
			selectIcon = (ImageView) itemView.findViewById(R.id.image_select);
			carImage = (ImageView) itemView.findViewById(R.id.iv_car);
			brandText = (TextView) itemView.findViewById(R.id.txt_brand);
			followText = (TextView) itemView.findViewById(R.id.txt_followcount);
			priceText = (TextView) itemView.findViewById(R.id.txt_price);
			dividerLine = itemView.findViewById(R.id.item_bargain_recommend_line);
		}
	}

	private void bindRecommendHolder(int position, final RecommendHolder holder) {
		final BargainRecommendBen bean = getItem(position);
		if (bean != null) {
			// The image is loaded straight from bean.image with ImageLoadUtil, not through
			// AbsCarViewHolder.bindCarImage as in the detainment adapter.
			ImageLoadUtil.displayImage(context,bean.image,holder.carImage);
			AbsCarViewHolder.bindCarTitle(holder.brandText, bean);
			AbsCarViewHolder.setPriceText(holder.priceText, bean);
			AbsCarViewHolder.setDetailText(holder.mileYearText, bean);
			holder.selectIcon.setSelected(bean.getIsselected());
			holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			holder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleSelect(bean);
				}
			});
			// Example with 5 items: position 4 hides its line, and position 2 also hides it when
			// item 3 is a 102 title row.
			if (position == items.size() - 1) {
				holder.dividerLine.setVisibility(View.GONE);
			} else {
				holder.dividerLine.setVisibility(View.VISIBLE);
				if ((position+1) < items.size()) {
					BargainRecommendBen itemBefore = items.get(position+1);
					if (itemBefore != null && itemBefore.getItemType() == 102) {
						holder.dividerLine.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private void bindIntentionHolder(int position, IntentionHolder holder) {
		// Rows of type 104 must hold IntentionSeries instances, or this cast throws
		// ClassCastException.
		final IntentionSeries series = (IntentionSeries) getItem(position);
		if (series != null) {
			ImageLoadUtil.displayImage(context, series.image, holder.carImage);
			holder.brandText.setText(series.seriesname);
			// For example, a minprice of 8.5 is shown as "8.5万起".
			holder.priceText.setText(series.minprice+"万起");
			// The follower text is set only when followcount is non-empty.
			if (!TextUtils.isEmpty(series.followcount)) {
				holder.followText.setText("有"+series.followcount+"人关注此车");
			}
			holder.selectIcon.setSelected(series.getIsselected());
			holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
			holder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleSelect(series);
				}
			});
			if (position == items.size() - 1) {
				holder.dividerLine.setVisibility(View.GONE);
			} else {
				holder.dividerLine.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Unlike the detainment adapter, no listener is notified here; callers read the choices from
	 * getItems.
	 */
	private void toggleSelect(BargainRecommendBen bean) {
		bean.setIsselected(!bean.getIsselected());
		notifyDataSetChanged();
	}

}
