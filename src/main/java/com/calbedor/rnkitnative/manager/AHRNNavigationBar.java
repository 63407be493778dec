/*
 * Builds and runs a React Native view manager for a native navigation bar: each view is a
 * FrameLayout holding an inflated LinearLayout with left, middle and right slots. Setting the
 * "styleParameters" prop parses the map into a bean, clears the three slots and refills them with
 * icons, up to two text or image buttons, and either a bold title or an embedded React root view,
 * then widens the narrower side so the middle is centered. The "data" prop is stored on the
 * container and passed to that embedded root view, both when it starts later and when it is
 * already running. Each button tap is sent to JS twice, as a global device event and as a bubbling
 * event addressed to the bar's view tag. The size and color fields are shared by all views this
 * manager creates and are filled in by the first createViewInstance call.
 */
package com.calbedor.rnkitnative.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.rnkitnative.R;
import com.calbedor.rnkitnative.RNAssetManager;
import com.calbedor.rnkitnative.bean.LocationBean2;
import com.calbedor.rnkitnative.bean.PageItem;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/**
 * The FrameLayout type parameter is met by NavigationBarContainer, which every instance created
 * here actually is.
 */
public class AHRNNavigationBar extends AHBaseViewManager<FrameLayout> {

    public static final String TAG = "860rn";
    /**
     * Values of a right item's "type" string once parsed; any type other than 1 takes the image
     * path in setStyleParameters.
     */
    public static final int RIGHT_STYLE_TYPE_TEXT  = 1;
    public static final int RIGHT_STYLE_TYPE_IMAGE = 2;
    /**
     * Codes carried by "leftFirstType" and "leftSecondType", turned into drawables by getResId.
     */
    public static final int LEFT_ICON_CLOSE_BLACK  = 1;
    public static final int LEFT_ICON_ARROW_BLACK  = 2;
    public static final int LEFT_ICON_CLOSE_WHITE  = 3;
    public static final int LEFT_ICON__ARROW_WHITE = 4;

    /**
     * Passed to sendMsg2JS to choose between the left and right click event names.
     */
    public static final int POSOTION_TYPE_LEFT  = 1;
    public static final int POSOTION_TYPE_RIGHT = 2;

    /**
     * -1 is the "not yet set" sentinel checked in createViewInstance; once a field has a real
     * pixel value it is kept for every later view of this manager.
     */
    private int   mLeftItemMargin    = -1;
    private float mTitleTextSize     = -1;
    private int   mTitleTextColor    = -1;
    private float mRightTextSize     = -1;
    private int   mRightTextColor    = -1;
    private int   mDrawableShowSize  = -1;
    private int   mIconPadding       = -1;
    private int   mDrawableViewSize  = -1;
    private int   mRightItemMargin   = -1;

    /**
     * The instance manager is kept by the base class as mInstanceManager and used later to start
     * the embedded React root view and to read the dev server URL.
     */
    public AHRNNavigationBar(ReactInstanceManager reactInstanceManager) {
        super(reactInstanceManager);
    }

    @Override
    public String getName() {
        return "AHRNNavigationBar";
    }

    /**
     * Builds an empty bar whose slots stay empty until the "styleParameters" prop arrives, and
     * fills in any default sizes and colors still at -1.
     */
    @Override
    protected NavigationBarContainer createViewInstance(ThemedReactContext reactContext) {
        NavigationBarContainer view = new NavigationBarContainer(reactContext);

        //初始容器
        LinearLayout container = (LinearLayout) LayoutInflater.from(reactContext).inflate(R.layout.ahlib_rn_common_navigation_bar, null);
        // MATCH_PARENT on both axes lets the inflated bar fill whatever size React gives the
        // container.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(contentParams);
        view.addView(container);

        // These lookups are not used later in this method; setStyleParameters looks the three
        // slots up again through the container.
        LinearLayout mLayoutLeft = (LinearLayout) container.findViewById(R.id.ah_common_navigation_layout_left);
        LinearLayout mLayoutMiddle = (LinearLayout) container.findViewById(R.id.ah_common_navigation_layout_middle);
        LinearLayout mLayoutRight = (LinearLayout) container.findViewById(R.id.ah_common_navigation_layout_right);

        //左边参数
        if (mLeftItemMargin == -1) {
            // The same 11dp value is reused as the outer margin of the left icon and as padding
            // added to right-side widths in setStyleParameters.
            mLeftItemMargin = DeviceUtil.dpToPx(reactContext, 11);           //默认那边间距11dp
        }

        //标题栏参数
        if (mTitleTextSize == -1 || mTitleTextColor == -1) {
            // Both values are reset together when either one is still unset, so a size set on its
            // own would be overwritten here.
            mTitleTextSize = reactContext.getResources().getDimensionPixelSize(R.dimen.ahlib_common_textsize02);   //默认字号大小
            mTitleTextColor = reactContext.getResources().getColor(R.color.ahlib_common_color02);                  //默认字体颜色
        }

        //右侧文字参数
        if (mRightTextSize == -1 || mRightTextColor == -1) {
            mRightTextSize = reactContext.getResources().getDimensionPixelSize(R.dimen.ahlib_common_textsize04);   //默认字号大小
            mRightTextColor = reactContext.getResources().getColor(R.color.ahlib_common_color01);                  //默认字体颜色
        }

        // Right-edge margin for the last right item and the gap used around the second text item.
        if(mRightItemMargin == -1){
            //右边icon距离边界的距离
            mRightItemMargin = DeviceUtil.dpToPx(reactContext, 11);
        }

        // mIconPadding is assigned only inside this block, so it keeps its -1 start value unless
        // this block runs. With the defaults the icon view is 25 + 2 × 2 = 29dp square.
        if (mDrawableShowSize == -1 || mDrawableViewSize == -1) {
            //左边图片实际大小，就是不计算padding时候的图片大小
            mDrawableShowSize = DeviceUtil.dpToPx(reactContext, 25);
            //内间距
            mIconPadding = DeviceUtil.dpToPx(reactContext, 2);
            //imageview 大小需要加上icon的内边距所占空间
            mDrawableViewSize = mDrawableShowSize + mIconPadding * 2;
        }

        // The container's id is the React view tag; click handlers later use it as the target of
        // the bubbling events.
        return view;
    }

