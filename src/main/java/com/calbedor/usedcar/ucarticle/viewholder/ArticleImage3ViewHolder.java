/*
 * Draws an article row with three images above a title and a meta line. create sizes all three
 * ImageViews from one BitmapUtils.computeImageSize result and stores the click listener. bind
 * records the article and position that the click handler later reports, loads up to three image
 * URLs, and hands the title and meta text to ArticleViewHolder's shared static helpers. A click
 * greys the title and passes the last bound article and position to the listener.
 */
package com.calbedor.usedcar.ucarticle.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.StrategyItem3Binding;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.util.BitmapUtils;

/**
 * Description :三图文章布局
 */
public class ArticleImage3ViewHolder extends RecyclerView.ViewHolder {
    private StrategyItem3Binding binding;
    private Context context;
    private ArticleViewHolder.OnArticleClickListener listener;
    private Article article;
    private int position;

    public ArticleImage3ViewHolder(Context context, StrategyItem3Binding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
        // The handler reads article, position and listener at click time, so it reports whatever
        // was last bound. With no listener the click does nothing, and the title is not greyed
        // either.
        this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Same grey that bindTitle gives to articles found in the browse history.
                    binding.secondText.setTextColor(ContextCompat.getColor(context, R.color.aColorGray3));
                    listener.onArticleClick(article, position);
                }
            }
        });
    }

    public void bind(Article article, int position) {
        // Stored before the null check, so after binding null a click reports null instead of the
        // previous article.
        this.article = article;
        this.position = position;
        if (article == null || binding == null) {
            return;
        }

        // Cleared first so a recycled row does not keep the last article's pictures in slots this
        // article leaves empty.
        binding.firstImage.setImageDrawable(null);
        binding.secondImage.setImageDrawable(null);
        binding.thirdImage.setImageDrawable(null);
        if (!TextUtils.isEmpty(article.getImgUrl())) {
            // imgurl holds comma-separated URLs, mapped in order to the first, second and third
            // image. Entries past the third are ignored. A missing or empty entry leaves that
            // ImageView empty.
            String[] imgUrls = article.getImgUrl().split(",");
            if (imgUrls != null && imgUrls.length > 2 && !TextUtils.isEmpty(imgUrls[2])) {
                ImageLoader.display(context, imgUrls[2], binding.thirdImage);
            }

            if (imgUrls != null && imgUrls.length > 1 && !TextUtils.isEmpty(imgUrls[1])) {
                ImageLoader.display(context, imgUrls[1], binding.secondImage);
            }

            if (imgUrls != null && imgUrls.length > 0 && !TextUtils.isEmpty(imgUrls[0])) {
                ImageLoader.display(context, imgUrls[0], binding.firstImage);
            }
        }
        // The shared helpers keep title colour and meta format the same across all row layouts.
        ArticleViewHolder.bindTitle(context, binding.secondText, article);
        ArticleViewHolder.bindMeta(binding.firstText, article);
    }

    public static ArticleImage3ViewHolder create(Context context, ViewGroup parent, ArticleViewHolder.OnArticleClickListener listener) {
        StrategyItem3Binding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.strategy_item3, parent, false);
        if (context != null) {
            // Passes twice 15 dp and twice 5 dp converted to pixels, a count of 3.0 and a 113 by
            // 85 size. Index 0 of the result becomes every image's width and index 1 every image's
            // height.
            int[] sizes = BitmapUtils.computeImageSize(context, DeviceUtil.dip2px(context, 15) * 2, DeviceUtil.dip2px(context, 5) * 2, 3.0F, 113, 85);
            binding.firstImage.getLayoutParams().width = sizes[0];
            binding.firstImage.getLayoutParams().height = sizes[1];

            binding.secondImage.getLayoutParams().width = sizes[0];
            binding.secondImage.getLayoutParams().height = sizes[1];

            binding.thirdImage.getLayoutParams().width = sizes[0];
            binding.thirdImage.getLayoutParams().height = sizes[1];
        }
        ArticleImage3ViewHolder holder = new ArticleImage3ViewHolder(context, binding);
        // Set after construction; this works because the click handler reads the field only when
        // clicked.
        holder.listener = listener;
        return holder;
    }

    public static void bindHolder(@NonNull ArticleImage3ViewHolder holder, Article article, int position) {
        if (holder == null) {
            return;
        }
        holder.bind(article, position);
    }
}
