package com.calbedor.usedcar.funcmodule.carsale;

import android.content.res.Resources;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseIntArray;

/**
 * 可为每个状态指定 alpha 的 StateListDrawable，
 * state_pressed 时 alpha 为 180
 */
public class FilterableStateListDrawable extends StateListDrawable {
    /**
     * -1 means no child is selected yet, so the first selectDrawable call always applies an alpha.
     */
    private int currIdx = -1;//current select drawable id;
    /**
     * Number of children added so far, which is also the index the next child receives. It stays
     * in step with StateListDrawable's own indices only while every child goes through addState.
     */
    private int childrenCount = 0;
    private SparseIntArray filterMap;
    private static final int FULL = 255;
    private static final int ALPHA = 180;
    private static final float[] BT_SELECTED=new float[]{1,0,0,0,-50,0,1,0,0,-50,0,0,1,0,-50,0,0,0,1,0};
    private static final ColorMatrixColorFilter colorFilter = new  ColorMatrixColorFilter(BT_SELECTED);

    public FilterableStateListDrawable() {
        super();
        filterMap = new SparseIntArray();
    }

    /**
     * add pressed and default states, pressed with alpha 180, other with alpha 255
     *
     * @param res       resources used to create the new drawable
     * @param mCurrentBg current background
     */
    public void addPressedState(Resources res,Drawable mCurrentBg) {
        if(mCurrentBg!=null){
            // newDrawable builds a separate instance from the background's constant state. Both
            // states below share this one instance.
            Drawable pressDrawable = mCurrentBg.getConstantState().newDrawable(res);
            // The pressed entry must be added before the empty state set. StateListDrawable picks
            // the first matching entry, and an empty set matches every state, so it would hide the
            // pressed entry.
            this.addState(new int[]{android.R.attr.state_pressed}, pressDrawable, ALPHA);

            this.addState(new int[]{}, pressDrawable, FULL);
        }

    }

    /**
     * Overridden so the counter also advances for children added without an alpha.
     */
    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        super.addState(stateSet, drawable);
        childrenCount++;
    }

    /**
     * @param stateSet  The int[] describing the state.  For example,
     *                  {@link android.R.attr#state_focused}.
     * @param drawable  The drawable to use.
     * @param alphaCode The alpha value to go with the drawable (0-255)
     */
    public void addState(int[] stateSet, Drawable drawable, int alphaCode) {
        // The index is captured before adding, so the first child maps to 0, the second to 1, and
        // so on.
        final int currChild = childrenCount;
        addState(stateSet, drawable);
        filterMap.put(currChild, alphaCode);
    }

    @Override
    protected boolean onStateChange(int[] states) {
        return super.onStateChange(states);
    }

    @Override
    public boolean selectDrawable(int index) {
        // apply the alpha registered for the selected child; restore the previous
        // child's alpha if the selection did not change, or 255 when nothing is selected
        if (currIdx!=index){
            // The alpha is set before the child switches, so the new child is drawn with its
            // registered alpha.
            setAlpha(getColorAlphaForIdx(index));
        }
        boolean drawableChanged = super.selectDrawable(index);
        if (this.getCurrent() != null) {
            currIdx = drawableChanged ? index : currIdx;
            // Selection did not move, so the alpha of the child that stays current is put back.
            if (!drawableChanged) {
                setAlpha(getColorAlphaForIdx(currIdx));
            }
        } else if (getCurrent() == null){
            currIdx = -1;
            setAlpha(FULL);
        }
        return drawableChanged;
    }

    private int getColorAlphaForIdx(int index) {
        // An unregistered index, -1, or a registered alpha of 0 all fall back to 255. A child
        // therefore cannot be made fully transparent through filterMap.
        return filterMap != null && filterMap.get(index) > 0 ? filterMap.get(index) : 255 ;
    }
}
