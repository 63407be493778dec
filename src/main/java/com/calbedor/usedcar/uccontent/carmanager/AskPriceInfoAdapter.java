/*
 * Shows price quotes in a RecyclerView, keeping them in a SortedList ordered by ascending offer
 * id. The SortedList turns inserts, moves, changes and removals into item-range notifications on
 * this adapter. Callers feed rows through addItems and removeItems, each wrapped in a batched
 * update. Binding masks the phone number and name, shows the price and a badge chosen by the icon
 * code, and forwards taps on the phone icon to the registered listener with that row's item. Rows
 * whose number cannot be masked are shown blank.
 */
package com.calbedor.usedcar.uccontent.carmanager;

import com.calbedor.usedcar.funcmodule.user.carmanager.AskPriceInfo;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.calbedor.usedcar.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AskPriceInfoAdapter extends RecyclerView.Adapter {

    /**
     * Changes made through this list reach the RecyclerView through the callback built in the
     * constructor.
     */
    private SortedList<AskPriceInfo> items;

    private LayoutInflater inflater;

    /**
     * May be null, and phone-icon taps are then ignored.
     */
    private AskPriceClickListener listener;

    public void setListener(AskPriceClickListener listener) {
        this.listener = listener;
    }

    public interface AskPriceClickListener {
        void onCallClick(AskPriceInfo info);

    }

    public AskPriceInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new SortedList<AskPriceInfo>(AskPriceInfo.class, new SortedList.Callback<AskPriceInfo>() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }

            @Override
            public int compare(AskPriceInfo o1, AskPriceInfo o2) {
                return compareByOfferId(o1, o2);
            }

            // Returns -1, 0 or 1 by direct comparison; ids 5 and 9 give -1, so offer 5 sorts
            // first.
            public int compareByOfferId(AskPriceInfo info1, AskPriceInfo info2) {
                if (info1.getOfferId() < info2.getOfferId()) {
                    return -1;
                }
                if (info1.getOfferId() > info2.getOfferId()) {
                    return 1;
                }
                return 0;
            }

            @Override
            public boolean areContentsTheSame(AskPriceInfo oldItem, AskPriceInfo newItem) {
                return isSameMobile(oldItem, newItem) && oldItem.getPrice() == newItem.getPrice()
                        && oldItem.getIcon() == newItem.getIcon();
            }

            @Override
            public boolean areItemsTheSame(AskPriceInfo item1, AskPriceInfo item2) {
                // SortedList uses compare and this check to find an existing entry. Re-adding an
                // item with a known offer id replaces that row and does not insert a duplicate.
                return isSameOfferId(item1, item2);
            }

            // Contents count as equal only when both mobiles are non-empty and equal and price and
            // icon match too; otherwise the row is rebound after an update.
            public boolean isSameMobile(AskPriceInfo o1, AskPriceInfo o2) {
                if (o1 == null || o2 == null) {
                    return false;
                }
                String mobile1 = o1.getMobile();
                String mobile2 = o2.getMobile();
                if (TextUtils.isEmpty(mobile1) || TextUtils.isEmpty(mobile2)) {
                    return false;
                }
                return mobile1.equals(mobile2);
            }

            // A null item never matches anything.
            public boolean isSameOfferId(AskPriceInfo item1, AskPriceInfo item2) {
                if (item1 == null || item2 == null) {
                    return false;
                }
                if (item1.getOfferId() == item2.getOfferId()) {
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    public void addItems(ArrayList<AskPriceInfo> arrayList) {
        // Batching merges the per-item callbacks, and endBatchedUpdates sends the combined
        // notifications.
        items.beginBatchedUpdates();
        for (AskPriceInfo info : arrayList) {
            items.add(info);
        }
        items.endBatchedUpdates();
    }

    public void removeItems(ArrayList<AskPriceInfo> arrayList) {
        items.beginBatchedUpdates();
        for (AskPriceInfo info : arrayList) {
            // SortedList locates the item through compare and areItemsTheSame. An item that is not
            // in the list is skipped.
            items.remove(info);
        }
        items.endBatchedUpdates();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View recordItemView = inflater.inflate(R.layout.car_manager_list_item_info, parent, false);
        return new AskPriceViewHolder(recordItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AskPriceInfo info = items.get(position);
        if(info == null){
            return;
        }
        AskPriceViewHolder viewHolder = (AskPriceViewHolder) holder;
        // maskMobile returns null unless the trimmed number has 11 characters, and the empty check
        // below then clears the row.
        String mobile = maskMobile(info.getMobile() == null ? null : info.getMobile().trim());
        // The name shown is always "**", whatever the input.
        String personalName = maskPersonalName(info.getPersonalName().trim());
        int icon = info.getIcon();
        if(TextUtils.isEmpty(mobile)){
            //这个地方显示数据的时候。如果电话号码是空，就返回。
            viewHolder.tvMobile.setText("");
            viewHolder.tvPersonalName.setText("");
            viewHolder.tvPrice.setText("");
            viewHolder.tvBestPrice.setVisibility(View.INVISIBLE);
            // Holders are recycled, so the previous row's click handler must be dropped here.
            viewHolder.ivPhoneIcon.setOnClickListener(null);
            return;
        }
        viewHolder.tvMobile.setText(mobile);
        viewHolder.tvPersonalName.setText(personalName);
        viewHolder.tvPrice.setText(String.valueOf(info.getPrice()));
        // Icon code 1 shows the highest-price badge and 2 the newest-price badge; any other code
        // hides the badge.
        if (icon == 1) {
            viewHolder.tvBestPrice.setVisibility(View.VISIBLE);
            viewHolder.tvBestPrice.setText("最高价");
            viewHolder.tvBestPrice.setBackgroundResource(R.drawable.img_price_heighest);
        } else if (icon == 2) {
            viewHolder.tvBestPrice.setVisibility(View.VISIBLE);
            viewHolder.tvBestPrice.setText("最新价");
            viewHolder.tvBestPrice.setBackgroundResource(R.drawable.img_price_newest);
        }else{
            // Hiding the badge explicitly keeps a recycled holder from still showing an earlier
            // row's badge.
            viewHolder.tvBestPrice.setVisibility(View.INVISIBLE);
        }
        // The listener captures this row's info, so a tap reports the item that was bound here.
        viewHolder.ivPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCallClick(info);
                }
            }
        });
    }

    /**
     * Keeps the first three and last four digits: "12345678901" becomes "123****8901". The prefix
     * length is 11 minus 8, so the prefix is substring(0, 3).
     */
    private String maskMobile(String mobile) {
        if (mobile != null && mobile.length() == 11) {
            String prefix = mobile.substring(0, mobile.length() - mobile.substring(3).length());
            String suffix = mobile.substring(7);
            StringBuilder result = new StringBuilder();
            result.append(prefix).append("****").append(suffix);
            return result.toString();
        } else {
            return null;
        }
    }
    /**
     * Accepts 11 digits that start with 13 or 18 followed by any digit, or 15 followed by any
     * digit except 4, then eight more digits.
     */
    private  static boolean isValidMobile(String str){
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    private String maskPersonalName(String personalName) {

        return "**";
    }

    /**
     * Looks up the row's views once per inflated item, so binding does not search the view tree
     * again.
     */
    private class AskPriceViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMobile;
        private TextView tvPersonalName;
        private TextView tvPrice;
        private TextView tvBestPrice;
        private ImageView ivPhoneIcon;

        public AskPriceViewHolder(View itemView) {
            super(itemView);
            tvMobile = itemView.findViewById(R.id.txt_mobile);
            tvPersonalName = itemView.findViewById(R.id.txt_personal_name);
            tvPrice = itemView.findViewById(R.id.txt_price);
            tvBestPrice = itemView.findViewById(R.id.img_best_price);
            ivPhoneIcon = itemView.findViewById(R.id.img_phone_icon);
        }
    }

}
