/*
 * Builds the full-screen photo viewer: a translucent title bar, a translucent bottom bar with the
 * edit button, and a zoomable pager for one image. Taps on the root view, the pager or a page
 * toggle both bars with slide animations. Back, delete and edit clicks go to the CarImageCallback
 * given at construction. The owner fills the view with setData and can undo zoom with
 * resetTouchImageView.
 */
package com.calbedor.usedcar.funcmodule.sellcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.BaseView;

import java.util.Arrays;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class SellCarImageManageView extends BaseView {
    private ViewGroup mLayoutTitle;
    private View mLayoutBack;
    private TextView mTitle;
    private ImageView mIvDel;
    private LinearLayout mLayoutBottom;
    private TextView mEditPic;
    private GalleryViewPager mViewPager;
    /**
     * True while both bars show; it flips only when the title animation ends, not when a toggle
     * starts.
     */
    private boolean isMenuShowing = true;

    private SellCarImageManageAdapter mAdapter;
    private CarImageCallback mCallback;

    public SellCarImageManageView(Context mContext, CarImageCallback callback) {
        this.mContext = mContext;
        this.mCallback = callback;
        initView();
        // Must follow initView, which looks up the views that get the listeners.
        setListeners();
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.sellcarimagemanage, null);
        mLayoutTitle = (ViewGroup) rootView.findViewById(R.id.layout_title);
        mLayoutBack = rootView.findViewById(R.id.layout_back);
        mTitle = (TextView) rootView.findViewById(R.id.textview_title);
        mIvDel = (ImageView) rootView.findViewById(R.id.iv_del);
        mLayoutBottom = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
        mEditPic = (TextView) rootView.findViewById(R.id.tv_editpic);
        mViewPager = (GalleryViewPager) rootView.findViewById(R.id.viewpager);

        // Alpha is out of 255, so 60 and 50 leave the bar backgrounds about 24% and 20% opaque.
        mLayoutTitle.getBackground().setAlpha(60);//0-255
        mLayoutBottom.getBackground().setAlpha(50);
    }

    private void setListeners() {
        mLayoutBack.setOnClickListener(this);
        mViewPager.setOnClickListener(this);
        mEditPic.setOnClickListener(this);
        mIvDel.setOnClickListener(this);
        // Taps that reach the root view toggle the bars too.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMenu();//点击 图片 标题栏和 底部 动画 消失或显示
            }
        });
    }

    private void toggleMenu() {
        // Showing bars slide out and hidden bars slide in, both chosen from the same flag.
        int titleAnim = isMenuShowing ? R.anim.slide_out_from_top : R.anim.slide_in_from_top;
        Animation animTitle = AnimationUtils.loadAnimation(mContext, titleAnim);
        mLayoutTitle.startAnimation(animTitle);

        int bottomAnim = isMenuShowing ? R.anim.slide_out_from_bottom : R.anim.slide_in_from_bottom;
        Animation animBottom = AnimationUtils.loadAnimation(mContext, bottomAnim);
        mLayoutBottom.startAnimation(animBottom);

        // Both bars are made visible first so a slide-in is drawn; on slide-out they stay visible
        // until the end callback hides them.
        mLayoutTitle.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.VISIBLE);

        animTitle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The title animation's end handles both bars: from showing, both become GONE and
                // the flag turns false; from hidden, they stay visible and the flag turns true.
                if(isMenuShowing){
                    mLayoutTitle.setVisibility(View.GONE);
                    mLayoutBottom.setVisibility(View.GONE);
                }
                isMenuShowing = !isMenuShowing;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 展示图
     */
    public void setData(String title, String imgUrl,boolean showPrivacyButton) {
        // The single URL is wrapped in a one-item list for the adapter.
        List<String> urls = Arrays.asList(imgUrl);
        // A new adapter is made on each call, so calling setData again replaces the image.
        mAdapter = new SellCarImageManageAdapter(mContext, urls);
        mViewPager.setAdapter(mAdapter);
        mTitle.setText(title);
        mEditPic.setVisibility(showPrivacyButton?View.VISIBLE:View.GONE);//是否显示图片打码
        // Page taps reach the same toggle as pager and root taps.
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });
    }


    /**
     * 旋转屏幕后重置缩放
     */
    public void resetTouchImageView() {
        // The pager may have no current view, for example before setData gives it an adapter.
        if (mViewPager != null && mViewPager.getCurrentView() != null) {
            mViewPager.getCurrentView().resetScale();
        }
    }

    @Override
    public void onClick(View view) {
        // These clicks only forward to the callback; the fragment decides whether the screen
        // closes.
        switch (view.getId()) {
            case R.id.viewpager:
                toggleMenu();
                break;
            case R.id.layout_back:
                mCallback.finish();
                break;
            case R.id.iv_del:
                mCallback.delPic();
                break;
            case R.id.tv_editpic://图片打码
                mCallback.editPic();
                break;
            default:
                break;
        }
    }


    /**
     * 回调
     */
    public interface CarImageCallback {
        /**
         * Back maps to finish, the delete icon to delPic and the edit text to editPic.
         */
        void finish();

        void delPic();

        void editPic();
    }

}
