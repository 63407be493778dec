package com.calbedor.advertsdk.business.view.creative.subholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.business.view.common.AbsExpandableLayout;
import com.calbedor.advertsdk.business.view.common.OnAdvertClickCallback;
import com.calbedor.advertsdk.business.view.creative.AdvertCreativeLayoutHolder;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.download.DownloadListener;
import com.calbedor.advertsdk.common.download.SimpleFileDownLoadManager;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.view.AdvertCustomRatioFrameLayout;
import com.calbedor.advertsdk.common.view.AdvertCustomRatioGIFView;
import com.calbedor.advertsdk.common.view.base.AdvertLayoutBaseHolder;

/**
 * The content an expandable creative ad opens to: the first combined creative (its image, GIF
 * (contentstype 101) or, with a host video holder, its video) and a fold button. A click on the
 * content reports the creative's click links and opens its landing page; the video plays while
 * the content is open.
 */
public class ExpContentViewHolder extends AdvertLayoutBaseHolder implements AbsExpandableLayout.ExpandListener {
    /** Height to width of the content area. */
    public static final float CONTENT_RATIO = 0.5625f;

    private View.OnClickListener mOuterListener;
    private OnAdvertClickCallback mClickCallback;
    private AbsVideoViewHolder mVideoHolder;
    private AdvertCustomRatioFrameLayout mContent;
    private AdvertCustomRatioGIFView mImage;
    private AdvertUIBean mCreative;
    private AdvertItemBean mItem;

    public ExpContentViewHolder(Context context) {
        super(context);
    }

    public void setOnClickOuterListener(View.OnClickListener listener) {
        mOuterListener = listener;
    }

    public void setOnAdvertClickCallback(OnAdvertClickCallback callback) {
        mClickCallback = callback;
    }

    public void setAdvertVideoView(AbsVideoViewHolder holder) {
        mVideoHolder = holder;
    }

    @Override
    protected View getCustomView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mContent = new AdvertCustomRatioFrameLayout(mContext);
        mContent.setRatio(CONTENT_RATIO);
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView fold = new ImageView(mContext);
        fold.setId(R.id.advert_creative_bottom_center_upward_fold_btn);
        fold.setImageResource(R.drawable.advert_creative_go);
        fold.setRotation(-90);
        fold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOuterListener != null) {
                    mOuterListener.onClick(v);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        root.addView(fold, lp);
        return root;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void bindData(AdvertItemBean item, int position) {
        mItem = item;
        mCreative = item.addata.combines != null && !item.addata.combines.isEmpty() ? item.addata.combines.get(0) : item.addata;
        mContent.removeAllViews();
        if (mVideoHolder != null && mCreative.video != null && !TextUtils.isEmpty(mCreative.video.src)) {
            mVideoHolder.setVideo(mCreative.video);
            mContent.addView(mVideoHolder.getVideoView(mContext), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (mCreative.img != null) {
            mImage = new AdvertCustomRatioGIFView(mContext);
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mContent.addView(mImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            boolean gif = mCreative.info != null && mCreative.info.contentstype == 101;
            if (gif) {
                showGif(mCreative.img.src);
            } else {
                mImage.setImageUrl(mCreative.img.src);
            }
        }
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick(v);
            }
        });
    }

    private void showGif(final String url) {
        final AdvertCustomRatioGIFView image = mImage;
        SimpleFileDownLoadManager.getInstance().getFile(url, new DownloadListener() {
            @Override
            public void onDownloadProgress(String originPath, final String desFilePath, int progress) {
                if (progress == PROGRESS_START) {
                    return;
                }
                final boolean ok = progress == PROGRESS_DONE;
                image.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!ok) {
                                throw new java.io.IOException("gif not downloaded");
                            }
                            AdvertSDKConfig.getGifManager().setLocalGif(image, desFilePath);
                        } catch (Exception e) {
                            image.setImageUrl(url);
                        }
                    }
                });
            }
        });
    }

    void onContentClick(View v) {
        String land = mCreative.img != null && !TextUtils.isEmpty(mCreative.img.land) ? mCreative.img.land : mItem.land;
        AdvertReporter.sendReportOnce(mCreative.img != null && mCreative.img.links != null ? mCreative.img.links : mItem.links);
        if (AdvertSDKConfig.sAdvertViewClickListener != null) {
            AdvertSDKConfig.sAdvertViewClickListener.onClick(v, land);
        }
        if (mClickCallback != null) {
            mClickCallback.onAdvertClick(AdvertCreativeLayoutHolder.CLICK_TYPE_JUMP);
        }
    }

    @Override
    public void onAction(int action) {
        if (mVideoHolder == null || mCreative == null || mCreative.video == null) {
            return;
        }
        if (action == AbsExpandableLayout.ACTION_EXPAND) {
            mVideoHolder.play();
        } else if (action == AbsExpandableLayout.ACTION_COLLAPSE) {
            mVideoHolder.pause();
        }
    }
}
