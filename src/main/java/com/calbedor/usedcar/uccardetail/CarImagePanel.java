/*
 * Builds and drives the photo viewer layout: a paged gallery, a title bar showing
 * "position/count", and a bottom bar whose labels and visibility depend on the car. Clicks are
 * routed through onClick to a CarImageListener implemented by the hosting fragment. Taps on the
 * pager, an image or the root toggle the title and bottom bars with slide animations. toggleBars
 * and setPhoneButtonText read the carInfo stored by bindImages, and until then they treat the car
 * as absent. bindImages pads the image list with FIRST_MARK and LAST_MARK entries, so real image i
 * sits at pager item i + 1.
 */
package com.calbedor.usedcar.uccardetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahview.util.DensityUtil;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccardetail.adapter.CarImageAdapter;
import com.calbedor.usedcar.uccardetail.contrast.ContrastApi;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucview.BaseCarView;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class CarImagePanel extends BaseCarView {

    /**
     * Marker strings placed before and after the real images by bindImages.
     */
    public static final String LAST_MARK = "last";
    public static final String FIRST_MARK = "first";
    private LinearLayout titleLayout;
    private RelativeLayout backLayout;
    private TextView titleText;
    private RelativeLayout saveLayout;
    private RelativeLayout contrastLayout;
    private TextView carNameText;
    private LinearLayout bottomLayout;
    private Button leftButton;
    private RelativeLayout rightLayout;
    private TextView rightText;
    private TextView rightCountdownText;
    private GalleryViewPager galleryPager;
    private CarImageAdapter imageAdapter;
    /**
     * Flips only when the title slide animation ends.
     */
    private boolean toolbarVisible = true; //是否显示工具条
    private CarImageListener listener;
    private ImageView contrastImage;
    private LinearLayout vrLayout;
    private LinearLayout bottomBuyLayout;
    /**
     * Changed only through setBottomVisible and false by default. While it is false, toggleBars
     * neither animates nor re-shows a bottom bar.
     */
    private boolean bottomVisible;

    public static final String CONSULT_LABEL = "电话咨询";
    /**
     * Stored by bindImages and read by toggleBars and setPhoneButtonText.
     */
    private CarInfoBean carInfo = null;

    public CarImagePanel(Context context, CarImageListener carImageListener) {
        // context must be set before initViews, which inflates with it; bindListeners needs the
        // views found there.
        this.context = context;
        this.listener = carImageListener;
        initViews();
        bindListeners();
    }

    @Override
    protected View getView() {
        return rootView;
    }


    @Override
    protected void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.cardetail_images, null);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.layout_title);

        backLayout = (RelativeLayout) rootView.findViewById(R.id.layout_back);
        titleText = (TextView) rootView.findViewById(R.id.textview_title);
        saveLayout = (RelativeLayout) rootView.findViewById(R.id.layout_save);

        contrastLayout = (RelativeLayout) rootView.findViewById(R.id.layout_contrast);

        contrastImage = (ImageView) rootView.findViewById(R.id.cardetail_img_contrast);

        carNameText = (TextView) rootView.findViewById(R.id.textview_car_name);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);

        leftButton = (Button) rootView.findViewById(R.id.button_left);
        rightLayout = (RelativeLayout) rootView.findViewById(R.id.layout_right);
        rightText = (TextView) rootView.findViewById(R.id.textview_right);
        rightCountdownText = (TextView) rootView.findViewById(R.id.textview_right_countdown);

        vrLayout = (LinearLayout) rootView.findViewById(R.id.ll_vr_watch_car);

        bottomBuyLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom_buy);

        galleryPager = (GalleryViewPager) rootView.findViewById(R.id.viewpager);
        // Dragging past the first or last page closes the viewer through listener.onBack.
        galleryPager.setOnDragFirstLastListener(new GalleryViewPager.OnDragFirstLastListener() {
            @Override
            public void finish() {
                listener.onBack();
            }
        });

    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        contrastLayout.setOnClickListener(this);
        // These views share this panel as their listener, and onClick dispatches on the view id.
        galleryPager.setOnClickListener(this);

        leftButton.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        vrLayout.setOnClickListener(this);

        bottomBuyLayout.setOnClickListener(this);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBars();
            }
        });
    }

    public void setVrVisible(boolean vrVisible) {
        if (vrLayout != null) {
            vrLayout.setVisibility(vrVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 切换工具条（上下）
     */
    private void toggleBars() {
        // The direction follows the current state: visible bars slide out, hidden bars slide in.
        int id = toolbarVisible ? R.anim.slide_out_from_top : R.anim.slide_in_from_top;
        Animation amination = AnimationUtils.loadAnimation(context, id);//动画对象
        titleLayout.startAnimation(amination);

        int bottom_id = toolbarVisible ? R.anim.slide_out_from_bottom : R.anim.slide_in_from_bottom;
        Animation aminationbottom = AnimationUtils.loadAnimation(context, bottom_id);//动画对象

        // Only one bottom bar animates: bottomBuyLayout for member-city cars, bottomLayout
        // otherwise.
        if (bottomVisible) {
            if (isMemberCity(carInfo)) {
                bottomBuyLayout.startAnimation(aminationbottom);
            } else {
                bottomLayout.startAnimation(aminationbottom);
            }
        }
        // The bars are made visible first so a slide-in can be seen; a slide-out hides them in
        // onAnimationEnd.
        titleLayout.setVisibility(View.VISIBLE);
        if (carInfo != null && bottomVisible) {
            if (isMemberCity(carInfo)) {
                bottomBuyLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomBuyLayout.setVisibility(View.GONE);
            }
        }
        // Only the title animation has a listener, so its end alone decides hiding and the state
        // flip.
        amination.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The title and bottomLayout are hidden; bottomBuyLayout too when it animated.
                // toolbarVisible flips only at the end of the animation, so a tap during the
                // animation repeats the same direction.
                if (toolbarVisible) {
                    titleLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    if (bottomVisible) {
                        bottomBuyLayout.setVisibility(View.GONE);
                    }
                }
                toolbarVisible = !toolbarVisible;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public boolean isMemberCity(CarInfoBean carInfo) {
        // True only for a non-null car with paidtype 3 and ismembercity set.
        return carInfo != null && carInfo.paidtype == 3 && carInfo.ismembercity;
    }

    public void bindImages(final CarInfoBean carInfoBean, final List<String> images, int position) {
        this.carInfo = carInfoBean;
        // Images [a, b] become [first, a, b, last], and position 0 selects pager item 1, which is
        // image a.
        List<String> list = new ArrayList<>();
        if (images != null) {
            list.add(FIRST_MARK);
            list.addAll(images);
            list.add(LAST_MARK);
        }
        imageAdapter = new CarImageAdapter(context, list);

        galleryPager.setAdapter(imageAdapter);
        galleryPager.setOffscreenPageLimit(3);
        galleryPager.setCurrentItem(position + 1);
        // imageCount holds the real image count without the two markers, and 0 when images is
        // null.
        galleryPager.imageCount = images != null ? images.size() : 0;

        imageAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int position) {
                // The adapter's reported position is shown against the real image count, e.g. 3
                // with five images gives "3/5".
                int ps = images.size();
                titleText.setText(position + "/" + ps);
            }
        });

        imageAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBars();
            }
        });

        // Without a car, the bottom bars, car name and contrast button are all hidden.
        if (carInfoBean != null) {
            if (isMemberCity(carInfoBean)) {
                bottomBuyLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomBuyLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                // Shows "series spec". When seriesname is empty, it is replaced by the first
                // space-separated word of the trimmed carname.
                carNameText.setText(carInfoBean.seriesname + " " + carInfoBean.specname);
                if (TextUtils.isEmpty(carInfoBean.seriesname)) {
                    try {
                        // Takes the first space-separated word of the trimmed carname. Any
                        // exception, such as a null carname, leaves only the spec name.
                        String[] cars = carInfoBean.carname.trim().split(" ");
                        carNameText.setText(cars[0]);
                    } catch (Exception e) {
                        carNameText.setText(carInfoBean.specname);
                    }
                }
                // Under the RN config, promoted cars get "我要优惠" on the right and special dealer
                // cars get it on the left; otherwise the right shows whether the seller is a
                // dealer or an individual.
                if (OnlineConfigUtil.isShowRnDetail(context)) {
                    String rightValue = ContrastApi.isPromotedCar(carInfo) ? "我要优惠": CONSULT_LABEL;
                    rightText.setText(rightValue);
                    String leftValue = ContrastApi.isSpecialDealerCar(carInfo) ? "我要优惠" : "我要砍价";
                    leftButton.setText(leftValue);
                } else {
                    String rightValue = carInfoBean.hasDealer() ? "  (商家)" : "  (个人)";
                    rightText.setText(rightValue);
                    leftButton.setText("我要砍价");
                }

                // Special dealer cars get no right-hand phone area.
                if (carInfoBean.isSpecialDealer()) {
                    rightLayout.setVisibility(View.GONE);
                } else {
                    rightLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
            carNameText.setVisibility(View.GONE);
            bottomBuyLayout.setVisibility(View.GONE);
            contrastLayout.setVisibility(View.GONE);
        }
    }

    public void setBottomVisible(boolean bottomVisible) {
        // Sets only bottomLayout visibility; bottomBuyLayout keeps what bindImages gave it.
        this.bottomVisible = bottomVisible;
        if (bottomLayout != null) {
            bottomLayout.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPhoneButtonText(String text) {
        if (rightText != null) {

            // CONSULT_LABEL resets the button to a text label with no icon, and promoted cars show
            // "我要优惠" instead. Any other text is treated as a phone number and shown with a phone
            // icon.
            if (CONSULT_LABEL.equals(text)) {
                String rightValue = ContrastApi.isPromotedCar(carInfo) ? "我要优惠": CONSULT_LABEL;
                rightText.setCompoundDrawables(null, null, null, null);
                rightText.setText(rightValue);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_phone);
                // setCompoundDrawables draws using the drawable's own bounds, so it is sized to
                // 18dp square here.
                drawable.setBounds(0, 0, DensityUtil.dpToPx(context, 18), DensityUtil.dpToPx(context, 18));
                rightText.setCompoundDrawables(drawable, null, null, null);
                rightText.setText(text);
            }
        }
    }

    public void setCountdownText(String text) {
        if (rightCountdownText != null) {
            // Empty text hides the countdown instead of showing a blank field.
            if (TextUtils.isEmpty(text)) {
                rightCountdownText.setVisibility(View.GONE);

            } else {
                rightCountdownText.setVisibility(View.VISIBLE);
                rightCountdownText.setText(text);
            }
        }
    }

    public void playVr() {
        // Resets the current page's zoom; with no current page it does nothing.
        if (galleryPager != null && galleryPager.getCurrentView() != null) {
            galleryPager.getCurrentView().resetScale();
        }
    }

    public void setContrastChecked(boolean checked) {
        // Colored icon when contrast is available, gray otherwise.
        if (checked) {
            contrastImage.setImageResource(R.drawable.navigation_details_contrast);
        } else {
            contrastImage.setImageResource(R.drawable.navigation_details_contrast_gray);
        }
    }


    @Override
    public void onClick(View v) {
        Bitmap bitmap;
        switch (v.getId()) {
            case R.id.layout_back:
                listener.onBack();
                break;
            case R.id.layout_save://保存图片
                // Saving needs a current page with a bitmap and a pager tag. A tag "x/y/photo.jpg"
                // gives the name "<current millis>_photo.jpg".
                if (galleryPager.getCurrentView() != null && galleryPager.getCurrentView().getBitmap() != null && galleryPager.getTag() != null) {
                    bitmap = galleryPager.getCurrentView().getBitmap();
                    String fileName  = galleryPager.getTag().toString().substring(galleryPager.getTag().toString().lastIndexOf('/') + 1);
                    listener.onSave(bitmap, System.currentTimeMillis() + "_" + fileName);
                }
                break;
            case R.id.viewpager:
            case R.id.layout_mask:
                toggleBars();
                break;
            // The left button reports index 1 and the right area index 2;
            // CarImageFragment.onBottomButton branches on these values.
            case R.id.button_left:
                //我要砍价
                listener.onBottomButton(1);
                break;
            case R.id.layout_right:
                //电话询价
                listener.onBottomButton(2);
                break;
            case R.id.layout_contrast:
                listener.onContrast();
                break;
            case R.id.layout_bottom_buy:
                //我要买
                listener.onBuy();
                break;
            case R.id.ll_vr_watch_car:
                listener.onVr();
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks to the host, invoked from onClick and, for onBack, also from the pager's
     * drag-past-end listener.
     */
    public interface CarImageListener {
        void onSave(Bitmap bitmap, String filename);

        void onBack();

        void onBottomButton(int type);

        void onContrast();

        void onVr();

        void onBuy();
    }
}
