/*
 * Arranges its children left to right and wraps them onto new rows when the content width runs
 * out. onMeasure measures each child and packs the children greedily into Line objects, keeping
 * them in lines; it then sets the height to the sum of the row heights plus the gaps between rows.
 * onLayout uses the lines from the last measure pass, placing each row below the previous one;
 * when avgSpace is on, it widens each child by an equal share of the row's leftover width. Spacing
 * comes from XML attributes or setSpacing, and none of the setters requests a new layout.
 */
package com.calbedor.ucfilter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ucfilter.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Rebuilt on each measure pass and read by onLayout and getLines, so its contents are valid
     * only after a measure.
     */
    private List<Line> lines = new ArrayList();
    private float widthSpace;
    private float heightSpace;
    private boolean avgSpace;

    /**
     * Caps how many rows are stored; the default imposes no practical limit.
     */
    private int maxLine = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        // Passes null attributes, so both spacings take the 0 default read in the two-argument
        // constructor.
        this(context, null);
    }

    /**
     * Values are in pixels and take effect at the next measure pass.
     */
    public void setSpacing(float widthSpace, float heightSpace) {
        this.widthSpace = widthSpace;
        this.heightSpace = heightSpace;
    }

    public List<FlowLayout.Line> getLines() {
        // Returns the live list, which is cleared and refilled on every measure.
        return this.lines;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int leftOffset = this.getPaddingLeft();
        int topOffset = this.getPaddingTop();

        for(int i = 0; i < this.lines.size(); ++i) {
            FlowLayout.Line line = this.lines.get(i);
            line.layoutViews(topOffset, leftOffset);
            topOffset += line.lineHeight;
            // The gap goes only between rows, matching the size minus one gaps counted in
            // onMeasure.
            if (i != this.lines.size() - 1) {
                topOffset = (int)((float)topOffset + this.heightSpace);
            }
        }

    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.lines.clear();
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Available row width is the spec size minus horizontal padding; the spec mode is not
        // consulted.
        int maxWidth = specWidthSize - this.getPaddingLeft() - this.getPaddingRight();
        int count = this.getChildCount();
        FlowLayout.Line lineView = null;

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            // measureChild subtracts this layout's padding from the specs before measuring the
            // child.
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (lineView == null) {
                lineView = new FlowLayout.Line(maxWidth, this.widthSpace);
                lineView.addView(child);
                this.lines.add(lineView);
            } else {
                if (lineView.canAddView(child)) {
                    lineView.addView(child);
                } else {
                    lineView = new FlowLayout.Line(maxWidth, this.widthSpace);
                    lineView.addView(child);
                    // lines beyond maxLine are built but never laid out
                    if (this.lines.size() < this.maxLine) {
                        this.lines.add(lineView);
                    }
                }
            }
        }

        int viewHeight = this.getPaddingTop() + this.getPaddingBottom();

        for(int i = 0; i < this.lines.size(); ++i) {
            FlowLayout.Line line = this.lines.get(i);
            viewHeight += line.lineHeight;
        }

        // Example: rows 40, 40 and 30 tall, padding 10 and 10, heightSpace 8 give 20 + 110 + 2 × 8
        // = 146.
        viewHeight = (int)((float)viewHeight + (float)Math.max(this.lines.size() - 1, 0) * this.heightSpace);
        // Width is always the spec size, whatever the spec mode.
        this.setMeasuredDimension(specWidthSize, viewHeight);
    }

    /**
     * When true, each child is stretched by an equal share of its row's unused width.
     */
    public void setAvgSpace(boolean avgSpace) {
        this.avgSpace = avgSpace;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Filter_FlowLayout);
        // Both attributes are read as dimensions in pixels and default to 0.
        this.widthSpace = typedArray.getDimension(R.styleable.Filter_FlowLayout_filter_width_space, 0.0F);
        this.heightSpace = typedArray.getDimension(R.styleable.Filter_FlowLayout_filter_height_space, 0.0F);
        typedArray.recycle();
    }

    /**
     * One row: usedWidth counts the children's widths plus one space between each pair, and
     * lineHeight is the tallest child.
     */
    public class Line {
        private List<View> views = new ArrayList();
        private int lineHeight;
        private int usedWidth;
        private int maxWidth;
        private float space;

        public Line(int maxWidth, float space) {
            this.maxWidth = maxWidth;
            this.space = space;
        }

        void addView(View view) {
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            if (this.views.isEmpty()) {
                // A first child wider than the row clamps usedWidth to maxWidth, leaving the row
                // with no free room.
                if (childWidth > this.maxWidth) {
                    this.usedWidth = this.maxWidth;
                    this.lineHeight = childHeight;
                } else {
                    this.usedWidth = childWidth;
                    this.lineHeight = childHeight;
                }
            } else {
                // The float sum is cast back to int after each child, so fractional spacing is
                // truncated step by step.
                this.usedWidth = (int)((float)this.usedWidth + ((float)childWidth + this.space));
                this.lineHeight = childHeight > this.lineHeight ? childHeight : this.lineHeight;
            }

            this.views.add(view);
        }

        boolean canAddView(View view) {
            if (this.views.isEmpty()) {
                return true;
            } else {
                int childWidth = view.getMeasuredWidth();
                // Example: maxWidth 300, usedWidth 200 and space 10 accept a child at most 90
                // wide.
                return childWidth <= this.maxWidth - this.usedWidth - this.space;
            }
        }

        public List<View> getViews() {
            return this.views;
        }

        public void layoutViews(int topOffset, int leftOffset) {
            // Integer division: a leftover of 50 over 3 children gives 16 each and leaves 2 pixels
            // unused. The list is never empty, because each Line receives a view as soon as it is
            // created.
            int eachW = (this.maxWidth - this.usedWidth) / this.views.size();

            for (View child : this.views) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // 1073741824 is MeasureSpec.EXACTLY, so each child is remeasured at exactly its
                // width, plus its share when avgSpace is on.
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth + (FlowLayout.this.avgSpace ? eachW : 0), 1073741824);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, 1073741824);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                childWidth = child.getMeasuredWidth();
                // Each child uses its own height rather than lineHeight, so shorter children sit
                // at the top of the row.
                child.layout(leftOffset, topOffset, leftOffset + childWidth, topOffset + childHeight);
                leftOffset = (int)((float)leftOffset + ((float)childWidth + this.space));
            }

        }
    }
}
