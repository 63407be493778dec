/*
 * Shows a title bar with two tabs, auction and released, and reports tab taps and back presses to
 * a TabSwitchListener. The constructor inflates the layout, finds the title bar and attaches
 * handlers, then sets the title. The title step needs titleBar to be found first. A tab tap
 * restyles both tabs, then calls the matching listener method. selectReleasedTab lets the owner
 * set the highlight without any callback.
 */
package com.calbedor.usedcar.uccontent.mysalecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.MysalecarsBinding;
import com.calbedor.usedcar.ucview.BaseCarView;

public class MySaleCarTabView extends BaseCarView {

    private MysalecarsBinding binding;
    private TitleBar titleBar;
    private TabSwitchListener listener;

    public interface TabSwitchListener {
        void onAuctionTab();
        void onReleasedTab();
        void onBack();
    }

    /**
     * The order matters. setTitle uses the titleBar that bindViews assigns, and bindViews uses the
     * binding and rootView that initViews sets.
     */
    public MySaleCarTabView(Context context, TabSwitchListener tabSwitchListener) {
        this.context = context;
        this.listener = tabSwitchListener;
        initViews();
        bindViews();
        setTitle();
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initViews() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.mysalecars,null,false);
        rootView = binding.getRoot();
    }

    private void bindViews() {
        titleBar = rootView.findViewById(com.calbedor.R.id.titlebar);
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        // Both tabs are handled by onClick below, which tells them apart by view id.
        binding.tvTabReleased.setOnClickListener(this);
        binding.tvTabAuction.setOnClickListener(this);
    }

    private void setTitle() {
        titleBar.setTitleText("我卖的车");
    }
    /**
     * handle click events
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // With no listener, taps are ignored completely, and the tab highlight does not change
        // either.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_tab_auction:
                selectTab(binding.tvTabAuction);
                listener.onAuctionTab();
                break;
            case R.id.tv_tab_released:
                selectTab(binding.tvTabReleased);
                listener.onReleasedTab();
                break;
            default:
                break;
        }
    }

    /**
     * select released tab
     */
    public void selectReleasedTab() {
        // This only restyles the tabs and calls no listener method, so the owner can sync the
        // highlight without triggering another switch.
        selectTab(binding.tvTabReleased);
    }

    private void selectTab(TextView tabSelected) {
        // Both tabs are reset to no background and gray text before the chosen one gets the blue
        // underline and blue text. This keeps exactly one tab highlighted.
        binding.tvTabAuction.setBackgroundResource(0);
        binding.tvTabAuction.setTextColor(ContextCompat.getColor(context, R.color.aColorGray2));
        binding.tvTabReleased.setBackgroundResource(0);
        binding.tvTabReleased.setTextColor(ContextCompat.getColor(context, R.color.aColorGray2));
        tabSelected.setBackgroundResource(R.drawable.bgblue_underline);
        tabSelected.setTextColor(ContextCompat.getColor(context, R.color.aColorBlue));
    }
}
