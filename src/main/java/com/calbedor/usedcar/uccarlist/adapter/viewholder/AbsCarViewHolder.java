/*
 * Serves as a base RecyclerView holder for used-car list cards, and bundles static helpers that
 * turn a CarInfoBean into the card's visible parts: the photo, a title with an optional badge, the
 * price line, the status, the detail line and rows of tag views. The constructor sends taps on the
 * root view to overridable hooks. The bound car, its position and the listeners live in fields for
 * subclasses. Price text is first built as plain strings and then styled with color and size
 * spans, which are created lazily and cached in static fields shared by every holder. formatPrice
 * and trimTrailingZeros shape the numbers that the span builders and the detail line print.
 */
package com.calbedor.usedcar.uccarlist.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.CollectionUtil;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.usedcarhome.utils.CarInfoUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.TagBean;
import com.calbedor.ucfilter.view.FlowLayout;
import com.calbedor.usedcar.util.BitmapUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the layout through the binding and override onItemClick and onItemLongClick.
 * The static helpers need no instance and can be called from any binding code.
 */
public abstract class AbsCarViewHolder extends RecyclerView.ViewHolder {

    //===========================================================
    // Const
    //===========================================================

    public final static String PLACEHOLDER_TEXT = "~~";
    /**
     * These span caches are filled on first use by the get*Span methods below, then reused for
     * every text built in the process. The color spans keep whatever color they resolved from the
     * first context that reached them.
     */
    private static ForegroundColorSpan orangeSpan;
    private static ForegroundColorSpan graySpan;
    private static AbsoluteSizeSpan size11Span;
    private static AbsoluteSizeSpan size12Span;
    private static AbsoluteSizeSpan size14Span;
    private static AbsoluteSizeSpan size13Span;
    private static AbsoluteSizeSpan size15Span;
    //===========================================================
    // Field
    //===========================================================
    public Context context;
    /**
     * The root of this binding is the item view handed to the superclass, and the constructor
     * attaches the click handlers to that same root.
     */
    public ViewDataBinding binding;
    /**
     * In this class these are written only through setPosition and setCarInfo. The holder never
     * refreshes them itself, so whoever binds a car must call the setters.
     */
    public int position;
    public CarInfoBean carInfo;
    /**
     * These listener slots exist for subclasses. The base class stores them, but its own click
     * hooks do nothing with them.
     */
    protected CarItemListener clickListener;
    protected OnItemLongClickListener longClickListener;
    protected CarItemListener2 actionListener;

