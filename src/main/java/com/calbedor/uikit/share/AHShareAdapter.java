/*
 * Feeds a horizontal RecyclerView with share items, one inflated item view per ShareItemBean, each
 * showing an icon, a label and an optional badge. The list is replaced as a whole by
 * setShareListData, which also refreshes the view. Binding picks the icon source in a fixed order:
 * a ready Drawable, then an asynchronous load from iconUri, then a drawable resource id. A tap on
 * an item goes to the listener set by setOnShareItemClickListener, if one is set, with the bean
 * and its position.
 */
package com.calbedor.uikit.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AHShareAdapter extends RecyclerView.Adapter<AHShareAdapter.ViewHolder> {

    /**
     * Owned by the adapter: created on the first setShareListData call and refilled in place
     * afterwards, so outside lists are never held directly.
     */
    private List<ShareItemBean> shareBeans;
    private OnShareItemClickListener mShareItemClickListener;

    private Context mContext;

    public AHShareAdapter(Context context) {
        this.mContext = context;
    }

    private boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        // Before any data is set the list is null, so the count is 0 rather than failing.
        return shareBeans == null ? 0 : shareBeans.size();
    }

    public void setOnShareItemClickListener(OnShareItemClickListener onShareItemClickListener) {
        this.mShareItemClickListener = onShareItemClickListener;
    }

    /**
     * A null argument empties the list, and a repeated call replaces the old items instead of
     * appending to them.
     */
    public void setShareListData(List<ShareItemBean> shareBeanList) {
        if (shareBeans == null) {
            shareBeans = new ArrayList<ShareItemBean>();
        }
        shareBeans.clear();
        if (shareBeanList != null) {
            shareBeans.addAll(shareBeanList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Guards against being asked to bind while no items are held.
        if (isEmpty()) return;
        final ShareItemBean shareItemBean = shareBeans.get(position);
        holder.shareText.setText(shareItemBean.getText());
        // Clearing the tag on every bind means a pending load started for an earlier binding of
        // this recycled holder no longer matches, so its late result is ignored.
        holder.shareImage.setTag(R.id.share_icon, null);
        if (shareItemBean.icon != null) {
            holder.shareImage.setImageDrawable(shareItemBean.icon);
        } else if (!TextUtils.isEmpty(shareItemBean.iconUri)) {
            // The load is asynchronous. The image is cleared first and set only on success with a
            // non-null bitmap for the uri this holder is still bound to.
            final String iconUri = shareItemBean.iconUri;
            // The uri is stored under the view's own tag key so the callback can check whether
            // this holder still shows the same item.
            holder.shareImage.setTag(R.id.share_icon, iconUri);
            holder.shareImage.setImageDrawable(null);
            AHPictureHelper.getInstance().loadBitmap(iconUri, new BitmapLoadListener() {
                @Override
                public void onSuccess(String uri, Bitmap bitmap) {
                    if (bitmap != null && iconUri.equals(holder.shareImage.getTag(R.id.share_icon))) {
                        holder.shareImage.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailure(String uri, Throwable e) {

                }
            });
        } else {
            holder.shareImage.setImageResource(shareItemBean.getResIcon());
        }

        // A null or empty redTip hides the badge and blanks its text; any other value shows it as
        // given.
        holder.share_badge.setVisibility(TextUtils.isEmpty(shareItemBean.getRedTip()) ? View.GONE : View.VISIBLE);
        holder.share_badge.setText(TextUtils.isEmpty(shareItemBean.getRedTip()) ? "" : shareItemBean.getRedTip());

        // The listener is looked up at click time, so one set after binding still receives the
        // click; the bean and position are those captured when this item was bound.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareItemClickListener != null) {
                    mShareItemClickListener.onShareItemClick(shareItemBean, position);
                }
            }
        });
        // Reuses the item's layout params when they already carry margins, otherwise wraps them in
        // new MarginLayoutParams.
        ViewGroup.LayoutParams params = holder.itemLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = null;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(params);
        }
        // The first item gets 20dp on the left, middle items 30dp on the left, and the last item
        // 30dp left and 20dp right. With four items: 0 → 20/0, 1 and 2 → 30/0, 3 → 30/20. A single
        // item takes the first branch, so it gets no right margin.
        if (position == 0) {
            marginParams.leftMargin = ScreenUtils.dpToPxInt(mContext, 20.0F);
            marginParams.rightMargin = 0;
        } else if (position == getItemCount() - 1) {
            //最后一个
            marginParams.rightMargin = ScreenUtils.dpToPxInt(mContext, 20.0F);
            marginParams.leftMargin = ScreenUtils.dpToPxInt(mContext, 30.0F);
        } else {
            marginParams.leftMargin = ScreenUtils.dpToPxInt(mContext, 30.0F);
            marginParams.rightMargin = 0;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent but without attaching, so the item gets layout params of the
        // RecyclerView's type.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ahshare_item_layout, viewGroup, false));
    }

    /**
     * Looks up the four views once per holder, so rebinding reuses them without further searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView shareImage;
        TextView shareText;
        TextView share_badge;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            this.shareImage = (ImageView) itemView.findViewById(R.id.share_icon);
            this.shareText = (TextView) itemView.findViewById(R.id.share_text);
            this.share_badge = (TextView) itemView.findViewById(R.id.share_badge);
        }
    }

}
