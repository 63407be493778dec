package com.calbedor.usedcar.photo.tag.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.calbedor.usedcar.photo.tag.sticker.data.StickerInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lies over a photo and draws the stickers placed on it. In sticker mode a tap on free space puts
 * the current sticker there (centred on the tap) and a drag moves the sticker under the finger;
 * outside sticker mode it only draws them.
 */
public class MyImageViewDrawableOverlay extends ImageView {
    private static final int TAP_SLOP = 10;
    private final List<Drawable> stickers = new ArrayList<>();
    private boolean stickerMode;
    private int stickerSize;
    private Drawable dragging;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public MyImageViewDrawableOverlay(Context context) {
        this(context, null);
    }

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        stickerSize = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setStickerMode(boolean stickerMode) {
        this.stickerMode = stickerMode;
    }

    public boolean hasStickers() {
        return !stickers.isEmpty();
    }

    /** Puts the sticker drawable resId centred on (x, y); false if there is no such drawable. */
    public boolean addSticker(int resId, float x, float y) {
        Drawable d = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        if (d == null) {
            return false;
        }
        d = d.mutate();
        int half = stickerSize / 2;
        d.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        stickers.add(d);
        invalidate();
        return true;
    }

    private Drawable stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).getBounds().contains((int) x, (int) y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!stickerMode) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                dragging = stickerAt(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > TAP_SLOP || Math.abs(y - downY) > TAP_SLOP) {
                    moved = true;
                }
                if (dragging != null) {
                    Rect b = dragging.copyBounds();
                    b.offset((int) (x - lastX), (int) (y - lastY));
                    dragging.setBounds(b);
                    invalidate();
                }
                lastX += (int) (x - lastX);
                lastY += (int) (y - lastY);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging == null && !moved) {
                    addSticker(StickerInitializer.getCurrentSticker(), x, y);
                }
                dragging = null;
                return true;
            default:
                dragging = null;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Drawable d : stickers) {
            d.draw(canvas);
        }
    }
}
