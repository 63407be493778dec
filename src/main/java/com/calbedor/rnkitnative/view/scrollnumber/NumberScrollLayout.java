/*
 * Shows a non-negative long as a horizontal row of NumbersScrollItemView digits, one child per
 * decimal digit, with a separator image before every group of three digits counted from the right.
 * setShowNumber splits the value into digits and hands off to updateNumbers. updateNumbers
 * rebuilds the children only when the digit count changes and otherwise reuses them. Either way
 * each item gets its new digit and starts rolling after a delay that grows by rollDelay per
 * position from the left. Set roll speed and delay before setShowNumber for them to take effect,
 * and the speed reaches only items created afterwards.
 */
package com.calbedor.rnkitnative.view.scrollnumber;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.calbedor.rnkitnative.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动数字容器
 */
public class NumberScrollLayout extends LinearLayout {


    private long showNumber = 0;
    private int rollSpeed;
    //每个数字动画启动时间的延迟
    private int rollDelay = 100;

    private int pendingCount = 0;
    private int fontSize = 18;
    private int [] digits;

    //列表中的item
    private List<NumbersScrollItemView> itemViews = new ArrayList<>();

    public NumberScrollLayout(Context context) {
        super(context);
        initOrientation();
    }

    public NumberScrollLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }


    private void initOrientation() {
        setOrientation(HORIZONTAL);
    }


    private void parseDigits() {
        // A minus sign would make parseInt throw NumberFormatException, so showNumber must be zero
        // or positive; for example 1234 becomes {1,2,3,4}.
        char[] charArr = String.valueOf(showNumber).toCharArray();
        digits = new int[charArr.length];
        for (int i = 0; i < charArr.length; i++) {
            digits[i] = Integer.parseInt(String.valueOf(charArr[i]));
        }
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setShowNumber(long showNumber) {
        this.showNumber = showNumber;
        parseDigits();
        updateNumbers();
    }


    public void updateNumbers() {
        // updateNumbers reads digits, so setShowNumber must have run at least once before it is
        // called directly.
        pendingCount = 0;
        boolean newCreate = false;
        // A changed digit count clears every child view. The item list itself is kept, then
        // extended or trimmed below, and re-added together with fresh separators.
        if(digits.length != itemViews.size()) {
            removeAllViews();
            newCreate =true;
        }
        //补齐缺少的数字item
        if (digits.length > itemViews.size()) {
            // New items go after the reused ones and take the rollSpeed current at creation.
            int createCount = digits.length - itemViews.size();
            for (int i = 0; i < createCount; i++) {
                NumbersScrollItemView item = new NumbersScrollItemView(getContext());
                item.setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                item.setRollSpeed(rollSpeed);
                if(itemViews.isEmpty())
                    itemViews.add(item);
                else
                    itemViews.add(itemViews.size(),item);
            }
        }
        //删除数字item
        if (digits.length < itemViews.size()) {
            int removeCount = itemViews.size();
            removeCount = digits.length;
            // Items are dropped from the end until the list matches digits, so the left-hand items
            // survive.
            for (int i= itemViews.size()-1;i> digits.length-1;i--) {
                itemViews.remove(i);
            }
        }

        //创建新的布局时，添加分隔符
        if(newCreate){
            //添加列表
            for (int i = 0; i < itemViews.size(); i++) {
                // (size - i) is how many digits run from i to the right end, so a multiple of
                // three marks a group boundary; with 7 digits, separators go before index 1 and
                // index 4, grouping as 1 234 567.
                int point = (itemViews.size()-i) % 3;
                if(i >0 && point==0){
                    addView(getSeparator());
                }
                addView(itemViews.get(i));
            }
        }

        //修改数字
        for(int i =0;i<itemViews.size();i++){
            // digits and itemViews now have equal length. Every item restarts its roll even when
            // no views changed; with the default rollDelay of 100, the third item starts after 200
            // ms.
            int number = digits[i];
            NumbersScrollItemView item = itemViews.get(i);
            item.setShowNumber(number);
            item.startRollAfter(i*rollDelay);
        }
    }


    /**
     * The separator fills the parent's height, and FIT_END pins its image to the bottom.
     */
    private View getSeparator(){
        ImageView imgView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        imgView.setScaleType(ImageView.ScaleType.FIT_END);
        imgView.setLayoutParams(params);
        imgView.setImageResource(R.drawable.no_point);
        return imgView;
    }


    public void setRollSpeed(int rollSpeed) {
        this.rollSpeed = rollSpeed;
    }

    public void setRollDelay(int rollDelay) {
        this.rollDelay = rollDelay;
    }
}
