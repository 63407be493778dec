/*
 * Shows deal-price records in a RecyclerView, kept in a SortedList ordered by OfferId. The list's
 * callback forwards every insert, removal, move and change to the adapter's notify methods.
 * Callers change the rows only through addItems and deleteItems. A record whose OfferId is already
 * present updates the existing row instead of adding one. Each bound row shows a masked mobile
 * number, a fixed masked name, the price and a badge chosen by icon. Its phone icon passes the
 * record to the listener registered through setOnIemPhoneListener.
 */
package com.calbedor.usedcar.funcmodule.user.carmanager;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.usedcar.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AskPriceInfoAdapter extends RecyclerView.Adapter {
    /**
     * The click handler reads this field when a tap happens, so a listener set after binding still
     * applies to rows already on screen.
     */
    public void setOnIemPhoneListener(OnItemPhoneListener listener) {
        this.mListener = listener;
    }

    public interface OnItemPhoneListener {
        void onItemClickListener(AskPriceInfo info);
    }

    /**
     * It may stay null; a tap on the phone icon then does nothing.
     */
    private OnItemPhoneListener mListener;
    /**
     * It is the only store of rows, so positions used in binding and counting are indexes into
     * this sorted list.
     */
    private SortedList<AskPriceInfo> mSortedList;
    private LayoutInflater mLayoutInflater;

    public AskPriceInfoAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mSortedList = new SortedList<>(AskPriceInfo.class, new SortedList.Callback<AskPriceInfo>() {
            @Override
            public int compare(AskPriceInfo o1, AskPriceInfo o2) {
                // Both bounds hold only when the two OfferIds are equal. For example, OfferIds 5
                // and 3 give 1, so 3 is placed first.
                if (o1.getOfferId() >= o2.getOfferId()
                        && o1.getOfferId() <= o2.getOfferId()) {
                    /*若在此范围内，判定为位置相等*/
                    return 0;
                }


                return o1.getOfferId() < o2.getOfferId() ? -1 : 1; // 否则按 OfferId 升序排列
            }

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
            public boolean areContentsTheSame(AskPriceInfo oldItem, AskPriceInfo newItem) {
                // The mobile number, price and icon are compared. A null item or an empty number on
                // either side counts as changed content, so the row is rebound.
                if (oldItem != null && newItem != null) {
                    String oldMobile = oldItem.getMobile();
                    String newMoible = newItem.getMobile();
                    if (!TextUtils.isEmpty(oldMobile) && !TextUtils.isEmpty(newMoible)) {
                        return oldMobile.equals(newMoible) && oldItem.getPrice() == newItem.getPrice()
                                && oldItem.getIcon() == newItem.getIcon();
                    }

                }

                return false;
            }

            @Override
            public boolean areItemsTheSame(AskPriceInfo item1, AskPriceInfo item2) {
                // Same OfferId means the same row. With that, an added record whose id is already
                // listed replaces the stored one, and onChanged fires only if areContentsTheSame
                // returns false.
                if (item1 != null && item2 != null) {
                    int oldId = item1.getOfferId();
                    int newId = item2.getOfferId();
                    return oldId == newId;
                }
                return false;
            }
        });
    }

    public void addItems(ArrayList<AskPriceInfo> list) {
        // Batching holds back the callbacks and sends the coalesced notifications at
        // endBatchedUpdates, so the begin and end calls must stay paired. The list must not be
        // null.
        mSortedList.beginBatchedUpdates();
        for (AskPriceInfo info : list) {
            mSortedList.add(info);
        }
        mSortedList.endBatchedUpdates();
    }

    public void deleteItems(ArrayList<AskPriceInfo> items) {
        mSortedList.beginBatchedUpdates();
        for (AskPriceInfo item : items) {
            // The match is found through compare and areItemsTheSame, so a different instance with
            // the same OfferId removes the row. An item not in the list is skipped.
            mSortedList.remove(item);

        }
        mSortedList.endBatchedUpdates();
    }

    @Override
    public int getItemCount() {
        return mSortedList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtMobile;
        private TextView txtPersonalName;
        private TextView txtPrice;

        private ImageView imgPhoneIcon;
        /**
         * Despite its prefix, it is a TextView used as the price badge, with text and a
         * background.
         */
        private TextView imgBestPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            txtMobile = itemView.findViewById(R.id.txt_mobile);
            txtPersonalName = itemView.findViewById(R.id.txt_personal_name);
            txtPrice = itemView.findViewById(R.id.txt_price);
            imgBestPrice = itemView.findViewById(R.id.img_best_price);
            imgPhoneIcon = itemView.findViewById(R.id.img_phone_icon);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        final View view = mLayoutInflater.inflate(R.layout.car_manager_list_item_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AskPriceInfo info = mSortedList.get(position);

        if (info != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Trimming happens before masking, so surrounding spaces do not change the
            // 11-character length check.
            final String mobile = getMobile(info.getMobile() == null ? null : info.getMobile().trim());
            final String personalName = getPersonalName(info.getPersonalName() == null ? null : info.getPersonalName().trim());
            final int icon = info.getIcon();
            // A number that is not exactly 11 characters masks to null, and then this row's fields
            // are cleared.
            if (!TextUtils.isEmpty(mobile)) {
                viewHolder.txtMobile.setText(mobile);
                viewHolder.txtPersonalName.setText(personalName); // 手机号不为空时显示用户名
                // String.valueOf on a double always shows a decimal part, for example 10 becomes
                // "10.0".
                viewHolder.txtPrice.setText(String.valueOf(info.getPrice()));
                if (icon == 1) {
                    viewHolder.imgBestPrice.setVisibility(View.VISIBLE);
                    viewHolder.imgBestPrice.setText("\u6700\u9ad8\u4ef7");
                    viewHolder.imgBestPrice.setBackgroundResource(R.drawable.img_price_heighest);
                } else if (icon == 2) {
                    viewHolder.imgBestPrice.setVisibility(View.VISIBLE);
                    viewHolder.imgBestPrice.setText("\u6700\u65b0\u4ef7");
                    viewHolder.imgBestPrice.setBackgroundResource(R.drawable.img_price_newest);
                } else {
                    // INVISIBLE keeps the badge's layout space, so rows keep the same shape
                    // whether or not they have a badge.
                    viewHolder.imgBestPrice.setVisibility(View.INVISIBLE);
                }


                // Holders are recycled, so the listener is set on every bind to capture this row's
                // record. The else branch clears it so a reused row cannot report a stale record.
                viewHolder.imgPhoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClickListener(info);
                        }
                    }
                });

            } else {
                viewHolder.txtMobile.setText("");
                viewHolder.txtPersonalName.setText("");
                viewHolder.txtPrice.setText("");
                viewHolder.imgBestPrice.setVisibility(View.INVISIBLE);
                viewHolder.imgPhoneIcon.setOnClickListener(null);
            }

        }
    }

    /*成交价个人名字显示，统一以**隐藏*/
    private String getPersonalName(String personalName) {
        // The argument is ignored, and every row shows the same mask.
        return "**";
    }


    /*获取隐藏中间四位之后的手机号码*/
    private String getMobile(String mobile) {
        // For example, "12345678901" gives start "123" (length 11 minus 8 is 3) and end "8901",
        // which returns "123****8901". Null or any other length returns null.
        if (mobile != null && mobile.length() == 11) {
            String replaceNum = "****";
            String start = mobile.substring(0, mobile.length() - mobile.substring(3).length());
            String end = mobile.substring(7);
            return start + replaceNum + end;
        }

        return null;
    }


    /**
     * 验证手机格式
     */
    private static boolean isMobile(String mobiles) {
        // It matches 11 digits beginning with 13 plus any digit, 15 plus any digit except 4, or 18
        // plus any digit.
        String mobileReg = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(mobileReg);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
