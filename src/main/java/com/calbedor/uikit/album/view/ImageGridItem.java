/*
 * A square grid cell that inflates a thumbnail and a check control into itself and routes clicks
 * on either one to a single listener. setImageData stores the image and its index and starts
 * loading the thumbnail. A thumbnail click reports the cell, image and index, while a check click
 * reports the check control and image. The check's state, number, visibility and enabled flag are
 * driven from outside through the setters.
 */
package com.calbedor.uikit.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.uikit.R;
import com.calbedor.uikit.album.bean.Image;

public class ImageGridItem extends AHSquareFrameLayout implements View.OnClickListener {
    public AHPictureView mThumbnail;
    public ItemCheckLayout mCheckLayout;
    private OnGridItemClickListener mListener;
    private Image mData;
    private int mIndex;

    public ImageGridItem(Context context) {
        super(context);
        init(context);
    }

    public ImageGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view places the layout's children directly in the square frame. The
        // two lookups below need that layout to define both ids.
        LayoutInflater.from(context).inflate(R.layout.ahalbum_select_item, this, true);
        mThumbnail = findViewById(R.id.image_view);
        mCheckLayout = findViewById(R.id.check_layout);

        mThumbnail.setOnClickListener(this);
        mCheckLayout.setOnClickListener(this);
    }

    public Image getData() {
        return mData;
    }

    @Override
    public void onClick(View v) {
        // With no listener, or after removeOnGridItemClickListener, clicks do nothing.
        if (mListener != null) {
            if (v == mThumbnail) {
                mListener.onGridItemClicked(this, mData, mIndex);
            } else if (v == mCheckLayout) {
                mListener.onItemChecked(mCheckLayout, mData);
            }
        }
    }

    public void removeOnGridItemClickListener() {
        mListener = null;
    }

    public void setCheckEnabled(boolean enabled) {
        mCheckLayout.setEnabled(enabled);
    }

    public void setCheckVisible(boolean visible) {
        mCheckLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setChecked(boolean checked) {
        mCheckLayout.setChecked(checked);
    }

    public void setCheckedNumber(String number) {
        mCheckLayout.setText(number);
    }

    /**
     * data must be non-null because its uri is read directly. maxEdge is passed as both width and
     * height of the request. A zero fade shows the picture without animation, and a centred
     * placeholder is configured until it loads.
     */
    public void setImageData(Image data, int maxEdge, int index) {
        mData = data;
        mIndex = index;

        AHDisplayOptions ahOptions = AHDisplayOptions.newInstance(this.getResources());
        ahOptions.setPlaceholderImage(R.drawable.ahlib_logo_640_480, ImageView.ScaleType.CENTER);
        ahOptions.setFadeDuration(0);
        mThumbnail.setDisplayOptions(ahOptions);
        mThumbnail.setPictureURI(mData.uri, maxEdge, maxEdge, false, null);

    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        mListener = listener;
    }

    public interface OnGridItemClickListener {
        void onItemChecked(ItemCheckLayout check, Image data);

        void onGridItemClicked(ImageGridItem item, Image data, int index);
    }
}
