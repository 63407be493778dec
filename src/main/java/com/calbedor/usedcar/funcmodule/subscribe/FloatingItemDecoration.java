/*
 * Draws section headers and dividers for a RecyclerView whose layout manager must be a
 * LinearLayoutManager. headerPositions maps each header title to the adapter position where its
 * section starts, and subtitles maps a text to the position it belongs to. getItemOffsets reserves
 * headerHeight above each section start and the divider's height above every other item. onDraw
 * paints headers and dividers into those gaps, and onDrawOver paints a pinned header for the
 * section holding the first visible item. Call setHeaderData and setHeaderHeight before layout,
 * since headerHeight starts at 0 and offsets use it.
 */
package com.calbedor.usedcar.funcmodule.subscribe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.usedcar.R;

import java.util.HashMap;
import java.util.Map;

public class FloatingItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "FloatingItemDecoration";
    private Context context;

    /**
     * Full text height (bottom minus top from the font metrics), used to centre the title
     * vertically in the header band.
     */
    private float titleHeight;
    private float titleDescent;
    private float subtitleHeight;
    private float subtitleDescent;

    private Paint backgroundPaint;
    private Paint titlePaint;
    private Paint subtitlePaint;


    private Drawable divider;
    private int dividerHeight;
    private int headerHeight;
    private boolean enabled = true;

    /**
     * Title to adapter position of the first item in its section. Lookups scan the values, so a
     * position shared by two titles gives whichever one HashMap iteration reaches first.
     */
    private Map<String, Integer> headerPositions = new HashMap<>();
    /**
     * Subtitle text to the adapter position it is shown for, drawn right-aligned in the same band
     * as the title.
     */
    private Map<String, Integer> subtitles = new HashMap<>();

    public FloatingItemDecoration(Context context) {
        // Reads the theme's listDivider drawable, and the drawable's intrinsic height becomes the
        // gap reserved above each item that does not start a section.
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
        dividerHeight = divider.getIntrinsicHeight();

        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;
        //Title Text Paint
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics()));
        titlePaint.setColor(context.getResources().getColor(R.color.aColorGray2));
        Paint.FontMetrics fn0 = titlePaint.getFontMetrics();
        // The descent (bottom) is kept separately because drawText places text by its baseline, so
        // the baseline must be lifted by it to fit the text's bottom edge.
        titleHeight = fn0.bottom - fn0.top;
        titleDescent = fn0.bottom;

        //SubTitle Text Paint
        subtitlePaint = new Paint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        subtitlePaint.setColor(context.getResources().getColor(R.color.aColorGray3));
        Paint.FontMetrics fn1 = subtitlePaint.getFontMetrics();
        subtitleHeight = fn1.bottom - fn1.top;
        subtitleDescent = fn1.bottom;

        //Background Paint
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(context.getResources().getColor(R.color.aBackground));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHeaders(c, parent);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // While disabled, the in-list headers from onDraw still draw, but no pinned header does.
        if (!enabled) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Show header at top of screen
        int topChildPosition = layoutManager.findFirstVisibleItemPosition();
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Walks back from the top item to the nearest section start, and returns null or empty
        // when none lies at or before it.
        String currentHeader = findHeaderForPosition(topChildPosition);
        if (TextUtils.isEmpty(currentHeader)) {
            return;
        }
        // Push-up effect: when the next item starts another section and the top item's bottom edge
        // is above headerHeight, the canvas shifts up by the overlap. For example, top -30, height
        // 50 and headerHeight 40 give a bottom of 20, so the shift is -20.
        boolean recoverFlag = false;
        int position = topChildPosition + 1;
        if (findHeaderForPosition(position) != null
                && !currentHeader.equals(findHeaderForPosition(position))
                && parent.findViewHolderForAdapterPosition(topChildPosition) != null) {
            View child = parent.findViewHolderForAdapterPosition(topChildPosition).itemView;
            if (child != null && (child.getTop() + child.getMeasuredHeight()) < headerHeight) {
                // save is paired with the restore at the end only when a translation was applied,
                // tracked by recoverFlag.
                c.save();
                recoverFlag = true;
                c.translate(0, child.getTop() + child.getMeasuredHeight() - headerHeight);
            }
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        int bottom = top + headerHeight;

        c.drawRect(left, top, right, bottom, backgroundPaint);

        int titleX = DeviceUtil.dpToPx(context, 10);
        // Centres the text in the band. With headerHeight 40, titleHeight 20 and descent 5, the
        // baseline is bottom - 10 - 5, which leaves 10px above and below the text.
        float titleY = bottom - (headerHeight - titleHeight) / 2 - titleDescent;
        c.drawText(currentHeader, titleX, titleY, titlePaint);

        // The subtitle is looked up for the exact top position, not the section start, and
        // getKeyForPosition returns "" when there is none, so nothing is drawn.
        String currentSubTitle = getKeyForPosition(subtitles, topChildPosition);
        if (!TextUtils.isEmpty(currentSubTitle)) {
            String displayString = currentSubTitle;
            float subTitleWidth = subtitlePaint.measureText(displayString);
            // Right-aligned 10dp from the RecyclerView's full width, ignoring right padding.
            float subTitleX = parent.getWidth() - subTitleWidth - DeviceUtil.dpToPx(context, 10);
            float subTitleY = bottom - (headerHeight - subtitleHeight) / 2 - subtitleDescent;
            c.drawText(displayString, subTitleX, subTitleY, subtitlePaint);
        }

        if (recoverFlag) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Items whose adapter position starts a section get a headerHeight gap, and every other
        // item gets a divider-height gap, which onDraw then fills.
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (headerPositions.containsValue(position)) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    private String findHeaderForPosition(int position) {
        // Scans every key for each position from the given one down to 0, so the cost grows with
        // the position times the number of headers.
        while (position >= 0) {
            for (String k : headerPositions.keySet()) {
                if (headerPositions.get(k) == position) {
                    return k;
                }
            }
            position--;
        }
        return null;
    }

    private void drawHeaders(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only attached children are visited, so only on-screen gaps are painted.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (headerPositions.containsValue(lp.getViewLayoutPosition())) {
                // The band sits in the gap getItemOffsets reserved directly above the child,
                // outside its top margin.
                int top = child.getTop() - lp.topMargin - headerHeight;
                int bottom = top + headerHeight;

                c.drawRect(left, top, right, bottom, backgroundPaint);

                float titleX = DeviceUtil.dpToPx(context, 10);
                float titleY = bottom - (headerHeight - titleHeight) / 2 - titleDescent;
                c.drawText(getKeyForPosition(headerPositions, lp.getViewLayoutPosition()), titleX, titleY, titlePaint);

                String currentSubTitle = getKeyForPosition(subtitles, lp.getViewLayoutPosition());
                if (!TextUtils.isEmpty(currentSubTitle)) {
                    String displayString = currentSubTitle;
                    float subTitleWidth = subtitlePaint.measureText(displayString);
                    float subTitleX = parent.getWidth() - subTitleWidth - DeviceUtil.dpToPx(context, 10);
                    float subTitleY = bottom - (headerHeight - subtitleHeight) / 2 - subtitleDescent;
                    c.drawText(displayString, subTitleX, subTitleY, subtitlePaint);
                }
            } else {
                int top = child.getTop() - lp.topMargin - dividerHeight;
                int bottom = top + dividerHeight;

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Returns "" rather than null when no key maps to the position, so callers can draw or test it
     * without a null check.
     */
    private String getKeyForPosition(Map<String, Integer> map, int position) {
        for (String k : map.keySet()) {
            if (map.get(k) == position) {
                return k;
            }
        }
        return "";
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Copies the entries into the decoration's own maps, and a null argument leaves that map
     * empty. Nothing here triggers a redraw or a new layout.
     */
    public void setHeaderData(Map<String, Integer> header, Map<String, Integer> subtitle) {
        this.headerPositions.clear();
        if (header != null) {
            this.headerPositions.putAll(header);
        }
        this.subtitles.clear();
        if (subtitle != null) {
            this.subtitles.putAll(subtitle);
        }
    }

    /**
     * The height in pixels, used for both the item offsets and the drawn bands.
     */
    public void setHeaderHeight(int height) {
        this.headerHeight = height;
    }

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
}
