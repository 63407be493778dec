/*
 * Draws an article row with one large image, a title and a meta line. create sizes the image with
 * BitmapUtils.computeImageSize and stores the click listener. bind passes image, title and meta to
 * ArticleViewHolder's static helpers. A click greys the title and reports the last bound article
 * and position.
 */
package com.calbedor.usedcar.ucarticle.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.StrategyItem2Binding;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.util.BitmapUtils;

/**
 * Description :单图文章布局
 */
public class ArticleImageViewHolder extends RecyclerView.ViewHolder {
    private StrategyItem2Binding binding;
    private Context context;
    private ArticleViewHolder.OnArticleClickListener listener;
    private Article article;
    private int position;

    public ArticleImageViewHolder(Context context, StrategyItem2Binding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
        this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener means no grey-out and no callback.
                if (listener != null) {
                    binding.nameText.setTextColor(ContextCompat.getColor(context, R.color.aColorGray3));
                    listener.onArticleClick(article, position);
                }
            }
        });
    }

    public void bind(Article article, int position) {
        // Recorded before the null check so the click handler never reports a previously bound
        // article.
        this.article = article;
        this.position = position;
        if (article == null || binding == null) {
            return;
        }
        // bindImage hides the ImageView (GONE) when imgurl is empty, so the row shrinks to text
        // only.
        ArticleViewHolder.bindImage(context, binding.iconImage, article);
        ArticleViewHolder.bindTitle(context, binding.nameText, article);
        ArticleViewHolder.bindMeta(binding.labelText, article);
    }

    public static ArticleImageViewHolder create(Context context, ViewGroup parent, ArticleViewHolder.OnArticleClickListener listener) {
        StrategyItem2Binding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.strategy_item2, parent, false);
        if (context != null) {
            // Only 15 dp of padding on each side is passed, with 0 for the second size, a count of
            // 1.0 and a 345 by 194 size, giving one image that spans the row.
            int[] sizes = BitmapUtils.computeImageSize(context, DeviceUtil.dip2px(context, 15) * 2, 0, 1.0F, 345, 194);
            binding.iconImage.getLayoutParams().width = sizes[0];
            binding.iconImage.getLayoutParams().height = sizes[1];
        }
        ArticleImageViewHolder holder = new ArticleImageViewHolder(context, binding);
        // The click handler reads this field only at click time, so setting it after construction
        // is enough.
        holder.listener = listener;
        return holder;
    }

    public static void bindHolder(@NonNull ArticleImageViewHolder holder, Article article, int position) {
        if (holder == null) {
            return;
        }
        holder.bind(article, position);
    }

}