    /**
     * Rebuilds the whole bar each time the prop changes: background, left icons, right items,
     * width balancing, title or embedded RN view, click handlers, then a manual layout pass.
     */
    @ReactProp(name = "styleParameters")
    public void setStyleParameters(NavigationBarContainer view, ReadableMap locationBean){
        LocationBean2 mLocationBean = null;
        // parseJSON does not catch failures from the bundle conversion itself; if that conversion
        // throws a NumberFormatException the bean stays null and the calls below fail.
        mLocationBean = parseJSON(locationBean);

        //设置背景
        try {
            // The bean's code holds "backgroundColor"; an unparseable color string throws inside
            // Color.parseColor and is swallowed, leaving the previous background.
            String color = mLocationBean.getCode();
            if (!TextUtils.isEmpty(color)) {
                view.getChildAt(0).setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
        }

        // The container was created from a ThemedReactContext in createViewInstance, which makes
        // this cast hold; the context is also used to emit JS events.
        ThemedReactContext context = (ThemedReactContext) view.getContext();
        LinearLayout mLayoutLeft = (LinearLayout) view.findViewById(R.id.ah_common_navigation_layout_left);
        LinearLayout mLayoutMiddle = (LinearLayout) view.findViewById(R.id.ah_common_navigation_layout_middle);
        LinearLayout mLayoutRight = (LinearLayout) view.findViewById(R.id.ah_common_navigation_layout_right);
        // Clearing all slots first lets a repeated prop update replace the old views instead of
        // adding to them.
        mLayoutLeft.removeAllViews();
        mLayoutMiddle.removeAllViews();
        mLayoutRight.removeAllViews();

        //左侧图片的宽度统计
        int leftWidth = 0;

        //左侧图片View
        ImageView ivLeftIcon = null;
        // Latitude carries "leftFirstType", which parseJSON defaults to -1 when the key is
        // missing.
        if (mLocationBean.getLatitude() != -1) {
            ivLeftIcon = new ImageView(context);
            ivLeftIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivLeftIcon.setPadding(mIconPadding, 0, mIconPadding, 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDrawableViewSize, mDrawableViewSize);
            lp.leftMargin = mLeftItemMargin;
            ivLeftIcon.setImageResource(getResId((int) mLocationBean.getLatitude()));
            ivLeftIcon.setLayoutParams(lp);
            mLayoutLeft.addView(ivLeftIcon);
            // With the defaults this is 11 + 29 + 2 × 2 = 44dp; the result becomes part of the
            // left slot's fixed width.
            leftWidth = mLeftItemMargin + mDrawableViewSize + mIconPadding * 2;
        } else {
            // With no first icon an invisible placeholder of the same size is still added, so the
            // left slot keeps the same width and ivLeftIcon is never null when its click listener
            // is attached below.
            ivLeftIcon = new ImageView(context);
            ivLeftIcon.setPadding(mIconPadding, 0, mIconPadding, 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDrawableViewSize, mDrawableViewSize);
            lp.leftMargin = mLeftItemMargin;
            ivLeftIcon.setLayoutParams(lp);
            mLayoutLeft.addView(ivLeftIcon);
            leftWidth = mLeftItemMargin + mDrawableViewSize + mIconPadding * 2;
            //不为这个imageview显示图片 只留出他的位置,即使这个控件是隐藏的 但是也需要给他留出位置
            ivLeftIcon.setVisibility(View.INVISIBLE);
        }

        //左侧第二个图片类型与margin、宽度统计
        ImageView ivLeftSecondIcon = null;
        // Both stay 0 when there is no second icon, so the left slot width falls back to leftWidth
        // alone.
        int leftSecondTypeMargin = 0;
        int leftSecondTypeWidth = 0;
        // Longitude carries "leftSecondType" and uses -1 for "absent" in the same way.
        if (mLocationBean.getLongitude() != -1) {
            ivLeftSecondIcon = new ImageView(context);
            ivLeftSecondIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivLeftSecondIcon.setPadding(mIconPadding, 0, mIconPadding, 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDrawableViewSize, mDrawableViewSize);
            // Pulls the second icon closer to the first one: 11 - 2 × 2 = 7dp with the defaults.
            lp.leftMargin = mLeftItemMargin - mIconPadding * 2;
            ivLeftSecondIcon.setImageResource(getResId((int) mLocationBean.getLongitude()));
            ivLeftSecondIcon.setLayoutParams(lp);
            mLayoutLeft.addView(ivLeftSecondIcon);
            leftSecondTypeMargin = lp.leftMargin;
            leftSecondTypeWidth = mDrawableViewSize + mIconPadding * 2;
            // With the defaults 29 + 4 + 7 + 0 = 40dp, giving a left slot of 44 + 40 = 84dp when
            // both icons are shown.
            leftSecondTypeWidth += leftSecondTypeMargin + lp.rightMargin;
        }

        //设置控件大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(leftWidth + leftSecondTypeWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // The slot gets an exact width instead of wrap_content because the balancing code below
        // compares and copies these widths.
        mLayoutLeft.setLayoutParams(params);

        //右侧参数
        int nRight1Width = 0;   //right 1宽度
        // The total right slot width is the sum of these four values, set as params2 below.
        int nRight2Width = 0;   //right 2宽度
        int nRight1MarginWidth = 0; //right 1间距
        int nRight2MarginWidth = 0; //right 2间距

        TextView mTextItem1 = null; //右侧text style left
        TextView mTextItem2 = null; //右侧 style right
        ImageView mImageItem1 = null; //右侧image style left
        ImageView mImageItem2 = null; //右侧 image style right

        // Right-side items are optional; with none, the right slot gets width 0 and only the
        // left-side and title branches apply.
        if (mLocationBean.getItems() != null && mLocationBean.getItems().size() != 0) {

            // Only the first item's type decides whether the right side holds text or images; a
            // second item's type is not checked.
            if (mLocationBean.getItems().get(0).getIndex() == RIGHT_STYLE_TYPE_TEXT) {
                //text
                if (mLocationBean.getItems().size() == 1 || (mLocationBean.getItems().get(0).getTitle().length() > 2)/*有两个文字的时候*/) {
                    //两个以上的字符串
                    if (mLocationBean.getItems().get(0).getTitle().length() > 7) {
                        // A single text button shows at most 7 characters; a title of "Settings
                        // and more" becomes "Setting".
                        mLocationBean.getItems().get(0).setTitle(mLocationBean.getItems().get(0).getTitle().substring(0, 7));
                    }
                    // Measured with createText, which uses the same text size as the button; the
                    // button is then widened by 11dp on each side.
                    nRight2Width = getTextLength(context, mLocationBean.getItems().get(0).getTitle());
                    // Adds space on both sides using the left margin value; with a 60px text and
                    // 11dp ≈ 33px at 3x density this gives 126px.
                    nRight2Width += mLeftItemMargin * 2;
                    mTextItem2 = new TextView(context);
                    mTextItem2.setGravity(Gravity.CENTER);
                    mTextItem2.setSingleLine();
                    mTextItem2.setMaxEms(7);
                    try {
                        mTextItem2.setTextColor(Color.parseColor(mLocationBean.getItems().get(0).getUrl()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mTextItem2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
                    mTextItem2.setEllipsize(TextUtils.TruncateAt.END);
                    mTextItem2.setText(mLocationBean.getItems().get(0).getTitle());
                    // -2 is WRAP_CONTENT, so the height follows the text while the width is fixed
                    // to the measured value.
                    mLayoutRight.addView(mTextItem2, new LinearLayout.LayoutParams(nRight2Width, -2));
                    //记录宽度
                    Log.d(TAG, "right2width:" + nRight2Width);
                } else if (mLocationBean.getItems().size() == 2) {
                    //两个字符串
                    if (mLocationBean.getItems().get(1).getTitle().length() > 2) {
                        // In the two-text case the first item's title has at most 2 characters
                        // (longer ones went to the branch above), and the second item's title is
                        // cut to 2 here. With three or more items and a short first title neither
                        // text branch runs.
                        mLocationBean.getItems().get(1).setTitle(mLocationBean.getItems().get(1).getTitle().substring(0, 2));
                    }
                    // items[1] becomes the inner text (mTextItem1) and items[0] the text nearest
                    // the right edge (mTextItem2).
                    nRight1Width = getTextLength(context, mLocationBean.getItems().get(1).getTitle());
                    nRight2Width = getTextLength(context, mLocationBean.getItems().get(0).getTitle());
                    // Matches the layout params below: no margin on the inner item, and
                    // mRightItemMargin on both sides of the outer item.
                    nRight1MarginWidth = mRightItemMargin;
                    nRight2MarginWidth = mRightItemMargin * 2;
                    mTextItem1 = new TextView(context);
                    mTextItem1.setGravity(Gravity.CENTER);
                    mTextItem1.setSingleLine();
                    mTextItem1.setMaxEms(2);
                    // The 2-character filter also applies to setText, so a longer title would show
                    // as its first character followed by "...".
                    mTextItem1.setFilters(new InputFilter[]{new MaxLengthFilter(2)});
                    mTextItem1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
                    mTextItem1.setEllipsize(TextUtils.TruncateAt.END);
                    mTextItem1.setText(mLocationBean.getItems().get(1).getTitle());
                    // Added first, so in the horizontal right slot it sits to the left of
                    // mTextItem2.
                    mLayoutRight.addView(mTextItem1, new LinearLayout.LayoutParams(nRight1Width, -2));

                    mTextItem2 = new TextView(context);
                    mTextItem2.setGravity(Gravity.CENTER);
                    mTextItem2.setSingleLine();
                    mTextItem2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
                    mTextItem2.setEllipsize(TextUtils.TruncateAt.END);
                    mTextItem2.setText(mLocationBean.getItems().get(0).getTitle());
                    try {
                        mTextItem1.setTextColor(Color.parseColor(mLocationBean.getItems().get(1).getUrl()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mTextItem2.setTextColor(Color.parseColor(mLocationBean.getItems().get(0).getUrl()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The margins set here are already counted in nRight2MarginWidth, which keeps
                    // the slot width equal to the sum of its children.
                    LinearLayout.LayoutParams paramsTextItem2 = new LinearLayout.LayoutParams(nRight2Width, -2);
                    // Chained assignment: both margins get mRightItemMargin.
                    paramsTextItem2.leftMargin = paramsTextItem2.rightMargin = mRightItemMargin;
                    mLayoutRight.addView(mTextItem2, paramsTextItem2);
                    //记录宽度
                    Log.d(TAG, "right1width:" + nRight1Width);
                    Log.d(TAG, "right2width:" + nRight2Width);
                }
            } else {
                //image
                if (mLocationBean.getItems().size() == 1) {
                    //一个图片
                    mImageItem2 = new ImageView(context);
                    // Gives the image an id; the random value can repeat or clash with another
                    // view id.
                    mImageItem2.setId(new Random().nextInt());
                    mImageItem2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    mImageItem2.setPadding(mIconPadding, 0, mIconPadding, 0);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            mDrawableViewSize, mDrawableViewSize);
                    lp.rightMargin = mRightItemMargin;
                    mLayoutRight.addView(mImageItem2, lp);
                    // Counted as 11 + 29 + 4 = 44dp with the defaults, which is the width the
                    // right slot gets.
                    nRight2Width = mLeftItemMargin + mDrawableViewSize + mIconPadding * 2;
                    // The image source comes from the item's "content" field, passed through
                    // formatIconUrl so "sdcard" paths point to the packager or the asset zip.
                    ImageLoader.displayImage(context, formatIconUrl(context, mLocationBean.getItems().get(0).getTitle()), mImageItem2);
                } else if (mLocationBean.getItems().size() == 2) {
                    //两个图片
                    mImageItem1 = new ImageView(context);
                    // The same random id scheme as the single image; mImageItem2 in this branch
                    // gets no id.
                    mImageItem1.setId(new Random().nextInt());
                    mImageItem1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    mImageItem1.setPadding(mIconPadding, 0, mIconPadding, 0);
                    // items[1] is added first and sits on the inner side; items[0] goes next to
                    // the right edge, matching the click types 1 and 0 below.
                    mLayoutRight.addView(mImageItem1,
                            new LinearLayout.LayoutParams(mDrawableViewSize, mDrawableViewSize));
                    mImageItem2 = new ImageView(context);
                    mImageItem2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    mImageItem2.setPadding(mIconPadding, 0, mIconPadding, 0);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            mDrawableViewSize, mDrawableViewSize);
                    // Narrows the gap between the two icons: 11 - 4 = 7dp with the defaults.
                    lp.leftMargin = mRightItemMargin - mIconPadding * 2;
                    lp.rightMargin = mRightItemMargin;
                    mLayoutRight.addView(mImageItem2, lp);
                    // With the defaults 44 + 33 = 77dp for the two images; the margin widths stay
                    // 0 here.
                    nRight1Width = mLeftItemMargin + mDrawableViewSize + mIconPadding * 2;
                    nRight2Width = mDrawableViewSize + mIconPadding * 2;
                    // Loading is started for both images after they are added, so their slots
                    // exist even before the images arrive.
                    ImageLoader.displayImage(context, formatIconUrl(context, mLocationBean.getItems().get(0).getTitle()), mImageItem2);
                    ImageLoader.displayImage(context, formatIconUrl(context, mLocationBean.getItems().get(1).getTitle()), mImageItem1);
                }
            }
        }

        //右侧区域布局
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(nRight1Width + nRight2Width + nRight1MarginWidth + nRight2MarginWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // Gravity applies inside the parent LinearLayout; the balancing code below may replace
        // these params with ones that do not set gravity.
        params2.gravity = Gravity.RIGHT;
        mLayoutRight.setLayoutParams(params2);

        //计算左，右两侧的宽度，用以进行版式调整
        int wWidth = DeviceUtil.getScreenWidth(context);
        // Starting value of the title slot width: screen width minus both fixed side widths.
        int middleWidth = wWidth - params.width - params2.width;
        // Only a right side: the left slot is given the right width so the middle sits centered,
        // e.g. 1080 - 126 - 126 = 828px.
        if (params.width == 0 && params2.width > 0) {    //左边没有出现只有右边
            mLayoutLeft.setLayoutParams(new LinearLayout.LayoutParams(params2.width, LinearLayout.LayoutParams.MATCH_PARENT));
            // The middle width is recalculated for the mirrored sides.
            middleWidth = wWidth - params2.width - params2.width;
        } else if (0 < params.width && 0 == params2.width) {  //只有左边
            // Only a left side: the right slot copies the left width, e.g. 1080 - 132 - 132 =
            // 816px.
            mLayoutRight.setLayoutParams(new LinearLayout.LayoutParams(params.width, LinearLayout.LayoutParams.MATCH_PARENT));
            middleWidth = wWidth - params.width - params.width;
        } else if (params.width == 0 && params2.width == 0) { //左右两侧既没有文字也没有图片  只有标题
            middleWidth = wWidth;
        } else {    //既有图片也有文字
            // Both sides present: the narrower side is widened to the wider one so the title stays
            // centered.
            middleWidth = wWidth - params.width - params2.width;
            // mLayoutLeft's params are the params object set earlier, so widening the left side
            // below also changes params.width, which titleMax reads later.
            if (mLayoutLeft.getLayoutParams().width > mLayoutRight.getLayoutParams().width) {
                ViewGroup.LayoutParams p = mLayoutRight.getLayoutParams();
                p.width = mLayoutLeft.getLayoutParams().width;
                mLayoutRight.setLayoutParams(p);
                // E.g. left 252px and right 132px: the right slot becomes 252px and the middle
                // 1080 - 504 = 576px.
                middleWidth = wWidth - mLayoutLeft.getLayoutParams().width - mLayoutLeft.getLayoutParams().width;
            } else if (mLayoutLeft.getLayoutParams().width < mLayoutRight.getLayoutParams().width) {
                ViewGroup.LayoutParams p = mLayoutLeft.getLayoutParams();
                p.width = mLayoutRight.getLayoutParams().width;
                mLayoutLeft.setLayoutParams(p);
                middleWidth = wWidth - mLayoutRight.getLayoutParams().width - mLayoutRight.getLayoutParams().width;
            }
        }

        //标题部分的布局 去除了前面两个控件之后，其余的宽度都是标题占用了
        mLayoutMiddle.setLayoutParams(new LinearLayout.LayoutParams(middleWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        //title 宽度
        int titleMax = params.width > params2.width ? params.width : params2.width; //左右两侧空间最大宽度

        //标题可绘制宽度，为屏幕一半减去最大宽度后的两倍
        int titleWidth = (wWidth / 2 - titleMax) * 2;

        //有标题且无RN自定义布局时，title区域显示标题
        if (!TextUtils.isEmpty(mLocationBean.getName()) && TextUtils.isEmpty(mLocationBean.getPhone())) {
            // titleWidth is (half the screen minus the wider side) doubled, e.g. (540 - 252) × 2 =
            // 576px, the same as the balanced middle width.
            Log.d(TAG, "titleWidth:" + titleWidth);
            // 1 × MATCH_PARENT is just MATCH_PARENT (-1).
            LinearLayout.LayoutParams linearlayoutTitleParams = new LinearLayout.LayoutParams(titleWidth, 1 * LinearLayout.LayoutParams.MATCH_PARENT);
            TextView mTvTitle = new TextView(context);
            mTvTitle.getPaint().setFakeBoldText(true); // 设置粗体
            mTvTitle.setGravity(Gravity.CENTER);
            mTvTitle.setSingleLine();
            mTvTitle.setTextColor(context.getResources().getColor(R.color.voice_text_color));
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
            // Long titles are cut in the middle with an ellipsis, keeping their start and end.
            mTvTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);

            // The title's alignment follows which side is wider; when both side widths are equal
            // it is centered.
            if (mLayoutLeft.getLayoutParams().width > mLayoutRight.getLayoutParams().width) {
                linearlayoutTitleParams.gravity = Gravity.LEFT;
                mTvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (mLayoutLeft.getLayoutParams().width < mLayoutRight.getLayoutParams().width) {
                // When the right side is wider, the title width is recalculated from the right
                // slot alone.
                linearlayoutTitleParams.width = wWidth - mLayoutRight.getLayoutParams().width - mLayoutRight.getLayoutParams().width;
                linearlayoutTitleParams.gravity = Gravity.RIGHT;
                mTvTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                linearlayoutTitleParams.gravity = Gravity.CENTER;
                mTvTitle.setGravity(Gravity.CENTER);
            }
            mTvTitle.setLayoutParams(linearlayoutTitleParams);
            mTvTitle.setText(mLocationBean.getName());
            mLayoutMiddle.addView(mTvTitle);

        }else if(!TextUtils.isEmpty(mLocationBean.getPhone())) {    //有RN自定义布局，中间区域设置为RN标题栏布局
            //存储RN标题栏布局RN名
            view.setModuleName(mLocationBean.getPhone());

            // A previously started RN app in this bar is unmounted before a new root view replaces
            // it, so no two apps stay mounted in the same bar.
            Object oldRootView = view.getReactRootView();
            if (oldRootView instanceof ReactRootView) {
                ((ReactRootView) oldRootView).unmountReactApplication();
            }
            // A new root view is made on every update, even when the module name is unchanged.
            ReactRootView reactRootView = new ReactRootView(context);
            view.setReactRootView(reactRootView);

            // Without an instance manager the root view is stored but never started or added to
            // the layout.
            if (null != mInstanceManager) {
                Bundle bundle = null;
                Object props = view.getProps();
                if (null != props && props instanceof Bundle) {
                    bundle = (Bundle) props;
                }
                // Props saved by setData are used as the initial app properties if "data" arrived
                // before this prop; otherwise they are passed in later by setData.
                reactRootView.startReactApplication(mInstanceManager, mLocationBean.getPhone(), bundle);
            }

            // mLayoutMiddle comes from findViewById and is null only if the inflated layout lacks
            // that id.
            if (null != mInstanceManager && null != mLayoutMiddle) {
                // -1, -1 is MATCH_PARENT on both axes, so the RN content fills the middle slot.
                reactRootView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                mLayoutMiddle.addView(reactRootView);
            }
        }

        //左侧 按钮事件
        ivLeftIcon.setOnClickListener(new View.OnClickListener() {
            // Tap on the first left icon, or on the invisible placeholder that stands in for it.
            @Override
            public void onClick(View v) {
                try {
                    // First notifies global listeners of "leftButtonOnPressEvent" with type 0,
                    // then sends the per-view bubbling event below.
                    WritableMap event = Arguments.createMap();
                    event.putInt("type", 0);
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("leftButtonOnPressEvent", event);
                    // Walks up from the icon: left slot, inflated LinearLayout, then the
                    // NavigationBarContainer, whose id is the React tag.
                    final FrameLayout frameLayout = (FrameLayout) v.getParent().getParent().getParent();
                    // Any failure while emitting, such as an unexpected parent chain, is caught
                    // and only printed.
                    sendMsg2JS(context, 0, POSOTION_TYPE_LEFT, frameLayout.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The second left icon reports type 1 on the same event names as the first.
        if (ivLeftSecondIcon != null) {
            final ImageView finalIvLeftSecondIcon = ivLeftSecondIcon;
            finalIvLeftSecondIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        WritableMap event = Arguments.createMap();
                        event.putInt("type", 1);
                        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("leftButtonOnPressEvent", event);
                        final FrameLayout frameLayout = (FrameLayout) v.getParent().getParent().getParent();
                        sendMsg2JS(context, 1, POSOTION_TYPE_LEFT, frameLayout.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 右边按钮事件
         */
        if (mTextItem1 != null) {
            // The inner text item (items[1]) reports type 1 to JS.
            final TextView finalMTextItem1 = mTextItem1;
            finalMTextItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        WritableMap event = Arguments.createMap();
                        event.putInt("type", 1);
                        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("rightButtonOnPressEvent", event);
                        final FrameLayout frameLayout = (FrameLayout) v.getParent().getParent().getParent();
                        sendMsg2JS(context, 1, POSOTION_TYPE_RIGHT, frameLayout.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The outer text item (items[0]) reports type 0, in both the single and two-text layouts.
        if (mTextItem2 != null) {
            final TextView finalMTextItem2 = mTextItem2;
            finalMTextItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        WritableMap event = Arguments.createMap();
                        event.putInt("type", 0);
                        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("rightButtonOnPressEvent", event);
                        final FrameLayout frameLayout = (FrameLayout) v.getParent().getParent().getParent();
                        sendMsg2JS(context, 0, POSOTION_TYPE_RIGHT, frameLayout.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Inner image (items[1]), type 1.
        if (mImageItem1 != null) {
            final ImageView finalMImageItem1 = mImageItem1;
            finalMImageItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        WritableMap event = Arguments.createMap();
                        event.putInt("type", 1);
                        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("rightButtonOnPressEvent", event);
                        final FrameLayout frameLayout = (FrameLayout) v.getParent().getParent().getParent();
                        sendMsg2JS(context, 1, POSOTION_TYPE_RIGHT, frameLayout.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Outer image (items[0]), type 0, in both the single and two-image layouts.
        if (mImageItem2 != null) {
            final ImageView finalMImageItem2 = mImageItem2;
            finalMImageItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        WritableMap event = Arguments.createMap();
                        event.putInt("type", 0);
                        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("rightButtonOnPressEvent", event);
                        final FrameLayout frameLayout = (FrameLayout) v.getParent().getParent().getParent();
                        sendMsg2JS(context, 0, POSOTION_TYPE_RIGHT, frameLayout.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Child 0 is the inflated bar container added in createViewInstance.
        LinearLayout rl = (LinearLayout) view.getChildAt(0);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER_VERTICAL;
        rl.setLayoutParams(fl);
        // Forces a measure pass at the screen width and the container's current height so the
        // rebuilt children are sized now; if the container has not been laid out yet, its height
        // is 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(wWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        // Places the bar at the origin with the measured children, so the new views appear without
        // waiting for another layout request from the parent.
        view.layout(0, 0, wWidth, view.getHeight());
    }

    /**
     * 获取设置的 data,同时也将该数据通知给 reactRootView
     */
    @ReactProp(name = "data")
    public void setData(NavigationBarContainer view, ReadableMap readableMap) {
        // A null map is ignored, keeping any earlier props.
        if (null != readableMap) {
            // Stored as a Bundle because startReactApplication and setAppProperties both take one.
            Bundle bundle = Arguments.toBundle(readableMap);
            view.setProps(bundle);
            Object reactRootView = view.getReactRootView();
            // Only an already created root view gets the new properties; one made later reads them
            // from getProps in setStyleParameters.
            if (null != reactRootView && reactRootView instanceof ReactRootView && null != bundle) {
                ((ReactRootView) reactRootView).setAppProperties(bundle);
            }
        }
    }

    /**
     * 获取文字长度
     */
    private int getTextLength(ThemedReactContext reactContext, String text) {
        // Measures a detached TextView built like a right button to get the width the text needs.
        TextView t = createText(reactContext, text);
        // UNSPECIFIED on both axes lets the single-line text take its natural width, limited only
        // by the max ems setting.
        t.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int textWidth = t.getMeasuredWidth();
        return textWidth;
    }

    /**
     * 创建文字显示控件
     */
    private TextView createText(ThemedReactContext reactContext, String text) {
        // The view is never attached; it exists only for measuring.
        TextView t = new TextView(reactContext);
        t.setText(text);
        // Titles longer than 7 characters are measured as the first 6 characters plus "...",
        // matching what a 7-character limit shows.
        t.setFilters(new InputFilter[]{new MaxLengthFilter(7)});
        t.setSingleLine();
        t.setMaxEms(7);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        return t;
    }

    /**
     * Length-limiting InputFilter that replaces the cut-off part with "..." instead of dropping
     * it, and avoids splitting a surrogate pair.
     */
    private static class MaxLengthFilter implements InputFilter {
        //最大长度
        private final int maxLength;

        /**
         * maxLength counts UTF-16 chars, not visible characters.
         */
        public MaxLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        /**
         * Returns null to accept the input as is, "" to reject it, or a shortened copy. Example
         * with maxLength 2 and empty dest: "abcd" gives room 2, newEnd 2, and the result is
         * "a...".
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            //原控件中字符串长度
            int oldContentLen = dest.length() - (dend - dstart);
            //最多还能插入多长字符
            int canInputMaxLen = maxLength - oldContentLen;

            //没有剩余空间，直接返回
            if (canInputMaxLen <= 0) {
                // Nothing fits once the text already left after the replacement is at the limit.
                return "";
            }

            //剩余的空间比插入字符长度还大，那么直接插入
            if (canInputMaxLen >= end - start) {
                // The whole input fits, so it is kept unchanged.
                return null;
            }

            // newEnd is the last index that would still fit.
            int newEnd = start + canInputMaxLen;
            //因为有四字节字符出现 需要考虑这个问题
            if (Character.isHighSurrogate(source.charAt(newEnd - 1)) && --newEnd == start) {
                // A high surrogate at the cut would split a four-byte character, so the cut moves
                // one back; if that leaves nothing, the input is rejected.
                return "";
            }
            //截断后末尾以省略号代替
            return new StringBuilder()
                    .append(source.subSequence(start, newEnd > start ? newEnd - 1 : newEnd))
                    .append(newEnd > start + 1 ? "..." : "")
                    .toString();
        }


        /**
         * Not called in this class.
         */
        public int getMaxLength() {
            return maxLength;
        }
    }

    /**
     * Maps the prop keys onto bean fields: backgroundColor→code, title→name,
     * rnCustomViewTag→phone, leftFirstType→latitude, leftSecondType→longitude, rightList→items.
     */
    private LocationBean2 parseJSON(ReadableMap data) {
        Log.i(TAG, "parseJSON:" + data);
        LocationBean2 bean = null;
        try {
            // Converts the map to a Bundle, which lets nested arrays be read as an ArrayList of
            // Bundles below.
            Bundle bundle = Arguments.toBundle(data);
            bean = new LocationBean2();
            // Missing string keys come back as null, which the empty checks in setStyleParameters
            // treat as absent.
            bean.setCode(bundle.getString("backgroundColor"));
            bean.setName(bundle.getString("title"));
            bean.setPhone(bundle.getString("rnCustomViewTag"));
            bean.setLatitude(bundle.getDouble("leftFirstType", -1));
            bean.setLongitude(bundle.getDouble("leftSecondType", -1));

            // rightList
            ArrayList mList = (ArrayList) bundle.get("rightList");
            // Each right item maps content→title, type→index and color→url; the url holds the text
            // color string.
            ArrayList<PageItem> pageItems = new ArrayList<PageItem>();
            if (mList != null) {
                for (int i = 0; i < mList.size(); i++) {
                    // Assumes each rightList entry is a map; any other element type fails the cast
                    // with an exception this method does not catch.
                    Bundle b = (Bundle) mList.get(i);
                    PageItem pageItem = new PageItem();
                    pageItem.setTitle(b.getString("content"));
                    // "type" must be a numeric string; otherwise the NumberFormatException skips
                    // setItems below, and the bean keeps its other fields but no items list.
                    pageItem.setIndex(Integer.valueOf(b.getString("type")));
                    pageItem.setUrl(b.getString("color"));
                    pageItems.add(pageItem);
                }
            }
            // Reached only when every item parsed, so items are either all present or none set.
            bean.setItems(pageItems);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 可以在NavigationBarContainer中保存一些外界需要用到的引用
     */
    private class NavigationBarContainer extends FrameLayout {

        /**
         * All three references are stored as Object; callers check with instanceof before use.
         */
        private Object moduleName;
        private Object rootView;
        private Object props;

        /**
         * Created by createViewInstance; its own id later serves as the target tag for click
         * events.
         */
        public NavigationBarContainer(Context context) {
            super(context);
        }

        public Object getModuleName2() {
            return moduleName;
        }

        public void setModuleName(Object moduleName) {
            this.moduleName = moduleName;
        }

        public Object getReactRootView() {
            return rootView;
        }

        public void setReactRootView(Object rootView) {
            this.rootView = rootView;
        }

        public Object getProps() {
            return props;
        }

        public void setProps(Object props) {
            this.props = props;
        }
    }

    /**
     * Maps the left icon codes 1 to 4 to drawables; any other number, such as 0 or 5, falls back
     * to the black close icon.
     */
    private int getResId(int dataType) {
        int id = R.drawable.ahlib_icon_close_black;
        // The switch runs on the truncated int of the double from the bundle, so 2.7 selects case
        // 2.
        switch (dataType) {
            case LEFT_ICON_CLOSE_BLACK:
                id = R.drawable.ahlib_icon_close_black;
                break;
            case LEFT_ICON_ARROW_BLACK:
                id = R.drawable.ahlib_icon_arrow_black;
                break;
            case LEFT_ICON_CLOSE_WHITE:
                id = R.drawable.ahlib_icon_close_white;
                break;
            case LEFT_ICON__ARROW_WHITE:
                id = R.drawable.ahlib_icon_arrow_white;
                break;
        }
        return id;
    }

    /**
     * Sends a per-view event through RCTEventEmitter, so only the bar with that tag receives
     * onLeftButtonClick or onRightButtonClick with the given type.
     */
    private void sendMsg2JS(ThemedReactContext context, int type, int position, int frameId) {
        String eventName = "";
        // Any position other than left is treated as right.
        if (position == POSOTION_TYPE_LEFT) {
            eventName = "onLeftButtonClick";
        } else {
            eventName = "onRightButtonClick";
        }
        WritableMap event = Arguments.createMap();
        event.putInt("type", type);

        Log.d(TAG, "id:" + frameId);

        // The event names sent here must match those registered in
        // getExportedCustomBubblingEventTypeConstants.
        context.getJSModule(RCTEventEmitter.class).
                receiveEvent(frameId, eventName, event);
    }

    /**
     * Returns the base class result unchanged; the click events are registered as bubbling events
     * instead.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return super.getExportedCustomDirectEventTypeConstants();
    }

    /**
     * Registers both click events as bubbling so JS can listen through props with the same names.
     */
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        // Maps the native event name to the bubbled registration name, here the same string for
        // both.
        builder.put("onLeftButtonClick", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onLeftButtonClick")));
        builder.put("onRightButtonClick", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onRightButtonClick")));
        // Built anew on each call; it does not merge with the base class's bubbling constants.
        return builder.build();
    }

    /**
     * 格式化图片地址
     */
    private String formatIconUrl(Context context, String imageUrl) {
        // Null context, empty values and web URLs are returned untouched; the "https" check is
        // already covered by the "http" prefix.
        if (context == null || TextUtils.isEmpty(imageUrl) || imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
            return imageUrl;
        }
        // Only "sdcard"-prefixed paths are rewritten; other values such as plain file names go
        // through unchanged.
        if (imageUrl.startsWith("sdcard")) {
            try {
                URI uri = new URI(imageUrl);
                imageUrl = uri.getHost() + uri.getPath();
            } catch (Exception e) {
            }
            // The base is either the packager origin or the module's asset zip location.
            String baseUrl;
            // A dev-server source URL means images are loaded from the packager; otherwise the app
            // runs from bundled assets.
            String sourceUrl = mInstanceManager.getDevSupportManager().getSourceUrl();
            // An empty source URL or one not starting with http selects the asset zip for the
            // current module.
            if (TextUtils.isEmpty(sourceUrl) || !sourceUrl.startsWith("http")) {
                // 未使用reactPackager显示图片
                baseUrl = RNAssetManager.getAssetZip(context, getModuleName());
            } else {
                // 使用reactPackager显示图片
                baseUrl = "";
                // baseUrl stays "" if the URL cannot be parsed, so the result becomes a bare
                // relative path.
                try {
                    URI uri = new URI(sourceUrl);
                    baseUrl = uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
                } catch (Exception e) {

                }
            }
            return baseUrl + File.separator + "sdcard_images" + File.separator + imageUrl;
        }
        // Reached only for strings that are neither web URLs nor "sdcard" paths.
        return imageUrl;
    }

    /**
     * Reads the module name from the base class's parameters, giving "" when it is missing or not
     * a String.
     */
    private String getModuleName() {
        // getParamValue comes from AHBaseViewManager; any non-String value is ignored.
        Object obj = getParamValue("PARAM_MODULE_NAME");
        if (null != obj) {
            if (obj instanceof String) {
                return (String) obj;
            }
        }
        return "";
    }
}
