/*
 * Wraps a rich label with a down arrow and an up arrow, and collapses or expands the label around
 * a configurable line limit. Each constructor inflates the layout and registers a one-shot layout
 * check. That check compares the label's line count with mMaxLines, shows the down arrow when the
 * text has more lines, and reports the result to the listener. Arrow clicks switch between the
 * limited and the full height through open and close, and each reports the new status code.
 * setTitle can restore a saved status directly, or take CODE_DEFAULT to measure the new text again
 * before it is drawn.
 */
package com.calbedor.uikit.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.uikit.R;

/**
 * @类说明：Rich Label 容器 主要根据 Rich Label 行数展示  展开和缩起 小箭头图片
 *
 */

public class AHUIRichLabelContainer extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "AHUIRichLabelContainer";

    //当前为展开状态
    public static final int CODE_CURRENT_EXPAND = 2;
    //当前为缩起状态
    public static final int CODE_SHOW_EXPAND = 1;
    //当前不显示展开和缩起
    public static final int CODE_NOT_SHOW_EXPAND = 0;
    //默认值，需要根据行数判断
    public static final int CODE_DEFAULT = -1;

    /**
     * This class only ever reports CODE_NOT_SHOW_EXPAND, CODE_SHOW_EXPAND or CODE_CURRENT_EXPAND,
     * never CODE_DEFAULT. These are the same codes that setTitle's switch accepts to restore a
     * state.
     */
    public interface OnRichStatusListener{
        /*
         *功    能：
         *参    数：status
         *  0   当前行数不超过限制行数 不显示  展开 缩起图标
         *  1   当前行数超过限制行数 默认展示展开按钮
         *  2   当前行数超过限制行数，已经点击展开
         */
        void status(int status);

    }

    private ImageView imgDown;
    private ImageView imgUp;
    private AHUIRichLabel richLabel;

    private OnRichStatusListener listener;

    /**
     * No line count can exceed Integer.MAX_VALUE, so until setExpandMaxLines is called both arrows
     * stay hidden and the label is never clipped.
     */
    private static final int DEFAULT_MAX_LINE = Integer.MAX_VALUE;
    //默认的展开限制行数
    private int mMaxLines = DEFAULT_MAX_LINE;

    //初始化展开控件图标
    //展开和缩起默认隐藏
    //设置RichLabel 不可以滚动
    //首次布局后根据行数决定是否展示展开图标
    public void initView(Context context) {
        // Passing this as the root attaches the layout's children directly to this RelativeLayout,
        // which is why the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.uikit_rich_label_container,this);
        richLabel = findViewById(R.id.uikit_rich_label);
        imgDown = findViewById(R.id.img_down);
        imgUp = findViewById(R.id.img_up);
        imgDown.setOnClickListener(this);
        imgUp.setOnClickListener(this);
        richLabel.setDisableMoveText();
        imgDown.setVisibility(GONE);
        imgUp.setVisibility(GONE);

        final ViewTreeObserver observer = richLabel.getViewTreeObserver();
        // Line counts are only valid after the label has been laid out at its real width; TextView
        // reports 0 lines before it has a layout.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (richLabel.getLineCount() > mMaxLines ) {
                    imgDown.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.status(CODE_SHOW_EXPAND);
                    }
                } else {
                    imgDown.setVisibility(GONE);
                    if (listener != null) {
                        listener.status(CODE_NOT_SHOW_EXPAND);
                    }
                }
                // The freshly measured label is treated as collapsed, so the up arrow is hidden in
                // both branches.
                imgUp.setVisibility(GONE);
                // Removing the listener makes the check run once. The removal goes through a fresh
                // getViewTreeObserver call because the observer captured earlier may no longer be
                // alive.
                richLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public ImageView getImgDown() {
        return imgDown;
    }

    public ImageView getImgUp() {
        return imgUp;
    }

    public AHUIRichLabel getRichLabel() {
        return richLabel;
    }

    /**
     * enhanced impl rich label
     *
     * @param contentTitle String
     * @param status 展开状态
     */
    public void setTitle(String contentTitle,int status) {
        // The status picks the arrows and the line limit without measuring. For example,
        // CODE_CURRENT_EXPAND shows the up arrow and lifts the limit, so a reused label keeps its
        // expanded look. An unknown status only replaces the text.
        switch (status) {
            case CODE_NOT_SHOW_EXPAND:
                imgUp.setVisibility(GONE);
                imgDown.setVisibility(GONE);
                richLabel.setMaxLines(DEFAULT_MAX_LINE);
                break;
            case CODE_DEFAULT:
                final ViewTreeObserver observer = richLabel.getViewTreeObserver();
                // The check runs just before the next draw, after the new text has been laid out.
                // If mMaxLines is 3 and getLineCount reports 5, then 5 > 3, so the down arrow
                // appears, the label is clipped to 3 lines and CODE_SHOW_EXPAND is reported.
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (richLabel.getLineCount() > mMaxLines) {
                            imgDown.setVisibility(VISIBLE);
                            richLabel.setMaxLines(mMaxLines);
                            if (listener != null) {
                                listener.status(CODE_SHOW_EXPAND);
                            }
                        } else {
                            imgDown.setVisibility(GONE);
                            richLabel.setMaxLines(DEFAULT_MAX_LINE);
                            if (listener != null) {
                                listener.status(CODE_NOT_SHOW_EXPAND);
                            }
                        }
                        imgUp.setVisibility(GONE);
                        richLabel.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning false cancels this drawing pass, so the text is not shown once
                        // with the old limit before the new max lines take effect.
                        return false;
                    }
                });
                break;
            case CODE_SHOW_EXPAND:
                imgUp.setVisibility(GONE);
                imgDown.setVisibility(VISIBLE);
                richLabel.setMaxLines(mMaxLines);
                break;
            case CODE_CURRENT_EXPAND:
                imgUp.setVisibility(VISIBLE);
                imgDown.setVisibility(GONE);
                richLabel.setMaxLines(Integer.MAX_VALUE);
                break;
            default:
                break;
        }
        // The text is set after the switch; the pre-draw listener still sees it because the
        // listener only runs at the next draw.
        richLabel.setText(contentTitle);
    }


    public AHUIRichLabelContainer(Context context) {
        this(context,null);
    }

    public AHUIRichLabelContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHUIRichLabelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two shorter constructors delegate here, so initView runs exactly once per instance.
        initView(context);
    }

    @Override
    public void onClick(View view) {
        // Both arrows share this listener, so the clicked view's id tells them apart.
        int id = view.getId();
        if (id == R.id.img_down) {
            open();
        } else if (id == R.id.img_up) {
            close();
        }
    }

    //当点击展开按钮的时候 1.显示折叠关闭图标 2.Rich label 完全显示
    private void open() {
        // This matches setTitle's CODE_CURRENT_EXPAND case, but also notifies the listener.
        imgUp.setVisibility(VISIBLE);
        imgDown.setVisibility(GONE);
        richLabel.setMaxLines(Integer.MAX_VALUE);
        if (listener != null) {
            listener.status(CODE_CURRENT_EXPAND);
        }
    }

    //当点击折叠按钮的时候 1.显示展开关闭图标 2.Rich label 按照规定行数展示
    private void close() {
        // This matches setTitle's CODE_SHOW_EXPAND case and re-applies mMaxLines, so the label
        // collapses to the limit that setExpandMaxLines last set.
        imgUp.setVisibility(GONE);
        imgDown.setVisibility(VISIBLE);
        richLabel.setMaxLines(mMaxLines);
        if (listener != null) {
            listener.status(CODE_SHOW_EXPAND);
        }
    }

    /**
     * The limit is applied to the label at once, but the arrows are not re-evaluated. That happens
     * only at the first layout or through setTitle with CODE_DEFAULT.
     */
    public void setExpandMaxLines(int maxLines) {
        mMaxLines = maxLines;
        richLabel.setMaxLines(maxLines);
    }

    public void setListener(OnRichStatusListener listener) {
        this.listener = listener;
    }
}
