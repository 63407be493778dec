/*
 * Presents a toggle as a CheckBox that fills a FrameLayout and draws its state only through a
 * selector background, passing the checked state and the change listener straight to that
 * CheckBox.
 */
package com.calbedor.rnkitnative.view.switchview;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.calbedor.rnkitnative.R;

public class AHSwitchView extends FrameLayout {

    private Context context;

    /**
     * The only child view; both public setters delegate to it.
     */
    private CheckBox checkBox;


    public AHSwitchView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    private void initView() {
        checkBox=new CheckBox(getContext());
        checkBox.setBackground(context.getResources().getDrawable(R.drawable.ahlib_switch_item_toggle_selector));
        // A transparent button drawable hides the standard check mark, so only the selector
        // background shows whether the switch is on.
        checkBox.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));

        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        params.gravity= Gravity.CENTER;
        addView(checkBox,params);
    }

    public void setChecked(boolean checked){
        checkBox.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener) {
       checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }


}
