/*
 * Draws a price histogram as a row of filled columns whose tops slope toward their neighbours,
 * with a price label above each column and a title below it. setData copies the input and drops
 * null entries, then layoutColumns turns each entry into a ChartColumn of corner points. onDraw
 * paints the fills, labels, white separators and peak markers from those points. The geometry is
 * based on the screen width read in the constructor rather than the width the view is measured to.
 * The height is half that width plus two text lines, and the second and last columns are
 * highlighted.
 */
package com.calbedor.usedcar.uccontent.mysalecar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.calbedor.usedcar.uccontent.mysalecar.bean.DevaluatedPriceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuctionCarChartView extends View {

    ChartColumn[] columns;
    int viewWidth = 0;
    float horizontalPadding = 0;
    /**
     * Y of every column's bottom edge, set to half the screen width; values are scaled between 0
     * and this height.
     */
    int baseline = 0;
    int columnWidth = 0;
    int columnCount = 6;
    float labelHeight = 64f;
    private List<DevaluatedPriceBean.HistogramBean> histogram;
    /**
     * The same RGB as highlightColor with an alpha byte in front, so ordinary columns fill
     * translucently.
     */
    private int fillColor = Color.parseColor("#805790ff");
    private int highlightColor = Color.parseColor("#5790ff");
    private int grayColor = Color.parseColor("#c9c9c9");
    private int labelColor = highlightColor;
    private Paint paint = new Paint();

    public AuctionCarChartView(Context context) {
        this(context, null);
    }

    public AuctionCarChartView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.setBackgroundColor(Color.WHITE);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The width is taken from the display in pixels, so every column position assumes the view
        // spans the full screen.
        viewWidth = metrics.widthPixels;

        baseline = viewWidth / 2;

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setTextSize(34);
        // labelHeight is descent minus ascent at the 34 px text size, and it sizes both the band
        // above the peaks and the band below the baseline.
        labelHeight = measureTextHeight(paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cast binds before the multiply, so labelHeight is truncated and then doubled. For
        // example, a baseline of 540 and a labelHeight of 39.8 give 540 + 78 = 618.
        int chartBaseline = (baseline + (int) labelHeight * 2);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getMode(heightMeasureSpec);

        // Only the width from the spec is used; the height is always chartBaseline, whatever the
        // parent asks for.
        setMeasuredDimension(widthSize, chartBaseline);
    }

    public void setData(List<DevaluatedPriceBean.HistogramBean> histogramBeans) {
        histogram = histogramBeans;
        layoutColumns();
        // postInvalidate queues the redraw on the UI thread rather than drawing immediately.
        postInvalidate();
    }

    private void layoutColumns() {
        // A null list returns early and leaves any previously computed columns in place.
        if (histogram == null) {
            return;
        }
        // The list is copied so that removing nulls does not change the caller's list.
        histogram = new ArrayList<>(histogram);
        histogram.removeAll(Collections.singleton(null));
        if (histogram.isEmpty()) {
            // An empty list (or one holding only nulls) clears the columns, so onDraw paints only
            // the background.
            columns = null;
            return;
        }

        double maxValue = 0;
        columnCount = histogram.size();

        for (DevaluatedPriceBean.HistogramBean cell : histogram) {
            if (cell.price > maxValue) {
                maxValue = cell.price;
            }
        }
        // Converts 15 dp to pixels for the left and right margins.
        horizontalPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
                        .getDisplayMetrics());
        int contentWidth = viewWidth - (int) horizontalPadding * 2;
        // Integer division drops any remainder at the right edge. For example, 1080 - 2 × 45 =
        // 990, and 990 / 6 = 165 px per column.
        columnWidth = contentWidth / columnCount;
        columns = new ChartColumn[columnCount];
        for (int i = 0; i < columnCount; i++) {
            double value = histogram.get(i).price;
            // Linear scale where the maximum maps to 0 and a price of 0 maps to the baseline. For
            // example, with baseline 540, value 5 and max 10, yPosition = 270.
            float yPosition = (float) (baseline - baseline * value / maxValue);
            float offsetNext = 0;
            if (i < columnCount - 1) {
                double valueNext = histogram.get(i + 1).price;
                float yPositionNext = (float) (baseline - baseline * valueNext / maxValue);
                // Half the vertical gap to the next peak, so this column's right edge sits midway
                // between the two peaks.
                offsetNext = (yPosition - yPositionNext) / 2;
            }

            // The price text is the double concatenated with a unit suffix, so 5.0 becomes "5.0万".
            ChartColumn column = new ChartColumn(value + "万", histogram.get(i).title);
            column.baseLeft[0] = horizontalPadding + columnWidth * i;
            column.baseLeft[1] = baseline;
            column.baseRight[0] = column.baseLeft[0] + columnWidth;
            column.baseRight[1] = baseline;
            column.peak[0] = column.baseLeft[0] + columnWidth / 2;
            // Peaks are pushed down by one label height so the price label drawn above them stays
            // inside the view.
            column.peak[1] = labelHeight + yPosition;
            column.leftCurve[0] = column.baseLeft[0];
            // Columns 0 and 1 start level with their own peak. Later columns reuse the previous
            // column's right edge, so their tops join without a step.
            if (i == 0 || i == 1) {
                column.leftCurve[1] = column.peak[1];
            } else {
                column.leftCurve[1] = columns[i - 1].rightCurve[1];
            }
            column.rightCurve[0] = column.baseLeft[0] + columnWidth;
            // The first and last columns end level with their own peak. Middle ones end at the
            // midpoint, for example peaks at 270 and 200 give an offset of 35 and an edge at
            // labelHeight + 235.
            if (i == 0 || i == columnCount - 1) {
                column.rightCurve[1] = column.peak[1];
            } else {
                column.rightCurve[1] = column.peak[1] - offsetNext;
            }
            // Must be stored before the next pass, which reads columns[i - 1].rightCurve.
            columns[i] = column;
        }
    }

    public float measureTextWidth(Paint paint, String str) {
        return paint.measureText(str);
    }

    public float measureTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing has been laid out yet or the data was empty, so only the default drawing runs.
        if (columns == null) {
            super.onDraw(canvas);
            return;
        }
        Path p = new Path();
        for (int i = 0; i < columnCount; i++) {
            ChartColumn column = columns[i];
            // The second and last columns use the solid highlight; all others use the translucent
            // fill.
            if (i == 1 || i == columnCount - 1) {
                paint.setColor(highlightColor);
            } else {
                paint.setColor(fillColor);
            }
            p.reset();
            p.moveTo(column.leftCurve[0], column.leftCurve[1]);
            // Column 0 skips the peak vertex, so its top is a flat edge from leftCurve to
            // rightCurve at peak height.
            if (i != 0) {
                p.lineTo(column.peak[0], column.peak[1]);
            }
            p.lineTo(column.rightCurve[0], column.rightCurve[1]);
            p.lineTo(column.baseRight[0], column.baseRight[1]);
            p.lineTo(column.baseLeft[0], column.baseLeft[1]);
            p.close();
            canvas.drawPath(p, paint);

            if (i == 1 || i == columnCount - 1) {
                paint.setColor(labelColor);
            } else {
                paint.setColor(grayColor);
            }

            // Paint aligns text left by default, so column 0's price is centred over its width
            // while the others start at the peak x.
            if (i == 0) {
                float offsetX = (columnWidth - measureTextWidth(paint, column.priceLabel)) / 2;
                canvas.drawText(column.priceLabel, column.leftCurve[0] + offsetX, column.leftCurve[1] - 15, paint);
            } else {
                canvas.drawText(column.priceLabel, column.peak[0], column.peak[1] - 15, paint);
            }
            float offsetX = (columnWidth - measureTextWidth(paint, column.titleLabel)) / 2;
            // Titles are centred in the column and placed one label height plus 15 px below the
            // baseline.
            canvas.drawText(column.titleLabel, column.baseLeft[0] + offsetX, column.baseLeft[1] + labelHeight + 15, paint);

            paint.setColor(Color.WHITE);

            // White separators are drawn on column 0's right edge and on every other column's left
            // edge.
            if (i == 0) {
                canvas.drawLine(column.rightCurve[0], column.rightCurve[1], column.baseRight[0], column.baseRight[1], paint);
            } else {
                canvas.drawLine(column.leftCurve[0], column.leftCurve[1], column.baseLeft[0], column.baseLeft[1], paint);
            }

            // Each peak except the first is joined to the next peak, then marked by a 10 px circle
            // covered by an 8 px white one, leaving a 2 px ring.
            if (i != 0) {
                paint.setColor(labelColor);
                if (i < columnCount - 1) {
                    canvas.drawLine(column.peak[0], column.peak[1], columns[i + 1].peak[0], columns[i + 1].peak[1], paint);
                }
                canvas.drawCircle(column.peak[0], column.peak[1], 10, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(column.peak[0], column.peak[1], 8, paint);
            }
        }


        super.onDraw(canvas);
    }

    /**
     * Each point is an [x, y] pair in view pixels, filled in by layoutColumns and read by onDraw.
     */
    class ChartColumn {
        float[] leftCurve = new float[2];
        float[] peak = new float[2];
        float[] rightCurve = new float[2];
        float[] baseLeft = new float[2];
        float[] baseRight = new float[2];
        public String priceLabel;
        public String titleLabel;

        public ChartColumn(String priceLabel, String titleLabel) {
            this.priceLabel = priceLabel;
            this.titleLabel = titleLabel;
        }
    }

}