    //===========================================================
    // Constructor
    //===========================================================
    public AbsCarViewHolder(Context context, ViewDataBinding binding) {
        // ViewHolder needs the item view at construction, so the binding must be non-null or this
        // line throws.
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
        // A tap anywhere on the card goes to onItemClick, so a subclass changes tap behavior by
        // overriding that method rather than re-registering listeners.
        this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });
        this.binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hook's boolean result is returned to Android as whether the long press was
                // handled.
                return onItemLongClick(v);
            }
        });
    }

    //===========================================================
    // Respond Function
    //===========================================================

    public void onItemClick(View view) {

    }

    /**
     * By default nothing happens and the long press is reported as unhandled.
     */
    public boolean onItemLongClick(final View view) {
        return false;
    }

    //===========================================================
    // Set Function
    //===========================================================

    public void setClickListener(CarItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }


    public void setActionListener(CarItemListener2 actionListener) {
        this.actionListener = actionListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    //===========================================================
    // Tool Function
    //===========================================================

    public void setCarInfo(CarInfoBean carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Delegates with isYqNewList set to true.
     */
    public static void loadDraweeImage(final Context context, SimpleDraweeView displayImage, CarInfoBean carInfo) {
        loadDraweeImage(context, displayImage, carInfo, true);
    }

    /**
     * Picks the first non-empty value of image330x220, image and thumbimgurls. With no usable URL
     * it shows the not-uploaded drawable; otherwise UCImageUtils loads the URL with the
     * placeholder. If any argument is null, the call does nothing.
     */
    public static void loadDraweeImage(final Context context, SimpleDraweeView displayImage, CarInfoBean carInfo, boolean isYqNewList) {
        if (carInfo != null && displayImage != null && context != null) {
            String url = carInfo.image330x220;
            if (TextUtils.isEmpty(url)) {
                url = carInfo.image;
            }
            if (TextUtils.isEmpty(url)) {
                url = carInfo.thumbimgurls;
            }
            // A comma-separated list is cut to its first entry, so "a.jpg,b.jpg" becomes "a.jpg".
            // A comma at index 0 or 1 fails the > 1 test and leaves the string whole.
            if (!TextUtils.isEmpty(url) && url.indexOf(",") > 1) {
                url = url.split(",")[0];
            }
            if (isYqNewList) {
                if (TextUtils.isEmpty(url)) {
                    displayImage.setImageResource(R.drawable.display_unupload);
                } else {
                    UCImageUtils.initImageCorners(displayImage, url, R.drawable.display_placeholder);
                }
            } else {
                if (TextUtils.isEmpty(url)) {
                    displayImage.setImageResource(R.drawable.display_unupload);
                } else {
                    UCImageUtils.initImageCorners(displayImage, url, R.drawable.display_placeholder);
                }
            }

        }
    }

    /**
     * Passing width 0 selects the ImageLoader overload that takes no width.
     */
    public static void loadImage(final Context context, ImageView displayImage, CarInfoBean carInfo) {
        loadImage(context, displayImage, carInfo, 0);

    }

    /**
     * Uses the same URL fallback and comma handling as loadDraweeImage. A positive width is passed
     * on to ImageLoader; zero or a negative value uses the overload without a width.
     */
    public static void loadImage(final Context context, ImageView displayImage, CarInfoBean carInfo, int width) {
        if (carInfo != null && displayImage != null && context != null) {
            String url = carInfo.image330x220;
            if (TextUtils.isEmpty(url)) {
                url = carInfo.image;
            }
            if (TextUtils.isEmpty(url)) {
                url = carInfo.thumbimgurls;
            }
            if (!TextUtils.isEmpty(url) && url.indexOf(",") > 1) {
                url = url.split(",")[0];
            }
            if (width > 0) {
                if (TextUtils.isEmpty(url)) {
                    displayImage.setImageResource(R.drawable.display_unupload);
                } else {
                    // If the context is an Activity that is already finishing, nothing is loaded
                    // and the view keeps whatever image it had.
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            ImageLoader.loadImage(context, url, width, R.drawable.display_placeholder, displayImage);
                        }
                    } else {
                        ImageLoader.loadImage(context, url, width, R.drawable.display_placeholder, displayImage);
                    }
                }
            } else {
                if (TextUtils.isEmpty(url)) {
                    displayImage.setImageResource(R.drawable.display_unupload);
                } else {
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            ImageLoader.loadImage(context, url, R.drawable.display_placeholder, displayImage);
                        }
                    } else {
                        ImageLoader.loadImage(context, url, R.drawable.display_placeholder, displayImage);
                    }
                }
            }
        }
    }

    /** A personal seller's car: no dealer behind it (the bargain flow rather than the dealer's floor price). */
    public static boolean isPersonal(CarInfoBean carInfo) {
        return carInfo != null && !carInfo.hasDealer();
    }

    /** The car's first photo, chosen and loaded by loadImage, its corners rounded by radius px. */
    public static void bindCarImage(final Context context, ImageView displayImage, CarInfoBean carInfo, final int radius) {
        // The image is loaded with width 0, so no width reaches ImageLoader. A null view is still
        // passed in, and loadImage ignores it.
        loadImage(context, displayImage, carInfo);
        if (displayImage != null) {
            // The outline is computed from the view's width and height whenever the framework asks
            // for it. setClipToOutline below is what makes the drawn image follow the rounded
            // shape.
            displayImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            displayImage.setClipToOutline(true);
        }
    }

    /**
     * Only one status is shown, checked in this order: expired (isovertime 1), sold (dealertype
     * 5), reserved (dealertype 8). Any other combination yields an empty string and hides the
     * view.
     */
    public static void setStatusText(final TextView txtStatus, CarInfoBean carInfo) {
        if (txtStatus != null && carInfo != null) {
            String status = null;
            if (carInfo.isovertime == 1) {
                status = "已过期";
            } else if (carInfo.dealertype == 5) {
                status = "已售";
            } else if (carInfo.dealertype == 8) {
                status = "已被预约";
            }
            // Turns a null status into "" so that setText and the visibility test below both see
            // an empty value.
            status = TextUtils.isEmpty(status) ? "" : status;

            txtStatus.setText(status);
            txtStatus.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * bean must not be null. An empty cname hides the view instead of showing blank text.
     */
    public static void setCarName(TextView carName, CarInfoBean bean) {
        if (!TextUtils.isEmpty(bean.cname)) {
            carName.setVisibility(View.VISIBLE);
            carName.setText(bean.cname);
        } else {
            carName.setVisibility(View.GONE);
        }
    }

    /**
     * The title is the series plus the model when both exist. Otherwise carname is split at its
     * first space, and failing that the series is used alone. For example, carname "Golf 2018
     * 1.4T" gives "Golf" + " " + "2018 1.4T". A carname with no space gives the whole name
     * followed by a space. carInfoBean must not be null.
     */
    public static void bindCarTitle(TextView tv, CarInfoBean carInfoBean) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(carInfoBean.seriesname) && !TextUtils.isEmpty(carInfoBean.specname)) {
            sb.append(carInfoBean.seriesname);//车系名称
            sb.append(" ");
            sb.append(carInfoBean.specname);//车型名称
        } else {
            if (!TextUtils.isEmpty(carInfoBean.carname)) {
                String formatCarName = carInfoBean.carname.trim();//车型名称
                // Only split[0] is used. The model part is cut from the trimmed name with
                // substring, so any spacing inside it is kept.
                String[] split = formatCarName.split(" ");
                sb.append(split[0]);//车系
                sb.append(" ");
                sb.append(formatCarName.substring(split[0].length()).trim());//车型
            } else if (!TextUtils.isEmpty(carInfoBean.seriesname)) {
                sb.append(carInfoBean.seriesname);//车系名称
            }
        }
        String tempCarTitle = sb.toString();


        // At most one badge is drawn, in this priority: special source, then isrelivedbuy == 1,
        // then union or promoted. "icon " has five characters; the image span replaces the first
        // four, and the fifth (a space) separates the badge from the title. The badge bitmap is
        // decoded and scaled from resources on every call, to 54x15, 44x16 or 52x16 dp.
        if (carInfoBean.isFromSpecialSource()) {
            Resources res = tv.getContext().getResources();
            Bitmap bmp = BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(res, R.drawable.tag_list_credit), DeviceUtil.dp2px(tv.getContext(), 54), DeviceUtil.dp2px(tv.getContext(), 15));
            ImageSpan imgSpan = new ImageSpan(tv.getContext(), bmp, ImageSpan.ALIGN_BASELINE);
            SpannableString spanString = new SpannableString("icon " + tempCarTitle);
            spanString.setSpan(imgSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spanString);
        } else if (carInfoBean.isrelivedbuy == 1) {
            Resources res = tv.getContext().getResources();
            Bitmap bmp = BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(res, R.drawable.tag_list_relivedbuy), DeviceUtil.dp2px(tv.getContext(), 44), DeviceUtil.dp2px(tv.getContext(), 16));
            ImageSpan imgSpan = new ImageSpan(tv.getContext(), bmp, ImageSpan.ALIGN_BASELINE);
            SpannableString spanString = new SpannableString("icon " + tempCarTitle);
            spanString.setSpan(imgSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spanString);
        } else if (carInfoBean.isUnionOrPromoted()) {
            Resources res = tv.getContext().getResources();
            Bitmap bmp = BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(res, R.drawable.icon_yzfq_tag), DeviceUtil.dp2px(tv.getContext(), 52), DeviceUtil.dp2px(tv.getContext(), 16));
            ImageSpan imgSpan = new ImageSpan(tv.getContext(), bmp, ImageSpan.ALIGN_BASELINE);
            SpannableString spanString = new SpannableString("icon " + tempCarTitle);
            spanString.setSpan(imgSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spanString);
        } else {
            tv.setText(tempCarTitle);
        }
    }

    /**
     * Returns null when either argument is null; otherwise the result always ends in "万". If the
     * integer part has four or more digits, the fraction is dropped; otherwise only trailing zeros
     * go. So "1234.56" gives "1234万", "25.50" gives "25.5万" and "25.00" gives "25万". A missing
     * price gives "--万".
     */
    public static String formatPrice(Context context, CarInfoBean carInfo) {
        if (carInfo != null && context != null) {
            String price = null;
            if (carInfo != null && !TextUtils.isEmpty(carInfo.price)) {
                price = carInfo.price;
                // The indexOf > 0 test skips strings that start with a dot, such as ".5", which
                // pass through unchanged.
                if (price.indexOf(".") > 0) {///< price = "25.00" 比如这种格式砍掉小数点
                    String substring = price.substring(0, price.lastIndexOf("."));
                    if (substring.length() >= 4) {
                        price = price.substring(0, price.lastIndexOf("."));
                    } else {
                        price = trimTrailingZeros(price);
                    }
                }
            } else {
                price = "--";
            }
            return price + "万";
        }
        return null;
    }

    /**
     * Trims the price the same way as formatPrice but adds no unit. It returns "" instead of "--"
     * when the price is missing or the bean is null.
     */
    public static String trimPrice(CarInfoBean carInfo) {
        String price = null;
        if (carInfo != null && !TextUtils.isEmpty(carInfo.price)) {
            price = carInfo.price;
            if (price.indexOf(".") > 0) {///< price = "25.00" 比如这种格式砍掉小数点
                String substring = price.substring(0, price.lastIndexOf("."));
                if (substring.length() >= 4) {
                    price = price.substring(0, price.lastIndexOf("."));
                } else {
                    price = trimTrailingZeros(price);
                }
            }
        } else {
            price = "";
        }
        return price;
    }


    //------------- 以下是打包处理多行逻辑的方法

    /**
     * 价格标签
     */
    public static void setPriceText(final TextView priceTv, CarInfoBean data) {
        setPriceSpannable(priceTv, data, false);
    }

    /**
     * For fromtype 1331 one of three single-color variants is built. Otherwise a promotion uses
     * buildPromoPriceSpan. Otherwise, with isYqNewList and a real down payment,
     * buildDownPaymentSpan is used, and the fallback is the formatted price. The literal string
     * "null" counts as no down payment.
     */
    public static void setPriceSpannable(final TextView priceTv, CarInfoBean bean, boolean isYqNewList) {
        if (priceTv != null && bean != null && priceTv.getContext() != null) {
            CharSequence contentTxt = null;
            if (bean.fromtype == 1331) {
                int lastIndex;
                if (isYqNewList && !TextUtils.isEmpty(bean.downpayment) && !"null".equals(bean.downpayment)) {
                    contentTxt = ("首付" + trimTrailingZeros(bean.downpayment) + "万 ");
                    lastIndex = contentTxt.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(contentTxt);
                    contentTxt = builder;
                    builder.setSpan(getSize15Span(), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (bean.thirdparty_activity == 1) {
                    // bean.price must be non-null here. The label "抢购价" has three characters,
                    // which is why the 11sp span ends at index 3. With price "25.50" the text is
                    // "抢购价25.5万 " (9 characters): the label is 11sp over [0,3) and the amount is
                    // 15sp over [3,9).
                    contentTxt = ("抢购价" + trimTrailingZeros(bean.price) + "万 ");
                    lastIndex = contentTxt.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(contentTxt);
                    contentTxt = builder;
                    builder.setSpan(getSize11Span(), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(getSize15Span(), 3, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    contentTxt = (formatPrice(priceTv.getContext(), bean) + " ");
                    lastIndex = contentTxt.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(contentTxt);
                    contentTxt = builder;
                    builder.setSpan(getSize15Span(), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((SpannableStringBuilder) contentTxt).setSpan(getOrangeSpan(priceTv.getContext()), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (bean.isactivity == 1 || bean.thirdparty_activity == 1) {//抢购
                contentTxt = buildPromoPriceSpan(priceTv.getContext(), bean);
            } else {
                if (isYqNewList && !TextUtils.isEmpty(bean.downpayment) && !"null".equals(bean.downpayment)) {
                    contentTxt = buildDownPaymentSpan(priceTv.getContext(), bean);
                } else {
                    // The two trailing spaces leave a gap after the price, and the spans cover
                    // them too.
                    contentTxt = (formatPrice(priceTv.getContext(), bean) + "  ");
                    int lastIndex = contentTxt.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(contentTxt);
                    contentTxt = builder;
                    builder.setSpan(getOrangeSpan(priceTv.getContext()), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(getSize15Span(), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            priceTv.setText(contentTxt == null ? "" : contentTxt);

        }
    }

    /**
     * saveprice is shown only for a promotion (isactivity or thirdparty_activity equal to 1) that
     * has a non-empty saveprice; otherwise the view is hidden.
     */
    public static void setSavePrice(final TextView scountPriceTv, CarInfoBean bean) {
        if (scountPriceTv != null && bean != null) {
            if ((((bean.isactivity == 1) || (bean.thirdparty_activity == 1)) && !TextUtils.isEmpty(bean.saveprice))) {
                scountPriceTv.setText(bean.saveprice);
                scountPriceTv.setVisibility(View.VISIBLE);
            } else {
                scountPriceTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds "抢购价<price>万 ", then an optional discount, a spacer, then an optional down payment,
     * recording where each part ends. Example with price "25.00", discount "降1万" and down payment
     * "5.00": indexA is 7, indexB is 11, the spacer follows, and indexC is 18. If there is neither
     * a discount nor a down payment, all three indices equal indexA.
     */
    private static SpannableStringBuilder buildPromoPriceSpan(final Context context, CarInfoBean bean) {
        StringBuilder sb = new StringBuilder();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        sb.append("抢购价");
        sb.append(trimTrailingZeros(bean.price));
        sb.append("万 ");
        int indexA = sb.length();
        int indexB = indexA;
        int indexC;
        if (!TextUtils.isEmpty(bean.discount)) {
            sb.append(bean.discount);
            sb.append(" ");
            indexB = sb.length();
        }
        sb.append(" ");//间隔 空格

        // The down payment is left out when the online config flag isCarListOperatingButton is on.
        if (!TextUtils.isEmpty(bean.downpayment) && !"null".equals(bean.downpayment) && !OnlineConfigValues.isCarListOperatingButton(context)) {
            sb.append("首付");
            sb.append(trimTrailingZeros(bean.downpayment));
            sb.append("万  ");
            indexC = sb.length();
        } else {
            indexC = indexB;
        }
        builder.append(sb.toString());

        // Orange covers everything up to indexC. 11sp covers the label through the discount, 15sp
        // covers the amount [3, indexA) and is set after the 11sp span it overlaps, and 12sp
        // covers the spacer and down payment [indexB, indexC). Any part that is missing leaves its
        // range empty.
        builder.setSpan(getOrangeSpan(context), 0, indexC, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(getSize11Span(), 0, indexB, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(getSize15Span(), 3, indexA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(getSize12Span(), indexB, indexC, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Example with down payment "5.00" and price "25.00": "首付5万  " (indexA 6) plus "全款 25万" gives
     * 12 characters, all orange at 12sp, with [2,6) raised to 15sp, which is the amount through
     * the trailing spaces. When the online flag is on, only the first part remains.
     */
    private static SpannableStringBuilder buildDownPaymentSpan(final Context context, CarInfoBean carInfoBean) {
        String textA = ("首付" + trimTrailingZeros(carInfoBean.downpayment) + "万  ");
        String textB = ("全款 " + formatPrice(context, carInfoBean));
        if (OnlineConfigValues.isCarListOperatingButton(context)) {
            textB = "";
        }
        int indexA = textA.length();
        int lastIndex = indexA + textB.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(textA + textB);
        builder.setSpan(getOrangeSpan(context), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(getSize12Span(), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(getSize15Span(), 2, indexA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * Uses the same test as isPersonal: true only for a non-null car that has no dealer.
     */
    public static boolean isSelectable(CarInfoBean data) {
        return data != null && !data.hasDealer();
    }


    /**
     * Shows the formatted price plus two spaces in orange at 15sp, with no promotion or
     * down-payment handling.
     */
    public static void setPriceSimple(final TextView priceTv, CarInfoBean bean) {
        if (priceTv != null && priceTv.getContext() != null && bean != null) {
            String textA = (formatPrice(priceTv.getContext(), bean) + "  ");
            int indexA = textA.length();

            SpannableString spannable = new SpannableString(textA);

            spannable.setSpan(getOrangeSpan(priceTv.getContext()), 0, indexA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(getSize15Span(), 0, indexA, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            priceTv.setText(spannable);
        }
    }

    /**
     * 活动标签
     */
    public static void addActivityLabels(ViewGroup secondLayout, CarInfoBean cardata, boolean isFromCredit) {
        // cardata must not be null. The container is cleared first so a recycled view does not
        // stack rows. A promotion, or a credit list with a real down payment, hides the container
        // and returns before anything is added. Otherwise a non-empty activitytagurl shows the
        // container with the subsidy tag. With an empty URL the container keeps its previous
        // visibility and receives an empty row.
        if (secondLayout != null && secondLayout.getContext() != null) {
            secondLayout.removeAllViews();
            Context context = secondLayout.getContext();
            FlowLayout secondLine = new FlowLayout(context);
            float topSpace = DeviceUtil.dp2px(context, 4);
            // The row is set to one line, with 4dp spacing converted to pixels by dp2px.
            secondLine.setMaxLine(1);
            secondLine.setAvgSpace(false);
            secondLine.setSpacing(topSpace, 0);

            List<CarInfoUtil.LabelEntity> childViews = new ArrayList<>();

            boolean noSpace = false;
            if (cardata.isactivity == 1 || cardata.thirdparty_activity == 1 || (isFromCredit && !TextUtils.isEmpty(cardata.downpayment) && !"null".equals(cardata.downpayment))) {
                noSpace = true;
            }
            if (noSpace) {
                secondLayout.setVisibility(View.GONE);
                return;
            } else {
                if (!TextUtils.isEmpty(cardata.activitytagurl)) {
                    secondLayout.setVisibility(View.VISIBLE);
                    for (View child : createSubsidyTags(context, cardata)) {
                        secondLine.addView(child);
                    }
                }
            }

            for (CarInfoUtil.LabelEntity entity : childViews) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_car_label, null);
                if (view != null && view instanceof TextView) {
                    TextView txt_label = (TextView) view;
                    txt_label.setBackgroundResource(entity.resid);
                    txt_label.setTextColor(entity.color);
                    txt_label.setText(entity.label);
                    secondLine.addView(view);

                }
            }

            secondLayout.addView(secondLine);
        }
    }

    /**
     * Delegates with showTagType set to false.
     */
    public static void addTags(ViewGroup firstLayout, CarInfoBean cardata) {
        addBottomTags(firstLayout, cardata, false);
    }

    /**
     * 底部全部标签
     */
    public static void addBottomTags(final ViewGroup firstLayout, CarInfoBean cardata, boolean showTagType) {
        // cardata must not be null. The row is rebuilt from scratch: credit tags come first when
        // the car is from the special source. Then come either the titles in bottomrighttags or,
        // when that list is empty, labels derived from the car's flags. Both branches make the
        // container visible, even when no label is added.
        if (firstLayout != null && firstLayout.getContext() != null) {
            firstLayout.removeAllViews();
            Context context = firstLayout.getContext();

            FlowLayout firstLine = new FlowLayout(context);
            float space = DeviceUtil.dp2px(context, 4);
            firstLine.setMaxLine(1);
            firstLine.setAvgSpace(false);
            firstLine.setSpacing(space, 0);

            List<CarInfoUtil.LabelEntity> childViews = new ArrayList<>();

            if (cardata.isFromSpecialSource()) {
                firstLayout.setVisibility(View.VISIBLE);
                for (View child : createCreditTags(context, cardata)) {
                    firstLine.addView(child);
                }
            }

            if (!CollectionUtil.isEmpty(cardata.bottomrighttags)) {
                firstLayout.setVisibility(View.VISIBLE);
                // Null tags and tags with empty titles are skipped rather than shown as blank
                // labels.
                for (TagBean tag : cardata.bottomrighttags) {
                    if (tag != null && !TextUtils.isEmpty(tag.title)) {
                        childViews.add(createLabel(context, tag.title));
                    }
                }
            } else {
                firstLayout.setVisibility(View.VISIBLE);
                // Derived labels follow a fixed order: nearly new (isnewcar 1), zero ownership
                // transfers (transfercount is the string "0"), newly listed, warranty (extrepair
                // or haswarranty is 1), sold directly by a 4S store (creditid > 0), and top trim.
                if (cardata.isnewcar == 1) {
                    childViews.add(createLabel(context, "准新车"));
                }
                if ("0".equals(cardata.transfercount)) {
                    childViews.add(createLabel(context, "0次过户"));
                }
                if (cardata.isnewpublished == 1) {//新上
                    childViews.add(createLabel(context, "新上"));
                }
                if (cardata.extrepair == 1 || cardata.haswarranty == 1) {
                    childViews.add(createLabel(context, "质保"));
                }
                if (cardata.creditid > 0) {
                    childViews.add(createLabel(context, "4S店直卖"));
                }
                if (cardata.istopconfig == 1) {
                    childViews.add(createLabel(context, "顶配"));
                }

            }

            // Each label inflates its own view_car_label view. Only a root that is a TextView is
            // styled and added; any other root is dropped.
            for (CarInfoUtil.LabelEntity entity : childViews) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_car_label, null);
                if (view != null && view instanceof TextView) {
                    TextView txt_label = (TextView) view;
                    txt_label.setBackgroundResource(entity.resid);
                    txt_label.setTextColor(entity.color);
                    txt_label.setText(entity.label);
                    firstLine.addView(view);
                }
            }

            firstLayout.addView(firstLine);
        }
    }

    /**
     * Every label gets the same gray rounded background and gray text color.
     */
    private static CarInfoUtil.LabelEntity createLabel(Context context, String label) {
        CarInfoUtil.LabelEntity entity = new CarInfoUtil.LabelEntity(label, R.drawable.list_icon_round_gray, ContextCompat.getColor(context, R.color.aColorGray3));
        return entity;
    }

    /**
     * Returns one view when cxname is set and none otherwise. The logo is hidden when cxlogo is
     * empty, leaving only the name.
     */
    private static ArrayList<View> createCreditTags(Context context, CarInfoBean carInfo) {
        ArrayList<View> childViews = new ArrayList<>();
        if (!TextUtils.isEmpty(carInfo.cxname)) {
            View view = LayoutInflater.from(context).inflate(R.layout.credit_car_item_tag_1, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.credit_tag_cx_img);
            TextView txtView = (TextView) view.findViewById(R.id.credit_tag_cx_name);
            if (!TextUtils.isEmpty(carInfo.cxlogo)) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(context, carInfo.cxlogo, imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
            txtView.setText(carInfo.cxname);
            childViews.add(view);
        }
        return childViews;
    }

    /**
     * 车源卡片百万补贴标签
     */
    private static ArrayList<View> createSubsidyTags(Context context, CarInfoBean carInfoBean) {
        // Always returns exactly one view. When activitytagurl is null, the image is left
        // unloaded.
        ArrayList<View> childViews = new ArrayList<>();

        View view = LayoutInflater.from(context).inflate(R.layout.million_subsidy_item_tag, null);

        SimpleDraweeView imageView = view.findViewById(R.id.ms_item_tag);
        if (carInfoBean.activitytagurl != null) {
            // The URL is passed together with 18dp converted to pixels.
            UCImageUtils.initImageHeight(imageView, carInfoBean.activitytagurl, DeviceUtil.dp2px(context, 18));
        }
        childViews.add(view);
        return childViews;
    }

    /**
     * 将数字串逐位映射成字母（0-u,1-x,2-k,3-d,4-o,5-p,6-g,7-s,8-v,9-j），每两位后追加一个 "-"。
     * 非纯数字或为空时返回空串。
     */
    public static String mapDigitsToLetters(String productID) {
        // Tracing "1234" gives "x", "k", "-", "d", "o", "-", which is "xk-do-": a dash follows
        // each second digit. Input with any non-digit fails the match and returns "".
        String param = "";
        if (!TextUtils.isEmpty(productID) && productID.matches("[0-9]{1,}")) {
            String[] letters = {"u", "x", "k", "d", "o", "p", "g", "s", "v", "j"};
            StringBuilder sb = new StringBuilder();
            int length = productID.length();
            int maxLen = letters.length;
            for (int start = 0; start < length; start++) {
                int currIndex = start + 1;
                int num = Integer.parseInt(productID.substring(start, currIndex));
                if (num < maxLen) {
                    sb.append(letters[num]);
                    if (currIndex % 2 == 0) {
                        sb.append("-");
                    }
                }
            }
            param = sb.toString();
        }
        return param;
    }

    /**
     * Delegates without the car-name prefix.
     */
    public static void setDetailText(TextView textView, CarInfoBean data) {
        textView.setText(buildDetailText(data, false));
    }

    public static void setDetailText(TextView textView, CarInfoBean data, boolean showCarName) {
        textView.setText(buildDetailText(data, showCarName));
    }

    //保留两位小数去掉尾数0并处理.的情况
    public static String trimTrailingZeros(String number) {
        //保留两位小数去掉尾数0并处理.的情况
        if (number.indexOf(".") > 0) {
            // number must not be null. Only strings with a dot after index 0 are touched, so "100"
            // keeps its zeros. "25.50" becomes "25.5", and "25.00" becomes "25." and then "25".
            number = number.replaceAll("0+?$", "");//去掉多余的0
            number = number.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return number;
    }

    /**
     * Builds "[name / ]mileage万公里 / year年[ / dealer level]". Any exception, for example a null
     * data, is swallowed and "" is returned. The name prefers cname, then pname; a name longer
     * than four characters is cut to three characters plus "...". Example: mileage "3.50",
     * registration "2018-05" and no level give "3.5万公里 / 2018年".
     */
    public static String buildDetailText(CarInfoBean data, boolean showCarName) {
        String ret = "";
        try {
            StringBuilder sb = new StringBuilder();

            String carname = data.cname;
            if (!TextUtils.isEmpty(data.cname)) {
                carname = data.cname;
            } else if (!TextUtils.isEmpty(data.pname)) {
                carname = data.pname;
            }
            if (showCarName && !TextUtils.isEmpty(carname)) {
                String carnameShow = carname.length() > 4 ? carname.substring(0, 3) + "..." : carname;
                sb.append(carnameShow).append(" / ");
            }

            if (!TextUtils.isEmpty(data.mileage)) {
                sb.append(trimTrailingZeros(data.mileage));
            }
            // The unit is appended even when the mileage is empty, which leaves "万公里" on its own.
            sb.append("万公里");
            sb.append(" / ");

            String date = data.registrationdate;
            if (TextUtils.isEmpty(date)) {
                date = data.firstregtime;
            }
            // "1900" and PLACEHOLDER_TEXT count as no date and produce "未上牌" (not registered).
            // Otherwise only the part before the first "-" is shown, so "2018-05" shows as
            // "2018年".
            if (!TextUtils.isEmpty(date) && !"1900".equals(date) && !PLACEHOLDER_TEXT.equals(date)) {
                String time[] = date.split("-");
                sb.append(time[0]).append("年");
            } else {
                sb.append("未上牌");
            }
            if (!TextUtils.isEmpty(data.dealer_level)) {
                sb.append(" / ").append(data.dealer_level);
            }

            ret = sb.toString();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Measures the text's width in pixels with the view's paint. The value is cut to a whole
     * number before being returned as a float, and a null view gives 0.
     */
    public static float measureTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }

    /**
     * The span is created once from the first non-null context. If no non-null context has ever
     * been passed, this returns null.
     */
    public static ForegroundColorSpan getOrangeSpan(Context context) {
        if (context != null && orangeSpan == null) {
            orangeSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.aColorOriange));
        }
        return orangeSpan;
    }

    public static ForegroundColorSpan getGraySpan(Context context) {
        if (context != null && graySpan == null) {
            graySpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.aColorGray3));
        }
        return graySpan;
    }

    /**
     * The size spans need no context; the true argument makes the size count in dp rather than
     * pixels.
     */
    public static AbsoluteSizeSpan getSize11Span() {
        if (size11Span == null) {
            size11Span = new AbsoluteSizeSpan(11, true);
        }
        return size11Span;
    }

    public static AbsoluteSizeSpan getSize12Span() {
        if (size12Span == null) {
            size12Span = new AbsoluteSizeSpan(12, true);
        }
        return size12Span;
    }

    public static AbsoluteSizeSpan getSize13Span() {
        if (size13Span == null) {
            size13Span = new AbsoluteSizeSpan(13, true);
        }
        return size13Span;
    }

    public static AbsoluteSizeSpan getSize14Span() {
        if (size14Span == null) {
            size14Span = new AbsoluteSizeSpan(14, true);
        }
        return size14Span;
    }

    public static AbsoluteSizeSpan getSize15Span() {
        if (size15Span == null) {
            size15Span = new AbsoluteSizeSpan(15, true);
        }
        return size15Span;
    }


}
