/*
 * Shows a single image full screen in a gallery pager, under a translucent title bar and a bottom
 * bar, and passes delete, back and edit taps to the ImageManageListener that the caller supplies.
 * A tap on the root view, the pager or the page image slides both bars out or back in.
 * toolbarVisible records which of the two states is current. The constructor must run initViews
 * before bindClicks, because the click wiring uses the views found after inflation.
 */
package com.calbedor.usedcar.ucpublishcar;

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
import com.calbedor.usedcar.ucview.BaseCarView;

import java.util.Arrays;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class SellCarImageManageView extends BaseCarView {

    private ViewGroup titleLayout;
    private View backLayout;
    private TextView titleView;
    private ImageView deleteButton;
    private LinearLayout bottomLayout;
    private TextView editPicView;
    private GalleryViewPager viewPager;
    private SellCarImageManageAdapter imageAdapter;
    /**
     * Starts true, so the first toggle plays the slide-out animations. It flips only when the top
     * animation ends.
     */
    private boolean toolbarVisible = true;
    /**
     * Receives the three user actions. onClick calls it without a null check, so the constructor
     * must be given a non-null listener.
     */
    private ImageManageListener listener;

    /**
     * The delete icon calls setResultAndClose, the back area calls closeActivity, and the edit
     * label calls openPhotoProcess.
     */
    public interface ImageManageListener {
        void closeActivity();

        void setResultAndClose();

        void openPhotoProcess();
    }

    public SellCarImageManageView(Context context, ImageManageListener listener) {
        this.context = context;
        this.listener = listener;
        initViews();
        bindClicks();
    }

    @Override
    protected View getView() {
        return rootView;
    }

    @Override
    protected void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.sellcarimagemanage, null);
        titleLayout = (ViewGroup) rootView.findViewById(R.id.layout_title);
        backLayout = rootView.findViewById(R.id.layout_back);
        titleView = (TextView) rootView.findViewById(R.id.textview_title);
        deleteButton = (ImageView) rootView.findViewById(R.id.iv_del);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
        editPicView = (TextView) rootView.findViewById(R.id.tv_editpic);
        viewPager = (GalleryViewPager) rootView.findViewById(R.id.viewpager);
        // Drawable.setAlpha takes 0–255, so the title background is drawn at about 24% opacity
        // (60/255) and the bottom bar at about 20% (50/255).
        titleLayout.getBackground().setAlpha(60);
        bottomLayout.getBackground().setAlpha(50);
    }

    private void bindClicks() {
        backLayout.setOnClickListener(this);
        viewPager.setOnClickListener(this);
        editPicView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleToolbar();
            }
        });
    }

    private void toggleToolbar() {
        // While the bars are visible, the out animations are chosen; while they are hidden, the in
        // animations are chosen.
        int animIn = !toolbarVisible ? R.anim.slide_in_from_top : R.anim.slide_out_from_top;
        Animation topAnim = AnimationUtils.loadAnimation(context, animIn);
        titleLayout.startAnimation(topAnim);

        int animIn2 = !toolbarVisible ? R.anim.slide_in_from_bottom : R.anim.slide_out_from_bottom;
        Animation bottomAnim = AnimationUtils.loadAnimation(context, animIn2);
        bottomLayout.startAnimation(bottomAnim);

        // Both bars are made visible before any animation runs, so a slide-in can be seen. A
        // slide-out is hidden with GONE only after it ends.
        titleLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        // The listener sits on the top animation only, and that animation decides when both bars
        // finish. A second tap before it ends picks the same direction again, because the flag has
        // not flipped yet.
        topAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (toolbarVisible) {
                    titleLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
                toolbarVisible = !toolbarVisible;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setData(String title, String source, boolean isEdit) {
        // Arrays.asList on one String gives a fixed one-element list, so the pager always has
        // exactly one page, showing source.
        List<String> list = Arrays.asList(source);
        imageAdapter = new SellCarImageManageAdapter(context, list);
        viewPager.setAdapter(imageAdapter);
        titleView.setText(title);
        // The edit label, and with it openPhotoProcess, is offered only when isEdit is true.
        editPicView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        imageAdapter.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleToolbar();
            }
        });
    }

    /**
     * Resets the zoom of the page currently shown. The null checks let it be called before setData
     * or when no page is attached.
     */
    public void stopCurrentView() {
        if (viewPager != null && viewPager.getCurrentView() != null) {
            viewPager.getCurrentView().resetScale();
        }
    }

    @Override
    public void onClick(View view) {

        // Clicks on the root view do not arrive here, because the root has its own listener. Any
        // id not listed is ignored.
        switch (view.getId()) {
            case R.id.iv_del:
                listener.setResultAndClose();
                break;
            case R.id.layout_back:
                listener.closeActivity();
                break;
            case R.id.tv_editpic:
                listener.openPhotoProcess();
                break;
            case R.id.viewpager:
                toggleToolbar();
                break;
        }
    }
}
