/*
 * Draws a plain article row with an icon, a title and a meta line. It also provides the static
 * bindImage, bindTitle and bindMeta helpers that the three-image and single-image holders call,
 * plus the OnArticleClickListener they all share. bind stores the article and position for the
 * click handler and then runs the three helpers. Title colour depends on the static
 * BrowseHistory.glancedArticleIds collection and is reset on every bind.
 */
package com.calbedor.usedcar.ucarticle.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.databinding.StrategyItemBinding;
import com.calbedor.usedcar.ucarticle.bean.Article;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description :普通文章布局
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder {
    private StrategyItemBinding binding;
    private Context context;
    private OnArticleClickListener listener;
    private Article article;
    private int position;

    public ArticleViewHolder(Context context, StrategyItemBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
        this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Greys the title right away, before the browse history is consulted on the
                    // next bind.
                    binding.tvLabel.setTextColor(ContextCompat.getColor(context, R.color.aColorGray3));
                    listener.onArticleClick(article, position);
                }
            }
        });
    }

    public void bind(Article article, int position) {
        this.article = article;
        this.position = position;
        // Article and position are already stored, so a null article still clears what a click
        // reports.
        if (article == null || binding == null) {
            return;
        }
        bindImage(context, binding.ivIcon, article);
        bindTitle(context, binding.tvLabel, article);
        bindMeta(binding.tvName, article);
    }

    /**
     * An empty or null imgurl hides the view with GONE rather than INVISIBLE, so it takes no
     * space.
     */
    public static void bindImage(Context context, ImageView image, Article article) {
        if (context == null || image == null || article == null) {
            return;
        }
        if (!TextUtils.isEmpty(article.getImgUrl())) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.display(context, article.getImgUrl(), image);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * Any null argument leaves the view untouched, keeping text and colour from its earlier use.
     */
    public static void bindTitle(Context context, TextView text, Article article) {
        if (context == null || text == null || article == null) {
            return;
        }
        //描述标题显示简介
        if (article.typeid == Article.TYPE_DESCRIPTION)
            text.setText(article.getArticleIntroduce());
        else
            text.setText(article.getArticleTitle());
        // The colour is set on every bind because click handlers grey the view directly; without
        // the reset a recycled row would stay grey for an unread article.
        int normalColor = ContextCompat.getColor(context, R.color.aColorGray1);
        if (BrowseHistory.glancedArticleIds != null && BrowseHistory.glancedArticleIds.contains(article.getArticleId())) {
            normalColor = ContextCompat.getColor(context, R.color.aColorGray3);
        }
        text.setTextColor(normalColor);
    }

    public static void bindMeta(TextView text, Article article) {
        if (text == null || article == null) {
            return;
        }
        // Builds the author (or the fixed fallback), then the reply count, then the date,
        // separated by three spaces. A part is left out when it is absent.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(article.authorname)) {
            builder.append(article.authorname);
        } else {
            builder.append("示例资讯");
        }

        // Above 9999 the count is shown in units of ten thousand with one decimal. For 12345:
        // 12345 / 1000 = 12.345, which rounds to 12, and 12 / 10 gives "1.2", shown as "评1.2万".
        // For 20000 the result "2.0" loses its trailing zero and then the dot, giving "评2万". 9999
        // itself takes the next branch and shows "评9999".
        if (article.getReplyCount() > 9999) {
            double count = article.getReplyCount();
            double countHundred = Math.round(count / 1000);
            String countString = String.valueOf(countHundred / 10);
            if (countString.indexOf(".") > 0) { //判断是否包含小数点
                countString = countString.replaceAll("0+?$", "");//去掉多余的0
                countString = countString.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            builder.append("   ").append("评").append(countString).append("万");
        } else if (article.getReplyCount() > 0) {
            builder.append("   ").append("评").append(article.getReplyCount());
        }

        String publishdateStr = article.getArticlePublishDate();
        if (!TextUtils.isEmpty(publishdateStr)) {
            // Parsing needs at least the "yyyy-MM-dd HH:mm" prefix, so a date with no time throws
            // and the date is left out of the meta line.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = format.parse(publishdateStr);
                SimpleDateFormat outFormat;
                //当年的显示MM-dd格式，不是当年的显示yyyy-MM-dd格式
                String currentDateYear = new SimpleDateFormat("yyyy").format(new Date());
                // The year check compares the raw string's prefix with the current four-digit
                // year. This-year dates show month and day only; older ones keep the year.
                if (publishdateStr.startsWith(currentDateYear)) {
                    outFormat = new SimpleDateFormat("MM-dd");
                } else {
                    outFormat = new SimpleDateFormat("yyyy-MM-dd");
                }
                String dateStr = outFormat.format(date);
                builder.append("   ").append(dateStr);
            } catch (Exception e) {
                // 日期无法解析时不显示日期
            }
        }
        text.setText(builder.toString());
    }

    /**
     * Unlike the image layouts, no view sizes are changed here; the layout's own dimensions apply.
     */
    public static ArticleViewHolder create(Context context, ViewGroup parent, OnArticleClickListener listener) {
        StrategyItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.strategy_item, parent, false);
        ArticleViewHolder holder = new ArticleViewHolder(context, binding);
        holder.listener = listener;
        return holder;
    }

    public static void bindHolder(@NonNull ArticleViewHolder holder, Article article, int position) {
        if (holder == null) {
            return;
        }
        holder.bind(article, position);
    }

    /**
     * Receives the article and adapter position recorded at the most recent bind, which can be
     * null and 0 if the row was clicked before any bind.
     */
    public interface OnArticleClickListener {
        void onArticleClick(Article article, int position);
    }
}
