/*
 * A bottom-panel chooser that offers taking a photo or picking one from the album for the
 * PhotoSelectBean passed in the intent under KEY_DATA. Clicks on the two option rows go to
 * takePhoto or pickPhoto with an isExample flag taken from the bean's type. The cancel row, the
 * back key and taps that reach the root layout all go through exitWithAnimation, which posts a
 * PhotoSelectEvent, slides the bottom panel out and finishes once the animation ends. A single
 * static EventReceiver, created by the first instance and reused by later ones, listens on the
 * default EventBus and turns three photo-edit event types into BuyCarStatistics calls tagged with
 * this class's simple name.
 */
package com.calbedor.usedcar.ucpublishcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.photo.event.PhotoSelectEvent;
import com.calbedor.ahkit.bean.event.SellcarEditPhotoWarnEvent;
import com.calbedor.ahkit.bean.event.SellcarPhoteEditEvent;
import com.calbedor.ahkit.bean.event.SellcarPhoteEditWarnEvent;
import com.calbedor.usedcar.ucview_old1.bean.PhotoSelectBean;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoSelectActivity extends BaseActivity{
    /**
     * Intent extra key under which the caller passes the PhotoSelectBean; it is read in initData.
     */
    public static final String KEY_DATA = "key_data";
    private FrameLayout layoutRoot;
    private LinearLayout layoutTakePhoto;
    private LinearLayout layoutAlbum;
    private LinearLayout layoutCancel;
    private LinearLayout layoutBottom;
    private PhotoSelectBean selectBean;
    /**
     * Static, so every instance of this screen shares one receiver, built only on the first
     * initData call.
     */
    private static EventReceiver eventReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_select);
        this.bindViews();
        // bindListeners dereferences the layouts that bindViews looks up, so the two calls must
        // stay in this order.
        this.bindListeners();
        this.initData();
    }

    private void bindViews() {
        layoutRoot = findViewById(R.id.layout_root);
        layoutTakePhoto = findViewById(R.id.layout_take_photo);
        layoutAlbum = findViewById(R.id.layout_album);
        layoutCancel = findViewById(R.id.layout_cancel);
        layoutBottom = findViewById(R.id.layout_bottom);
    }

    private void bindListeners() {
       layoutTakePhoto.setOnClickListener(this);
       layoutAlbum.setOnClickListener(this);
       layoutCancel.setOnClickListener(this);
       // A tap that reaches the root layout, because no clickable child row took it, dismisses the
       // screen the same way cancel does.
       layoutRoot.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               exitWithAnimation();
           }
       });
    }

    @Override
    protected void initData() {
        // The receiver is created once and then reused, so it reports with the application
        // context, which outlives the activity that first created it.
        if(eventReceiver == null){
            eventReceiver = new EventReceiver(mContext.getApplicationContext());
        }
        Intent intent = getIntent();
        if(intent != null){
            selectBean = (PhotoSelectBean) intent.getSerializableExtra(KEY_DATA);
        }
    }

    /**
     * Posts the PhotoSelectEvent before the animation starts, so subscribers hear about the
     * dismissal right away. finish is delayed until the panel's exit animation ends, and
     * overridePendingTransition(0, 0) then turns off the window transition, because the panel has
     * already slid out.
     */
    public void exitWithAnimation(){
        PhotoSelectEvent photoSelectEvent = new PhotoSelectEvent();
        EventBus.getDefault().post(photoSelectEvent);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.activity_vertical_exit);
        layoutBottom.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent through the animated exit instead of the default immediate
        // finish. Every other key goes to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        // With no bean, none of the three rows reacts, not even cancel. Back and taps on the root
        // still exit, because those paths do not come through here.
        if(selectBean == null){
            return;
        }
        // True only when the type is exactly "example". Calling equals on the literal makes a null
        // type give false instead of throwing.
        boolean isExample = "example".equals(selectBean.getType());
        switch (v.getId()) {
            case R.id.layout_take_photo:
                takePhoto(selectBean, isExample);
                break;
            case R.id.layout_album:
                pickPhoto(selectBean, isExample);
                break;
            case R.id.layout_cancel:
                exitWithAnimation();
                break;
        }
    }

    // Forwards photo edit events from the event bus to the statistics helper
    private static class EventReceiver {
        private WeakReference<Context> contextRef;
        public EventReceiver(Context context){
            contextRef = new WeakReference<>(context);
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(BaseEvent event){
            // Reporting is skipped once the referenced context has been collected.
            if (contextRef.get() == null) {
                return;
            }
            // The event types are tested in this order, and an event that matches none of them is
            // ignored. Each report carries this screen's simple class name, not the class of
            // whoever posted the event.
            if (event instanceof SellcarEditPhotoWarnEvent) {
                SellcarEditPhotoWarnEvent sellcarEditPhotoWarnEvent = (SellcarEditPhotoWarnEvent) event;
                BuyCarStatistics.onEditPhotoWarn(contextRef.get(),sellcarEditPhotoWarnEvent.isEdit,PhotoSelectActivity.class.getSimpleName());
            } else if (event instanceof SellcarPhoteEditEvent) {
                BuyCarStatistics.onPhotoEdit(contextRef.get(),PhotoSelectActivity.class.getSimpleName());
            } else if (event instanceof SellcarPhoteEditWarnEvent) {
                SellcarPhoteEditWarnEvent sellcarPhoteEditWarnEvent = (SellcarPhoteEditWarnEvent) event;
                BuyCarStatistics.onPhotoEditWarn(contextRef.get(),sellcarPhoteEditWarnEvent.source,PhotoSelectActivity.class.getSimpleName());
            }
        }
    }
}
