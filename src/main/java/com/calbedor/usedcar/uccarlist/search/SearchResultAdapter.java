/*
 * Renders a list of search results for an Android list view, picking one of three row layouts from
 * each bean's Type: 1, 3 and 4 use the keyword row, 5 uses a brand banner, and any other Type uses
 * a store row. Callers fill the list with setBeans, and getView binds the bean at a position.
 * Store rows show a five-star score: whole stars get a solid colour and the partial star gets a
 * bitmap drawn by setStarRating. The star bitmap size is cached in two fields on the first draw.
 * The static setAbstractText puts an inline image before a text body.
 */
package com.calbedor.usedcar.uccarlist.search;

import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.ahkit.utils.NumberFormatUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.KeyworkListItemAdBrandBinding;
import com.calbedor.usedcar.databinding.KeyworkListItemBinding;
import com.calbedor.usedcar.databinding.SearchStoreListItemBinding;
import com.calbedor.usedcar.uccarlist.bean.HotKeyworkBean;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    /**
     * Pixel size of the ic_star drawable, read once by setStarRating; 0 means not yet measured.
     */
    private int starWidth =0;
    private int starHeight =0;

    /**
     * Banner width and height for Type 5 rows, set only in the constructor; both stay 0 if the
     * context is null.
     */
    private int contentWidth;
    private int itemHeight;
    @Override
    public Object getItem(int position) {
        // Delegates to getBean, so a position outside the list throws from List.get.
        return getBean(position);
    }

    /**
     * Image span that draws its drawable shifted vertically from the text baseline, not on it.
     */
    public static class ImageTagSpan extends ImageSpan {
        public ImageTagSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        public ImageTagSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                         int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            // text baseline calculate
            int transY = Math.abs(paint.getFontMetricsInt().bottom + y + 4) - Math.abs(drawable.getBounds().bottom);

            transY = transY / 2; // center the drawable vertically against the text
            // The save and restore pair keeps this translation from shifting later drawing on the
            // shared canvas.
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    private List<BaseSearchBean> beans = new ArrayList<>();
    private Context context;

    public SearchResultAdapter(Context context) {
        this.context = context;
        if (this.context != null) {
            // The usable width is the screen width minus the dp_30 dimension.
            contentWidth = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.dp_30);
            itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_64);
            if (contentWidth > 0) {
                // Keeps the banner at a 345:64 width-to-height ratio; for example, contentWidth
                // 690 gives 44160 / 345 = 128. The dp_64 value above is used only when the width
                // is not positive.
                itemHeight = contentWidth * 64 / 345;
            }
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    public BaseSearchBean getBean(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseSearchBean baseSearchBean = getBean(position);
        ViewDataBinding binding = null;

        // Every call inflates a new binding, chosen only from Type; convertView is not reused.
        if (baseSearchBean.Type == 1 || baseSearchBean.Type == 3 || baseSearchBean.Type == 4) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.keywork_list_item, null, false);
        }else if (baseSearchBean.Type == 5){
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.keywork_list_item_ad_brand, null, false);
        }else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.search_store_list_item, null, false);
        }
        View contentView = binding.getRoot();
        // The binding is stored on the root view so code holding only the view can get it back.
        contentView.setTag(binding);
        if (baseSearchBean == null) {
            return contentView;
        }

        // Fills the keyword row. The title and subtitle depend on which bean subclass matches the
        // Type; the icon stays hidden unless it is a Type 1 hot keyword.
        if (( binding instanceof KeyworkListItemBinding && baseSearchBean.Type == 1)||baseSearchBean.Type == 3 || baseSearchBean.Type == 4) {
            KeyworkListItemBinding holderBinding = (KeyworkListItemBinding) binding;
            holderBinding.ivIcon.setVisibility(View.GONE);

            if (baseSearchBean.Type == 1 && baseSearchBean instanceof HotKeyworkBean){
                HotKeyworkBean bean = (HotKeyworkBean) baseSearchBean;
                holderBinding.tvTitle.setText(bean.keyword);
                holderBinding.tvSubtitle.setText("约" + bean.getNumfound() + "个结果");
                holderBinding.ivIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(holderBinding.ivIcon.getContext(), bean.imageurl,R.drawable.home_default, holderBinding.ivIcon);
            }else if (baseSearchBean.Type == 3 && baseSearchBean instanceof SearchSellDealerCarCountBean) {
                SearchSellDealerCarCountBean countBean = (SearchSellDealerCarCountBean) baseSearchBean;
                String countStr = String.valueOf(countBean.count);
                String titleStr = String.valueOf(countBean.keyword);
                // The prefix length marks where the keyword begins. Example: count "12" and
                // keyword "ABC" give start 7 and end 10, so characters 0–2 and 7–10 turn blue.
                String subtitleStr = countStr + "个商家经营";
                int start = subtitleStr.length();
                int end = start + titleStr.length();
                String contentText = countStr + "个商家经营" + titleStr + "二手车";
                SpannableStringBuilder spannableString = new SpannableStringBuilder(contentText);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.aColorBlue)), 0, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.aColorBlue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderBinding.tvTitle.setText(spannableString);
                // The subtitle is cleared because the whole sentence sits in the title.
                holderBinding.tvSubtitle.setText("");
            }else  if (baseSearchBean.Type == 4 && baseSearchBean instanceof SearchPerceptionBean.PricelistBean) {
                // 价格感知
                SearchPerceptionBean.PricelistBean bean = (SearchPerceptionBean.PricelistBean) baseSearchBean;
                holderBinding.tvTitle.setText(bean.title);
                holderBinding.tvSubtitle.setText(bean.subtitle);
            }
        }else if((binding instanceof KeyworkListItemAdBrandBinding && baseSearchBean.Type == 5)){
            KeyworkListItemAdBrandBinding keyworkListItemAdBrandBinding = (KeyworkListItemAdBrandBinding) binding;
            final SearchPerceptionBean.BrandItemBean bundle = (SearchPerceptionBean.BrandItemBean) baseSearchBean;
            if (keyworkListItemAdBrandBinding != null){
                if (bundle != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyworkListItemAdBrandBinding.ivBanner.getLayoutParams();
                    // The banner gets the size computed in the constructor, so every banner row
                    // has the same ratio.
                    layoutParams.height = itemHeight;
                    layoutParams.width = contentWidth;
                    keyworkListItemAdBrandBinding.ivBanner.setLayoutParams(layoutParams);
                    UCImageUtils.initImageCorners(keyworkListItemAdBrandBinding.ivBanner,bundle.picurl,R.drawable.bg_serach_banner_def);
                    keyworkListItemAdBrandBinding.ivBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap opens the bean's web URL in the browser through the router.
                            if (bundle != null) RouterUtil.openBrowser(view.getContext(), bundle.weburl);
                        }
                    });
                }
            }
        }else if (binding instanceof SearchStoreListItemBinding) {
            // Any Type outside 1, 3, 4 and 5 is treated as a store bean.
            ShopRecommendBean bean = (ShopRecommendBean)baseSearchBean;
            SearchStoreListItemBinding holderBinding = (SearchStoreListItemBinding)binding;
            holderBinding.tvTitle.setText(bean.getDealername());

            int onsellnum = bean.getOnsellnum();
            holderBinding.tvOnsellnum.setText(onsellnum + "辆在售");
            holderBinding.tvDpcount.setText(bean.dpcount + "条点评");

            holderBinding.tvAddress.setText("地址：" + bean.getAddress());
            String dealerscoreText = NumberFormatUtils.format(bean.dealerscore);
            // A score is shown only when it is positive and formats to non-empty text; otherwise
            // the no-score label is shown and the stars keep their layout look.
            if (bean.dealerscore > 0 && !TextUtils.isEmpty(dealerscoreText)) {
                holderBinding.tvScore.setText(dealerscoreText + "分");
                // All five stars start in the line colour, so stars that the switch below does not
                // fill stay grey.
                setBackgroundColors(context, R.color.aLine, holderBinding.ivStartIcon1, holderBinding.ivStartIcon2, holderBinding.ivStartIcon3, holderBinding.ivStartIcon4, holderBinding.ivStartIcon5);

                int height = 0;
                float decimal = 0;
                try{
                   // Splits the formatted score into whole and fractional parts. For "4.5", height
                   // is 4 and decimal is 0.5. A parse failure is swallowed, leaving whatever had
                   // already been parsed.
                   String[] scoreArr = dealerscoreText.split("\\.");
                   if (scoreArr != null){
                       if (scoreArr.length > 0){
                           height = Integer.parseInt(scoreArr[0]);
                       }
                       if (scoreArr.length > 1){
                           decimal = Float.parseFloat("0." + scoreArr[1]);
                       }
                   }
                }catch (Exception e){

                }
                // The whole part is the number of solid orange stars, and the next star gets the
                // fraction. Values above 5 or below 0 match no case, so all stars stay grey.
                switch (height) {
                    case 5:
                        setBackgroundColors(context,R.color.aColorOriange, holderBinding.ivStartIcon1, holderBinding.ivStartIcon2, holderBinding.ivStartIcon3, holderBinding.ivStartIcon4, holderBinding.ivStartIcon5);
                        break;
                    case 4:
                        setBackgroundColors(context,R.color.aColorOriange, holderBinding.ivStartIcon1, holderBinding.ivStartIcon2, holderBinding.ivStartIcon3, holderBinding.ivStartIcon4);
                        setStarRating(context, holderBinding.ivStartIcon5, decimal);
                        break;
                    case 3:
                        setBackgroundColors(context,R.color.aColorOriange, holderBinding.ivStartIcon1, holderBinding.ivStartIcon2, holderBinding.ivStartIcon3);
                        setStarRating(context, holderBinding.ivStartIcon4, decimal);
                        break;
                    case 2:
                        setBackgroundColors(context,R.color.aColorOriange, holderBinding.ivStartIcon1, holderBinding.ivStartIcon2);
                        setStarRating(context, holderBinding.ivStartIcon3, decimal);
                        break;
                    case 1:
                        setBackgroundColors(context,R.color.aColorOriange, holderBinding.ivStartIcon1);
                        setStarRating(context, holderBinding.ivStartIcon2, decimal);
                        break;
                    case 0:
                        setStarRating(context, holderBinding.ivStartIcon1, decimal);
                        break;

                }

            } else {
                holderBinding.tvScore.setText("暂无评分");
            }
        }
        return contentView;
    }

    /**
     * A null or empty list is ignored, so the previous results stay. A non-empty list replaces the
     * content, and the caller must refresh the view.
     */
    public void setBeans(List<BaseSearchBean> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }
        this.beans.clear();
        this.beans.addAll(beans);
    }

    /**
     * Paints each given view's background with the resolved colour; does nothing without a
     * context.
     */
    public void setBackgroundColors(Context context, @ColorRes int colorId, ImageView... imageViews) {
        if (context == null) {
            return;
        }
        if (imageViews != null) {
            for (ImageView imageView : imageViews) {
                imageView.setBackgroundColor(ContextCompat.getColor(context, colorId));
            }
        }
    }

    public void setStarRating(Context context, ImageView imageView, float rating) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // A rating of 0 or less draws nothing, so the view keeps the background it already had.
        if (rating > 0) {
            // The PNG is decoded only to learn its size; later calls reuse the cached width and
            // height.
            if (starWidth == 0 || starHeight == 0) {
                Bitmap customStar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_star);
                starWidth = customStar.getWidth(); // 获取 PNG 图片的宽度
                starHeight = customStar.getHeight(); // 获取 PNG 图片的高度
            }

            if (starWidth == 0 || starHeight == 0) {
                return;
            }


            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Builds a fresh bitmap the size of the star: a grey base, then an orange rectangle
            // across the rated fraction. For example, width 40 and rating 0.5 fill the left 20
            // pixels.
            Bitmap starBitmap = Bitmap.createBitmap(starWidth, starHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(starBitmap);

            paint.setColor(ContextCompat.getColor(context, R.color.aLine));
            canvas.drawRect(0, 0, starWidth, starHeight, paint);

            if (rating > 0) {
                paint.setColor(ContextCompat.getColor(context, R.color.aColorOriange));
                canvas.drawRect(0, 0, starWidth * rating, starHeight, paint);
            }
            BitmapDrawable drawable = new BitmapDrawable(starBitmap);
            // The bitmap becomes the view's background, so a star image set as the view's source
            // shows on top of the partial fill.
            imageView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Builds text that opens with an image span, then a space, then the body, and sets it on the
     * given view.
     */
    public static void setAbstractText(Context context, TextView message, String body, int drawableID) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        int start = stringBuilder.length();
        stringBuilder.append("[abstract]");
        int end = stringBuilder.length();

        // The image covers the ten placeholder characters, indices 0–10, so the image is drawn in
        // their place.
        stringBuilder.setSpan(new ImageTagSpan(context, drawableID), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.append(" "); // 占位符，必须配置文案，占位符为半角空格
        stringBuilder.append(body);
        message.setText(stringBuilder);
    }

}
