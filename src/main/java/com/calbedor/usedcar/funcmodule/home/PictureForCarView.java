/*
 * Shows a horizontally scrolling strip of newly listed cars on the home screen and reports which
 * cars scroll into view. Each load hides the strip, then fills mLayoutContent with one card per
 * car only when at least three cars arrive, and tells the owner through PictureForCarViewListener
 * whether the strip is shown. Tapping a card opens its details. The more label opens the filtered
 * car list, and with twelve or more cars so do a trailing more card and a leftward swipe past the
 * end. The touch listener and handleStop share lastX and mPreviousIndex so that each newly reached
 * car is reported once per load.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.NewCars;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureForCarView extends BaseView {
    /**
     * Callbacks to the owner: showPictureCarLayout carries the strip's visibility after a load,
     * and getDataComplete signals that a load finished, whether it succeeded or failed.
     */
    public interface PictureForCarViewListener {
        void showPictureCarLayout(boolean isShow);
        void getDataComplete();
    }

    /**
     * Long-lived listener that gets every showPictureCarLayout call; the listener passed to
     * refreshData only gets getDataComplete for that one load.
     */
    private PictureForCarViewListener mListener;

    public void setPictureForCarViewListener(PictureForCarViewListener listener) {
        mListener = listener;
    }

    // 查看更多
    public final static String TO_VIEW_MORE = "-查看更多";
    // 更多选择
    public final static String MORE_CHOICE = "-更多选择";
    // 左滑
    public final static String LEFT_SLIDE = "-左滑";
    // 车源
    public final static String CAR_LIST = "车源";
    public final static int ORDERBY_NEW = 4; // 最新上架
    private TextView mTvMore;
    private LinearLayout mLayoutContent;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Left, top and bottom margin of each card, and the width of the spacer after the last card.
     */
    private int mMargin;
    /**
     * Card width in pixels; together with mMargin it gives the horizontal stride used to work out
     * how many cards are visible.
     */
    private int mItemWidth;

    private List<CarInfoBean> mDatas;
    /**
     * Highest visible-card count already reported; reset to 0 on each new data set.
     */
    private int mPreviousIndex;
    /**
     * Scroll offset from the previous stop check, compared with the current one to detect that
     * scrolling has stopped.
     */
    private int lastX;

    private boolean isMoveRight = false;//是否需要滚动到下一页
    private int currentX = 0;//开始的触摸点x
    private int offsetX = 0;//结束时的x与开始时的x的差值
    /**
     * Twice the pixel value of 6dp; a finger movement must be longer than this to trigger the
     * load-more swipe.
     */
    private int pagingTouchSlop;//翻到下一页的最小滚动值

    public PictureForCarView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.home_picture_for_car, null);
        initView();
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initView() {
        // The strip stays hidden until a load returns at least three cars.
        getRootView().setVisibility(View.GONE);
        pagingTouchSlop = CommonUtil.dip2px(mContext, 6) * 2;
        mItemWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.picture_for_car_item_width);
        mMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.home_padding);
        mTvMore = (TextView) findView(R.id.home_picture_for_car_tv_more);
        mLayoutContent = (LinearLayout) findView(R.id.home_picture_for_car_content_layout);
        mHorizontalScrollView = (HorizontalScrollView) findView(R.id.home_picture_for_car_scrollview);
        mTvMore.setOnClickListener(this);
        // Starts the first load as soon as the view is built; null means no per-load completion
        // listener.
        initPictureForCarData(null);
        // 增加滑动监听
        mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            // Polls the scroll position every 5 ms after the finger lifts, because a fling keeps
            // scrolling afterwards. When two polls see the same offset, scrolling has stopped and
            // handleStop reports the visible cars.
            Handler handler = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    final HorizontalScrollView scroll = (HorizontalScrollView) msg.obj;
                    if (msg.what == touchEventId) {
                        // 滚动停止后再统计展示的车源
                        if (lastX == scroll.getScrollX()) {
                            handleStop(scroll);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroll), 5);
                            lastX = scroll.getScrollX();
                        }
                    }
                }
            };
            // Arbitrary message id, used only to tell these polling messages apart.
            private int touchEventId = -9983761;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A HorizontalScrollView holds one child, so this is the content layout.
                        // Its right edge plus padding, minus the view width, is the largest
                        // possible scrollX.
                        View view = mHorizontalScrollView.getChildAt(mHorizontalScrollView.getChildCount() - 1);
                        int end_view_right = view.getRight();
                        //滚动时右边的x
                        int scroll_view_rigth = end_view_right + mHorizontalScrollView.getPaddingRight() - mHorizontalScrollView.getWidth();
                        int sX = mHorizontalScrollView.getScrollX();
                        // Reaching the maximum scroll during a drag marks the gesture as a
                        // candidate for loading more.
                        if ((scroll_view_rigth - sX) == 0) {
                            isMoveRight = true;
                        }
                        // ACTION_DOWN does not record a start, so the first move event of a
                        // gesture sets currentX, and later moves keep it.
                        if (currentX == 0) {
                            currentX = (int) event.getX();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Negative offsetX means the finger moved left, pulling content from the
                        // right.
                        offsetX = (int) (event.getX() - currentX);
                        // Twelve cars is the same threshold at which the more card is added, so
                        // the swipe only pages when there is more to show.
                        if (mDatas != null && mDatas.size() >= 12) {
                            if (isMoveRight && offsetX < 0) {
                                //添加分页处理
                                if (Math.abs(offsetX) > pagingTouchSlop) {
                                    moreCarList(LEFT_SLIDE);
                                }
                            }
                        }
                        // Gesture state is reset after every lift so the next drag starts fresh.
                        isMoveRight = false;
                        offsetX = 0;
                        currentX = 0;
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                        break;
                }
                // Returning false lets the scroll view still handle scrolling and flinging itself.
                return false;
            }
        });

    }

    /**
     * Works out how many card strides fit from the left edge to the visible right edge, and
     * reports the car at that count minus one. For example, with 300 px cards, 20 px margins,
     * scrollX 0 and width 1080, the index is 1080 / 320 = 3, so mDatas.get(2) is reported and
     * mPreviousIndex becomes 3.
     */
    private void handleStop(HorizontalScrollView scroll) {
        lastX = scroll.getScrollX();
        int currentWidth = mHorizontalScrollView.getWidth();
        // Before the first layout the width is still 0, so the screen width stands in for the
        // visible width.
        if (currentWidth == 0) {
            currentWidth = CommonUtil.getScreenWidth(mContext);
        }
        int rightCurrent = lastX + currentWidth;
        int curIndex = rightCurrent / (mItemWidth + mMargin);
            // Only a larger count than the last one reported is logged, and only one car per stop,
            // so scrolling back or jumping several cards logs just the car at the new right edge.
            if (curIndex > mPreviousIndex && mDatas != null && mDatas.size() > curIndex - 1) {
                CarInfoBean carInfoBean = mDatas.get(curIndex - 1);
                if (carInfoBean != null) {
                    AnalyticAgent.sApp2scCarmainCarshowRecent(mContext, getClass().getSimpleName(), carInfoBean);
                    mPreviousIndex = curIndex;
                }
            }
    }

    /**
     * Opens the car list sorted by newest listings through a scheme URL, with the JSON filter
     * URL-encoded into the param query value. The title argument is forwarded as the list's title
     * extra.
     */
    private void moreCarList(String title) {
        // 查看更多事件
        String params = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderby", ORDERBY_NEW);// 最新上架
            jsonObject.put("title", "最新上架");
            params = jsonObject.toString();
            try {
                params = URLEncoder.encode(params, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // An empty params string skips navigation below. If the JSON building fails,
                // params also stays empty.
                params = "";
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(params)) {
            String url = "usedcar://scheme.usedcar.example/filter?param=" + params;
            SelectCityBean cityInfo = SharedPreferencesData.getApplicationGeoInfo();
            if (cityInfo != null) {
                // Adds the saved city to the URL so the list opens filtered to the user's
                // location.
                url = cityInfo.addCityInfoToSchemeUrl(url);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra("source", CarListViewFragment.SourceEnum.HOME_NEW_CARS);
            intent.putExtra("title", title);
            mContext.startActivity(intent);
        }
    }

    /**
     * Requests the new-car list. The listener argument is only told that the request finished;
     * mListener is told whether the strip is visible.
     */
    private void initPictureForCarData(final PictureForCarViewListener listener) {
        HomeModel.getNewCars(mContext, new BaseModel.OnModelRequestCallback<NewCars>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<NewCars> result) {
                // Every response first resets to hidden. The strip is shown again below only if
                // the data qualifies, so an old strip never survives a short or failed reload.
                getRootView().setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.showPictureCarLayout(false);
                }
                if (listener != null) {
                    listener.getDataComplete();
                }
                if (result != null && result.isSuccess()) {
                    NewCars newCars = result.result;
                    if (newCars != null) {
                        List<CarInfoBean> lists = newCars.carlist;
                        // At least three cars are required to show the strip.
                        if (lists != null && lists.size() != 0 && lists.size() >= 3) {
                            getRootView().setVisibility(View.VISIBLE);
                            initPictureForCarView(lists);
                            if (mListener != null) {
                                mListener.showPictureCarLayout(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                if (mListener != null) {
                    mListener.showPictureCarLayout(false);
                }
                if (listener != null) {
                    listener.getDataComplete();
                }
            }
        });
    }

    /**
     * 填充图片看车数据
     *
     * @param lists
     */
    private void initPictureForCarView(List<CarInfoBean> lists) {
        if (lists != null) {
            if (mLayoutContent != null) {
                // Old cards, spacer and more card are removed before the new set is added.
                mLayoutContent.removeAllViews();
            }
            lastX = 0;
            // Resetting the scroll bookkeeping lets visible cars of the new set be reported again
            // from the start.
            mPreviousIndex = 0;
            if (mDatas != null) {
                // Empties the list from the previous response before the reference is replaced
                // with the new one.
                mDatas.clear();
            }
            mDatas = lists;
            int count = lists.size();
            // One LayoutParams instance is shared by all cards, since they all use the same width
            // and margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = mItemWidth;
            params.leftMargin = mMargin;
            params.topMargin = mMargin;
            params.bottomMargin = mMargin;
            for (int i = 0; i < count; i++) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.home_picture_for_car_item, null);
                CarInfoBean bean = lists.get(i);
                // One-based position stored on the bean, which is later handed to the analytics
                // calls.
                bean.setCurPosition(i + 1);
                // The bean in the tag is what itemOnClickListener reads to open the detail screen.
                itemView.setTag(bean);
                ImageView iv = (ImageView) itemView.findViewById(R.id.picture_for_car_icon);
                if (bean != null) {
                    ImageLoader.display(mContext, bean.getImage(), R.drawable.home_default, iv);
                    TextView carName = (TextView) itemView.findViewById(R.id.picture_for_car_name);
                    TextView pirce = (TextView) itemView.findViewById(R.id.picture_for_car_pirce);
                    carName.setText(bean.getCarName());
                    pirce.setText(bean.getBookPrice() + "万");
                }
                itemView.setOnClickListener(itemOnClickListener);
                itemView.setLayoutParams(params);
                mLayoutContent.addView(itemView);
            }
            // 最后加一个空白的view
            View v = new View(mContext);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(itemParams);
            // Changing the width after setLayoutParams still applies because the view holds this
            // same params object. The spacer gives the last card a right margin equal to the
            // others' left margins.
            itemParams.width = mMargin;
            mLayoutContent.addView(v);

            if (count >= 12) {
                View moreView = LayoutInflater.from(mContext).inflate(R.layout.home_picture_for_car_more, null);
                LinearLayout.LayoutParams itemParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                moreView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.aBackground2));
                moreView.setLayoutParams(itemParams2);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreCarList(TO_VIEW_MORE);
                    }
                });
                mLayoutContent.addView(moreView);
            }

            // Each reload starts at the left edge. The immediate stop check then reports the cars
            // visible without any scrolling.
            mHorizontalScrollView.scrollTo(0, 0);
            recodeShowCar();
        }
    }

    private void recodeShowCar() {
        handleStop(mHorizontalScrollView);
    }


    /**
     * Opens the detail screen for the tapped card's car. It casts mContext to Activity, so the
     * view must be built with an Activity context.
     */
    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof CarInfoBean) {
                CarInfoBean bean = (CarInfoBean) v.getTag();
                if (bean != null) {
                    AnalyticAgent.cApp2scMainCarclickMorecar(mContext, PictureForCarView.this.getClass().getSimpleName(), bean);
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("carid", bean.getCarId());
                    intent.putExtra("CarInfoBean", bean);
                    intent.putExtra("sourceid", bean.getCarBelong());
                    intent.putExtra("source", CarListViewFragment.SourceEnum.HOME_NEW_CARS);
                    intent.putExtra("title", CAR_LIST);
                    // The sold flag is true only for dealer type 5.
                    intent.putExtra("car_sold", bean.getDealerType() == 5);
                    intent.putExtra("cpcID", bean.getCpcid());
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
                    ((Activity) mContext).startActivityForResult(intent, 0);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the more label is registered with this handler. Cards and the more card have their
        // own listeners.
        int id = v.getId();
        switch (id) {
            case R.id.home_picture_for_car_tv_more:
                // 点击更多选择事件
                AnalyticAgent.cApp2scMainCarclickMorecar(mContext, this.getClass().getSimpleName());
                moreCarList(MORE_CHOICE);
                break;

            default:
                break;
        }
    }


    /**
     * Reloads the strip. The given listener's getDataComplete runs once this load ends, on success
     * or failure.
     */
    public void refreshData(PictureForCarViewListener listener) {
        initPictureForCarData(listener);
    }

}
