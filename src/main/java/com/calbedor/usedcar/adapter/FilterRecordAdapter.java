/*
 * Shows a list of saved filter records, one three-row item each, with a subscription area the host
 * screen handles. getView reuses recycled item views through a ViewHolder kept in the view's tag,
 * then bindViewHolder fills it from the record at that position. Taps on the subscription area go
 * to a listener the caller sets, which gets that item's subscription text view and its record.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.FilterRecordBean;
import com.calbedor.usedcar.util.DrawableUtil;

import java.util.ArrayList;

/**
 * 搜索记录列表适配器
 */
public class FilterRecordAdapter extends BaseAdapter {
	/**
	 * Kept as the caller's list reference, not a copy, so count and items always reflect that
	 * list.
	 */
	private ArrayList<FilterRecordBean> mEntities;
    /**
     * Stays null until set; taps are ignored until then.
     */
    private FilterRecordListener filterRecordListener;
	private Context mContext;

	public FilterRecordAdapter(Context context,
                               ArrayList<FilterRecordBean> carEntities) {
		this.mContext = context;
		this.mEntities = carEntities;
	}
	
	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public FilterRecordBean getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and look up child views only when nothing is recycled; the holder rides in the
		// tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.new_filter_record_item, null);
			holder = new ViewHolder();
			holder.mTvRow1 = (TextView) convertView.findViewById(R.id.tv_row1);
			holder.mTvRow2 = (TextView) convertView.findViewById(R.id.tv_row2);
			holder.mTvRow3 = (TextView) convertView.findViewById(R.id.tv_row3);
			holder.mTvSubscription = (TextView) convertView.findViewById(R.id.tv_subscription);
			holder.mLlSubscription = (LinearLayout) convertView.findViewById(R.id.ll_subscription);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindViewHolder(holder, position);
		return convertView;
	}

    private void bindViewHolder(final ViewHolder holder, final int position) {
		holder.mTvRow1.setText(String.valueOf(getItem(position).getRow1()));
        // The count drawable shows only above 1, e.g. 3; otherwise it is cleared so a recycled
        // view drops a previous row's badge.
        if(getItem(position).getRow1Num() > 1){
            holder.mTvRow1.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtil.createCountDrawable(getItem(position).getRow1Num()), null);
        }else {
            holder.mTvRow1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
		holder.mTvRow2.setText(String.valueOf(getItem(position).getRow2()));
		// A null third row shows empty text instead of "null" and clears recycled text.
		if(getItem(position).getRow3() != null){
			holder.mTvRow3.setText(String.valueOf(getItem(position).getRow3()));
		}else {
			holder.mTvRow3.setText("");
		}
        // Rebound on every bind so a recycled view reports its current position; the listener
        // field is read at tap time.
        holder.mLlSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filterRecordListener != null){
                    filterRecordListener.onSubscription(holder.mTvSubscription,getItem(position));
                }
            }
        });
	}

    private static class ViewHolder {
        public TextView mTvRow1;
        public TextView mTvRow2;
        public TextView mTvRow3;
        public TextView mTvSubscription;
        public LinearLayout mLlSubscription;
    }

    public interface FilterRecordListener{
        void onSubscription(TextView subscription,FilterRecordBean filterRecordBean);
    }

    public void setFilterRecordListener(FilterRecordListener filterRecordListener){
        this.filterRecordListener = filterRecordListener;
    }

}
