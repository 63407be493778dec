/*
 * Shows a bar of five tappable areas inflated from a data-binding layout and forwards each tap to
 * a single FilterBarListener, passing the matching label TextView for four of them. Every click
 * first goes through one debounce whose timestamp is static, so it is shared by all instances: a
 * tap on one bar can block a tap on another within 500 ms. The public setters restyle the
 * right-hand label, the background, the brand entry and the sort title, and each returns quietly
 * if the binding is missing. Taps have no effect until a listener is set.
 */
package com.calbedor.usedcar.ucfilter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.databinding.DataBindingUtil;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.FilterbarBinding;

public class FilterBarView extends FrameLayout implements View.OnClickListener {
    private FilterbarBinding binding;
    private FilterBarListener listener;

    private static final int CLICK_INTERVAL_MS = 500;
    /**
     * Static, so the debounce window is shared by every FilterBarView; it starts at 0, so the
     * first click in the process is always allowed.
     */
    private static long lastClickTime;

    public FilterBarView(Context context) {
        this(context, null);
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with no parent and attached through addView below, so the layout root becomes
        // this FrameLayout's child.
        FilterbarBinding layoutBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.filterbar, null, false);
        binding = layoutBinding;
        // All five areas route to onClick, which tells them apart by comparing identity with the
        // binding's views.
        binding.layoutOrderBy.setOnClickListener(this);
        binding.layoutBrand.setOnClickListener(this);
        binding.layoutFilter.setOnClickListener(this);
        binding.layoutSwitch.setOnClickListener(this);
        binding.layoutRight.setOnClickListener(this);

        this.addView(binding.getRoot());
    }

    /**
     * Returns null only when the binding is missing; otherwise callers get the live label and can
     * restyle it directly.
     */
    public TextView getRightTextView() {
        if (binding == null) {
            return null;
        }
        return binding.tvRight;
    }

    /**
     * 设置右侧textview状态
     *
     * @param isDealer true显示诚信车，false显示支持分期
     * @param isLoan   是否为选中状态
     */
    public void setRightTextState(boolean isDealer, boolean isLoan) {
        if (binding == null) {
            return;
        }
        if (isDealer) {
            binding.tvRight.setText(" 诚信车");
        } else {
            binding.tvRight.setText("支持分期");
        }
        // isLoan alone picks the icon and colour, while isDealer only picks the text; e.g. (false,
        // true) shows 支持分期 with the screening icon in the aColorOriange colour.
        int loanDrawableId = isLoan ? R.drawable.filterbar_screening : R.drawable.filterbar_unscreening;
        binding.tvRight.setCompoundDrawablesWithIntrinsicBounds(loanDrawableId, 0, 0, 0);
        // The gap between icon and text is 3 dp converted to pixels for this device.
        binding.tvRight.setCompoundDrawablePadding(DeviceUtil.dpToPx(getContext(), 3));

        int color = getResources().getColor(isLoan ? R.color.aColorOriange :
                R.color.aColorGray2);
        binding.tvRight.setTextColor(color);
    }

    /**
     * 设置背景资源
     *
     * @param bgColor 背景资源id
     */
    public void setFilterBarBackground(@DrawableRes int bgColor) {
        if (binding == null || binding.layoutFilterBar == null) {
            return;
        }
        // The argument is a drawable resource id, so a colour resource works only if it resolves
        // as a drawable.
        binding.layoutFilterBar.setBackgroundResource(bgColor);
    }

    /**
     * 判断是否允许点击，屏蔽快速点击
     *
     * @return 允许点击返回true，否者false
     */
    private static boolean isClickAllowed() {
        // Each call stores the current time whether or not it is allowed, so rapid taps keep being
        // rejected; e.g. taps at 1000, 1400 and 1800 ms after an old click: 1000 passes, 1400
        // fails (400 < 500) and resets the mark, and 1800 fails again (400 < 500).
        long currentTime = System.currentTimeMillis();
        boolean isAllowed = false;
        if (currentTime - lastClickTime >= CLICK_INTERVAL_MS) {
            isAllowed = true;
        }
        lastClickTime = currentTime;
        return isAllowed;
    }

    @Override
    public void onClick(View v) {
        // The debounce runs first, so a click later dropped for a null view or a missing listener
        // still restarts the 500 ms window.
        if (!isClickAllowed() || v == null || listener == null) {
            return;
        }
        if (v == binding.layoutOrderBy) {
            listener.onOrderByClick(binding.tvOrderBy);
        } else if (v == binding.layoutBrand) {
            listener.onBrandClick(binding.tvBrand);
        } else if (v == binding.layoutFilter) {
            listener.onFilterClick(binding.tvFilter);
        } else if (v == binding.layoutSwitch) {
            listener.onSwitchClick(binding.tvSwitch);
        } else if (v == binding.layoutRight) {
            // The right area is the only one that passes no TextView; getRightTextView gives
            // access to that label instead.
            listener.onRightClick();
        }
    }

    /**
     * 设置FilterBarView品牌入口是否可见
     *
     * @param visible true/false
     */
    public void setBrandEntryVisible(boolean visible) {
        if (binding != null && binding.layoutBrand != null) {
            // GONE rather than INVISIBLE, so the hidden entry takes no space in the layout.
            binding.layoutBrand.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置OrderBy title内容
     */
    public void setOrderByTitle(String orderByTitle) {
        if (binding == null || binding.tvOrderBy == null) {
            return;
        }
        // Null or empty titles leave the current text unchanged.
        if (!TextUtils.isEmpty(orderByTitle)) {
            binding.tvOrderBy.setText(orderByTitle);
        }
    }

    public interface FilterBarListener {
        void onRightClick();

        void onOrderByClick(TextView orderTextView);

        void onBrandClick(TextView textView);

        void onFilterClick(TextView textView);

        void onSwitchClick(TextView textView);
    }

    /**
     * Replaces any earlier listener; passing null turns off every click callback.
     */
    public void setFilterBarViewInterface(FilterBarListener listener) {
        this.listener = listener;
    }

}
