/*
 * Builds the header of the comparison screen: a title bar with a back action, tabs for browsed and
 * collected cars, a card for the car the screen opened with, and a start-comparison button. The
 * card's car lives in slot 0 of the shared ContrastMainFragment.CONTRAST_CARS table. setCar puts
 * it there and onClick toggles it, and each calls onCompareChanged on the listener.
 * refreshContrastState and setContrastButtonVisible read the table's size to set the button text,
 * its enabled state and the card's mask.
 */
package com.calbedor.usedcar.uccardetail.contrast;

import com.calbedor.usedcar.funcmodule.contrast.CarSaleStatus;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahview.TextViewTabLinearLayout;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.ucview.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class ContrastMainView extends BaseCarView {

    private TitleBar titleBar;

    private FrameLayout contrastLayout;
    private FrameLayout maskLayout;
    private ImageView selectIcon;
    private ImageView carImage;
    private TextView brandText;
    private TextView mileYearText;
    private TextView priceText;
    private Button contrastButton;
    private FrameLayout flagLayout;
    private TextView stateText;
    private ImageView videoIcon;
    private TextViewTabLinearLayout tabLayout;
    private TextView browsedTab;
    private TextView collectedTab;

    /**
     * The tab string ids double as keys of the map returned by getTextViews, which is how initView
     * finds the two tabs.
     */
    private final int[] tabTitleIds = {R.string.contrast_browsed_car, R.string.contrast_collected_car};
    private ContrastMainListener listener;

    /**
     * 0 is the browsed tab and 1 the collected tab; it starts at 0 to match the browsed tab being
     * selected in initView.
     */
    private int currentTab = 0;

    /**
     * initView must run first, because bindClickListeners uses the views it finds, including both
     * tabs.
     */
    public ContrastMainView(Context context, ContrastMainListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
        bindClickListeners();
    }

    @Override
    protected View getView() {
        return rootView;
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_contrast_main, null);
        titleBar = (TitleBar) rootView.findViewById(com.calbedor.R.id.titlebar);

        contrastLayout = (FrameLayout) rootView.findViewById(R.id.layout_contrast);
        // The card reuses the list row layout, and the lookups below search rootView, so once the
        // row is added to contrastLayout they find its children.
        View contrastRootLayout = LayoutInflater.from(context).inflate(R.layout.contrast_list_item, null);
        contrastLayout.addView(contrastRootLayout);

        maskLayout = (FrameLayout) rootView.findViewById(R.id.layout_mask);
        selectIcon = (ImageView) rootView.findViewById(R.id.image_select);
        carImage = (ImageView) rootView.findViewById(R.id.iv_car);
        brandText = (TextView) rootView.findViewById(R.id.txt_brand);
        mileYearText = (TextView) rootView.findViewById(R.id.txt_mile_year);
        priceText = (TextView) rootView.findViewById(R.id.txt_price);
        contrastButton = (Button) rootView.findViewById(R.id.button_contrast);

        flagLayout = (FrameLayout) rootView.findViewById(R.id.item_fl_flag);
        stateText = (TextView) rootView.findViewById(R.id.txt_car_state);
        videoIcon = (ImageView) rootView.findViewById(R.id.img_car_video);
        // The video icon starts hidden and is changed only when loadSaleStatus gets an answer.
        videoIcon.setVisibility(View.GONE);


        tabLayout = (TextViewTabLinearLayout)
                rootView.findViewById(R.id.title_tab);
        tabLayout.setTabTexts(tabTitleIds);
        titleBar.setTitleText("对比");
        HashMap<Integer, TextView> tabs = tabLayout.getTextViews();
        browsedTab = tabs.get(R.string.contrast_browsed_car);
        collectedTab = tabs.get(R.string.contrast_collected_car);
        // The selected tab is set only when both tabs were found under their string ids.
        if (browsedTab != null && collectedTab != null) {
            tabLayout.setSelectedTab(browsedTab, collectedTab);
            browsedTab.setSelected(true);
        }
        // The button stays hidden until setContrastButtonVisible enables it for the current tab.
        contrastButton.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        contrastLayout.setOnClickListener(this);
        selectIcon.setOnClickListener(this);
        contrastButton.setOnClickListener(this);
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });
        browsedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab already shown does nothing, so the listener hears only real
                // switches.
                if(currentTab == 0) {
                    return;
                }
                currentTab = 0;
                listener.onBrowsedTabClick();
                tabLayout.setSelectedTab(browsedTab, collectedTab);
                browsedTab.setSelected(true);
            }
        });

        collectedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentTab == 1) {
                    return;
                }
                currentTab = 1;
                listener.onCollectedTabClick();
                tabLayout.setSelectedTab(collectedTab, browsedTab);
                collectedTab.setSelected(true);
            }
        });
    }

    /**
     * A null car hides the card and leaves slot 0 untouched.
     */
    public void setCar(CarInfoBean carInfo) {
        if (carInfo == null) {
            contrastLayout.setVisibility(View.GONE);
            return;
        }
        selectIcon.setSelected(true);
        // The bean is stored as the tag of both clickable views, because onClick reads the car
        // back from whichever view was tapped.
        selectIcon.setTag(carInfo);
        contrastLayout.setTag(carInfo);
        // Putting the car into slot 0 counts it as chosen, and the listener is told before the
        // card is filled in.
        ContrastMainFragment.CONTRAST_CARS.put(0, carInfo);
        listener.onCompareChanged();
        AbsCarViewHolder.loadImage(context, carImage, carInfo);
        AbsCarViewHolder.bindCarTitle(brandText, carInfo);
        contrastLayout.setVisibility(View.VISIBLE);
        AbsCarViewHolder.setPriceSimple(priceText, carInfo);
        AbsCarViewHolder.addTags(flagLayout, carInfo);
        AbsCarViewHolder.setDetailText(mileYearText, carInfo, true);
        loadSaleStatus(carInfo);
    }

    /**
     * Asks the server for the car's sale status and updates the state label and video icon when
     * the answer arrives; a failure leaves both as they are.
     */
    private void loadSaleStatus(final CarInfoBean carInfo) {
        String carids = String.valueOf(carInfo.getCarid());
        if (TextUtils.isEmpty(carids)) {
            return;
        }
        ContrastApi.getCarSaleStatus(context.getApplicationContext(), carids, new BaseRequest.ResponseCallback<List<CarSaleStatus>>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<List<CarSaleStatus>> success) {
                if (success == null) {
                    return;
                }
                if (!success.isSuccess() || success.result == null) {
                    return;
                }
                List<CarSaleStatus> carSaleStatuses = success.result;
                if (carSaleStatuses == null || carSaleStatuses.size() <= 0) {
                    return;
                }
                int size = carSaleStatuses.size();
                for (int i = 0; i < size; i++) {
                    // Only entries whose infoid equals this car's id are applied, and a status
                    // equal to the sold label shows the state label.
                    if (carInfo.getCarid() == carSaleStatuses.get(i).infoid) {
                        if ("已售".equals(carSaleStatuses.get(i).status)) {
                            stateText.setVisibility(View.VISIBLE);
                        } else {
                            stateText.setVisibility(View.INVISIBLE);
                        }
                        // The list rows use the same rule: the video icon shows only when the
                        // state label is hidden and a video url exists.
                        if (stateText.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(carInfo.videourl)) {
                            videoIcon.setVisibility(View.VISIBLE);
                        } else {
                            videoIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }
        });
    }

    /**
     * Below two chosen cars the card is always usable. At two or more, it stays enabled only if
     * its own icon is selected; otherwise it is disabled and covered by the mask.
     */
    private void updateCompareState() {
        if (ContrastMainFragment.CONTRAST_CARS.size() < 2) {
            contrastLayout.setEnabled(true);
            contrastLayout.setEnabled(true);
            maskLayout.setVisibility(View.GONE);
        } else {
            boolean isSelected = selectIcon.isSelected();
            contrastLayout.setEnabled(isSelected);
            contrastLayout.setEnabled(isSelected);
            maskLayout.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        }
    }

    public interface ContrastMainListener {
        void onCompareChanged();

        void onContrastClick();

        void onBackClick();

        void onCollectedTabClick();

        void onBrowsedTabClick();
    }

    /**
     * The button's visibility changes only when tab is the tab on screen, so a tab in the
     * background cannot show or hide it. The state refresh runs either way.
     */
    public void setContrastButtonVisible(int tab, boolean isEnabled) {
        if(contrastButton == null) {
            return;
        }
        if (currentTab == tab) {
            contrastButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        refreshContrastState();
    }

    /**
     * Resets the card to enabled with a transparent row background, then derives the rest from the
     * number of filled slots. Example: with slots 0 and 3 filled, count is 2, giving the start
     * text and an enabled button.
     */
    public void refreshContrastState() {
        int count = ContrastMainFragment.CONTRAST_CARS.size();
        selectIcon.setEnabled(true);
        contrastLayout.setEnabled(true);
        RelativeLayout rootLayout = (contrastLayout.getChildAt(0) instanceof RelativeLayout) ? (RelativeLayout) contrastLayout.getChildAt(0) : null;
        if (rootLayout != null) {
            rootLayout.setBackgroundResource(R.color.transparent);
        }
        if (count == 0) {
            contrastButton.setText("请选择两辆车进行对比");
        } else if (count == 1) {
            contrastButton.setText("请再选择一辆车进行对比");
        } else if (count == 2) {
            contrastButton.setText("开始对比");
            // When two other slots are filled and slot 0 is empty, the card is disabled so a third
            // car cannot be added.
            if (ContrastMainFragment.CONTRAST_CARS.get(0) == null) {
                selectIcon.setEnabled(false);
                contrastLayout.setEnabled(false);
            }
        }
        // The button is enabled only for exactly two cars; any other count, including more than
        // two, disables it.
        contrastButton.setEnabled(count == 2);
        updateCompareState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_contrast) {
            listener.onContrastClick();
        } else if (id == R.id.image_select || id == R.id.layout_contrast) {
            // carInfo is the bean setCar stored as the view's tag; without one, the id falls back
            // to 0.
            CarInfoBean carInfo = (CarInfoBean) v.getTag();
            long carId1 = carInfo != null ? carInfo.getCarid() : 0;
            // Slots 1 to 4 are checked so the card's car cannot be chosen while the same car sits
            // in another slot; a match shows a toast and changes nothing.
            for (int i = 1; i < 5; i++) {
                CarInfoBean temp = ContrastMainFragment.CONTRAST_CARS.get(i);
                if (temp != null && carId1 == temp.getCarid()) {
                    ToastUtil.showToast(context, "不能对比同一辆车哦");
                    return;
                }
            }

            // The icon's selected state decides the direction: a selected card is removed from
            // slot 0, and an unselected one is put back.
            boolean isSelected = selectIcon.isSelected();
            selectIcon.setSelected(!isSelected);
            if (isSelected) {
                ContrastMainFragment.CONTRAST_CARS.remove(0);
            } else {
                ContrastMainFragment.CONTRAST_CARS.put(0, carInfo);
            }
            listener.onCompareChanged();
        }
    }
}
