/*
 * Drives a filter bar made of a horizontal row of chips built from KVTEntry titles, plus a clear
 * button, an expand button and left, top and select toggles. The static bind stores the listener
 * and the caller's toggle states in the holder's fields and restyles each control. Later clicks
 * flip those fields locally, restyle the control and report the new value through
 * FilterSelListener. Touches on the scroll area and on each chip are reported as pressed or
 * released. A shadow at the row's end appears when the chips are likely to overflow.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.ucfilter.bean.KVTEntry;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.ItemFilterSelBinding;
import com.calbedor.usedcar.util.StringUtils;

import java.util.List;

public class FilterSelViewHolder extends RecyclerView.ViewHolder {

    /**
     * Local copies of the toggle states. bind overwrites all four from the caller, and clicks flip
     * the left, top and right values from these copies, so a rebind with stale values restores the
     * old look.
     */
    private boolean leftToggled = false;
    private boolean rightToggled = false;
    private boolean topToggled = false;
    /**
     * This only decides whether the select button is visible; no click in this holder changes it.
     */
    private boolean topSelected = false;

    private ItemFilterSelBinding binding;
    private Context context;
    private FilterSelListener listener;
    // 通知外部筛选项是否正在被按下
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {

            // ACTION_DOWN reports false and UP or CANCEL report true, matching the released
            // parameter. Returning false leaves the event unconsumed, so scrolling and chip clicks
            // still happen.
            if (listener != null) {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        listener.onTouchStateChanged(false);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        listener.onTouchStateChanged(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;
                }
            }

            return false;
        }
    };

    public FilterSelViewHolder(final Context context, ItemFilterSelBinding binding) {
        super(binding.getRoot());

        this.context = context;
        this.binding = binding;

        // 点击事件
        binding.filterScroll.setOnTouchListener(touchListener);

        binding.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null)
                    return;

                listener.onClearClicked();
            }
        });

        binding.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null)
                    return;

                // Always reports false; the holder keeps no expanded state of its own.
                listener.onExpandClicked(false);
            }
        });

        binding.leftToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null)
                    return;

                // As with the other toggles, the state flips only when a listener is attached, so
                // with none the button changes nothing.
                leftToggled = !leftToggled;
                updateLeftToggle(leftToggled);
                listener.onLeftToggleChanged(leftToggled);
            }
        });

        binding.topToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null)
                    return;

                topToggled = !topToggled;
                updateTopToggle(topToggled);
                listener.onTopToggleChanged(topToggled);
            }
        });

        binding.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null)
                    return;

                // The reported pair keeps topSelected as bound and carries the flipped
                // rightToggled.
                rightToggled = !rightToggled;
                updateSelectButton(topSelected, rightToggled);
                listener.onSelectStateChanged(topSelected, rightToggled);
            }
        });
    }

    private void updateTopToggle(boolean selected) {
        if (binding == null)
            return;

        styleTextView(binding.topToggleButton, selected);
    }

    private void updateLeftToggle(boolean selected) {
        if (binding == null)
            return;

        styleTextView(binding.leftToggleButton, selected);
    }

    private void updateSelectButton(boolean topSelected, boolean rightToggled) {
        if (binding == null)
            return;

        //根据选中状态切换图标和背景
        if (topSelected) {
            binding.selectButton.setVisibility(View.VISIBLE);
            // The configured size is a string such as 24x24, split on x into two parts that must
            // both pass isDigits and are taken as dp, so that example gives a 24dp by 24dp icon.
            // Any other shape leaves the icon at its existing size.
            if (!TextUtils.isEmpty(OnlineConfigValues.getSelectIconSize(context))) {
                String[] hButtonLayout = OnlineConfigValues.getSelectIconSize(context).split("x");
                if (hButtonLayout != null && hButtonLayout.length == 2 && StringUtils.isDigits(hButtonLayout[0]) && StringUtils.isDigits(hButtonLayout[1])) {
                    int width = Integer.valueOf(hButtonLayout[0]);
                    int height = Integer.valueOf(hButtonLayout[1]);
                    binding.selectIcon.getLayoutParams().width = DeviceUtil.dp2px(context, width);
                    binding.selectIcon.getLayoutParams().height = DeviceUtil.dp2px(context, height);
                }
            }
            // The icon URL and the background both follow rightToggled, using the same selected
            // and normal backgrounds as the text toggles.
            if (rightToggled) {
                ImageLoader.displayImage(context, OnlineConfigValues.getSelectIconSelectedUrl(context), binding.selectIcon);
            } else {
                ImageLoader.displayImage(context, OnlineConfigValues.getSelectIconNormalUrl(context), binding.selectIcon);
            }
            binding.selectButton.setBackgroundResource(rightToggled ? R.drawable.home_merge_bg_leader_board_title_select : R.drawable.home_merge_bg_leader_board_title_normal);
        } else {
            binding.selectButton.setVisibility(View.GONE);
        }
    }

    private void styleTextView(TextView textView, boolean selected) {
        if (textView == null)
            return;

        textView.setTextColor(textView.getResources().getColor(selected ? R.color.aColorWhite : R.color.home_merge_aColorGray6));
        textView.setBackgroundResource(selected ? R.drawable.home_merge_bg_leader_board_title_select : R.drawable.home_merge_bg_leader_board_title_normal);
    }

    /**
     * 绑定筛选条件数据
     *
     * @param data 筛选条件
     */
    public void bindFilterItems(List<KVTEntry> data) {
        if (binding == null)
            return;

        if (binding.filterLayout == null)
            return;

        // A null or empty list hides the whole filter area instead of leaving an empty row.
        if (data == null || data.isEmpty()) {
            binding.filterLayout.setVisibility(View.GONE);
            return;
        }

        binding.filterLayout.setVisibility(View.VISIBLE);
        binding.filterContainer.removeAllViews();

        int dataSize = data.size();
        int titleLength = 0;
        for (int i = 0; i < dataSize; i++) {
            final KVTEntry entry = data.get(i);
            // Entries that are null or have no title add no chip, but they still count toward the
            // index i used for margins below.
            if (entry == null || TextUtils.isEmpty(entry.title))
                continue;

            View cv = LayoutInflater.from(context).inflate(R.layout.filter_sel_item, null);
            if (cv != null) {
                FrameLayout rootView = (FrameLayout) cv.findViewById(R.id.root_view);
                binding.filterContainer.addView(cv);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cv.getLayoutParams();
                // The cast relies on the params filterContainer supplies on addView, since the
                // chip was inflated without a root. Margins follow i: the first gets 15dp on the
                // left, the last 14dp left and 15dp right, and the rest 14dp left. With a single
                // entry the first rule wins, so no right margin is set.
                if (i == 0) {
                    lp.leftMargin = DeviceUtil.dp2px(context, 15);
                } else if (i == dataSize - 1) {
                    lp.leftMargin = DeviceUtil.dp2px(context, 14);
                    lp.rightMargin = DeviceUtil.dp2px(context, 15);
                } else {
                    lp.leftMargin = DeviceUtil.dp2px(context, 14);
                }

                // Full title lengths are summed only while the total is below 50; for example, a
                // running 48 plus a 10-character title gives 58, and later titles add nothing. The
                // total only feeds the shadow test below.
                if (titleLength < 50) {
                    titleLength += entry.title.length();
                }
                String title = entry.title;
                // Titles over 13 characters show their first 13 plus an ellipsis, while a click
                // still reports the full entry.
                if (title != null && title.length() > 13) {
                    title = title.substring(0, 13) + "...";
                }
                TextView tv = (TextView) cv.findViewById(R.id.tv);
                tv.setText(title);

                // 点击事件
                rootView.setOnTouchListener(touchListener);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (entry != null && listener != null) {
                            listener.onFilterItemClicked(entry);
                        }
                    }
                });
            }
        }

        int k = binding.filterContainer.getChildCount();
        // In effect the shadow appears when more than four chips were added or the counted title
        // characters exceed 15. INVISIBLE rather than GONE keeps its space in the layout.
        if (titleLength > 20 || k > 4 || (k < 5 && titleLength > 15)) {
            binding.moreShadow.setVisibility(View.VISIBLE);
        } else {
            binding.moreShadow.setVisibility(View.INVISIBLE);
        }
    }

    public static FilterSelViewHolder create(Context context, ViewGroup parent) {
        ItemFilterSelBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.item_filter_sel,
                parent,
                false);

        FilterSelViewHolder holder = new FilterSelViewHolder(context, binding);

        return holder;
    }

    public static void bind(
            @NonNull FilterSelViewHolder holder,
            List<KVTEntry> kvtList,
            boolean showSelect,
            boolean selectState,
            int adapterPosition,
            FilterSelListener listener,
            boolean leftToggled,
            boolean topToggled
    ) {

        if (holder == null || holder.binding == null)
            return;

        // The listener is set before the chips are rebuilt. Each toggle field is stored before its
        // restyle, so the next click flips from the bound value.
        holder.listener = listener;
        holder.bindFilterItems(kvtList);
        holder.leftToggled = leftToggled;
        holder.updateLeftToggle(leftToggled);
        holder.topSelected = showSelect;
        holder.rightToggled = selectState;
        holder.updateSelectButton(showSelect, selectState);
        holder.topToggled = topToggled;
        holder.updateTopToggle(topToggled);
    }

    /**
     * Callbacks for the filter bar; in onTouchStateChanged, released is true when a touch ends or
     * is cancelled.
     */
    public interface FilterSelListener {
        void onClearClicked();
        void onFilterItemClicked(KVTEntry entry);
        void onTouchStateChanged(boolean released);
        void onSelectStateChanged(boolean showSelect, boolean selectState);
        void onExpandClicked(boolean expanded);
        void onLeftToggleChanged(boolean selected);
        void onTopToggleChanged(boolean selected);
    }
}
