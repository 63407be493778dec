/*
 * Shows a bottom panel for picking a photo source (take photo, album or cancel) and closes it with
 * an exit animation. The Intent supplies a PhotoSelectBean, and its type decides whether a sample
 * is shown before taking or picking a photo. Every way of leaving the screen (cancel button, tap
 * on the root view, back key) goes through close(), which posts a PhotoSelectEvent and finishes
 * only after the bottom panel's animation ends. A static Statistics object, created on the first
 * initData, subscribes to EventBus and turns three photo-edit events into analytics calls.
 */
package com.calbedor.usedcar.activitynew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview_old1.bean.PhotoSelectBean;
import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.usedcar.photo.event.PhotoSelectEvent;
import com.calbedor.ahkit.bean.event.SellcarEditPhotoWarnEvent;
import com.calbedor.ahkit.bean.event.SellcarPhoteEditEvent;
import com.calbedor.ahkit.bean.event.SellcarPhoteEditWarnEvent;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：选择照片
 *
 */

public class PhotoSelectActivity extends BaseActivity {
    /**
     * Intent extra key under which callers put the Serializable PhotoSelectBean that initData
     * reads.
     */
    public static final String KEY_DATA = "key_data";
    private FrameLayout mRootView;
    private LinearLayout mLayoutTakePhoto;
    private LinearLayout mLayoutAlbum;
    private LinearLayout mCancel;
    private LinearLayout mLayoutBottom;

    /**
     * Stays null when the Intent has no KEY_DATA extra; onClick then ignores all three buttons,
     * and only a root-view tap or the back key closes the screen.
     */
    private PhotoSelectBean mPhotoSelectBean;

    /**
     * Static, so all instances share it: the first initData creates it, and later instances find
     * it non-null and reuse it.
     */
    private static Statistics mStatistics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        // initView must run before setListeners, because setListeners attaches listeners to the
        // views that initView looks up.
        initView();
        setListeners();
        initData();

    }

    private void initView() {
        mRootView = findViewById(R.id.layout_root);
        mLayoutTakePhoto = findViewById(R.id.layout_take_photo);
        mLayoutAlbum = findViewById(R.id.layout_album);
        mCancel = findViewById(R.id.layout_cancel);
        mLayoutBottom = findViewById(R.id.layout_bottom);
    }

    private void setListeners() {
        // The three panel buttons share the activity's own onClick, which tells them apart by view
        // id.
        mLayoutTakePhoto.setOnClickListener(this);
        mLayoutAlbum.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // A tap on the root view closes the screen, but only if it is not consumed by a child that
        // has its own click listener.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void initData() {
        if (mStatistics == null) {
            // The application context is passed, not the activity, so the long-lived static object
            // outlives no single screen.
            mStatistics = new Statistics(mContext.getApplicationContext());
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Cast without a type check; an extra of another Serializable type under KEY_DATA
            // would throw ClassCastException here.
            mPhotoSelectBean = (PhotoSelectBean) intent.getSerializableExtra(KEY_DATA);
        }

    }

    /**
     * The event is posted at once, before the animation, so subscribers hear of the close while
     * the panel is still on screen.
     */
    public void close() {
        PhotoSelectEvent event = new PhotoSelectEvent();
        EventBus.getDefault().post(event);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.activity_vertical_exit);
        // The listener is set just after startAnimation; this still works because the animation
        // only begins on a later frame.
        mLayoutBottom.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finish() waits for the exit animation so the panel slides out first;
                // overridePendingTransition(0, 0) then stops a second window transition from
                // playing over it.
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back is taken over and routed through close() so it gets the same event and animation;
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if (mPhotoSelectBean != null) {
            // True only when the type is exactly "example"; a null type gives false because equals
            // is called on the literal.
            boolean isShowSample = "example".equals(mPhotoSelectBean.getType());
            switch (v.getId()) {
                case R.id.layout_take_photo:
                    takePhoto(mPhotoSelectBean, isShowSample);
                    break;
                case R.id.layout_album:
                    pickPhoto(mPhotoSelectBean, isShowSample);
                    break;
                case R.id.layout_cancel:
                    close();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwards photo-edit events to AnalyticAgent, tagging each with this activity's simple class
     * name.
     */
    private static class Statistics {
        /**
         * 静态持有，使用弱引用的context，避免持有Activity
         */
        private WeakReference<Context> contextWeakReference;

        public Statistics(Context context) {
            contextWeakReference = new WeakReference<>(context);
            // Registering in the constructor means creating the object is enough to start
            // receiving events on the main thread.
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(BaseEvent e) {
            // Events that arrive after the context has been collected are dropped; other BaseEvent
            // subclasses are ignored.
            if (contextWeakReference.get() != null) {
                if (e instanceof SellcarEditPhotoWarnEvent) {
                    AnalyticAgent.cSellcarEditPhotoWarn(
                            contextWeakReference.get(),
                            ((SellcarEditPhotoWarnEvent) e).isEdit,
                            PhotoSelectActivity.class
                                    .getSimpleName());
                } else if (e instanceof SellcarPhoteEditEvent) {
                    AnalyticAgent.pvSellcarPhotoEdit(
                            contextWeakReference.get(),
                            PhotoSelectActivity.class
                                    .getSimpleName());
                } else if (e instanceof SellcarPhoteEditWarnEvent) {
                    AnalyticAgent.pvSellcarPhotoEditWarn(
                            contextWeakReference.get(),
                            ((SellcarPhoteEditWarnEvent) e).source,
                            PhotoSelectActivity.class
                                    .getSimpleName());
                }
            }
        }
    }
}
