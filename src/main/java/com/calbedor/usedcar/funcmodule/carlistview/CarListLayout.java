/*
 * Builds and owns the view tree of the car list screen. That tree is the data-bound car_list_view
 * layout, with a CarRecyclerView placed into its list container and a floating layer inflated into
 * that recycler view; the floating layer carries hover content, header content and the back-to-top
 * button. The constructor runs initViews, then puts the caller's header view into the title frame
 * and headerContent into the root; callers attach getRootView and use the other methods for
 * counts, prompts, popups and hiding. Pull-to-refresh is blocked while the title frame has slid
 * above the top edge. updateAnimation creates one HeaderSlideAnimator over these views on first
 * use and then reuses it.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.CarListViewBinding;
import com.calbedor.usedcar.databinding.FragmentCarlistBottomRightFloatingBinding;
import com.calbedor.usedcar.funcmodule.carlistview.animation.HeaderSlideAnimator;
import com.calbedor.usedcar.ucfilter.FilterBarView;
import com.calbedor.usedcar.ucview.CustomPopupView;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

public class CarListLayout {

    private Context context;

    private CarListViewBinding binding;

    private CustomPopupView popupView;

    private HeaderSlideAnimator listAnimator;
    private CarListActionListener listener;

    /**
     * This is the root of the floating layer; tapping it fires onPrimaryClick once
     * setHeaderContentListener has run.
     */
    protected RelativeLayout floatingLayout;
    private ImageButton backToTopButton;
    private RelativeLayout headerContainer;
    protected LinearLayout hoverLayout;

    /**
     * It is created in initViews and never replaced, and the floating layer is inflated into it.
     */
    protected CarRecyclerView recyclerView;

    private FragmentCarlistBottomRightFloatingBinding floatingBinding;
    private LayoutInflater inflater;
    /**
     * This is kept only when a header was actually added to flTitle; adjustStatusBarSpace
     * recolours it.
     */
    private View headerView;

    public CarListLayout(@NonNull Context context, LayoutInflater inflater, View headerView, View headerContent) {
        this.context = context;
        this.inflater = inflater;

        initViews();

        if (null == binding) {
            return;
        }

        // The header goes into the title frame, which updateAnimation slides and whose Y position
        // gates down-pull refresh.
        if (null != headerView && null != binding.flTitle) {
            this.headerView = headerView;
            binding.flTitle.addView(headerView);
        }

        if (null != headerContent && null != binding.rootLayout) {
            binding.rootLayout.addView(headerContent);
        }
    }

    public View getRootView() {
        if (null == binding) {
            return null;
        }

        return binding.getRoot();
    }

    public FilterBarView getFilterBar() {
        if (null == binding) {
            return null;
        }

        return binding.filterBar;
    }

    /**
     * This returns the hover layout inside CarRecyclerView's own binding, not the hoverLayout
     * field taken from the floating layer.
     */
    public LinearLayout getHoverLayout() {
        if (null == recyclerView) {
            return null;
        }

        return recyclerView.getHoverLayout();
    }

    private void initViews() {
        // No parent and attachToParent false, so the tree stays detached until the caller adds
        // getRootView somewhere.
        binding = DataBindingUtil.inflate(inflater, R.layout.car_list_view, null, false);
        popupView = binding.filterPopupView;

        //构建汽车列表容器CarRecyclerView
        recyclerView = new CarRecyclerView(context);
        recyclerView.setEnabledDownPull(true);
        // Returning true makes PtrContentChecker refuse the pull. This happens only while the
        // title frame's Y is negative: Y -40 blocks refresh, and Y 0 allows it.
        recyclerView.setOnUpPullCanDoRefreshListener(new CarRecyclerView.CanRefreshListener() {
            @Override
            public boolean canRefresh() {
                return null != binding && null != binding.flTitle && binding.flTitle.getY() < 0;
            }
        });
        // The container is cleared first so that only the new CarRecyclerView sits in it.
        binding.flCarlist.removeAllViews();
        binding.flCarlist.addView(recyclerView);//将CarRecyclerView添加到列表fl_carlist容器中

        // Because attachToParent is true, the floating layer becomes the last child of the
        // CarRecyclerView, so the FrameLayout draws it over the list, error and prompt views.
        floatingBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_carlist_bottom_right_floating, recyclerView, true);
        hoverLayout = floatingBinding.llHover;
        floatingLayout = floatingBinding.rlFloating;
        backToTopButton = floatingBinding.ibBackTop;
        headerContainer = floatingBinding.rlHeaderContainer;
    }

    /**
     * Earlier header content is removed first, so each call replaces it rather than appending.
     */
    protected void setHeaderContent(View contentView) {
        if (null != headerContainer) {
            headerContainer.removeAllViews();
            headerContainer.addView(contentView);
        }
    }

    public void hideCarCountBar() {
        if (null != binding && null != binding.searchRlLastdateCount) {
            binding.searchRlLastdateCount.setVisibility(View.GONE);
        }
    }

    /**
     * The strip above the filter bar gets the status bar's height. When online config provides a
     * list header background, the strip, header and filter bar turn transparent so an image shows
     * through; that image is as tall as the strip plus 90dp (for example 72px + 270px at density 3
     * = 342px). Otherwise the image view is hidden.
     */
    public void adjustStatusBarSpace() {
        binding.llFilterbarHeader.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.llFilterbarHeader.getLayoutParams();
        layoutParams.height = SystemStatusBarUtil.getStatusBarHeight(context);
        binding.llFilterbarHeader.setLayoutParams(layoutParams);
        if (OnlineConfigValues.hasListHeaderBg(context)) {
            binding.llFilterbarHeader.setBackgroundResource(R.color.transparent);
            headerView.setBackgroundResource(R.color.transparent);
            binding.filterBar.setFilterBarBackground(R.color.transparent);
            binding.layoutHeaderBgImg.setVisibility(View.VISIBLE);
            binding.layoutHeaderBgImg.getLayoutParams().height = layoutParams.height + DeviceUtil.dip2px(context, 90);
            ImageLoader.displayImage(context, OnlineConfigValues.getListHeaderBg(context), binding.layoutHeaderBgImg);
        } else {
            binding.layoutHeaderBgImg.setVisibility(View.GONE);
        }
    }

    public void showCarCountAndTime(String time, int totalCount) {
        if (null != binding && null != binding.searchRlLastdateCount) {
            binding.searchRlLastdateCount.setVisibility(View.VISIBLE);
            // For example, totalCount 128 shows "128辆车".
            binding.searchTvCount.setText(totalCount + "辆车");
            binding.searchTvLastdate.setText("最近更新: " + time);
        }
    }

    public void showPrompt(String message) {
        if (null == recyclerView) {
            return;
        }

        recyclerView.showPrompt(message);
    }

    /**
     * A null content is ignored rather than clearing the popup.
     */
    public void showPopup(View contentView) {
        if (null == popupView || null == contentView) {
            return;
        }

        popupView.showContent(contentView);
    }

    /**
     * This hides the popup through hideWithListener and hands finishListener to CustomPopupView;
     * it sets no content.
     */
    public void setPopupContent(CustomPopupView.FinishListener finishListener) {
        if (null == popupView) {
            return;
        }

        popupView.hideWithListener(finishListener);
    }

    public void setListener(CustomPopupView.CustomPopupListener listener) {
        if (null == popupView) {
            return;
        }

        popupView.setCustomPopupListener(listener);
    }

    /**
     * This is notified at the start of hideList, before the list scrolls back.
     */
    private OnListHideListener hideListener = null;

    public void setHideListener(OnListHideListener listener) {
        this.hideListener = listener;
    }

    public interface OnListHideListener {
        void onHide();
    }

    /**
     * When the views are missing, this returns without notifying hideListener. Otherwise the
     * listener runs first, then the list jumps to position 0 and the back-to-top button is hidden.
     */
    public void hideList() {
        if (null == recyclerView || null == backToTopButton) {
            return;
        }

        if (null != hideListener) {
            hideListener.onHide();
        }

        recyclerView.scrollToTop();
        backToTopButton.setVisibility(View.GONE);
    }

    public void setBackToTopVisible(boolean isVisible) {
        if (null == recyclerView || null == backToTopButton) {
            return;
        }

        backToTopButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Handlers are attached only for a non-null listener, and they read the field at click time. A
     * later call swaps the target without registering again, and passing null makes the handlers
     * already attached do nothing. The back-to-top tap only reports onTertiaryClick and does not
     * scroll by itself.
     */
    public void setHeaderContentListener(CarListActionListener actionListener) {
        listener = actionListener;
        if (listener != null && null != floatingBinding) {
            floatingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onPrimaryClick();
                    }
                }
            });
            floatingBinding.secondaryEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onSecondaryClick();
                    }
                }
            });
            backToTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onTertiaryClick();
                    }
                }
            });
        }
    }

    /**
     * The animator captures the views as they are on the first call and is reused afterwards. Each
     * call slides the top views and then the bottom view for the given litShow.
     */
    public void updateAnimation(boolean litShow, boolean hasSubTag) {
        if (null == binding) {
            return;
        }

        if (null == listAnimator) {
            listAnimator = new HeaderSlideAnimator(context, binding.flTitle, binding.llFilterbarLastdate, binding.flCarlist, popupView, hoverLayout);
        }
        listAnimator.slideTopViews(litShow);
        listAnimator.slideBottomView(hasSubTag, litShow);
    }
}
