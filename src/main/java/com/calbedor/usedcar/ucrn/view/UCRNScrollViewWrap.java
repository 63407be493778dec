/*
 * Stacks a UCRNScrollView under an inflated top bar holding a city name and a search box. Every
 * callback from the inner view is forwarded as a React Native scroll event under this wrapper's
 * id. Once the scroll offset reaches a dp threshold, the bar fades in and the status bar color
 * changes with it. Taps on city or search become onClickCity and onClickSearch events.
 * sendChildFrames reports the content children's frames to JS in dp. topBarVisible is true while
 * the bar is hidden and false while it is shown, and onScrollOffset and updateStatusBar both read
 * it.
 */
package com.calbedor.usedcar.ucrn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucrn.event.ScrollEvents;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.SystemStatusBarUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.scroll.FpsListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UCRNScrollViewWrap extends RelativeLayout implements UCRNScrollView.ScrollListener {

    private ReactContext reactContext;
    private LinearLayout searchContainer;
    private LinearLayout topBarLayout;
    private TextView searchView;
    private TextView cityNameView;
    private UCRNScrollView scrollView;
    /**
     * At most one posted relayout; each requestLayout replaces it.
     */
    private Runnable pendingLayout;
    private FpsListener fpsListener;
    private boolean topBarVisible = true;
    private boolean fadeEnabled = true;
    /**
     * Threshold in pixels; 0, the initial value, keeps the bar from ever fading in.
     */
    private int scrollOffsetY;
    /**
     * Kept so a new fade cancels the running one of the same kind.
     */
    private AlphaAnimation hideAnimation;
    private AlphaAnimation showAnimation;

    /**
     * The context must be a ReactContext, or the cast throws; no FpsListener is set, so the scroll
     * view tracks no FPS.
     */
    public UCRNScrollViewWrap(@NonNull Context context) {
        super(context);
        reactContext = (ReactContext) context;
        initViews();
    }

    public UCRNScrollViewWrap(ThemedReactContext context, FpsListener fpsListener) {
        super(context);
        reactContext = context;
        this.fpsListener = fpsListener;
        initViews();
    }

    private void initViews() {
        topBarLayout = (LinearLayout) LayoutInflater.from(reactContext).inflate(
                R.layout.ucrn_scroll_wrap, null);

        // The bar must start visible, because the closing fadeOutView call returns early for a
        // view that is not visible.
        topBarLayout.setVisibility(VISIBLE);
        searchView = topBarLayout.findViewById(R.id.home_top_tv_search);
        cityNameView = topBarLayout.findViewById(R.id.home_txt_top_city);
        // The city label is prefilled only when a saved selection exists.
        SelectCityBean data = SelectedCityHelper.getSelectedCity(reactContext);
        if (data != null) {
            cityNameView.setText(data.getTitle());
        }
        cityNameView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The event carries no payload; JS tells it apart only by name and this wrapper's
                // id.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(), "onClickCity", null);
            }

        });
        searchContainer = topBarLayout.findViewById(R.id.home_txt_top_search);
        searchContainer.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(), "onClickSearch", null);
            }
        });
        scrollView = new UCRNScrollView(reactContext, fpsListener);
        scrollView.setOnScrollListener(this);
        // The scroll view is added before the bar, so the bar draws on top when shown.
        removeAllViews();
        addView(scrollView);
        addView(topBarLayout);
        setBackgroundColor(0xFFFFFFFF);
        // A zero-length fade hides the bar at start: it ends GONE and the scroll view is brought
        // to front.
        fadeOutView(topBarLayout, 0);
    }

    public UCRNScrollView getScrollView() {
        return scrollView;
    }

    public void setOffSetY(int offSetY) {
        // Converted once here so onScrollOffset compares pixels with pixels.
        this.scrollOffsetY = DeviceUtil.dpToPx(reactContext, offSetY);
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
    }

    public void setSearchText(String search) {
        if (searchView != null) {
            this.searchView.setText(search);
        }
    }

    public void setCityName(String cityName) {
        if (cityNameView != null) {
            this.cityNameView.setText(cityName);
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();

        // Measure and lay out again on the next frame.
        if (pendingLayout != null) {
            removeCallbacks(pendingLayout);
        }
        pendingLayout = new Runnable() {
            @Override
            public void run() {
                measure(
                        MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));

                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        };
        post(pendingLayout);
    }

    public void sendChildFrames() {
        try {
            // 向js传递子itemView的位置、大小
            WritableMap wmap = Arguments.createMap();
            JSONArray array = new JSONArray();
            // Only direct children of the scroll view's first child are reported; without one an
            // empty array is sent.
            if (scrollView != null && scrollView.getChildAt(0) != null &&
                    (scrollView.getChildAt(0) instanceof ViewGroup)) {
                ViewGroup group = (ViewGroup) scrollView.getChildAt(0);
                for (int i = 0; i < group.getChildCount(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    View view = group.getChildAt(i);
                    jsonObject.put("y", DeviceUtil.pxToDp(reactContext, view.getY()));
                    jsonObject.put("height", DeviceUtil.pxToDp(reactContext, (float) view.getHeight()));
                    jsonObject.put("reactTag", view.getId());
                    jsonObject.put("x", DeviceUtil.pxToDp(reactContext, view.getX()));
                    jsonObject.put("width", DeviceUtil.pxToDp(reactContext, (float) view.getWidth()));
                    jsonObject.put("index", i);
                    array.put(jsonObject);
                }
            }

            // The frames go to JS as a JSON string under one key, not as a native array.
            wmap.putString("subFrame", array.toString());
            reactContext.getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onCalculateChildFrames", wmap);
        } catch (JSONException e) {
            // A JSONException drops the whole event, not just one child.
            e.printStackTrace();
        }

    }

    @Override
    public synchronized void onScrollOffset(int scrollOffset) {

        // With a threshold of 100 px, offset 150 fades the bar in and offset 50 fades it out;
        // turning fading off while the bar is shown hides it on the next scroll.
        if (scrollOffsetY > 0 && scrollOffset >= scrollOffsetY && fadeEnabled) {
            // Checking both the flag and the real visibility keeps repeated scroll callbacks from
            // restarting a fade.
            if (topBarVisible && topBarLayout.getVisibility() != View.VISIBLE) {
                fadeInView(topBarLayout, 300);
                SystemStatusBarUtil.setStatusBarColor2(reactContext.getCurrentActivity(),
                        R.color.aBackground2, true);
                topBarVisible = false;
            }
        } else {
            if (!topBarVisible && topBarLayout.getVisibility() == View.VISIBLE) {
                fadeOutView(topBarLayout, 300);
                SystemStatusBarUtil.setStatusBarColor2(reactContext.getCurrentActivity(),
                        R.color.aColorBlack, false);
                topBarVisible = true;
            }
        }
    }

    public void fadeOutView(View view, int time) {
        // Only a visible view is faded out; fill-after keeps it at zero alpha until it turns GONE.
        if (view == null || time < 0 || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (hideAnimation != null)
            hideAnimation.cancel();
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(time);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(GONE);
                if (null != scrollView) {
                    // Raising the scroll view puts it back above the hidden bar in z-order.
                    scrollView.bringToFront();
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        view.startAnimation(hideAnimation);
    }

    public void fadeInView(View view, int time) {
        // Mirrors fadeOutView: only a view that is not visible is faded in, and it becomes visible
        // and moves in front of the scroll view when the animation starts.
        if (view == null || time < 0 || view.getVisibility() == View.VISIBLE) {
            return;
        }
        if (showAnimation != null)
            showAnimation.cancel();
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setDuration(time);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                view.setVisibility(VISIBLE);
                view.bringToFront();
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(showAnimation);
    }

    @Override
    public void onScrollWithVelocity(UCRNScrollView view, float xVelocity, float yVelocity) {
        ScrollEvents.dispatchScroll(
                getId(),
                view,
                xVelocity,
                yVelocity);
    }

    @Override
    public void onScrollBeginDrag(UCRNScrollView view) {
        ScrollEvents.dispatchBeginDrag(getId(), view);
    }

    @Override
    public void onScrollEndDrag(UCRNScrollView view, float xVelocity, float yVelocity) {
        ScrollEvents.dispatchEndDrag(
                getId(),
                view,
                xVelocity,
                yVelocity);
    }

    @Override
    public void onFlingStart(UCRNScrollView view, int targetX, int targetY) {
        ScrollEvents.dispatchMomentumBegin(
                getId(),
                view,
                targetX, targetY);
    }

    @Override
    public void onMomentumScrollEnd(UCRNScrollView view) {
        ScrollEvents.dispatchMomentumEnd(getId(), view);
    }

    /**
     * Reapplies the status bar color for the current bar state, with the same pairs onScrollOffset
     * uses.
     */
    public void updateStatusBar() {
        if (topBarVisible) {
            SystemStatusBarUtil.setStatusBarColor2(reactContext.getCurrentActivity(),
                    R.color.aColorBlack, false);
        } else {
            SystemStatusBarUtil.setStatusBarColor2(reactContext.getCurrentActivity(),
                    R.color.aBackground2, true);
        }
    }
}
